/*
 * Captures a URL, a byte array, a dialog and several form views, and when run passes all eleven
 * values unchanged to a static method of MainActivity.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

public final class SaveFontTask implements Runnable {
    public final MainActivity activity;
    public final String url;
    /**
     * The constructor stores this array without copying, so changes made to it elsewhere before
     * run are what the target receives.
     */
    public final byte[] data;
    public final Dialog dialog;
    public final String key;
    public final TextView label;
    /**
     * Two EditTexts side by side; their text is whatever they hold when the target reads them, not
     * a value captured here.
     */
    public final EditText nameInput;
    public final EditText valueInput;
    public final TextView errorView;
    public final boolean enabled;
    public final Switch toggle;
    public SaveFontTask(MainActivity activity, String url, byte[] data, Dialog dialog, String key, TextView label, EditText nameInput, EditText valueInput, TextView errorView, boolean enabled, Switch toggle) {
        this.activity = activity;
        this.url = url;
        this.data = data;
        this.dialog = dialog;
        this.key = key;
        this.label = label;
        this.nameInput = nameInput;
        this.valueInput = valueInput;
        this.errorView = errorView;
        this.enabled = enabled;
        this.toggle = toggle;
    }

    @Override
    public final void run() {
        MainActivity.saveFont(this.activity, this.url, this.data, this.dialog, this.key, this.label, this.nameInput, this.valueInput, this.errorView, this.enabled, this.toggle);
    }
}
