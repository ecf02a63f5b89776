/*
 * Click handler that passes four captured values, plus the clicked view, to a static method of
 * MainActivity.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.view.View;

public final class CancelDownloadClick implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean[] checked;
    public final String name;
    public final Dialog dialog;
    public final Runnable action;
    public CancelDownloadClick(MainActivity activity, boolean[] checked, String name, Dialog dialog, Runnable action) {
        this.activity = activity;
        this.checked = checked;
        this.name = name;
        this.dialog = dialog;
        this.action = action;
    }

    /**
     * The clicked view is appended as the last argument; checked is a shared array, so its
     * contents at click time, not at construction, are what the target receives.
     */
    @Override
    public final void onClick(View view) {
        MainActivity.cancelDownload(this.activity, this.checked, this.name, this.dialog, this.action, view);
    }
}
