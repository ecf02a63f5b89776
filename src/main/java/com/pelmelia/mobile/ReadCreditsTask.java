/*
 * Forwards a JSON object, a string, a flag array, a layout, two lists, a string array, two
 * callbacks and a boxed Boolean to MainActivity.readCredits when run, in the same
 * order the constructor takes them.
 */
package com.pelmelia.mobile;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import org.json.JSONObject;

public final class ReadCreditsTask implements Runnable {
    public final MainActivity activity;
    public final JSONObject object;
    public final String text;
    public final boolean[] flags;
    public final LinearLayout layout;
    public final ArrayList list;
    public final ArrayList list1;
    public final String[] strings;
    /**
     * The Consumer and IntConsumer are captured as given; this class never calls them itself, it
     * only hands them on to the target.
     */
    public final Consumer consumer;
    public final Boolean bool;
    public final IntConsumer intConsumer;
    public ReadCreditsTask(MainActivity activity, JSONObject object, String text, boolean[] flags, LinearLayout layout, ArrayList list, ArrayList list1, String[] strings, Consumer consumer, Boolean bool, IntConsumer intConsumer) {
        this.activity = activity;
        this.object = object;
        this.text = text;
        this.flags = flags;
        this.layout = layout;
        this.list = list;
        this.list1 = list1;
        this.strings = strings;
        this.consumer = consumer;
        this.bool = bool;
        this.intConsumer = intConsumer;
    }

    @Override
    public final void run() {
        activity.readCredits(object, text, flags, layout, list, list1, strings, consumer, bool, intConsumer);
    }
}
