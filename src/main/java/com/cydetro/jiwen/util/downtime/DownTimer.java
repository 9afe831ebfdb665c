/*
 * Wraps Android's CountDownTimer with a listener that can be set or swapped at any time. Each
 * start cancels the running timer first, so at most one countdown runs per DownTimer.
 */
package com.cydetro.jiwen.util.downtime;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * A one-second countdown: startDown reports milliseconds left, startMinDown also reports "mm:ss".
 * Starting again replaces the running countdown.
 */
public class DownTimer {
    private DownTimerListener listener;
    private CountDownTimer timer;

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }

    public void startDown(long millis) {
        start(millis, false);
    }

    public void startMinDown(long millis) {
        start(millis, true);
    }

    public void stopDown() {
        if (timer != null) {
            timer.cancel();
            // Nulled so that a second stopDown does nothing.
            timer = null;
        }
    }

    private void start(long millis, final boolean minMode) {
        // Cancelling first keeps an old timer from ticking into the same listener alongside the
        // new one.
        stopDown();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is read at each tick, so ticks with no listener are dropped, not
                // queued.
                if (listener == null) {
                    return;
                }
                listener.onTick(millisUntilFinished);
                if (minMode) {
                    // Rounds up to whole seconds: 59,001 ms left gives 60, shown as 01:00, and the
                    // last tick shows 00:01, not 00:00.
                    long seconds = (millisUntilFinished + 999) / 1000;
                    listener.onMinTick(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }
}
