package com.norletia.sdk.pen.listener;

/**
 * Common type of the pen listeners given to {@link com.norletia.sdk.pen.PenSDK#addOnPenListener}.
 */
public interface IPenBaseListener {
}
