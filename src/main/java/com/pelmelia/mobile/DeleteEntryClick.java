/*
 * Click handler that forwards its captured container, boolean, JSONArray, String and JSONObject,
 * followed by the clicked view, to a static method of MainActivity.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeleteEntryClick implements View.OnClickListener {
    public final MainActivity activity;
    public final LinearLayout container;
    public final boolean flag;
    /**
     * items and json are stored by reference, so edits made to them after the listener is set are
     * what a later click passes on.
     */
    public final JSONArray items;
    public final String name;
    public final JSONObject json;
    public DeleteEntryClick(MainActivity activity, LinearLayout container, boolean flag, JSONArray items, String name, JSONObject json) {
        this.activity = activity;
        this.container = container;
        this.flag = flag;
        this.items = items;
        this.name = name;
        this.json = json;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.deleteEntry(this.activity, this.container, this.flag, this.items, this.name, this.json, view);
    }
}
