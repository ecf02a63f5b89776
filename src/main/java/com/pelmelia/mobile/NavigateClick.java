/*
 * Forwards a click to MainActivity.navigate with four boolean
 * settings fixed when the listener is built; clicking with different values needs a new listener.
 */
package com.pelmelia.mobile;

import android.view.View;

public final class NavigateClick implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean first;
    public final boolean second;
    public final boolean third;
    public final boolean fourth;

    public NavigateClick(MainActivity activity, boolean first, boolean second, boolean third, boolean fourth) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is passed last, after the four booleans.
        MainActivity.navigate(this.activity, this.first, this.second, this.third, this.fourth, v);
    }
}
