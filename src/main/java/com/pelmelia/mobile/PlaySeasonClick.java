/*
 * Click listener that holds the activity plus twenty-two values. These are flags, layouts,
 * TextViews, a PlayerView, an ImageView, a View, a ProgressBar, JSON objects and arrays, int
 * arrays, a String array and an ArrayList. On each click, all of them go in number order, f$0 to
 * f$22, followed by the clicked View, to one static MainActivity method.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final /* synthetic */ class PlaySeasonClick implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ boolean f$1;
    public final /* synthetic */ int[] f$10;
    public final /* synthetic */ JSONObject f$11;
    public final /* synthetic */ int[] f$12;
    public final /* synthetic */ int[] f$13;
    /**
     * The ints f$8 and f$14 are copies fixed per listener. The int arrays f$10, f$12 and f$13 and
     * the boolean array f$15 are shared, so element changes made by the target persist across
     * clicks.
     */
    public final /* synthetic */ int f$14;
    public final /* synthetic */ boolean[] f$15;
    public final /* synthetic */ LinearLayout f$16;
    public final /* synthetic */ TextView f$17;
    public final /* synthetic */ PlayerView f$18;
    public final /* synthetic */ ImageView f$19;
    public final /* synthetic */ FrameLayout f$2;
    /**
     * This View is fixed at construction and is not the clicked one. onClick passes both, f$20
     * before the clicked View, so the target gets two View arguments that can be different
     * objects.
     */
    public final /* synthetic */ View f$20;
    public final /* synthetic */ ProgressBar f$21;
    public final /* synthetic */ TextView f$22;
    public final /* synthetic */ TextView f$3;
    public final /* synthetic */ JSONObject f$4;
    public final /* synthetic */ String f$5;
    public final /* synthetic */ String[] f$6;
    public final /* synthetic */ JSONArray[] f$7;
    public final /* synthetic */ int f$8;
    public final /* synthetic */ ArrayList f$9;

    /**
     * Parameters map to fields by position. For example, the first int array, eleventh parameter,
     * becomes f$10, and the ProgressBar becomes f$21, even though the declarations list these
     * fields out of number order.
     */
    public /* synthetic */ PlaySeasonClick(MainActivity mainActivity, boolean z, FrameLayout frameLayout, TextView textView, JSONObject jsonObject, String str, String[] strings, JSONArray[] jsonArrays, int i, ArrayList arrayList, int[] intArray, JSONObject jsonObject2, int[] intArray2, int[] intArray3, int i2, boolean[] booleanArray, LinearLayout linearLayout, TextView textView2, PlayerView playerView, ImageView imageView, View view, ProgressBar progressBar, TextView textView3) {
        this.f$0 = mainActivity;
        this.f$1 = z;
        this.f$2 = frameLayout;
        this.f$3 = textView;
        this.f$4 = jsonObject;
        this.f$5 = str;
        this.f$6 = strings;
        this.f$7 = jsonArrays;
        this.f$8 = i;
        this.f$9 = arrayList;
        this.f$10 = intArray;
        this.f$11 = jsonObject2;
        this.f$12 = intArray2;
        this.f$13 = intArray3;
        this.f$14 = i2;
        this.f$15 = booleanArray;
        this.f$16 = linearLayout;
        this.f$17 = textView2;
        this.f$18 = playerView;
        this.f$19 = imageView;
        this.f$20 = view;
        this.f$21 = progressBar;
        this.f$22 = textView3;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.playSeason(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, this.f$16, this.f$17, this.f$18, this.f$19, this.f$20, this.f$21, this.f$22, view);
    }
}
