/*
 * Runnable that carries two LinearLayouts, two booleans and two ArrayLists for a MainActivity.
 * When run, it hands them to one static MainActivity method.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import java.util.ArrayList;

public final /* synthetic */ class AddWallPageTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ LinearLayout f$1;
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ boolean f$3;
    public final /* synthetic */ ArrayList f$4;
    public final /* synthetic */ LinearLayout f$5;
    public final /* synthetic */ ArrayList f$6;

    /**
     * Same-type pairs are told apart only by position: the booleans in f$2 and f$3, and the lists
     * in f$4 and f$6. The constructor call and the forwarding call must therefore keep the same
     * order.
     */
    public /* synthetic */ AddWallPageTask(MainActivity mainActivity, LinearLayout linearLayout, boolean z, boolean z2, ArrayList arrayList, LinearLayout linearLayout2, ArrayList arrayList2) {
        this.f$0 = mainActivity;
        this.f$1 = linearLayout;
        this.f$2 = z;
        this.f$3 = z2;
        this.f$4 = arrayList;
        this.f$5 = linearLayout2;
        this.f$6 = arrayList2;
    }

    @Override
    public final void run() {
        MainActivity.addWallPage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6);
    }
}
