/*
 * Click listener that ties a TextView array, an int, an int array, a LinearLayout and a String to
 * a MainActivity. It forwards them, with the clicked View, to one static MainActivity method.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final /* synthetic */ class SelectSeasonClick implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    /**
     * The array of views is held by reference and only that reference is final. Any entry replaced
     * in the array after construction is what the next click sees.
     */
    public final /* synthetic */ TextView[] f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ int[] f$3;
    public final /* synthetic */ LinearLayout f$4;
    public final /* synthetic */ String f$5;

    public /* synthetic */ SelectSeasonClick(MainActivity mainActivity, TextView[] textViews, int i, int[] intArray, LinearLayout linearLayout, String str) {
        this.f$0 = mainActivity;
        this.f$1 = textViews;
        this.f$2 = i;
        this.f$3 = intArray;
        this.f$4 = linearLayout;
        this.f$5 = str;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.selectSeason(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, view);
    }
}
