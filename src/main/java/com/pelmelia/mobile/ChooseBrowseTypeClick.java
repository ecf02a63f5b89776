/*
 * Routes a click to MainActivity.chooseBrowseType, passing two list layouts, a frame, two
 * scroll views, a container, a string array and an action, all fixed at construction, followed by
 * the clicked view.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class ChooseBrowseTypeClick implements View.OnClickListener {
    public final MainActivity activity;
    public final LinearLayout listLayout;
    public final LinearLayout otherListLayout;
    public final FrameLayout frame;
    public final ScrollView scroll;
    public final ScrollView scroll1;
    public final LinearLayout container;
    /**
     * The array reference is kept rather than copied, so elements replaced in it after
     * construction reach the target on the next click.
     */
    public final String[] strings;
    public final Runnable action;
    public ChooseBrowseTypeClick(MainActivity activity, LinearLayout listLayout, LinearLayout otherListLayout, FrameLayout frame, ScrollView scroll, ScrollView scroll1, LinearLayout container, String[] strings, Runnable action) {
        this.activity = activity;
        this.listLayout = listLayout;
        this.otherListLayout = otherListLayout;
        this.frame = frame;
        this.scroll = scroll;
        this.scroll1 = scroll1;
        this.container = container;
        this.strings = strings;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Three LinearLayout and two ScrollView arguments share types, so a swap would still
        // compile but pass the wrong views; keep this order matched to the target.
        activity.chooseBrowseType(listLayout, otherListLayout, frame, scroll, scroll1, container, strings, action, view);
    }
}
