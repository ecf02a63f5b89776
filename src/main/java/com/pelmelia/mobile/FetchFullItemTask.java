/*
 * Runs MainActivity.fetchFullItem later with a JSON object, a layout, three arrays
 * and a follow-up runnable, all captured at creation.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FetchFullItemTask implements Runnable {
    public final MainActivity activity;
    public final JSONObject object;
    public final LinearLayout layout;
    /**
     * The object, JSONArray and flag arrays are shared by reference, so values the activity stores
     * into them are visible to any other code holding the same arrays.
     */
    public final JSONObject[] objects;
    public final JSONArray[] arrays;
    public final boolean[] flags;
    public final Runnable runnable;
    public FetchFullItemTask(MainActivity activity, JSONObject object, LinearLayout layout, JSONObject[] objects, JSONArray[] arrays, boolean[] flags, Runnable runnable) {
        this.activity = activity;
        this.object = object;
        this.layout = layout;
        this.objects = objects;
        this.arrays = arrays;
        this.flags = flags;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        activity.fetchFullItem(object, layout, objects, arrays, flags, runnable);
    }
}
