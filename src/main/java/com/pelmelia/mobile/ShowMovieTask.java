/*
 * Runnable that gathers the activity and fifteen more values and hands them in one call to a
 * static MainActivity method when run. The values are three layouts, a PlayerView, three
 * TextViews, two JSONObjects, two Runnables, a Consumer, an ArrayList, a boolean array and a
 * Runnable array. The single Runnables and views are fixed per instance, while both arrays are
 * shared with their creator.
 */
package com.pelmelia.mobile;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONObject;

public final /* synthetic */ class ShowMovieTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ LinearLayout f$1;
    public final /* synthetic */ TextView f$10;
    public final /* synthetic */ FrameLayout f$11;
    public final /* synthetic */ TextView f$12;
    public final /* synthetic */ ArrayList f$13;
    public final /* synthetic */ boolean[] f$14;
    /**
     * The Runnable array is shared by reference. An entry stored into it after construction is
     * what the target method finds on the next run, unlike the single Runnables f$6 and f$8, which
     * never change.
     */
    public final /* synthetic */ Runnable[] f$15;
    public final /* synthetic */ JSONObject f$2;
    public final /* synthetic */ JSONObject f$3;
    public final /* synthetic */ FrameLayout f$4;
    public final /* synthetic */ PlayerView f$5;
    public final /* synthetic */ Runnable f$6;
    public final /* synthetic */ TextView f$7;
    public final /* synthetic */ Runnable f$8;
    /**
     * The Consumer is stored raw, without a type argument, so nothing in this class checks what it
     * accepts.
     */
    public final /* synthetic */ Consumer f$9;

    /**
     * Parameters fill fields by position. The second FrameLayout, twelfth in the list, becomes
     * f$11, and the Runnable array becomes f$15. The declarations list f$10 to f$15 before f$2,
     * but run passes f$0 to f$15 in number order.
     */
    public /* synthetic */ ShowMovieTask(MainActivity mainActivity, LinearLayout linearLayout, JSONObject jsonObject, JSONObject jsonObject2, FrameLayout frameLayout, PlayerView playerView, Runnable runnable, TextView textView, Runnable runnable2, Consumer consumer, TextView textView2, FrameLayout frameLayout2, TextView textView3, ArrayList arrayList, boolean[] booleanArray, Runnable[] runnables) {
        this.f$0 = mainActivity;
        this.f$1 = linearLayout;
        this.f$2 = jsonObject;
        this.f$3 = jsonObject2;
        this.f$4 = frameLayout;
        this.f$5 = playerView;
        this.f$6 = runnable;
        this.f$7 = textView;
        this.f$8 = runnable2;
        this.f$9 = consumer;
        this.f$10 = textView2;
        this.f$11 = frameLayout2;
        this.f$12 = textView3;
        this.f$13 = arrayList;
        this.f$14 = booleanArray;
        this.f$15 = runnables;
    }

    @Override
    public final void run() {
        MainActivity.showMovie(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15);
    }
}
