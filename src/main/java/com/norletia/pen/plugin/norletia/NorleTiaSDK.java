/*
 * A singleton connects a bound remote pen service to the app's pen listeners. registerActivity
 * creates the service callback and binds the service, but only if storage permissions are granted.
 * onServiceConnected then registers that callback and links it to binder death. If no pen is
 * connected at that point, it reconnects to the last saved address. onStateChanged keeps the
 * cached connection state, and onPenPositionChanged turns raw pad samples into page coordinates
 * and down, move, up and hover events. Scanning refills the shared device store, and release
 * undoes the registration and unbinds the service.
 */
package com.norletia.pen.plugin.norletia;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.robotpen.model.DevicePoint;
import cn.robotpen.model.symbol.DeviceType;
import cn.robotpen.pen.IRemoteRobotService;
import cn.robotpen.pen.RobotPenService;
import cn.robotpen.pen.RobotPenServiceImpl;
import cn.robotpen.pen.model.RobotDevice;
import cn.robotpen.pen.scan.RobotScanCallback;
import cn.robotpen.pen.scan.RobotScannerCompat;

import com.norletia.sdk.pen.IABCPen;
import com.norletia.sdk.pen.OnDataCallback;
import com.norletia.sdk.pen.PenEventType;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.listener.IPenBaseListener;
import com.norletia.sdk.pen.listener.IPenDataListener;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.norletia.sdk.pen.listener.IPenStateChange;
import com.norletia.sdk.pen.listener.IRobotenPenOtherListener;
import com.norletia.sdk.utils.BluetoothUtils;
import com.norletia.sdk.utils.PaperType;
import com.norletia.sdk.utils.PrefAppStore;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

public class NorleTiaSDK implements IABCPen, ServiceConnection, OnDataCallback {
    public static final String ROBOT_KEY = "ROBOT_KEY";
    /**
     * Pad size in device units for the current device type. It is recomputed whenever the reported
     * type changes and is used as the in-pad bounds check.
     */
    float HEIGHT;
    float WIDTH;
    /**
     * Result of PaperType.calCenterParams. Elements 0 and 1 are the x and y offsets, 2 and 3 are
     * the region width and height (so the right edge is [0]+[2]), and 4 is the scale applied to
     * raw coordinates. It stays null until the first position sample arrives.
     */
    private float[] limitedPenRegion;
    private IPenDataListener mDataListener;
    private IPenRegionListener mIPenRegionListener;
    private IPenStateChange mIPenStateChange;
    private IRobotenPenOtherListener mRobotenPenSataeListener;
    private RobotPenDataCallBack penServiceCallback;
    private RobotPenService robotPenService;
    protected IRemoteRobotService robotService;
    /**
     * -1 means no device type has been seen yet, so the next sample recomputes the pad geometry.
     * registerActivity resets it to -1 after binding.
     */
    private int mDeviceType = -1;
    private boolean isOTG = false;
    /**
     * Whether the previous in-pad sample was a touch. Comparing it with the current sample decides
     * which event is sent.
     */
    private boolean isPenDown = false;
    private int stateConnection = PenSDK.STATE_DISCONNETED;
    int hover = 0;
    /**
     * These field initializers run when getInstance first builds the singleton, so PenSDK must
     * already have its context and device store by then.
     */
    private Context mContext = PenSDK.getInstance().getContext();
    private BluetoothLeDeviceStore mDeviceStore = PenSDK.getInstance().getDeviceStore();
    /**
     * Each scan hit is wrapped with its signal strength and the current time and added to the
     * shared store. The data listener then receives the store's whole list, not just the new
     * device.
     */
    private RobotScanCallback scanCallback = new RobotScanCallback() {
        @Override
        public void onResult(BluetoothDevice device, int rssi, boolean isPaired) {
            BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi, null, System.currentTimeMillis());
            NorleTiaSDK.this.mDeviceStore.addDevice(deviceLe);
            if (NorleTiaSDK.this.mDataListener != null) {
                NorleTiaSDK.this.mDataListener.onScanResult(NorleTiaSDK.this.mDeviceStore.getDeviceList());
            }
        }

        @Override
        public void onFailed(int errorCode) {
        }
    };
    /**
     * This must stay below scanCallback: field initializers run in textual order, so moving it up
     * would hand the scanner a null callback.
     */
    private RobotScannerCompat robotScannerCompat = new RobotScannerCompat(this.scanCallback);

    public boolean isOTG() {
        return this.isOTG;
    }

    private NorleTiaSDK() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, which makes creation
     * lazy and leaves thread safety to JVM class initialisation.
     */
    static class NorleTiaHolder {
        public static final NorleTiaSDK instance = new NorleTiaSDK();
    }

    public static NorleTiaSDK getInstance() {
        return NorleTiaHolder.instance;
    }

    /**
     * There is one slot per listener kind, and a new listener replaces the old one. The checks run
     * in this order, so an object implementing several interfaces fills only the first matching
     * slot.
     */
    @Override
    public void addOnPenListener(IPenBaseListener mPenListener) {
        if (mPenListener instanceof IPenDataListener) {
            this.mDataListener = (IPenDataListener) mPenListener;
        } else if (mPenListener instanceof IRobotenPenOtherListener) {
            this.mRobotenPenSataeListener = (IRobotenPenOtherListener) mPenListener;
        } else if (mPenListener instanceof IPenStateChange) {
            this.mIPenStateChange = (IPenStateChange) mPenListener;
        } else if (mPenListener instanceof IPenRegionListener) {
            this.mIPenRegionListener = (IPenRegionListener) mPenListener;
        }
    }

    /**
     * The slot is cleared by the listener's type, not by identity, so any object of the same kind
     * clears the currently registered one.
     */
    @Override
    public void removeListener(IPenBaseListener mPenListener) {
        if (mPenListener instanceof IPenDataListener) {
            this.mDataListener = null;
        } else if (mPenListener instanceof IRobotenPenOtherListener) {
            this.mRobotenPenSataeListener = null;
        } else if (mPenListener instanceof IPenStateChange) {
            this.mIPenStateChange = null;
        } else if (mPenListener instanceof IPenRegionListener) {
            this.mIPenRegionListener = null;
        }
    }

    /**
     * Nothing happens, not even a change to stateConnection, unless a state listener is
     * registered. State 0 caches and reports disconnected, and 6 goes through
     * notifyDeviceConnected. State 2 is ignored. Every other value reports disconnected without
     * touching the cached state.
     */
    @Override
    public void onStateChanged(int state, String message) {
        if (this.mIPenStateChange != null) {
            switch (state) {
                case 0:
                    this.stateConnection = PenSDK.STATE_DISCONNETED;
                    this.mIPenStateChange.onStateChange(PenSDK.STATE_DISCONNETED);
                    return;
                case 1:
                case 3:
                case 4:
                case 5:
                default:
                    this.mIPenStateChange.onStateChange(PenSDK.STATE_DISCONNETED);
                    return;
                case 2:
                    return;
                case 6:
                    this.stateConnection = PenSDK.STATE_CONNECTED;
                    notifyDeviceConnected();
                    return;
            }
        }
    }

    /**
     * Connection is confirmed by asking the service for its device. A P1 device is flagged as OTG
     * and its address is not saved. Any other device has its address stored so that checkDevice
     * can reconnect to it after a later bind.
     */
    public void notifyDeviceConnected() {
        if (this.robotService != null) {
            try {
                RobotDevice robotDevice = this.robotService.getConnectedDevice();
                if (robotDevice != null) {
                    this.stateConnection = PenSDK.STATE_CONNECTED;
                    if (robotDevice.getDeviceVersion() == DeviceType.P1.getValue()) {
                        this.isOTG = true;
                    } else {
                        if (this.mContext != null) {
                            PrefAppStore.setNorleTiaConnected(this.mContext, robotDevice.getAddress());
                        }
                        this.isOTG = false;
                    }
                    this.mIPenStateChange.onStateChange(PenSDK.STATE_CONNECTED);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOffLineNoteHeadReceived(String message) {
    }

    @Override
    public void onSyncProgress(String name, int progress, int total) {
    }

    @Override
    public void onOffLineNoteSyncFinished(String name, byte[] data) {
    }

    @Override
    public void onPenServiceError(String message) {
    }

    /**
     * Samples are dropped entirely while no data listener is registered, and the pad geometry is
     * only recomputed when the device type changes.
     */
    @Override
    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {
        if (this.mDataListener != null) {
            if (this.mDeviceType == -1 || this.mDeviceType != deviceType) {
                DeviceType deviceType1 = DeviceType.toDeviceType(deviceType);
                this.WIDTH = DevicePoint.getWidth(deviceType1, false);
                this.HEIGHT = DevicePoint.getHeight(deviceType1, false);
                this.limitedPenRegion = PaperType.calCenterParams(this.WIDTH, this.HEIGHT);
                // The region listener is only given the mapped rectangle (left, top, right,
                // bottom) when the pad size is positive.
                if (this.WIDTH > 0.0f && this.HEIGHT > 0.0f && this.mIPenRegionListener != null) {
                    this.mIPenRegionListener.setPenRegion(this.limitedPenRegion[0], this.limitedPenRegion[1], this.limitedPenRegion[0] + this.limitedPenRegion[2], this.limitedPenRegion[1] + this.limitedPenRegion[3]);
                }
                this.mDeviceType = deviceType;
            }
            float mScale = this.limitedPenRegion[4];
            // Horizontal example: with scale 0.5, offsets 10 and 20, and raw (100, 40), the result
            // is x2 = 100*0.5+10 = 60 and y2 = 40*0.5+20 = 40. In vertical mode the axes swap, and
            // y2 is mirrored against PaperType.getPaperLarge().
            float x2 = PaperType.getIsVertical() ? (y * mScale) + this.limitedPenRegion[0] : (x * mScale) + this.limitedPenRegion[0];
            float y2 = PaperType.getIsVertical() ? PaperType.getPaperLarge() - ((x * mScale) + this.limitedPenRegion[1]) : (y * mScale) + this.limitedPenRegion[1];
            // state 17 means the pen tip touches the paper
            boolean isTouch = state == 17;
            DeviceType type = DeviceType.toDeviceType(this.mDeviceType);
            // P1 pressure is divided by 800, while other devices add 200 first. A raw value of 600
            // therefore gives 0.75 on a P1 and 1.0 elsewhere.
            float realTouchPressure = type == DeviceType.P1 ? (pressure * 1.0f) / 800.0f : ((pressure + 200) * 1.0f) / 800.0f;
            // Samples off the pad (WIDTH x HEIGHT in pad units) are never forwarded. A hover sends
            // onResetTouchUp(-1, -1), and a touch is dropped without changing isPenDown.
            if (x < 0 || x > this.WIDTH || y < 0 || y > this.HEIGHT) {
                if (!isTouch) {
                    this.mDataListener.onResetTouchUp(-1, -1);
                    return;
                }
                return;
            }
            // This state machine compares the previous sample with the current one. Up to touch
            // sends PEN_DOWN, touch to touch sends PEN_MOVE, touch to lift sends PEN_UP, and lift
            // to lift sends PEN_HOVER. isPenDown then takes the current value.
            if (!this.isPenDown && isTouch) {
                this.mDataListener.onDataSet(PenEventType.PEN_DOWN, x2, y2, realTouchPressure, -1);
            }
            if (this.isPenDown && isTouch) {
                this.mDataListener.onDataSet(PenEventType.PEN_MOVE, x2, y2, realTouchPressure, -1);
            }
            if (this.isPenDown && !isTouch) {
                this.mDataListener.onDataSet(PenEventType.PEN_UP, x2, y2, realTouchPressure, -1);
            }
            if (this.isPenDown || isTouch) {
                this.isPenDown = isTouch;
            } else {
                this.mDataListener.onDataSet(PenEventType.PEN_HOVER, x2, y2, realTouchPressure, -1);
                this.isPenDown = isTouch;
            }
        }
    }

    @Override
    public void onRobotKeyEvent(int action) {
    }

    @Override
    public void onUpdateFirmwareFinished() {
    }

    @Override
    public void onUpdateFirmwareProgress(int progress, int total, String info) {
    }

    /**
     * checkDevice still runs if registering the callback fails, as long as the binder converted to
     * a service interface.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.robotService = IRemoteRobotService.Stub.asInterface(iBinder);
        try {
            this.robotService.registCallback(this.penServiceCallback);
            iBinder.linkToDeath(this.penServiceCallback, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            onServiceConnectError(e.getMessage());
        }
        if (this.robotService != null) {
            checkDevice();
        }
    }

    /**
     * A device the service already holds is reported as connected. Otherwise the service is asked
     * to connect to the saved address, and the result arrives later through onStateChanged.
     */
    private void checkDevice() {
        try {
            RobotDevice mRobotDevice = this.robotService.getConnectedDevice();
            if (mRobotDevice != null) {
                if (this.mIPenStateChange != null) {
                    this.mIPenStateChange.onStateChange(PenSDK.STATE_CONNECTED);
                }
            } else {
                String oldMac = PrefAppStore.getNorleTiaConnected(this.mContext);
                if (!TextUtils.isEmpty(oldMac)) {
                    this.robotService.connectDevice(oldMac);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onServiceConnectError(String err) {
        Log.e("onServiceConnectError", "msg " + err);
    }

    /**
     * This runs when the service process is lost. Data and other-state listeners are told, but the
     * state-change listener is not.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.stateConnection = PenSDK.STATE_DISCONNETED;
        if (this.mDataListener != null) {
            this.mDataListener.onConnection(false);
        }
        if (this.mRobotenPenSataeListener != null) {
            this.mRobotenPenSataeListener.onServiceDisconnected(componentName);
        }
    }

    /**
     * The service is only queried when the cached state is disconnected, so a cached connected
     * state is returned without checking. A RemoteException leaves the cached value unchanged.
     */
    @Override
    public int getStateConnection() {
        if (this.stateConnection == PenSDK.STATE_DISCONNETED) {
            try {
                if (this.robotService == null) {
                    this.stateConnection = PenSDK.STATE_DISCONNETED;
                } else if (this.robotService.getConnectedDevice() != null) {
                    this.stateConnection = PenSDK.STATE_CONNECTED;
                } else {
                    this.stateConnection = PenSDK.STATE_DISCONNETED;
                }
            } catch (RemoteException e) {
            }
        }
        return this.stateConnection;
    }

    /**
     * A new callback and service wrapper are created on every call, even when the permission check
     * fails and nothing is bound.
     */
    @Override
    public void registerActivity(Activity activity) {
        this.penServiceCallback = new RobotPenDataCallBack(this);
        this.robotPenService = new RobotPenServiceImpl(activity);
        // Without both storage permissions the service is never bound and robotService stays null.
        if (ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            this.robotPenService.bindRobotPenService(activity, this);
            this.mDeviceType = -1;
        }
    }

    @Override
    public void setLimitedPenRegion(float touchWidth, float touchHeight, IPenRegionListener regionListener) {
    }

    @Override
    public void unregisterActivity(Activity activity) {
        release(activity);
    }

    /**
     * When getCurrentMode returns 10 the service leaves sync mode, and when it returns 6 it leaves
     * OTA, before the callback is unregistered.
     */
    public void release(Activity activity) {
        if (this.robotService != null) {
            try {
                byte mode = this.robotService.getCurrentMode();
                if (mode == 10) {
                    this.robotService.exitSyncMode();
                } else if (mode == 6) {
                    this.robotService.exitOTA();
                }
                this.robotService.unRegistCallback(this.penServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Unlinking is guarded separately, so a failure here or in the remote calls above
            // still lets the unbind below run.
            try {
                this.robotService.asBinder().unlinkToDeath(this.penServiceCallback, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.robotPenService != null && activity != null) {
            try {
                this.robotPenService.unBindRobotPenService(activity, this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false when the service is not bound or the remote call fails. Otherwise it passes on
     * the service's own result for the device address.
     */
    @Override
    public boolean connectDevice(BluetoothLeDevice mBluetoothLeDevice) {
        if (this.robotService != null) {
            try {
                return this.robotService.connectDevice(mBluetoothLeDevice.getAddress());
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public void setPenRegionListener(IPenRegionListener iPenRegionListener) {
        this.mIPenRegionListener = iPenRegionListener;
    }

    @Override
    public void disconnectDevice() {
        if (this.robotService != null) {
            try {
                // The cached state is set to disconnected before the remote call, so it reads
                // disconnected even if that call throws.
                this.stateConnection = PenSDK.STATE_DISCONNETED;
                this.robotService.disconnectDevice();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startScan(int times, boolean isAutocConnectInScan) {
        // The store is cleared and the listener notified even when Bluetooth is off or LE is
        // unsupported. In that case no scan starts, so the list stays empty.
        BluetoothUtils instance = BluetoothUtils.getInstance(this.mContext);
        boolean isOn = instance.isBluetoothOn();
        boolean isBle = instance.isBluetoothLeSupported();
        this.mDeviceStore.clear();
        if (this.mDataListener != null) {
            this.mDataListener.onScanClear();
        }
        if (isOn && isBle && this.robotScannerCompat != null) {
            this.robotScannerCompat.startScan();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void stopScan() {
        // This stops the scanner started by startScan. Results already in the device store are
        // kept.
        if (this.robotScannerCompat != null) {
            this.robotScannerCompat.stopScan();
        }
    }

    @Override
    public void initPenRegion() {
    }
}
