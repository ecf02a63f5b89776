/*
 * Runnable that carries twelve values for a MainActivity and passes them unchanged to one static
 * MainActivity method when run. The values are two strings, two LinearLayouts, a FrameLayout, a
 * ProgressBar, an EditText, an InputMethodManager, an int, an int array and two flags.
 */
package com.pelmelia.mobile;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public final /* synthetic */ class SearchPageTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ EditText f$10;
    public final /* synthetic */ boolean f$11;
    public final /* synthetic */ FrameLayout f$12;
    public final /* synthetic */ LinearLayout f$2;
    public final /* synthetic */ int f$3;
    /**
     * The int f$3 is a fixed copy. The elements of this int array, by contrast, can be changed
     * between runs by the target method or by any other holder.
     */
    public final /* synthetic */ int[] f$4;
    public final /* synthetic */ String f$5;
    public final /* synthetic */ LinearLayout f$6;
    public final /* synthetic */ ProgressBar f$7;
    public final /* synthetic */ boolean f$8;
    public final /* synthetic */ InputMethodManager f$9;

    /**
     * The parameter's position decides its field. The EditText, eleventh parameter, goes to f$10
     * and the second boolean to f$11. That is why f$10 to f$12 appear first in the declarations
     * while run still passes f$0 to f$12 in order.
     */
    public /* synthetic */ SearchPageTask(MainActivity mainActivity, String str, LinearLayout linearLayout, int i, int[] intArray, String str2, LinearLayout linearLayout2, ProgressBar progressBar, boolean z, InputMethodManager inputMethodManager, EditText editText, boolean z2, FrameLayout frameLayout) {
        this.f$0 = mainActivity;
        this.f$1 = str;
        this.f$2 = linearLayout;
        this.f$3 = i;
        this.f$4 = intArray;
        this.f$5 = str2;
        this.f$6 = linearLayout2;
        this.f$7 = progressBar;
        this.f$8 = z;
        this.f$9 = inputMethodManager;
        this.f$10 = editText;
        this.f$11 = z2;
        this.f$12 = frameLayout;
    }

    @Override
    public final void run() {
        MainActivity.searchPage(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12);
    }
}
