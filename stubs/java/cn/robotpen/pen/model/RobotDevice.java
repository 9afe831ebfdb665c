// Stand-in for RobotPen's RobotDevice, which no registry serves here: a connected pen pad (its
// Bluetooth address and its DeviceType number).
package cn.robotpen.pen.model;

public class RobotDevice {
    private final String address;
    private final int deviceVersion;

    public RobotDevice(String address, int deviceVersion) {
        this.address = address;
        this.deviceVersion = deviceVersion;
    }

    public String getAddress() {
        return address;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }
}
