/*
 * Forwards a click to MainActivity.openWallPoster with a boolean, a JSON
 * object and two more booleans, then the clicked view.
 */
package com.pelmelia.mobile;

import android.view.View;

import org.json.JSONObject;

public final class OpenWallPosterClick implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean first;
    /**
     * Only the reference is stored, so the called method reads the JSON object's content as it is
     * at click time, not at construction.
     */
    public final JSONObject json;
    public final boolean second;
    public final boolean third;

    public OpenWallPosterClick(MainActivity activity, boolean first, JSONObject json, boolean second, boolean third) {
        this.activity = activity;
        this.first = first;
        this.json = json;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.openWallPoster(this.activity, this.first, this.json, this.second, this.third, v);
    }
}
