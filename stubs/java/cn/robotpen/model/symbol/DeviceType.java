// Stand-in for RobotPen's DeviceType, which no registry serves here: the kind of pen pad by its
// number; P1 is the pad attached by cable, NONE any other pad.
package cn.robotpen.model.symbol;

public enum DeviceType {
    NONE(0), P1(1);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DeviceType toDeviceType(int value) {
        return value == P1.value ? P1 : NONE;
    }
}
