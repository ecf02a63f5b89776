/*
 * Runnable that holds a LinearLayout, an int, an int array, a HorizontalScrollView and a View for
 * a MainActivity. When run, it forwards them to one static MainActivity method.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public final /* synthetic */ class SelectChipTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ LinearLayout f$1;
    public final /* synthetic */ int f$2;
    /**
     * The int f$2 is fixed when this Runnable is built. The elements of this shared int array, by
     * contrast, can be changed by the target between runs, and the change is seen on the next run.
     */
    public final /* synthetic */ int[] f$3;
    public final /* synthetic */ HorizontalScrollView f$4;
    public final /* synthetic */ View f$5;

    public /* synthetic */ SelectChipTask(MainActivity mainActivity, LinearLayout linearLayout, int i, int[] intArray, HorizontalScrollView horizontalScrollView, View view) {
        this.f$0 = mainActivity;
        this.f$1 = linearLayout;
        this.f$2 = i;
        this.f$3 = intArray;
        this.f$4 = horizontalScrollView;
        this.f$5 = view;
    }

    @Override
    public final void run() {
        MainActivity.selectChip(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
