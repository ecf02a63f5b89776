/*
 * Click listener that binds two EditTexts, a boolean and a TextView to a MainActivity. Each click
 * passes them, together with the clicked View, to one static MainActivity method.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final /* synthetic */ class SignInClick implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ EditText f$1;
    /**
     * The boolean is a primitive copy taken when the listener is built. A later change to the
     * caller's variable never reaches this listener.
     */
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ EditText f$3;
    public final /* synthetic */ TextView f$4;

    public /* synthetic */ SignInClick(MainActivity mainActivity, EditText editText, boolean z, EditText editText2, TextView textView) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
        this.f$2 = z;
        this.f$3 = editText2;
        this.f$4 = textView;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.signIn(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
