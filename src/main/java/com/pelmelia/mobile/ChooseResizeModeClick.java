/*
 * Click listener that holds an int, an ExoPlayer and two FrameLayouts for a MainActivity. Each
 * click sends them, with the clicked View, to one static MainActivity method.
 */
package com.pelmelia.mobile;

import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.exoplayer.ExoPlayer;

public final /* synthetic */ class ChooseResizeModeClick implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    /**
     * The int is copied at construction, so each listener keeps its own value. Listeners created
     * in a loop with different values each carry their own, one value per listener.
     */
    public final /* synthetic */ int f$1;
    public final /* synthetic */ ExoPlayer f$2;
    public final /* synthetic */ FrameLayout f$3;
    public final /* synthetic */ FrameLayout f$4;

    public /* synthetic */ ChooseResizeModeClick(MainActivity mainActivity, int i, ExoPlayer exoPlayer, FrameLayout frameLayout, FrameLayout frameLayout2) {
        this.f$0 = mainActivity;
        this.f$1 = i;
        this.f$2 = exoPlayer;
        this.f$3 = frameLayout;
        this.f$4 = frameLayout2;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.chooseResizeMode(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, view);
    }
}
