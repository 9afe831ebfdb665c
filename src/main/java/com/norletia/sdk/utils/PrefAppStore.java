/*
 * Keeps every value in one private SharedPreferences file, read fresh on each call. Each setter
 * writes with apply, so the write completes asynchronously after the call returns. Getters fall
 * back to defaults when nothing was saved.
 */
package com.norletia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;

import com.norletia.sdk.pen.equil.MainDefine;

/**
 * What the pens keep between starts: the Equil region size and calibration points, and the last
 * RobotPen and generic BLE pen addresses.
 */
public class PrefAppStore {

    private static final String NAME = "pen_sdk";
    private static final String EQUIL_WIDTH = "EQUIL_PEN_REGION_WIDTH";
    private static final String EQUIL_HEIGHT = "EQUIL_PEN_REGION_HEIGHT";
    private static final String RESULT_POINT = "EQUIL_RESULT_POINT_";
    private static final String NORLETIA = "NORLETIA_CONNECTED";
    private static final String UG_PEN = "UG_PEN_ADDRESS";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setEquilPenRegionWidth(Context context, float width) {
        prefs(context).edit().putFloat(EQUIL_WIDTH, width).apply();
    }

    public static float getEquilPenRegionWidth(Context context) {
        // 0 when no width was ever saved, and the same for the height below.
        return prefs(context).getFloat(EQUIL_WIDTH, 0);
    }

    public static void setEquilPenRegionHeight(Context context, float height) {
        prefs(context).edit().putFloat(EQUIL_HEIGHT, height).apply();
    }

    public static float getEquilPenRegionHeight(Context context) {
        return prefs(context).getFloat(EQUIL_HEIGHT, 0);
    }

    /**
     * Saves the pen positions measured at the top-left, top-right, bottom-right and bottom-left
     * corners of the region.
     */
    public static void setLastRestultPoint(Context context, PointF[] points) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Exactly 4 points are read, so a shorter array throws. Point i is saved under
        // RESULT_POINT + i + "_X" and "_Y".
        for (int i = 0; i < 4; i++) {
            editor.putFloat(RESULT_POINT + i + "_X", points[i].x);
            editor.putFloat(RESULT_POINT + i + "_Y", points[i].y);
        }
        // One apply for all 8 values, so the whole set is written together.
        editor.apply();
    }

    /**
     * The 4 corner points saved by the last calibration, or the corners of an A4 sheet when none
     * was made.
     */
    public static PointF[] getLastRestultPoint(Context context) {
        SharedPreferences prefs = prefs(context);
        RectF a4 = MainDefine.caliSP_A4;
        // Same corner order as the setter: (0,0), (2100,0), (2100,2970), (0,2970).
        PointF[] defaults = {new PointF(a4.left, a4.top), new PointF(a4.right, a4.top),
                new PointF(a4.right, a4.bottom), new PointF(a4.left, a4.bottom)};
        PointF[] points = new PointF[4];
        for (int i = 0; i < 4; i++) {
            // Each coordinate falls back on its own, so a missing key takes only that value from
            // the A4 corner.
            points[i] = new PointF(prefs.getFloat(RESULT_POINT + i + "_X", defaults[i].x),
                    prefs.getFloat(RESULT_POINT + i + "_Y", defaults[i].y));
        }
        return points;
    }

    public static void setNorleTiaConnected(Context context, String address) {
        prefs(context).edit().putString(NORLETIA, address).apply();
    }

    public static String getNorleTiaConnected(Context context) {
        // An empty string when no address was saved, and the same for the generic pen address
        // below.
        return prefs(context).getString(NORLETIA, "");
    }

    public static void setUGPenAddress(Context context, String address) {
        prefs(context).edit().putString(UG_PEN, address).apply();
    }

    public static String getUGPenAddress(Context context) {
        return prefs(context).getString(UG_PEN, "");
    }
}
