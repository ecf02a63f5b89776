/*
 * Packages twenty-three values, among them an ExoPlayer, strings, flags, JSON data, layouts,
 * scroll views, a text view and several arrays, and passes them unchanged to
 * MainActivity.stopTrailer when run. The strings, JSON values and two booleans are
 * fixed at construction. The arrays stay shared with whoever created the runnable, so changes made
 * to their elements before run reach the target.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StopTrailerTask implements Runnable {
    public final MainActivity activity;
    public final ExoPlayer player;
    public final LinearLayout layout;
    public final String text;
    public final boolean flag;
    public final String text1;
    /**
     * arrays and arrays1 are both JSONArray[], so the compiler cannot tell them apart if they are
     * swapped in the constructor call or the forwarding call.
     */
    public final JSONArray[] arrays;
    public final JSONArray array;
    public final int[] counts;
    public final String[] strings;
    public final Runnable runnable;
    public final JSONObject object;
    public final boolean flag1;
    public final JSONArray array1;
    public final JSONObject object1;
    public final String[] strings1;
    public final JSONArray[] arrays1;
    public final boolean[] flags;
    public final LinearLayout layout1;
    public final ScrollView scroll;
    public final TextView textView;
    public final LinearLayout layout2;
    public final ScrollView scroll2;
    /**
     * Shared runnable array; replacing an entry after construction changes what the target
     * receives in that slot when run executes.
     */
    public final Runnable[] runnables;
    public StopTrailerTask(MainActivity activity, ExoPlayer player, LinearLayout layout, String text, boolean flag, String text1, JSONArray[] arrays, JSONArray array, int[] counts, String[] strings, Runnable runnable, JSONObject object, boolean flag1, JSONArray array1, JSONObject object1, String[] strings1, JSONArray[] arrays1, boolean[] flags, LinearLayout layout1, ScrollView scroll, TextView textView, LinearLayout layout2, ScrollView scroll2, Runnable[] runnables) {
        this.activity = activity;
        this.player = player;
        this.layout = layout;
        this.text = text;
        this.flag = flag;
        this.text1 = text1;
        this.arrays = arrays;
        this.array = array;
        this.counts = counts;
        this.strings = strings;
        this.runnable = runnable;
        this.object = object;
        this.flag1 = flag1;
        this.array1 = array1;
        this.object1 = object1;
        this.strings1 = strings1;
        this.arrays1 = arrays1;
        this.flags = flags;
        this.layout1 = layout1;
        this.scroll = scroll;
        this.textView = textView;
        this.layout2 = layout2;
        this.scroll2 = scroll2;
        this.runnables = runnables;
    }

    @Override
    public final void run() {
        // Argument order mirrors the constructor's, minus the activity that receives the call, and
        // must match the target's parameter list exactly.
        activity.stopTrailer(player, layout, text, flag, text1, arrays, array, counts, strings, runnable, object, flag1, array1, object1, strings1, arrays1, flags, layout1, scroll, textView, layout2, scroll2, runnables);
    }
}
