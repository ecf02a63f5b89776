/*
 * Keeps three Strings, a container, a status view and a boolean, and when run passes them with the
 * activity, in that order, to a static method of MainActivity.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class AddInfoBlockTask implements Runnable {
    public final MainActivity activity;
    /**
     * title, subtitle and text are adjacent Strings; keep them in the same order as the target's
     * parameters, since a swap would still compile.
     */
    public final String title;
    public final String subtitle;
    public final String text;
    public final LinearLayout container;
    public final TextView statusView;
    public final boolean flag;
    public AddInfoBlockTask(MainActivity activity, String title, String subtitle, String text, LinearLayout container, TextView statusView, boolean flag) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.container = container;
        this.statusView = statusView;
        this.flag = flag;
    }

    @Override
    public final void run() {
        MainActivity.addInfoBlock(this.activity, this.title, this.subtitle, this.text, this.container, this.statusView, this.flag);
    }
}
