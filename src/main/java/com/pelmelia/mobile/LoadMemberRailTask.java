/*
 * Captures fifteen values, among them a concurrent map, a plain map, two sets and callbacks, and
 * when run passes them all in order to a static method of MainActivity.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class LoadMemberRailTask implements Runnable {
    public final MainActivity activity;
    public final String name;
    public final String token;
    public final String label;
    public final int count;
    /**
     * Raw-typed collections stored by reference, so entries added during one run are present on
     * the next; ConcurrentHashMap allows access from several threads, while HashMap and HashSet
     * need outside coordination if shared that way.
     */
    public final ConcurrentHashMap cache;
    /**
     * A boxed Boolean, so it may be null; it is passed on without unboxing, which leaves any null
     * handling to the target.
     */
    public final Boolean flag;
    public final HashMap lookup;
    public final HashSet seen;
    public final HashSet pending;
    public final Consumer callback;
    public final int limit;
    public final int[] counts;
    public final LinearLayout container;
    /**
     * The Consumer array is shared by reference, so a consumer stored into a slot after
     * construction is the one the target receives.
     */
    public final Consumer[] callbacks;
    public LoadMemberRailTask(MainActivity activity, String name, String token, String label, int count, ConcurrentHashMap cache, Boolean flag, HashMap lookup, HashSet seen, HashSet pending, Consumer callback, int limit, int[] counts, LinearLayout container, Consumer[] callbacks) {
        this.activity = activity;
        this.name = name;
        this.token = token;
        this.label = label;
        this.count = count;
        this.cache = cache;
        this.flag = flag;
        this.lookup = lookup;
        this.seen = seen;
        this.pending = pending;
        this.callback = callback;
        this.limit = limit;
        this.counts = counts;
        this.container = container;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        MainActivity.loadMemberRail(this.activity, this.name, this.token, this.label, this.count, this.cache, this.flag, this.lookup, this.seen, this.pending, this.callback, this.limit, this.counts, this.container, this.callbacks);
    }
}
