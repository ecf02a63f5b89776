/*
 * Forwards a click to MainActivity.applyRangeFilter, then passes the clicked
 * view. The arguments are three EditText inputs, with an int array after each of the first two,
 * then a string and two string arrays.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.EditText;

public final class ApplyRangeFilterClick implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * The inputs are held as views, so the called method sees whatever text each one holds at the
     * moment of the click, not at construction.
     */
    public final EditText firstInput;
    /**
     * firstCounts and secondCounts are shared arrays, so element values written during one click
     * carry over into the next.
     */
    public final int[] firstCounts;
    public final EditText secondInput;
    public final int[] secondCounts;
    public final EditText thirdInput;
    public final String text;
    public final String[] firstNames;
    public final String[] secondNames;

    public ApplyRangeFilterClick(MainActivity activity, EditText firstInput, int[] firstCounts, EditText secondInput, int[] secondCounts, EditText thirdInput, String text, String[] firstNames, String[] secondNames) {
        this.activity = activity;
        this.firstInput = firstInput;
        this.firstCounts = firstCounts;
        this.secondInput = secondInput;
        this.secondCounts = secondCounts;
        this.thirdInput = thirdInput;
        this.text = text;
        this.firstNames = firstNames;
        this.secondNames = secondNames;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.applyRangeFilter(this.activity, this.firstInput, this.firstCounts, this.secondInput, this.secondCounts, this.thirdInput, this.text, this.firstNames, this.secondNames, v);
    }
}
