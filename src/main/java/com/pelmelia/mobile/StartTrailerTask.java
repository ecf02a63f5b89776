/*
 * Forwards a JSON object, an index, a string, a text view and an ExoPlayer to
 * MainActivity.startTrailer when the runnable executes, using values fixed at
 * construction.
 */
package com.pelmelia.mobile;

import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import org.json.JSONObject;

public final class StartTrailerTask implements Runnable {
    public final MainActivity activity;
    public final JSONObject object;
    /**
     * Captured by value, so it keeps the number the creator had at construction time.
     */
    public final int index;
    public final String text;
    public final TextView textView;
    public final ExoPlayer player;
    public StartTrailerTask(MainActivity activity, JSONObject object, int index, String text, TextView textView, ExoPlayer player) {
        this.activity = activity;
        this.object = object;
        this.index = index;
        this.text = text;
        this.textView = textView;
        this.player = player;
    }

    @Override
    public final void run() {
        activity.startTrailer(object, index, text, textView, player);
    }
}
