/*
 * Defers a call to MainActivity.showResults until the runnable runs, carrying
 * popup layouts, a progress bar, a JSON array, input-method handles and two flags fixed at
 * construction.
 */
package com.pelmelia.mobile;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.json.JSONArray;

public final class ShowResultsTask implements Runnable {
    public final MainActivity activity;
    public final LinearLayout layout;
    /**
     * Copied by value at construction, so the runnable forwards this number even if the creator's
     * variable changes before run.
     */
    public final int index;
    /**
     * Unlike index, this array is shared by reference, so counts written into it by the activity
     * before run are what the target receives.
     */
    public final int[] counts;
    public final String text;
    public final LinearLayout layout1;
    public final ProgressBar progressBar;
    public final JSONArray array;
    public final boolean flag;
    public final InputMethodManager inputMethodManager;
    public final EditText editText;
    public final boolean flag1;
    public ShowResultsTask(MainActivity activity, LinearLayout layout, int index, int[] counts, String text, LinearLayout layout1, ProgressBar progressBar, JSONArray array, boolean flag, InputMethodManager inputMethodManager, EditText editText, boolean flag1) {
        this.activity = activity;
        this.layout = layout;
        this.index = index;
        this.counts = counts;
        this.text = text;
        this.layout1 = layout1;
        this.progressBar = progressBar;
        this.array = array;
        this.flag = flag;
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
        this.flag1 = flag1;
    }

    @Override
    public final void run() {
        activity.showResults(layout, index, counts, text, layout1, progressBar, array, flag, inputMethodManager, editText, flag1);
    }
}
