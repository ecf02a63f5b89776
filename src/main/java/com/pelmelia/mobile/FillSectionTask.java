/*
 * Invokes MainActivity.fillSection when run, passing a layout, a text view, a JSON
 * array, two strings and a flag captured at construction.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

public final class FillSectionTask implements Runnable {
    public final MainActivity activity;
    public final LinearLayout layout;
    public final TextView textView;
    public final JSONArray array;
    public final String text;
    public final boolean flag;
    /**
     * text and text1 share the String type, so swapping them in either call would still compile;
     * keep their order in step with the target.
     */
    public final String text1;
    public FillSectionTask(MainActivity activity, LinearLayout layout, TextView textView, JSONArray array, String text, boolean flag, String text1) {
        this.activity = activity;
        this.layout = layout;
        this.textView = textView;
        this.array = array;
        this.text = text;
        this.flag = flag;
        this.text1 = text1;
    }

    @Override
    public final void run() {
        activity.fillSection(layout, textView, array, text, flag, text1);
    }
}
