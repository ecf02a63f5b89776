/*
 * Passes the ExoPlayer, a shared int array, a fixed index and the Dialog, then the clicked view,
 * to MainActivity.seekBy on each click.
 */
package com.pelmelia.mobile;

import android.app.Dialog;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

public final class SeekByClick implements View.OnClickListener {
    public final MainActivity activity;
    public final ExoPlayer player;
    public final int[] counts;
    /**
     * Fixed per listener while counts is shared, so several buttons can each carry their own index
     * against one common array.
     */
    public final int index;
    public final Dialog dialog;
    public SeekByClick(MainActivity activity, ExoPlayer player, int[] counts, int index, Dialog dialog) {
        this.activity = activity;
        this.player = player;
        this.counts = counts;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.seekBy(player, counts, index, dialog, view);
    }
}
