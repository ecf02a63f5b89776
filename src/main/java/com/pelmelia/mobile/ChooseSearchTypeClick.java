/*
 * Connects a button click to MainActivity.chooseSearchType, passing the label text,
 * layout, view array and index set when the listener was built, then the clicked view.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.LinearLayout;

public final class ChooseSearchTypeClick implements View.OnClickListener {
    public final MainActivity activity;
    public final String text;
    public final LinearLayout layout;
    public final View[] views;
    /**
     * Fixed per listener, so each button given its own index reports that index.
     */
    public final int index;
    public ChooseSearchTypeClick(MainActivity activity, String text, LinearLayout layout, View[] views, int index) {
        this.activity = activity;
        this.text = text;
        this.layout = layout;
        this.views = views;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        activity.chooseSearchType(text, layout, views, index, view);
    }
}
