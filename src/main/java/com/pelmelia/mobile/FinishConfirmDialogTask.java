/*
 * Runnable that keeps a MainActivity, two LinearLayouts, a ScrollView and a Switch. On each run it
 * hands exactly these five references to one static MainActivity method.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

public final /* synthetic */ class FinishConfirmDialogTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ LinearLayout f$1;
    public final /* synthetic */ ScrollView f$2;
    public final /* synthetic */ LinearLayout f$3;
    public final /* synthetic */ Switch f$4;

    public /* synthetic */ FinishConfirmDialogTask(MainActivity mainActivity, LinearLayout linearLayout, ScrollView scrollView, LinearLayout linearLayout2, Switch switchView) {
        this.f$0 = mainActivity;
        this.f$1 = linearLayout;
        this.f$2 = scrollView;
        this.f$3 = linearLayout2;
        this.f$4 = switchView;
    }

    @Override
    public final void run() {
        // The stored view references are passed directly rather than looked up again. The method
        // therefore acts on the very instances given at construction.
        MainActivity.finishConfirmDialog(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4);
    }
}
