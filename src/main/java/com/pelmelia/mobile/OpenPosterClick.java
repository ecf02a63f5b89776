/*
 * Click listener that carries an activity, two flags, a JSON object and a string, and forwards
 * them together with the clicked view to a static MainActivity method.
 */
package com.pelmelia.mobile;

import android.view.View;

import org.json.JSONObject;

public final class OpenPosterClick implements View.OnClickListener {
    public final MainActivity f$0;
    public final boolean f$1;
    public final JSONObject f$2;
    public final boolean f$3;
    public final String f$4;

    public OpenPosterClick(MainActivity mainActivity, boolean firstFlag, JSONObject jsonObject, boolean secondFlag, String text) {
        this.f$0 = mainActivity;
        this.f$1 = firstFlag;
        this.f$2 = jsonObject;
        this.f$3 = secondFlag;
        this.f$4 = text;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after the five captured values.
        MainActivity.openPoster(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
