/*
 * Adapts a JSONObject result into a call to MainActivity.showCredits, together with four layouts
 * and a runnable captured when the consumer was created.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Implements the raw Consumer type, so accept takes any Object and the cast below throws
 * ClassCastException for anything that is not a JSONObject, while null passes the cast unchanged.
 */
public final class ShowCreditsCallback implements Consumer {
    public final MainActivity activity;
    public final LinearLayout layout;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final LinearLayout layout3;
    public final Runnable runnable;
    public ShowCreditsCallback(MainActivity activity, LinearLayout layout, LinearLayout layout1, LinearLayout layout2, LinearLayout layout3, Runnable runnable) {
        this.activity = activity;
        this.layout = layout;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.runnable = runnable;
    }

    @Override
    public final void accept(Object obj) {
        activity.showCredits(layout, layout1, layout2, layout3, runnable, (JSONObject) obj);
    }
}
