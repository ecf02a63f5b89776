/*
 * Runnable that holds two JSONObjects and seven TextViews for a MainActivity. When run, it passes
 * them in one call to a static MainActivity method.
 */
package com.pelmelia.mobile;

import android.widget.TextView;

import org.json.JSONObject;

public final /* synthetic */ class FillDetailTextsTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ JSONObject f$1;
    public final /* synthetic */ TextView f$2;
    public final /* synthetic */ TextView f$3;
    public final /* synthetic */ JSONObject f$4;
    public final /* synthetic */ TextView f$5;
    public final /* synthetic */ TextView f$6;
    public final /* synthetic */ TextView f$7;
    public final /* synthetic */ TextView f$8;
    public final /* synthetic */ TextView f$9;

    /**
     * The JSONObjects sit at f$1 and f$4, with TextViews between and after them, and run repeats
     * exactly this order. Because all seven TextViews share one type, swapping two in the
     * constructor call still compiles but sends each to the wrong parameter.
     */
    public /* synthetic */ FillDetailTextsTask(MainActivity mainActivity, JSONObject jsonObject, TextView textView, TextView textView2, JSONObject jsonObject2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
        this.f$0 = mainActivity;
        this.f$1 = jsonObject;
        this.f$2 = textView;
        this.f$3 = textView2;
        this.f$4 = jsonObject2;
        this.f$5 = textView3;
        this.f$6 = textView4;
        this.f$7 = textView5;
        this.f$8 = textView6;
        this.f$9 = textView7;
    }

    @Override
    public final void run() {
        MainActivity.fillDetailTexts(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9);
    }
}
