/*
 * Runnable that holds two FrameLayouts, an ExoPlayer, an ArrayList and a follow-up Runnable for a
 * MainActivity. When run, it forwards all of them to one static MainActivity method.
 */
package com.pelmelia.mobile;

import android.widget.FrameLayout;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;

public final /* synthetic */ class ShowResizePanelTask implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ FrameLayout f$1;
    public final /* synthetic */ FrameLayout f$2;
    /**
     * The player instance itself is held. The target method therefore drives the same ExoPlayer
     * the caller created, and this Runnable keeps that player reachable for as long as the
     * Runnable is referenced.
     */
    public final /* synthetic */ ExoPlayer f$3;
    public final /* synthetic */ ArrayList f$4;
    public final /* synthetic */ Runnable f$5;

    public /* synthetic */ ShowResizePanelTask(MainActivity mainActivity, FrameLayout frameLayout, FrameLayout frameLayout2, ExoPlayer exoPlayer, ArrayList arrayList, Runnable runnable) {
        this.f$0 = mainActivity;
        this.f$1 = frameLayout;
        this.f$2 = frameLayout2;
        this.f$3 = exoPlayer;
        this.f$4 = arrayList;
        this.f$5 = runnable;
    }

    @Override
    public final void run() {
        MainActivity.showResizePanel(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5);
    }
}
