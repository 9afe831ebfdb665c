// Stand-in for RobotPen's DeviceType, which no registry serves here: the kind of pen pad by its
// number; P1 is the pad attached by cable, NONE any other pad.
package cn.robotpen.model.symbol;

public enum DeviceType {
    NONE, P1;

    public int getValue() {
        return ordinal();
    }

    public static DeviceType toDeviceType(int value) {
        return value == P1.ordinal() ? P1 : NONE;
    }
}
