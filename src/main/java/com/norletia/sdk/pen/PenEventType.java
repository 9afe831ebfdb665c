package com.norletia.sdk.pen;

/**
 * What a pen point is: the tip touching down, moving on the paper, lifting, or hovering above it.
 */
public enum PenEventType {
    PEN_DOWN, PEN_MOVE, PEN_UP, PEN_HOVER
}
