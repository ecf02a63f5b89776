/*
 * Sends a click to MainActivity.chooseSpeed with a shared int array, an index fixed
 * at construction, a text view, the Dialog and a FrameLayout, then the clicked view.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ChooseSpeedClick implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Shared by reference, so values written into it by one click are visible on later clicks and
     * to other listeners given the same array.
     */
    public final int[] counts;
    public final int index;
    public final TextView textView;
    public final Dialog dialog;
    public final FrameLayout frameLayout;
    public ChooseSpeedClick(MainActivity activity, int[] counts, int index, TextView textView, Dialog dialog, FrameLayout frameLayout) {
        this.activity = activity;
        this.counts = counts;
        this.index = index;
        this.textView = textView;
        this.dialog = dialog;
        this.frameLayout = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        activity.chooseSpeed(counts, index, textView, dialog, frameLayout, view);
    }
}
