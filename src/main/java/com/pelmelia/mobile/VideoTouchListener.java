/*
 * Routes every touch on the view it is attached to through
 * MainActivity.onVideoTouch. The call also carries a handler, a hide
 * Runnable, a seek bar, its layout parameters, a frame, an anchor view, a fixed flag and an
 * AudioManager, all captured at construction.
 */
package com.pelmelia.mobile;

import android.media.AudioManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public final class VideoTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public final Handler handler;
    public final Runnable hideAction;
    public final SeekBar seekBar;
    public final FrameLayout.LayoutParams params;
    public final FrameLayout frame;
    public final View anchor;
    public final boolean flag;
    public final AudioManager audioManager;

    public VideoTouchListener(MainActivity activity, Handler handler, Runnable hideAction, SeekBar seekBar, FrameLayout.LayoutParams params, FrameLayout frame, View anchor, boolean flag, AudioManager audioManager) {
        this.activity = activity;
        this.handler = handler;
        this.hideAction = hideAction;
        this.seekBar = seekBar;
        this.params = params;
        this.frame = frame;
        this.anchor = anchor;
        this.flag = flag;
        this.audioManager = audioManager;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The MainActivity method's boolean goes straight back to Android: true consumes the
        // event, and false on ACTION_DOWN stops the rest of that gesture from reaching this
        // listener.
        return MainActivity.onVideoTouch(this.activity, this.handler, this.hideAction, this.seekBar, this.params, this.frame, this.anchor, this.flag, this.audioManager, v, event);
    }
}
