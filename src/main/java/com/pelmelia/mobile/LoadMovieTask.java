/*
 * Holds nineteen values captured when the object is built. Each time run is called, it hands them
 * unchanged, in constructor order, to the static
 * MainActivity.loadMovie method. Construction must come first. Every
 * later run reuses the same references, so the views, JSON object, list and arrays are shared with
 * any other holder rather than snapshotted.
 */
package com.pelmelia.mobile;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class LoadMovieTask implements Runnable {
    public final MainActivity activity;
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final LinearLayout container;
    public final JSONObject json;
    public final FrameLayout frame;
    public final PlayerView playerView;
    public final Runnable onDone;
    public final TextView label;
    public final Runnable onError;
    public final Consumer callback;
    public final TextView subtitle;
    public final FrameLayout frame2;
    public final TextView caption;
    public final ArrayList items;
    /**
     * The array references are final but their elements are not, so a value written into flags or
     * tasks by the called method or by another holder of the same array is seen on the next run.
     */
    public final boolean[] flags;
    public final Runnable[] tasks;

    /**
     * Stores each argument as given, with no null checks or copies, so a null passed here reaches
     * the MainActivity method when run is called.
     */
    public LoadMovieTask(MainActivity activity, String first, String second, String third, String fourth, LinearLayout container, JSONObject json, FrameLayout frame, PlayerView playerView, Runnable onDone, TextView label, Runnable onError, Consumer callback, TextView subtitle, FrameLayout frame2, TextView caption, ArrayList items, boolean[] flags, Runnable[] tasks) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.container = container;
        this.json = json;
        this.frame = frame;
        this.playerView = playerView;
        this.onDone = onDone;
        this.label = label;
        this.onError = onError;
        this.callback = callback;
        this.subtitle = subtitle;
        this.frame2 = frame2;
        this.caption = caption;
        this.items = items;
        this.flags = flags;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        // Any exception thrown by the MainActivity method propagates out of run to whatever
        // invoked it.
        MainActivity.loadMovie(this.activity, this.first, this.second, this.third, this.fourth, this.container, this.json, this.frame, this.playerView, this.onDone, this.label, this.onError, this.callback, this.subtitle, this.frame2, this.caption, this.items, this.flags, this.tasks);
    }
}
