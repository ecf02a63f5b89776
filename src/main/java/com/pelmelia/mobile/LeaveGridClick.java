/*
 * Forwards a view click to MainActivity.leaveGrid, handing it the layout, frame, runnables
 * and clicked view that were fixed when the listener was built.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class LeaveGridClick implements View.OnClickListener {
    public final MainActivity activity;
    public final LinearLayout layout;
    public final Runnable runnable;
    public final FrameLayout frameLayout;
    /**
     * Stored by reference and not copied, so entries the activity replaces in this array later are
     * what the next click hands on.
     */
    public final Runnable[] runnables;
    public final Runnable afterRunnable;
    public LeaveGridClick(MainActivity activity, LinearLayout layout, Runnable runnable, FrameLayout frameLayout, Runnable[] runnables, Runnable afterRunnable) {
        this.activity = activity;
        this.layout = layout;
        this.runnable = runnable;
        this.frameLayout = frameLayout;
        this.runnables = runnables;
        this.afterRunnable = afterRunnable;
    }

    @Override
    public final void onClick(View view) {
        activity.leaveGrid(layout, runnable, frameLayout, runnables, afterRunnable, view);
    }
}
