package com.norletia.sdk.utils;

import android.util.DisplayMetrics;

import com.norletia.sdk.pen.PenSDK;

/**
 * The paper the pen draws on is the screen of the context given to {@link PenSDK#init}: its long
 * and short sides in pixels, and whether it is held upright (portrait).
 */
public class PaperType {

    private static DisplayMetrics metrics() {
        return PenSDK.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static boolean getIsVertical() {
        DisplayMetrics dm = metrics();
        return dm.heightPixels >= dm.widthPixels;
    }

    public static float getPaperLarge() {
        DisplayMetrics dm = metrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static float getPaperSmall() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Fits a pen area of width x height, keeping its proportions, into the middle of the paper.
     *
     * @return {left, top, width, height, scale}: the fitted area on the paper in pixels and the
     * pixels per pen unit
     */
    public static float[] calCenterParams(float width, float height) {
        DisplayMetrics dm = metrics();
        float scale = Math.min(dm.widthPixels / width, dm.heightPixels / height);
        float w = width * scale;
        float h = height * scale;
        // float rounding may leave a fitted side a hair larger than the paper: the offsets stay at 0
        return new float[]{Math.max(0, (dm.widthPixels - w) / 2), Math.max(0, (dm.heightPixels - h) / 2), w, h, scale};
    }
}
