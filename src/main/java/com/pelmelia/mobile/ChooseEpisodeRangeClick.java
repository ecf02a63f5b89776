/*
 * Forwards a click to MainActivity.chooseEpisodeRange with a shared int array,
 * a start and end pair, a container and a Runnable array.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.LinearLayout;

public final class ChooseEpisodeRangeClick implements View.OnClickListener {
    public final MainActivity activity;
    public final int[] counts;
    /**
     * start and end are plain ints fixed at construction. No ordering or range check is made here,
     * so any values, including a start greater than end, are passed through.
     */
    public final int start;
    public final int end;
    public final LinearLayout container;
    public final Runnable[] tasks;

    public ChooseEpisodeRangeClick(MainActivity activity, int[] counts, int start, int end, LinearLayout container, Runnable[] tasks) {
        this.activity = activity;
        this.counts = counts;
        this.start = start;
        this.end = end;
        this.container = container;
        this.tasks = tasks;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.chooseEpisodeRange(this.activity, this.counts, this.start, this.end, this.container, this.tasks, v);
    }
}
