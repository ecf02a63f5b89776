/*
 * Forwards a click to MainActivity.playFromPanel with a fixed index, a
 * frame, a list, two int arrays and two Runnable arrays, followed by the clicked view.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class PlayFromPanelClick implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;
    public final Runnable[] tasks;
    public final FrameLayout frame;
    public final ArrayList items;
    /**
     * counts and limits are passed by reference, so element changes made during one click are
     * visible on the next click and to any other object sharing them.
     */
    public final int[] counts;
    public final int[] limits;
    public final Runnable[] extraTasks;

    public PlayFromPanelClick(MainActivity activity, int index, Runnable[] tasks, FrameLayout frame, ArrayList items, int[] counts, int[] limits, Runnable[] extraTasks) {
        this.activity = activity;
        this.index = index;
        this.tasks = tasks;
        this.frame = frame;
        this.items = items;
        this.counts = counts;
        this.limits = limits;
        this.extraTasks = extraTasks;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.playFromPanel(this.activity, this.index, this.tasks, this.frame, this.items, this.counts, this.limits, this.extraTasks, v);
    }
}
