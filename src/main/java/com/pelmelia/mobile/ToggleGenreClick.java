/*
 * Bundles a MainActivity, a Set, a String, an ArrayList, a boolean array, a TextView, two
 * LinearLayouts and a Runnable array into a click listener. Each click hands all of them, plus the
 * clicked View, to one static MainActivity method. The references are fixed once in the
 * constructor and reused on every click.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

public final /* synthetic */ class ToggleGenreClick implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ Set f$1;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ ArrayList f$3;
    /**
     * Only the array reference is final. The target method can change the elements, and every
     * holder of the same array sees that change on the next click.
     */
    public final /* synthetic */ boolean[] f$4;
    public final /* synthetic */ TextView f$5;
    public final /* synthetic */ LinearLayout f$6;
    public final /* synthetic */ LinearLayout f$7;
    /**
     * The Runnable array is held the same way. An entry stored into it after construction is what
     * the next click passes on.
     */
    public final /* synthetic */ Runnable[] f$8;

    public /* synthetic */ ToggleGenreClick(MainActivity mainActivity, Set set, String str, ArrayList arrayList, boolean[] booleanArray, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2, Runnable[] runnables) {
        this.f$0 = mainActivity;
        this.f$1 = set;
        this.f$2 = str;
        this.f$3 = arrayList;
        this.f$4 = booleanArray;
        this.f$5 = textView;
        this.f$6 = linearLayout;
        this.f$7 = linearLayout2;
        this.f$8 = runnables;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.toggleGenre(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, view);
    }
}
