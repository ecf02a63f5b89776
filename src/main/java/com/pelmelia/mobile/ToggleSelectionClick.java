/*
 * Forwards a click to MainActivity.toggleSelection with a boolean array, a
 * JSON object, a HashSet, a string and a TextView, then the clicked view.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.TextView;

import java.util.HashSet;

import org.json.JSONObject;

public final class ToggleSelectionClick implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean[] flags;
    public final JSONObject json;
    /**
     * selected is the caller's own HashSet, so additions or removals made during one click remain
     * for the next and are visible to the creator.
     */
    public final HashSet selected;
    public final String text;
    public final TextView label;

    public ToggleSelectionClick(MainActivity activity, boolean[] flags, JSONObject json, HashSet selected, String text, TextView label) {
        this.activity = activity;
        this.flags = flags;
        this.json = json;
        this.selected = selected;
        this.text = text;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.toggleSelection(this.activity, this.flags, this.json, this.selected, this.text, this.label, v);
    }
}
