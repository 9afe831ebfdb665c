package com.norletia.sdk.pen.listener;

/**
 * Receives the view rectangle that the pen's paper is mapped onto.
 */
public interface IPenRegionListener extends IPenBaseListener {
    void setPenRegion(float left, float top, float right, float bottom);
}
