/*
 * Click handler that forwards a captured query, an input method manager, a text field, two
 * booleans and a JSONObject, plus the clicked view, to a static method of MainActivity.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.json.JSONObject;

public final class OpenResultClick implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * query is fixed when the listener is built, whereas input is a live EditText, so its text can
     * differ from query by the time of a click.
     */
    public final String query;
    public final InputMethodManager inputMethodManager;
    public final EditText input;
    public final boolean flag;
    public final JSONObject json;
    public final boolean enabled;
    public OpenResultClick(MainActivity activity, String query, InputMethodManager inputMethodManager, EditText input, boolean flag, JSONObject json, boolean enabled) {
        this.activity = activity;
        this.query = query;
        this.inputMethodManager = inputMethodManager;
        this.input = input;
        this.flag = flag;
        this.json = json;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.openResult(this.activity, this.query, this.inputMethodManager, this.input, this.flag, this.json, this.enabled, view);
    }
}
