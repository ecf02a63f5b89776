/*
 * Click listener that stores a TrackGroup, four ints, two FrameLayouts, a String and an ArrayList
 * for a MainActivity. On each click it forwards them, with the clicked View, to one static
 * MainActivity method.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.common.TrackGroup;

import java.util.ArrayList;

public final /* synthetic */ class ChooseTrackClick implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ int f$1;
    /**
     * The TrackGroup is held by reference, so the target receives the same object given at
     * construction.
     */
    public final /* synthetic */ TrackGroup f$2;
    public final /* synthetic */ int f$3;
    public final /* synthetic */ FrameLayout f$4;
    public final /* synthetic */ FrameLayout f$5;
    public final /* synthetic */ String f$6;
    public final /* synthetic */ ArrayList f$7;
    public final /* synthetic */ int f$8;
    public final /* synthetic */ int f$9;

    /**
     * The four ints sit at separate positions: f$1, f$3, f$8 and f$9. Because they share a type,
     * swapping two of them in the constructor call compiles but passes the values to the wrong
     * parameters of the target method.
     */
    public /* synthetic */ ChooseTrackClick(MainActivity mainActivity, int i, TrackGroup trackGroup, int i2, FrameLayout frameLayout, FrameLayout frameLayout2, String str, ArrayList arrayList, int i3, int i4) {
        this.f$0 = mainActivity;
        this.f$1 = i;
        this.f$2 = trackGroup;
        this.f$3 = i2;
        this.f$4 = frameLayout;
        this.f$5 = frameLayout2;
        this.f$6 = str;
        this.f$7 = arrayList;
        this.f$8 = i3;
        this.f$9 = i4;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.chooseTrack(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, view);
    }
}
