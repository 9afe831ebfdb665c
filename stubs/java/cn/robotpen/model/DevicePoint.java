// Stand-in for RobotPen's DevicePoint, which no registry serves here: the writing area of a pad
// in pad units. Every pad here is taken as A5 portrait (14800 x 21000, i.e. 0.01 mm); asked for
// the horizontal layout, width and height swap.
package cn.robotpen.model;

import cn.robotpen.model.symbol.DeviceType;

public class DevicePoint {
    private static final float SHORT_SIDE = 14800f;
    private static final float LONG_SIDE = 21000f;

    public static float getWidth(DeviceType type, boolean horizontal) {
        return horizontal ? LONG_SIDE : SHORT_SIDE;
    }

    public static float getHeight(DeviceType type, boolean horizontal) {
        return horizontal ? SHORT_SIDE : LONG_SIDE;
    }
}
