/*
 * Click listener bundling an activity, a layout, a text view, a string, a JSON object, an int and
 * an int array; each click forwards them with the clicked view to a static MainActivity method.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class PlayEpisodeClick implements View.OnClickListener {
    public final MainActivity f$0;
    public final LinearLayout f$1;
    public final TextView f$2;
    public final String f$3;
    public final JSONObject f$4;
    public final int f$5;
    public final int[] f$6;

    /**
     * The int is fixed at construction, while the int array is shared, so writes to its elements
     * elsewhere show up at the next click.
     */
    public PlayEpisodeClick(MainActivity mainActivity, LinearLayout linearLayout, TextView textView, String text, JSONObject jsonObject, int number, int[] numbers) {
        this.f$0 = mainActivity;
        this.f$1 = linearLayout;
        this.f$2 = textView;
        this.f$3 = text;
        this.f$4 = jsonObject;
        this.f$5 = number;
        this.f$6 = numbers;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.playEpisode(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
