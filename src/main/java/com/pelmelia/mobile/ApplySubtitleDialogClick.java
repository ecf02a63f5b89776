/*
 * Forwards a click to MainActivity.applySubtitleDialog with two edit fields, two text
 * views, a flag, a string, the Dialog and a Switch, then the clicked view.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

public final class ApplySubtitleDialogClick implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText editText;
    public final TextView textView;
    public final boolean flag;
    public final EditText editText1;
    public final String text;
    /**
     * The Dialog reference is held by this listener, so the dialog object stays reachable for as
     * long as the listener is attached to a view.
     */
    public final Dialog dialog;
    public final TextView textView1;
    public final Switch switchView;
    public ApplySubtitleDialogClick(MainActivity activity, EditText editText, TextView textView, boolean flag, EditText editText1, String text, Dialog dialog, TextView textView1, Switch switchView) {
        this.activity = activity;
        this.editText = editText;
        this.textView = textView;
        this.flag = flag;
        this.editText1 = editText1;
        this.text = text;
        this.dialog = dialog;
        this.textView1 = textView1;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        activity.applySubtitleDialog(editText, textView, flag, editText1, text, dialog, textView1, switchView, view);
    }
}
