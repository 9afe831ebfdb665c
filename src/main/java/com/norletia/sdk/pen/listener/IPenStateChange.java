package com.norletia.sdk.pen.listener;

/**
 * Receives connection state changes, as the values of {@link com.norletia.sdk.pen.PenSDK#getState}.
 */
public interface IPenStateChange extends IPenBaseListener {
    void onStateChange(int state);
}
