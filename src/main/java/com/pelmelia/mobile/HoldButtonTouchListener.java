/*
 * Touch handler that forwards three Runnables, a frame, a boolean and an AudioManager, along with
 * the touched view and the event, to a static method of MainActivity and returns its result.
 */
package com.pelmelia.mobile;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class HoldButtonTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public final Runnable onDown;
    public final Runnable onUp;
    public final FrameLayout frame;
    public final boolean enabled;
    public final AudioManager audioManager;
    public final Runnable onCancel;
    public HoldButtonTouchListener(MainActivity activity, Runnable onDown, Runnable onUp, FrameLayout frame, boolean enabled, AudioManager audioManager, Runnable onCancel) {
        this.activity = activity;
        this.onDown = onDown;
        this.onUp = onUp;
        this.frame = frame;
        this.enabled = enabled;
        this.audioManager = audioManager;
        this.onCancel = onCancel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return MainActivity.onHoldButtonTouch(this.activity, this.onDown, this.onUp, this.frame, this.enabled, this.audioManager, this.onCancel, view, event);
    }
}
