/*
 * Bundles thirteen values for MainActivity.drawCreditRows, including a flag array, a
 * layout, two JSON objects, four lists, two callbacks and a boxed Boolean, and forwards them when
 * run.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import org.json.JSONObject;

public final class DrawCreditRowsTask implements Runnable {
    public final MainActivity activity;
    public final boolean[] flags;
    public final LinearLayout layout;
    public final JSONObject object;
    public final String text;
    /**
     * The four lists are raw ArrayLists held by reference, so items added or removed by other code
     * before run are what the target sees, and no element type is checked.
     */
    public final ArrayList list;
    public final ArrayList list1;
    public final ArrayList list2;
    public final ArrayList list3;
    public final String[] strings;
    public final JSONObject object1;
    public final Consumer consumer;
    /**
     * The boxed Boolean is passed through without unboxing, so a null value reaches the target
     * unchanged instead of failing here.
     */
    public final Boolean bool;
    public final IntConsumer intConsumer;
    public DrawCreditRowsTask(MainActivity activity, boolean[] flags, LinearLayout layout, JSONObject object, String text, ArrayList list, ArrayList list1, ArrayList list2, ArrayList list3, String[] strings, JSONObject object1, Consumer consumer, Boolean bool, IntConsumer intConsumer) {
        this.activity = activity;
        this.flags = flags;
        this.layout = layout;
        this.object = object;
        this.text = text;
        this.list = list;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.strings = strings;
        this.object1 = object1;
        this.consumer = consumer;
        this.bool = bool;
        this.intConsumer = intConsumer;
    }

    @Override
    public final void run() {
        activity.drawCreditRows(flags, layout, object, text, list, list1, list2, list3, strings, object1, consumer, bool, intConsumer);
    }
}
