/*
 * Click listener that carries an EditText, two TextViews, a Dialog and a String for one
 * MainActivity. It forwards them, with the clicked View, to a static MainActivity method.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final /* synthetic */ class RedeemCodeClick implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ EditText f$1;
    public final /* synthetic */ TextView f$2;
    public final /* synthetic */ Dialog f$3;
    public final /* synthetic */ String f$4;
    public final /* synthetic */ TextView f$5;

    public /* synthetic */ RedeemCodeClick(MainActivity mainActivity, EditText editText, TextView textView, Dialog dialog, String str, TextView textView2) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
        this.f$2 = textView;
        this.f$3 = dialog;
        this.f$4 = str;
        this.f$5 = textView2;
    }

    @Override
    public final void onClick(View view) {
        // The clicked View is appended after the captured values. It is the only argument that can
        // differ between clicks, because the String and the view references are fixed when the
        // listener is built.
        MainActivity.redeemCode(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
