package com.norletia.sdk.utils;

/**
 * One pen point as the pen sends it: position and pressure in pen units, and whether the tip
 * touches the paper (the point belongs to a stroke).
 */
public class PointObject {
    public int originalX;
    public int originalY;
    public int pressure;
    public boolean isRoute;
}
