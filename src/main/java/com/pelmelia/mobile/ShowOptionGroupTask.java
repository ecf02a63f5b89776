/*
 * Captures fifteen values, mostly arrays, and when run forwards them unchanged and in declaration
 * order to a static method of MainActivity.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShowOptionGroupTask implements Runnable {
    public final MainActivity activity;
    public final int[] indexes;
    public final int first;
    /**
     * A two-level String array held by reference; its rows may differ in length, and nothing here
     * assumes a shape.
     */
    public final String[][] table;
    public final String[] labels;
    public final int count;
    public final int[] ids;
    /**
     * checked and visible are both boolean arrays, and indexes, ids and sizes are int arrays; all
     * are shared, so writes to them persist across runs, and same-typed ones must not be swapped
     * in the call below.
     */
    public final boolean[] checked;
    public final LinearLayout container;
    public final TextView titleView;
    public final Runnable[] actions;
    public final int[] sizes;
    public final boolean[] visible;
    public final LinearLayout footer;
    public final boolean flag;
    public ShowOptionGroupTask(MainActivity activity, int[] indexes, int first, String[][] table, String[] labels, int count, int[] ids, boolean[] checked, LinearLayout container, TextView titleView, Runnable[] actions, int[] sizes, boolean[] visible, LinearLayout footer, boolean flag) {
        this.activity = activity;
        this.indexes = indexes;
        this.first = first;
        this.table = table;
        this.labels = labels;
        this.count = count;
        this.ids = ids;
        this.checked = checked;
        this.container = container;
        this.titleView = titleView;
        this.actions = actions;
        this.sizes = sizes;
        this.visible = visible;
        this.footer = footer;
        this.flag = flag;
    }

    @Override
    public final void run() {
        MainActivity.showOptionGroup(this.activity, this.indexes, this.first, this.table, this.labels, this.count, this.ids, this.checked, this.container, this.titleView, this.actions, this.sizes, this.visible, this.footer, this.flag);
    }
}
