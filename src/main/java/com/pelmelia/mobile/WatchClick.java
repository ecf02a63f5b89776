/*
 * Forwards a click to MainActivity.watch with a string, a fixed
 * flag, two more strings, a Consumer and a JSON object, then the clicked view.
 */
package com.pelmelia.mobile;

import android.view.View;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class WatchClick implements View.OnClickListener {
    public final MainActivity activity;
    public final String first;
    public final boolean flag;
    public final String second;
    public final String third;
    /**
     * callback is a raw Consumer, so nothing here restricts what type of value the called method
     * may pass to it.
     */
    public final Consumer callback;
    public final JSONObject json;

    public WatchClick(MainActivity activity, String first, boolean flag, String second, String third, Consumer callback, JSONObject json) {
        this.activity = activity;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.json = json;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.watch(this.activity, this.first, this.flag, this.second, this.third, this.callback, this.json, v);
    }
}
