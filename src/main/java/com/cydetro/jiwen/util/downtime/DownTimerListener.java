package com.cydetro.jiwen.util.downtime;

/**
 * Callbacks of DownTimer, on the thread that started it.
 */
public interface DownTimerListener {

    /**
     * Once a second with the milliseconds left.
     */
    void onTick(long millisUntilFinished);

    void onFinish();

    /**
     * Once a second with the time left as "mm:ss" (only for startMinDown).
     */
    void onMinTick(String time);
}
