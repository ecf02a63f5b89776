/*
 * Keeps six values and, when run, calls a static MainActivity method with them in declaration
 * order.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

public final class ListDownloadsTask implements Runnable {
    public final MainActivity activity;
    public final LinearLayout container;
    public final TextView label;
    public final String text;
    public final boolean flag;
    /**
     * The JSONArray is held by reference, not copied, so changes made to it after construction
     * show up in the call.
     */
    public final JSONArray items;
    public ListDownloadsTask(MainActivity activity, LinearLayout container, TextView label, String text, boolean flag, JSONArray items) {
        this.activity = activity;
        this.container = container;
        this.label = label;
        this.text = text;
        this.flag = flag;
        this.items = items;
    }

    @Override
    public final void run() {
        MainActivity.listDownloads(this.activity, this.container, this.label, this.text, this.flag, this.items);
    }
}
