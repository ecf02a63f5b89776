/*
 * Forwards a click to MainActivity.confirmMobileData with a Runnable, two
 * TextViews, a Dialog, a fixed string and a Switch, followed by the clicked view.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

public final class ConfirmMobileDataClick implements View.OnClickListener {
    public final MainActivity activity;
    public final Runnable action;
    public final TextView label;
    public final TextView subtitle;
    public final Dialog dialog;
    /**
     * text sits between dialog and toggle in both the constructor and the forwarded call, so the
     * argument order at each place the listener is created must follow that layout.
     */
    public final String text;
    public final Switch toggle;

    public ConfirmMobileDataClick(MainActivity activity, Runnable action, TextView label, TextView subtitle, Dialog dialog, String text, Switch toggle) {
        this.activity = activity;
        this.action = action;
        this.label = label;
        this.subtitle = subtitle;
        this.dialog = dialog;
        this.text = text;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.confirmMobileData(this.activity, this.action, this.label, this.subtitle, this.dialog, this.text, this.toggle, v);
    }
}
