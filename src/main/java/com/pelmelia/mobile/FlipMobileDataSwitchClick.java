/*
 * Forwards a click to MainActivity.flipMobileDataSwitch with a Runnable, two
 * TextViews, a Dialog and a Switch captured at construction, followed by the clicked view.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

public final class FlipMobileDataSwitchClick implements View.OnClickListener {
    public final MainActivity activity;
    public final Runnable action;
    public final TextView label;
    public final TextView subtitle;
    public final Dialog dialog;
    /**
     * The Switch is passed as an object, so the called method reads its checked state at click
     * time.
     */
    public final Switch toggle;

    public FlipMobileDataSwitchClick(MainActivity activity, Runnable action, TextView label, TextView subtitle, Dialog dialog, Switch toggle) {
        this.activity = activity;
        this.action = action;
        this.label = label;
        this.subtitle = subtitle;
        this.dialog = dialog;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.flipMobileDataSwitch(this.activity, this.action, this.label, this.subtitle, this.dialog, this.toggle, v);
    }
}
