/*
 * Turns a dialog button or item press into a call to
 * MainActivity.playVersion, passing the five captured values first and
 * then the dialog and which index supplied by the platform.
 */
package com.pelmelia.mobile;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PlayVersionChoice implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final View view;
    public final String text;
    public final ArrayList items;
    public final JSONObject json;

    public PlayVersionChoice(MainActivity activity, View view, String text, ArrayList items, JSONObject json) {
        this.activity = activity;
        this.view = view;
        this.text = text;
        this.items = items;
        this.json = json;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the value the dialog reports for the press, either a button constant or a list
        // item position, and it is forwarded without any check.
        MainActivity.playVersion(this.activity, this.view, this.text, this.items, this.json, dialog, which);
    }
}
