/*
 * Carries a boxed Boolean, three strings, a layout and three text views into
 * MainActivity.addCreditRow when run, in the constructor's order.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class AddCreditRowTask implements Runnable {
    public final MainActivity activity;
    public final Boolean bool;
    /**
     * text, text1 and text2 are all String, so a mix-up between them compiles silently; keep them
     * aligned with the target's parameters.
     */
    public final String text;
    public final String text1;
    public final LinearLayout layout;
    public final String text2;
    public final TextView textView;
    public final TextView textView1;
    public final TextView textView2;
    public AddCreditRowTask(MainActivity activity, Boolean bool, String text, String text1, LinearLayout layout, String text2, TextView textView, TextView textView1, TextView textView2) {
        this.activity = activity;
        this.bool = bool;
        this.text = text;
        this.text1 = text1;
        this.layout = layout;
        this.text2 = text2;
        this.textView = textView;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    public final void run() {
        activity.addCreditRow(bool, text, text1, layout, text2, textView, textView1, textView2);
    }
}
