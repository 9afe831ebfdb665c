// Stand-in for RobotPen's RobotScannerCompat, which no registry serves here: a Bluetooth LE scan
// through the default adapter that passes every device found to the callback; a scan that cannot
// start (no adapter, or the adapter refuses) is reported with onFailed(1).
package cn.robotpen.pen.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class RobotScannerCompat {

    private final RobotScanCallback callback;
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            callback.onResult(device, rssi, device.getBondState() == BluetoothDevice.BOND_BONDED);
        }
    };

    public RobotScannerCompat(RobotScanCallback callback) {
        this.callback = callback;
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.startLeScan(leScanCallback)) {
            callback.onFailed(1);
        }
    }

    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(leScanCallback);
        }
    }
}
