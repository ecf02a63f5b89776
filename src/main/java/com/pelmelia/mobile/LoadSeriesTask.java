/*
 * Holds thirty-six values captured when the object is built and, when run, passes all of them in
 * the same order to one static method of MainActivity, where the work itself happens. The object
 * keeps nothing but these final references, so calling run again repeats the same call with the
 * same arguments.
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

public final class LoadSeriesTask implements Runnable {
    public final MainActivity activity;
    public final JSONObject json;
    public final int index;
    public final boolean flag;
    public final LinearLayout layout;
    public final int count;
    /**
     * The int, JSONArray, String and boolean arrays are kept by reference, so values written into
     * them by the target method or by other holders of the same arrays are seen on the next run.
     */
    public final int[] counts;
    public final TextView titleView;
    public final TextView infoView;
    public final TextView statusView;
    public final TextView timeView;
    public final TextView durationView;
    public final TextView countView;
    public final int[] values;
    public final LinearLayout container;
    /**
     * Keeping the array rather than a single consumer means a consumer stored into a slot after
     * this object is built is the one handed on.
     */
    public final IntConsumer[] callbacks;
    /**
     * Raw ArrayList references: element types are not checked here, and both lists are passed on
     * without copying.
     */
    public final ArrayList items;
    public final ArrayList entries;
    public final int[] ids;
    public final int[] positions;
    public final ProgressBar progressBar;
    public final TextView hintView;
    public final FrameLayout frame;
    public final TextView labelView;
    public final String[] names;
    public final JSONArray[] arrays;
    public final int[] sizes;
    public final boolean[] checked;
    public final PlayerView playerView;
    public final ImageView imageView;
    public final View anchor;
    /**
     * Plain int and boolean values, unlike the arrays, are fixed at construction; changing them
     * needs a new object.
     */
    public final boolean enabled;
    public final int first;
    public final int second;
    public final int third;
    public final Runnable[] actions;
    /**
     * Stores every argument as given, with no null checks or copies, so a null view or array can
     * only cause trouble inside the target method.
     */
    public LoadSeriesTask(MainActivity activity, JSONObject json, int index, boolean flag, LinearLayout layout, int count, int[] counts, TextView titleView, TextView infoView, TextView statusView, TextView timeView, TextView durationView, TextView countView, int[] values, LinearLayout container, IntConsumer[] callbacks, ArrayList items, ArrayList entries, int[] ids, int[] positions, ProgressBar progressBar, TextView hintView, FrameLayout frame, TextView labelView, String[] names, JSONArray[] arrays, int[] sizes, boolean[] checked, PlayerView playerView, ImageView imageView, View anchor, boolean enabled, int first, int second, int third, Runnable[] actions) {
        this.activity = activity;
        this.json = json;
        this.index = index;
        this.flag = flag;
        this.layout = layout;
        this.count = count;
        this.counts = counts;
        this.titleView = titleView;
        this.infoView = infoView;
        this.statusView = statusView;
        this.timeView = timeView;
        this.durationView = durationView;
        this.countView = countView;
        this.values = values;
        this.container = container;
        this.callbacks = callbacks;
        this.items = items;
        this.entries = entries;
        this.ids = ids;
        this.positions = positions;
        this.progressBar = progressBar;
        this.hintView = hintView;
        this.frame = frame;
        this.labelView = labelView;
        this.names = names;
        this.arrays = arrays;
        this.sizes = sizes;
        this.checked = checked;
        this.playerView = playerView;
        this.imageView = imageView;
        this.anchor = anchor;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.third = third;
        this.actions = actions;
    }

    @Override
    public final void run() {
        // Argument order must match the target's parameter list exactly; six TextViews and three
        // ints sit side by side, so a swap would still compile and hand on the wrong value.
        MainActivity.loadSeries(this.activity, this.json, this.index, this.flag, this.layout, this.count, this.counts, this.titleView, this.infoView, this.statusView, this.timeView, this.durationView, this.countView, this.values, this.container, this.callbacks, this.items, this.entries, this.ids, this.positions, this.progressBar, this.hintView, this.frame, this.labelView, this.names, this.arrays, this.sizes, this.checked, this.playerView, this.imageView, this.anchor, this.enabled, this.first, this.second, this.third, this.actions);
    }
}
