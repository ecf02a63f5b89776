/*
 * Runnable that binds an int, an int array, a LinearLayout, a String, a String array, a JSONArray
 * array, a JSONArray, a boolean array and a follow-up Runnable to a MainActivity. When run, it
 * forwards them in one call to a static MainActivity method.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import org.json.JSONArray;

public final /* synthetic */ class LoadSeasonTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ int[] f$2;
    public final /* synthetic */ LinearLayout f$3;
    public final /* synthetic */ String f$4;
    public final /* synthetic */ String[] f$5;
    /**
     * This array of JSONArray references is separate from the single JSONArray f$7. If an element
     * of this array is replaced, later runs see the replacement, whereas f$7 always names the
     * array given at construction.
     */
    public final /* synthetic */ JSONArray[] f$6;
    public final /* synthetic */ JSONArray f$7;
    public final /* synthetic */ boolean[] f$8;
    public final /* synthetic */ Runnable f$9;

    public /* synthetic */ LoadSeasonTask(MainActivity mainActivity, int i, int[] intArray, LinearLayout linearLayout, String str, String[] strings, JSONArray[] jsonArrays, JSONArray jsonArray, boolean[] booleanArray, Runnable runnable) {
        this.f$0 = mainActivity;
        this.f$1 = i;
        this.f$2 = intArray;
        this.f$3 = linearLayout;
        this.f$4 = str;
        this.f$5 = strings;
        this.f$6 = jsonArrays;
        this.f$7 = jsonArray;
        this.f$8 = booleanArray;
        this.f$9 = runnable;
    }

    @Override
    public final void run() {
        MainActivity.loadSeason(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9);
    }
}
