/*
 * Captures thirty-two values at construction and, when run, forwards them unchanged and in
 * declaration order to a static method of MainActivity. Two Handlers, a ticker Runnable and two
 * Runnable arrays travel alongside the views, but this class itself posts, removes or runs none of
 * them.
 */
package com.pelmelia.mobile;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TickClockTask implements Runnable {
    public final MainActivity activity;
    public final boolean flag;
    public final JSONObject json;
    public final int[] counts;
    public final int[] indexes;
    public final JSONArray[] arrays;
    public final String[] names;
    public final int index;
    /**
     * Holding the player in an array means the ExoPlayer in the slot when the target runs is the
     * one it gets, including one put there after this object was built.
     */
    public final ExoPlayer[] players;
    public final PlayerView playerView;
    public final boolean[] checked;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final Runnable[] actions;
    public final ImageView imageView;
    public final View anchor;
    public final TextView statusView;
    public final LinearLayout container;
    public final LinearLayout listContainer;
    public final LinearLayout footer;
    /**
     * Both Handlers and the ticker are passed on as given; nothing here schedules or cancels work
     * on them.
     */
    public final Handler handler;
    public final Runnable ticker;
    public final int[] ids;
    public final int[] positions;
    public final int[] sizes;
    public final boolean enabled;
    public final int first;
    public final int second;
    public final Handler handler2;
    /**
     * Like actions, this is a Runnable array shared by reference, so entries replaced elsewhere
     * are seen on a later run.
     */
    public final Runnable[] hideActions;
    public final FrameLayout frame;
    public final TextView labelView;
    /**
     * Assigns each argument straight to its field, with no validation or copying.
     */
    public TickClockTask(MainActivity activity, boolean flag, JSONObject json, int[] counts, int[] indexes, JSONArray[] arrays, String[] names, int index, ExoPlayer[] players, PlayerView playerView, boolean[] checked, TextView titleView, ProgressBar progressBar, Runnable[] actions, ImageView imageView, View anchor, TextView statusView, LinearLayout container, LinearLayout listContainer, LinearLayout footer, Handler handler, Runnable ticker, int[] ids, int[] positions, int[] sizes, boolean enabled, int first, int second, Handler handler2, Runnable[] hideActions, FrameLayout frame, TextView labelView) {
        this.activity = activity;
        this.flag = flag;
        this.json = json;
        this.counts = counts;
        this.indexes = indexes;
        this.arrays = arrays;
        this.names = names;
        this.index = index;
        this.players = players;
        this.playerView = playerView;
        this.checked = checked;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.actions = actions;
        this.imageView = imageView;
        this.anchor = anchor;
        this.statusView = statusView;
        this.container = container;
        this.listContainer = listContainer;
        this.footer = footer;
        this.handler = handler;
        this.ticker = ticker;
        this.ids = ids;
        this.positions = positions;
        this.sizes = sizes;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.handler2 = handler2;
        this.hideActions = hideActions;
        this.frame = frame;
        this.labelView = labelView;
    }

    @Override
    public final void run() {
        // Forwards the fields in the constructor's parameter order; ids, positions and sizes are
        // adjacent int arrays, so a reordering could silently mix them up.
        MainActivity.tickClock(this.activity, this.flag, this.json, this.counts, this.indexes, this.arrays, this.names, this.index, this.players, this.playerView, this.checked, this.titleView, this.progressBar, this.actions, this.imageView, this.anchor, this.statusView, this.container, this.listContainer, this.footer, this.handler, this.ticker, this.ids, this.positions, this.sizes, this.enabled, this.first, this.second, this.handler2, this.hideActions, this.frame, this.labelView);
    }
}
