/*
 * Binds a click to MainActivity.toggleMobileData with a flag array, two text views and a
 * runnable captured at construction.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.TextView;

public final class ToggleMobileDataClick implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Shared array reference, so a state change written into it survives between clicks and is
     * seen by every holder of the same array.
     */
    public final boolean[] checked;
    public final TextView titleView;
    public final TextView valueView;
    public final Runnable runnable;
    public ToggleMobileDataClick(MainActivity activity, boolean[] checked, TextView titleView, TextView valueView, Runnable runnable) {
        this.activity = activity;
        this.checked = checked;
        this.titleView = titleView;
        this.valueView = valueView;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        activity.toggleMobileData(checked, titleView, valueView, runnable, view);
    }
}
