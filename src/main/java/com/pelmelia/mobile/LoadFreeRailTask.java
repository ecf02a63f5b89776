/*
 * Captures three strings, two ints, a ConcurrentHashMap, a boxed Boolean, a HashMap, two HashSets,
 * a Consumer, an int array, a container and a Consumer array. On run it passes all of them to
 * MainActivity.loadFreeRail. The maps and sets are shared by reference,
 * so entries added during one run remain for later runs and for other holders.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class LoadFreeRailTask implements Runnable {
    public final MainActivity activity;
    public final String first;
    public final String second;
    public final String third;
    public final int count;
    /**
     * Only cache is a ConcurrentHashMap, which permits updates from several threads without
     * outside locking and rejects null keys and values; lookup, keys and seen give no such
     * guarantee.
     */
    public final ConcurrentHashMap cache;
    /**
     * flag is a Boolean object, not a primitive, so a null can be stored here and is forwarded as
     * null.
     */
    public final Boolean flag;
    public final HashMap lookup;
    public final HashSet keys;
    public final HashSet seen;
    public final Consumer callback;
    public final int total;
    public final int[] counts;
    public final LinearLayout container;
    public final Consumer[] callbacks;

    public LoadFreeRailTask(MainActivity activity, String first, String second, String third, int count, ConcurrentHashMap cache, Boolean flag, HashMap lookup, HashSet keys, HashSet seen, Consumer callback, int total, int[] counts, LinearLayout container, Consumer[] callbacks) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.count = count;
        this.cache = cache;
        this.flag = flag;
        this.lookup = lookup;
        this.keys = keys;
        this.seen = seen;
        this.callback = callback;
        this.total = total;
        this.counts = counts;
        this.container = container;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        MainActivity.loadFreeRail(this.activity, this.first, this.second, this.third, this.count, this.cache, this.flag, this.lookup, this.keys, this.seen, this.callback, this.total, this.counts, this.container, this.callbacks);
    }
}
