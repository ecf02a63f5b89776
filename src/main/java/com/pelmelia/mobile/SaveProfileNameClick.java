/*
 * Click listener that keeps an activity, an input field, a string, shared preferences, two text
 * views and a layout, and on each click hands all of them plus the clicked view to a static
 * MainActivity method.
 */
package com.pelmelia.mobile;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SaveProfileNameClick implements View.OnClickListener {
    public final MainActivity f$0;
    public final EditText f$1;
    public final String f$2;
    public final SharedPreferences f$3;
    public final TextView f$4;
    public final TextView f$5;
    public final LinearLayout f$6;

    /**
     * Views and preferences are held by reference, so the static method receives them in whatever
     * state they have when the click happens, not when this object was built.
     */
    public SaveProfileNameClick(MainActivity mainActivity, EditText editText, String text, SharedPreferences sharedPreferences, TextView textView, TextView otherTextView, LinearLayout linearLayout) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
        this.f$2 = text;
        this.f$3 = sharedPreferences;
        this.f$4 = textView;
        this.f$5 = otherTextView;
        this.f$6 = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.saveProfileName(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, view);
    }
}
