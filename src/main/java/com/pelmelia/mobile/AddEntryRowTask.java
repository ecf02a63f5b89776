/*
 * Captures ten values and, when run, passes them unchanged and in order to a static method of
 * MainActivity.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AddEntryRowTask implements Runnable {
    public final MainActivity activity;
    public final LinearLayout container;
    public final String name;
    public final int index;
    /**
     * Unlike index and total, which are fixed, counts is shared by reference, so writes into it
     * persist across runs and are visible to other holders of the array.
     */
    public final int[] counts;
    public final TextView countView;
    public final JSONArray items;
    public final int total;
    public final JSONObject json;
    public final String path;
    public AddEntryRowTask(MainActivity activity, LinearLayout container, String name, int index, int[] counts, TextView countView, JSONArray items, int total, JSONObject json, String path) {
        this.activity = activity;
        this.container = container;
        this.name = name;
        this.index = index;
        this.counts = counts;
        this.countView = countView;
        this.items = items;
        this.total = total;
        this.json = json;
        this.path = path;
    }

    @Override
    public final void run() {
        // The two Strings, name and path, sit apart in the argument list; keep this order matched
        // to the target's parameters.
        MainActivity.addEntryRow(this.activity, this.container, this.name, this.index, this.counts, this.countView, this.items, this.total, this.json, this.path);
    }
}
