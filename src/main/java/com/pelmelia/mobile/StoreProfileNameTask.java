/*
 * Stores two Strings, a SharedPreferences instance and four views, and when run forwards them with
 * the activity, in order, to a static method of MainActivity.
 */
package com.pelmelia.mobile;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StoreProfileNameTask implements Runnable {
    public final MainActivity activity;
    public final String name;
    public final String key;
    /**
     * The preferences object is passed on as given, so the target reads whatever values it holds
     * at run time rather than a snapshot taken here.
     */
    public final SharedPreferences preferences;
    public final LinearLayout container;
    /**
     * The EditText is a live view, so its text is read, if at all, when the target runs rather
     * than when this object is built.
     */
    public final EditText input;
    public final TextView titleView;
    public final TextView hintView;
    public StoreProfileNameTask(MainActivity activity, String name, String key, SharedPreferences preferences, LinearLayout container, EditText input, TextView titleView, TextView hintView) {
        this.activity = activity;
        this.name = name;
        this.key = key;
        this.preferences = preferences;
        this.container = container;
        this.input = input;
        this.titleView = titleView;
        this.hintView = hintView;
    }

    @Override
    public final void run() {
        MainActivity.storeProfileName(this.activity, this.name, this.key, this.preferences, this.container, this.input, this.titleView, this.hintView);
    }
}
