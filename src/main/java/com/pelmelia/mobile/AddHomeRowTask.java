/*
 * Stores eleven values and, when run, hands them unchanged and in the same order to a static
 * method of MainActivity.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.json.JSONArray;

public final class AddHomeRowTask implements Runnable {
    public final MainActivity activity;
    public final String title;
    public final LinearLayout header;
    public final LinearLayout body;
    public final JSONArray items;
    public final String label;
    public final boolean selected;
    public final String key;
    /**
     * Shared by reference, so counts written by the target or by other holders of this array carry
     * over between runs, unlike the Strings and the boolean fixed here.
     */
    public final int[] counts;
    public final LinearLayout footer;
    public final ProgressBar progressBar;
    public AddHomeRowTask(MainActivity activity, String title, LinearLayout header, LinearLayout body, JSONArray items, String label, boolean selected, String key, int[] counts, LinearLayout footer, ProgressBar progressBar) {
        this.activity = activity;
        this.title = title;
        this.header = header;
        this.body = body;
        this.items = items;
        this.label = label;
        this.selected = selected;
        this.key = key;
        this.counts = counts;
        this.footer = footer;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // The three String arguments (title, label, key) are interleaved with other types, so keep
        // this order in step with the target's parameters.
        MainActivity.addHomeRow(this.activity, this.title, this.header, this.body, this.items, this.label, this.selected, this.key, this.counts, this.footer, this.progressBar);
    }
}
