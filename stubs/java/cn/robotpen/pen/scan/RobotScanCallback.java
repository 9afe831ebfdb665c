// Stand-in for RobotPen's RobotScanCallback, which no registry serves here: told of each device a
// scan finds (with its signal strength and whether it is paired) and of a scan that cannot start.
package cn.robotpen.pen.scan;

import android.bluetooth.BluetoothDevice;

public abstract class RobotScanCallback {
    public abstract void onResult(BluetoothDevice device, int rssi, boolean isPaired);

    public abstract void onFailed(int errorCode);
}
