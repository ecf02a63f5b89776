/*
 * On each run, forwards two fixed booleans, a LinearLayout, a ConcurrentHashMap and a ProgressBar
 * to MainActivity.showWall.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.concurrent.ConcurrentHashMap;

public final class ShowWallTask implements Runnable {
    public final MainActivity activity;
    public final boolean first;
    public final boolean second;
    public final LinearLayout container;
    /**
     * The map is held by reference, so the called method receives whatever entries it contains
     * when run is called, including any added after construction.
     */
    public final ConcurrentHashMap cache;
    public final ProgressBar progress;

    public ShowWallTask(MainActivity activity, boolean first, boolean second, LinearLayout container, ConcurrentHashMap cache, ProgressBar progress) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.container = container;
        this.cache = cache;
        this.progress = progress;
    }

    @Override
    public final void run() {
        MainActivity.showWall(this.activity, this.first, this.second, this.container, this.cache, this.progress);
    }
}
