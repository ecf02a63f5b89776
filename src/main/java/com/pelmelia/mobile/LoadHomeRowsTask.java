/*
 * On each run, forwards a string, two LinearLayouts, a flag and a ProgressBar to
 * MainActivity.loadHomeRows.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

public final class LoadHomeRowsTask implements Runnable {
    public final MainActivity activity;
    public final String text;
    public final LinearLayout container;
    /**
     * container and secondContainer share a type, so swapping them at the constructor call still
     * compiles but hands each one to the other's parameter.
     */
    public final LinearLayout secondContainer;
    public final boolean flag;
    public final ProgressBar progress;

    public LoadHomeRowsTask(MainActivity activity, String text, LinearLayout container, LinearLayout secondContainer, boolean flag, ProgressBar progress) {
        this.activity = activity;
        this.text = text;
        this.container = container;
        this.secondContainer = secondContainer;
        this.flag = flag;
        this.progress = progress;
    }

    @Override
    public final void run() {
        MainActivity.loadHomeRows(this.activity, this.text, this.container, this.secondContainer, this.flag, this.progress);
    }
}
