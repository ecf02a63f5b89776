/*
 * Bundles twelve captured values and, when run, forwards them in order to a static method of
 * MainActivity.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.widget.TextView;

public final class FinishDownloadTask implements Runnable {
    public final MainActivity activity;
    public final Dialog dialog;
    public final String title;
    public final String message;
    /**
     * checked and times are arrays kept by reference, so values written into them by the target or
     * elsewhere carry into later runs.
     */
    public final boolean[] checked;
    /**
     * url, key and path are three adjacent Strings; swapping any two in the call below would still
     * compile and pass on the wrong text.
     */
    public final String url;
    public final String key;
    public final String path;
    public final int index;
    public final long[] times;
    public final TextView statusView;
    public final Runnable action;
    public FinishDownloadTask(MainActivity activity, Dialog dialog, String title, String message, boolean[] checked, String url, String key, String path, int index, long[] times, TextView statusView, Runnable action) {
        this.activity = activity;
        this.dialog = dialog;
        this.title = title;
        this.message = message;
        this.checked = checked;
        this.url = url;
        this.key = key;
        this.path = path;
        this.index = index;
        this.times = times;
        this.statusView = statusView;
        this.action = action;
    }

    @Override
    public final void run() {
        MainActivity.finishDownload(this.activity, this.dialog, this.title, this.message, this.checked, this.url, this.key, this.path, this.index, this.times, this.statusView, this.action);
    }
}
