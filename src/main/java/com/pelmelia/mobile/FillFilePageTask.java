/*
 * Holds a layout, five image views, a text view and a plain view, and on run forwards them in that
 * order to MainActivity.fillFilePage.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FillFilePageTask implements Runnable {
    public final MainActivity activity;
    public final LinearLayout layout;
    public final ImageView view;
    public final ImageView view1;
    public final TextView textView;
    public final ImageView view3;
    public final ImageView view4;
    public final ImageView view5;
    public final View view6;
    public FillFilePageTask(MainActivity activity, LinearLayout layout, ImageView view, ImageView view1, TextView textView, ImageView view3, ImageView view4, ImageView view5, View view6) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
        this.view1 = view1;
        this.textView = textView;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
    }

    @Override
    public final void run() {
        // Five arguments share the ImageView type, so the compiler cannot catch a reordering here;
        // keep the order in step with the target's parameters.
        activity.fillFilePage(layout, view, view1, textView, view3, view4, view5, view6);
    }
}
