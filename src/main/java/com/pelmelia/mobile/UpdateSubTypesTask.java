/*
 * Defers MainActivity.updateSubTypes until run, supplying two frame layouts, three linear
 * layouts, two scroll views, an index, a LayoutParams object, a string array and a runnable, all
 * fixed when the runnable was built.
 */
package com.pelmelia.mobile;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class UpdateSubTypesTask implements Runnable {
    public final MainActivity activity;
    public final FrameLayout frameLayout;
    public final LinearLayout layout;
    public final FrameLayout frameLayout1;
    public final ScrollView scroll;
    public final ScrollView scroll1;
    public final LinearLayout container;
    public final int index;
    /**
     * The LayoutParams object is stored by reference, so if the creator mutates it before run the
     * target receives the changed values.
     */
    public final ViewGroup.LayoutParams params;
    public final LinearLayout layout1;
    public final String[] strings;
    public final Runnable runnable;
    public UpdateSubTypesTask(MainActivity activity, FrameLayout frameLayout, LinearLayout layout, FrameLayout frameLayout1, ScrollView scroll, ScrollView scroll1, LinearLayout container, int index, ViewGroup.LayoutParams params, LinearLayout layout1, String[] strings, Runnable runnable) {
        this.activity = activity;
        this.frameLayout = frameLayout;
        this.layout = layout;
        this.frameLayout1 = frameLayout1;
        this.scroll = scroll;
        this.scroll1 = scroll1;
        this.container = container;
        this.index = index;
        this.params = params;
        this.layout1 = layout1;
        this.strings = strings;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // Neighbouring arguments share types (two FrameLayouts, two ScrollViews, three
        // LinearLayouts), so only matching names, not the compiler, keep this order correct.
        activity.updateSubTypes(frameLayout, layout, frameLayout1, scroll, scroll1, container, index, params, layout1, strings, runnable);
    }
}
