/*
 * Carries thirty-six captured values, mostly views, JSON data and small arrays, and on each run
 * passes them unchanged, in constructor order, to
 * MainActivity.showSeries. The primitives index, loaded, ready, start,
 * end and step are copied once when the object is built. The arrays, lists, JSON objects and views
 * are held by reference, so the called method and every other holder work on the same objects.
 * Running it again repeats the call with those references, which show whatever state they have
 * reached by then.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import java.util.ArrayList;
import java.util.function.IntConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShowSeriesTask implements Runnable {
    public final MainActivity activity;
    public final LinearLayout container;
    public final int index;
    public final int[] counts;
    public final JSONObject json;
    public final TextView label;
    public final JSONObject otherJson;
    public final TextView nameLabel;
    public final TextView sizeLabel;
    public final TextView dateLabel;
    public final TextView statusLabel;
    public final TextView countLabel;
    public final int[] sizes;
    public final LinearLayout rowContainer;
    /**
     * setters is an array of IntConsumer references. Only the array itself is fixed, so replacing
     * an element after construction changes which consumer the called method finds.
     */
    public final IntConsumer[] setters;
    public final ArrayList items;
    public final ArrayList extraItems;
    public final int[] positions;
    public final int[] indexes;
    public final ProgressBar progress;
    public final TextView messageLabel;
    public final boolean loaded;
    public final FrameLayout frame;
    public final TextView titleLabel;
    public final String[] names;
    /**
     * jsonArrays holds JSONArray references in an array, so the called method or another holder
     * can swap in a new JSONArray that the next run will see.
     */
    public final JSONArray[] jsonArrays;
    public final int[] ranks;
    public final boolean[] flags;
    public final PlayerView playerView;
    public final ImageView image;
    public final View anchor;
    public final boolean ready;
    /**
     * start, end and step arrive as separate ints with no check here, so a zero step or a start
     * beyond end is forwarded exactly as given.
     */
    public final int start;
    public final int end;
    public final int step;
    public final Runnable[] tasks;

    /**
     * The constructor only assigns fields and validates nothing, so nulls and empty arrays are
     * stored as they are and surface only when the called method uses them.
     */
    public ShowSeriesTask(MainActivity activity, LinearLayout container, int index, int[] counts, JSONObject json, TextView label, JSONObject otherJson, TextView nameLabel, TextView sizeLabel, TextView dateLabel, TextView statusLabel, TextView countLabel, int[] sizes, LinearLayout rowContainer, IntConsumer[] setters, ArrayList items, ArrayList extraItems, int[] positions, int[] indexes, ProgressBar progress, TextView messageLabel, boolean loaded, FrameLayout frame, TextView titleLabel, String[] names, JSONArray[] jsonArrays, int[] ranks, boolean[] flags, PlayerView playerView, ImageView image, View anchor, boolean ready, int start, int end, int step, Runnable[] tasks) {
        this.activity = activity;
        this.container = container;
        this.index = index;
        this.counts = counts;
        this.json = json;
        this.label = label;
        this.otherJson = otherJson;
        this.nameLabel = nameLabel;
        this.sizeLabel = sizeLabel;
        this.dateLabel = dateLabel;
        this.statusLabel = statusLabel;
        this.countLabel = countLabel;
        this.sizes = sizes;
        this.rowContainer = rowContainer;
        this.setters = setters;
        this.items = items;
        this.extraItems = extraItems;
        this.positions = positions;
        this.indexes = indexes;
        this.progress = progress;
        this.messageLabel = messageLabel;
        this.loaded = loaded;
        this.frame = frame;
        this.titleLabel = titleLabel;
        this.names = names;
        this.jsonArrays = jsonArrays;
        this.ranks = ranks;
        this.flags = flags;
        this.playerView = playerView;
        this.image = image;
        this.anchor = anchor;
        this.ready = ready;
        this.start = start;
        this.end = end;
        this.step = step;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        // Argument order must match the MainActivity method's parameter list. Reordering fields of
        // the same type, such as the many TextViews or int arrays, would still compile but pass
        // the wrong objects.
        MainActivity.showSeries(this.activity, this.container, this.index, this.counts, this.json, this.label, this.otherJson, this.nameLabel, this.sizeLabel, this.dateLabel, this.statusLabel, this.countLabel, this.sizes, this.rowContainer, this.setters, this.items, this.extraItems, this.positions, this.indexes, this.progress, this.messageLabel, this.loaded, this.frame, this.titleLabel, this.names, this.jsonArrays, this.ranks, this.flags, this.playerView, this.image, this.anchor, this.ready, this.start, this.end, this.step, this.tasks);
    }
}
