/*
 * Runnable that holds an activity, a layout, a scroll view, two views, two strings and two ints,
 * and when run calls a static MainActivity method with them in the same order.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class ShowAboutTask implements Runnable {
    public final MainActivity f$0;
    public final LinearLayout f$1;
    public final ScrollView f$2;
    public final View f$3;
    public final View f$4;
    public final String f$5;
    public final int f$6;
    public final String f$7;
    public final int f$8;

    /**
     * Nothing is checked here; null views or strings pass through to the static method exactly as
     * given.
     */
    public ShowAboutTask(MainActivity mainActivity, LinearLayout linearLayout, ScrollView scrollView, View view, View otherView, String text, int number, String otherText, int otherNumber) {
        this.f$0 = mainActivity;
        this.f$1 = linearLayout;
        this.f$2 = scrollView;
        this.f$3 = view;
        this.f$4 = otherView;
        this.f$5 = text;
        this.f$6 = number;
        this.f$7 = otherText;
        this.f$8 = otherNumber;
    }

    @Override
    public final void run() {
        MainActivity.showAbout(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8);
    }
}
