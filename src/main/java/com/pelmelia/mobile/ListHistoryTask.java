/*
 * Holds the same six captured values as ListDownloadsTask, but run forwards them to a
 * different static method of MainActivity, so the two are not interchangeable.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

public final class ListHistoryTask implements Runnable {
    public final MainActivity activity;
    public final LinearLayout container;
    public final TextView label;
    /**
     * The String and the boolean are fixed at construction; the container and label are live
     * views, and their state at run time is what the target sees.
     */
    public final String text;
    public final boolean flag;
    public final JSONArray items;
    public ListHistoryTask(MainActivity activity, LinearLayout container, TextView label, String text, boolean flag, JSONArray items) {
        this.activity = activity;
        this.container = container;
        this.label = label;
        this.text = text;
        this.flag = flag;
        this.items = items;
    }

    @Override
    public final void run() {
        MainActivity.listHistory(this.activity, this.container, this.label, this.text, this.flag, this.items);
    }
}
