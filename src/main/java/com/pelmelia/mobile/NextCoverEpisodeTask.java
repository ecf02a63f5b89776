/*
 * Bundles an activity, two views, a container, a shared int array, a fixed index and a shared
 * Runnable array, and on each run forwards them unchanged to
 * MainActivity.nextCoverEpisode.
 */
package com.pelmelia.mobile;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NextCoverEpisodeTask implements Runnable {
    public final MainActivity activity;
    public final TextView label;
    public final FrameLayout frame;
    public final LinearLayout container;
    public final int[] counts;
    /**
     * index is copied at construction, so it stays fixed for this object even if the creator's
     * variable later changes, unlike the contents of counts and tasks.
     */
    public final int index;
    public final Runnable[] tasks;

    public NextCoverEpisodeTask(MainActivity activity, TextView label, FrameLayout frame, LinearLayout container, int[] counts, int index, Runnable[] tasks) {
        this.activity = activity;
        this.label = label;
        this.frame = frame;
        this.container = container;
        this.counts = counts;
        this.index = index;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        MainActivity.nextCoverEpisode(this.activity, this.label, this.frame, this.container, this.counts, this.index, this.tasks);
    }
}
