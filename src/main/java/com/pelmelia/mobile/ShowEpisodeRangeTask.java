/*
 * Runnable that holds the activity and fourteen other values and, when run, passes all fifteen in
 * one call to a static MainActivity method. The int values and the single boolean are copies fixed
 * at construction. The three int arrays and two boolean arrays are shared with whoever built this
 * Runnable.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public final /* synthetic */ class ShowEpisodeRangeTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ JSONArray f$10;
    public final /* synthetic */ boolean[] f$11;
    public final /* synthetic */ LinearLayout f$12;
    public final /* synthetic */ int[] f$13;
    public final /* synthetic */ boolean f$14;
    public final /* synthetic */ int[] f$2;
    public final /* synthetic */ boolean[] f$3;
    public final /* synthetic */ LinearLayout f$4;
    public final /* synthetic */ TextView f$5;
    public final /* synthetic */ Runnable[] f$6;
    public final /* synthetic */ int[] f$7;
    public final /* synthetic */ JSONObject f$8;
    public final /* synthetic */ int f$9;

    /**
     * Fields are declared in text order (f$1, f$10 … f$14, then f$2), but the constructor fills
     * them by position: parameter k goes to f$k. For example, the JSONArray, the eleventh
     * parameter, lands in f$10.
     */
    public /* synthetic */ ShowEpisodeRangeTask(MainActivity mainActivity, int i, int[] intArray, boolean[] booleanArray, LinearLayout linearLayout, TextView textView, Runnable[] runnables, int[] intArray2, JSONObject jsonObject, int i2, JSONArray jsonArray, boolean[] booleanArray2, LinearLayout linearLayout2, int[] intArray3, boolean z) {
        this.f$0 = mainActivity;
        this.f$1 = i;
        this.f$2 = intArray;
        this.f$3 = booleanArray;
        this.f$4 = linearLayout;
        this.f$5 = textView;
        this.f$6 = runnables;
        this.f$7 = intArray2;
        this.f$8 = jsonObject;
        this.f$9 = i2;
        this.f$10 = jsonArray;
        this.f$11 = booleanArray2;
        this.f$12 = linearLayout2;
        this.f$13 = intArray3;
        this.f$14 = z;
    }

    @Override
    public final void run() {
        // Arguments go out in number order, f$0 to f$14, matching the constructor's order. A new
        // value must be added at the same position in both places.
        MainActivity.showEpisodeRange(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14);
    }
}
