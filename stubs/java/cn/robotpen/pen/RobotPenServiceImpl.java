// Stand-in for RobotPen's RobotPenServiceImpl, which no registry serves here. RobotPen's pen
// service app is not on this machine, so binding connects (on the main thread, as Android does)
// to one in-process service that lasts for the process. That service connects to a pad over
// Bluetooth GATT by address and tells its callbacks state 6 when the link is up and 0 when it is
// down; it reads no pen data (no pad protocol is known here), is always in mode 0 (normal) and
// reports every pad as DeviceType NONE.
package cn.robotpen.pen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import cn.robotpen.model.symbol.DeviceType;
import cn.robotpen.pen.model.RobotDevice;

public class RobotPenServiceImpl implements RobotPenService {

    private static final PenService SERVICE = new PenService();
    private final Context context;

    public RobotPenServiceImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void bindRobotPenService(Context bindContext, final ServiceConnection connection) {
        SERVICE.context = context;
        final ComponentName name = new ComponentName(context.getPackageName(), "cn.robotpen.pen.RobotPenService");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connection.onServiceConnected(name, SERVICE);
            }
        });
    }

    @Override
    public void unBindRobotPenService(Context bindContext, ServiceConnection connection) {
    }

    private static class PenService extends IRemoteRobotService.Stub {
        Context context;
        private final CopyOnWriteArrayList<IRemoteRobotServiceCallback> callbacks = new CopyOnWriteArrayList<>();
        private BluetoothGatt gatt;
        private volatile RobotDevice connected;

        private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                String address = g.getDevice().getAddress();
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connected = new RobotDevice(address, DeviceType.NONE.getValue());
                    report(6, address);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connected = null;
                    g.close();
                    if (gatt == g) {
                        gatt = null;
                    }
                    report(0, address);
                }
            }
        };

        private void report(int state, String address) {
            for (IRemoteRobotServiceCallback callback : callbacks) {
                callback.onStateChanged(state, address);
            }
        }

        @Override
        public void registCallback(IRemoteRobotServiceCallback callback) {
            callbacks.addIfAbsent(callback);
        }

        @Override
        public void unRegistCallback(IRemoteRobotServiceCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public RobotDevice getConnectedDevice() {
            return connected;
        }

        @Override
        public boolean connectDevice(String address) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
                return false;
            }
            if (gatt != null) {
                gatt.close();
            }
            gatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
            return gatt != null;
        }

        @Override
        public void disconnectDevice() {
            if (gatt != null) {
                gatt.disconnect();
            }
        }

        @Override
        public byte getCurrentMode() {
            return 0;
        }

        @Override
        public void exitSyncMode() {
        }

        @Override
        public void exitOTA() {
        }
    }
}
