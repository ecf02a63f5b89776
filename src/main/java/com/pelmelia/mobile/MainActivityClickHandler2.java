/*
 * Binds a click to MainActivity.lambda$createToggleRow$31 with a flag array, two text views and a
 * runnable captured at construction.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.TextView;

public final class MainActivityClickHandler2 implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Shared array reference, so a state change written into it survives between clicks and is
     * seen by every holder of the same array.
     */
    public final boolean[] checked;
    public final TextView titleView;
    public final TextView valueView;
    public final Runnable runnable;
    public MainActivityClickHandler2(MainActivity activity, boolean[] checked, TextView titleView, TextView valueView, Runnable runnable) {
        this.activity = activity;
        this.checked = checked;
        this.titleView = titleView;
        this.valueView = valueView;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        activity.lambda$createToggleRow$31(checked, titleView, valueView, runnable, view);
    }
}
