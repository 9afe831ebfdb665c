/*
 * Drives one pen type through a process-wide singleton: it scans with UGBluetoothLeScanner,
 * connects through a bound BluetoothLeService and turns notified bytes into pen events for the
 * registered listeners. registerActivity must come first: it binds the service and creates the two
 * executors. Once the service is connected, a 30-second scan starts, and a result matching the
 * saved address is connected automatically. After service discovery, notification is enabled on
 * the fff1 characteristic of the fff0 service. Incoming chunks are queued by a single-thread
 * executor. A task scheduled every 10 ms drains the queue, reassembles packets split across
 * chunks, decodes points, maps them to screen coordinates and reports down, move, up or hover.
 */
package com.norletia.pen.plugin.ngpen;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.norletia.sdk.pen.IABCPen;
import com.norletia.sdk.pen.PenEventType;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.ble.util.BluetoothLeService;
import com.norletia.sdk.pen.listener.IPenBaseListener;
import com.norletia.sdk.pen.listener.IPenDataListener;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.norletia.sdk.pen.listener.IPenStateChange;
import com.norletia.sdk.utils.BLEPenDataUtil;
import com.norletia.sdk.utils.BluetoothUtils;
import com.norletia.sdk.utils.PaperType;
import com.norletia.sdk.utils.PointObject;
import com.norletia.sdk.utils.PrefAppStore;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UGPenSDK implements UGBluetoothLeScanner.OnScannerCallBack, IABCPen {

    public static final String TAG = "UGPenSDK";
    public static final boolean ISLOG = true;
    private IPenStateChange mIPenStateChange;
    private Context mContext;
    private IPenDataListener mDataListener;
    private Handler uiHandler;
    private BluetoothLeDeviceStore mDeviceStore;
    private float[] limitedPenRegion;
    private UGBluetoothLeScanner mScanner;
    private BluetoothLeService mBluetoothLeService;
    private IPenRegionListener mIPenRegionListener;
    /**
     * Page size in pen units, fixed on the first point after registration and used for the bounds
     * check in onPenPositionChanged.
     */
    float WIDTH;
    float HEIGHT;
    /**
     * -1 means the pen region has not been computed yet. registerActivity resets it, so the region
     * is recomputed for each registration.
     */
    private int mDeviceType = -1;
    /**
     * Contact state of the previous accepted point, compared with the current one to choose the
     * event type.
     */
    private boolean isPenDown = false;

    /**
     * Written by onStateChanged and disconnectDevice, and read by connectDevice to decide whether
     * to connect, disconnect first or do nothing.
     */
    private int stateConnection = PenSDK.STATE_DISCONNETED;

    public static UGPenSDK getInstance() {
        return UGPenHolder.instance;
    }

    private UGPenSDK() {
        mContext = PenSDK.getInstance().getContext();
        uiHandler = PenSDK.getInstance().getUIHandler();
        mDeviceStore = PenSDK.getInstance().getDeviceStore();
        mScanner = new UGBluetoothLeScanner(this);
    }

    /**
     * Unbounded FIFO of raw notification chunks. onResult fills it through mExecutorService, and
     * the task in beginSchedule drains it.
     */
    private LinkedBlockingQueue<byte[]> mCommandQueue = new LinkedBlockingQueue<>();
    private ExecutorService mExecutorService = null;
    private ScheduledExecutorService mRecExecutorService = null;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private String mDeviceAddress;


    private BluetoothLeService.BleDataListener mBleDataListener = new BluetoothLeService.BleDataListener() {

        @Override
        public void onStateChanged(final int state) {
            // Any state report, whatever its value, ends a running scan.
            stopScan();
            Log.d(TAG, "onStateChanged   " + state);
            stateConnection = state;
            if (state == PenSDK.STATE_DISCONNETED) {
                // isReconnect is set when connectDevice drops a connected pen to switch to
                // another. On the resulting disconnect, the listener is called directly rather
                // than through uiHandler, the flag is cleared and the new mDeviceAddress is
                // connected 500 ms later.
                if (isReconnect) {
                    if (mIPenStateChange != null) {
                        mIPenStateChange.onStateChange(state);
                    }
                    isReconnect = false;
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBluetoothLeService.connect(mDeviceAddress);
                        }
                    }, 500);
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIPenStateChange != null) {
                                mIPenStateChange.onStateChange(state);
                            }
                        }
                    });
                }

            } else if (state == PenSDK.STATE_CONNECTING) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIPenStateChange != null) {
                            mIPenStateChange.onStateChange(state);
                        }
                    }
                });
            } else if (state == PenSDK.STATE_CONNECTED) {
                // The saved address is what onSannerCallBack compares scan results against for
                // auto-connect.
                PrefAppStore.setUGPenAddress(mContext, mDeviceAddress);
                if (mIPenStateChange != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mIPenStateChange.onStateChange(state);

                        }
                    });
                }
            }

        }

        @Override
        public void onResult(final byte[] data) {
            // Chunks arriving before register has created the executor are dropped. Handing each
            // chunk to one single-thread executor keeps the queue in arrival order.
            if (mExecutorService != null) {
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        mCommandQueue.offer(data);
                    }
                });
            }
        }

        @Override
        public void onServiceDiscovered() {
            if (uiHandler != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        writeNotify(mBluetoothLeService.getSupportedGattServices());
                    }
                });
            }
        }
    };

    /**
     * Guards the writes to mNotifyCharacteristic.
     */
    private Object LOCK = new Object();

    /**
     * Matches services and characteristics by UUID string prefix. A readable match first clears
     * any earlier notification and issues a read; a notifiable match is remembered and has
     * notification enabled. The loops do not stop at the first match, so the last notifiable match
     * stays in mNotifyCharacteristic.
     */
    private void writeNotify(List<BluetoothGattService> gattServices) {
        if (gattServices == null) return;
        for (BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().toString().startsWith("0000fff0")) {
                List<BluetoothGattCharacteristic> gattCharacteristics =
                        gattService.getCharacteristics();

                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().startsWith("0000fff1")) {
                        final int charaProp = gattCharacteristic.getProperties();

                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            // If there is an active notification on a characteristic, clear
                            // it first so it doesn't update the data field on the user interface.
                            if (mNotifyCharacteristic != null) {
                                mBluetoothLeService.setCharacteristicNotification(
                                        mNotifyCharacteristic, false);
                                synchronized (LOCK) {
                                    mNotifyCharacteristic = null;
                                }
                            }
                            mBluetoothLeService.readCharacteristic(gattCharacteristic);
                        }
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            synchronized (LOCK) {
                                mNotifyCharacteristic = gattCharacteristic;
                            }
                            mBluetoothLeService.setCharacteristicNotification(
                                    gattCharacteristic, true);


                        }
                    }
                }
            }
        }
    }

    /**
     * The instance is built on the first getInstance call, and its constructor reads PenSDK's
     * context, handler and device store, so PenSDK must be set up before then.
     */
    static class UGPenHolder {
        static final UGPenSDK instance = new UGPenSDK();
    }

    @Override
    public void addOnPenListener(IPenBaseListener iPenBaseListener) {
        // One slot per listener kind, so a later listener replaces an earlier one. Because the
        // checks run in this order, an object implementing both the data and state interfaces is
        // stored only as the data listener.
        if (iPenBaseListener instanceof IPenDataListener) {
            mDataListener = (IPenDataListener) iPenBaseListener;
        } else if (iPenBaseListener instanceof IPenStateChange) {
            mIPenStateChange = (IPenStateChange) iPenBaseListener;
        } else if (iPenBaseListener instanceof IPenRegionListener) {
            mIPenRegionListener = (IPenRegionListener) iPenBaseListener;
        }

    }

    @Override
    public void removeListener(IPenBaseListener iPenBaseListener) {
        // Clears the slot for the listener's kind even if the object passed is not the one
        // registered.
        if (iPenBaseListener instanceof IPenDataListener) {
            mDataListener = null;
        } else if (iPenBaseListener instanceof IPenStateChange) {
            mIPenStateChange = null;
        } else if (iPenBaseListener instanceof IPenRegionListener) {
            mIPenRegionListener = null;
        }
    }

    @Override
    public void initPenRegion() {

    }

    /**
     * remain carries the trailing bytes of an incomplete packet into the next chunk. resultList is
     * a reused scratch list. Only the scheduled task touches either.
     */
    byte[] remain = new byte[0];
    ArrayList<byte[]> resultList = new ArrayList<>();

    private void beginSchedule() {
        // Runs on the single scheduled thread every 10 ms, after a 10 ms initial delay, so chunks
        // are processed in order with no overlap.
        mRecExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                resultList.clear();
                mCommandQueue.drainTo(resultList);
                for (byte[] recData : resultList) {
                    byte[] data;
                    // Prepends the leftover bytes, e.g. a 4-byte remain and a 16-byte chunk give a
                    // 20-byte buffer whose first 4 bytes are the old tail.
                    if (remain.length >= 1) {
                        //有上次剩余的数据,先放到数组里面
                        data = new byte[recData.length + remain.length];
                        System.arraycopy(remain, 0, data, 0, remain.length);
                        System.arraycopy(recData, 0, data, remain.length, recData.length);
                        remain = new byte[0];
                    } else {
                        data = new byte[recData.length];
                        System.arraycopy(recData, 0, data, 0, recData.length);
                    }
                    int dataLength = data.length;
                    if (dataLength == 0) {
                        continue;
                    }

                    // A buffer shorter than one packet cannot hold a full packet, so all of it
                    // waits for the next chunk.
                    if (dataLength < BLEPenDataUtil.PACKET_LENGTH) {
                        remain = new byte[dataLength];
                        System.arraycopy(data, 0, remain, 0, dataLength);
                    } else {
                        int i = 0;
                        // 1: 10-byte pen point packet, 2: 10-byte packet that is skipped, else advance one byte
                        while (i < dataLength - 3) {
                            if (BLEPenDataUtil.isPenData(data[i], data[i + 1], data[i + 2], data[i + 3]) == 1) {
                                if ((dataLength - i) >= BLEPenDataUtil.PACKET_LENGTH) {
                                    byte[] myBytes = new byte[BLEPenDataUtil.PACKET_LENGTH];
                                    System.arraycopy(data, i, myBytes, 0, BLEPenDataUtil.PACKET_LENGTH);
                                    i = i + BLEPenDataUtil.PACKET_LENGTH;
                                    List<PointObject> pointObjects = BLEPenDataUtil.getPointList(myBytes);
                                    handleData(pointObjects);
                                } else {
                                    break;
                                }
                            } else if (BLEPenDataUtil.isPenData(data[i], data[i + 1], data[i + 2], data[i + 3]) == 2) {
                                if ((dataLength - i) >= BLEPenDataUtil.PACKET_LENGTH) {
                                    i = i + BLEPenDataUtil.PACKET_LENGTH;
                                } else {
                                    break;
                                }
                            } else {
                                i++;
                            }

                        }

                        // Keeps the unconsumed tail. For a 20-byte buffer with no header anywhere,
                        // i stops at 17 and the last 3 bytes are kept, so a header split across
                        // two chunks is still found next time.
                        if (i < dataLength) {
                            remain = new byte[dataLength - i];
                            System.arraycopy(data, i, remain, 0, dataLength - i);
                        }
                    }

                }

            }
        }, 10, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setLimitedPenRegion(float touchWidth, float touchHeight, IPenRegionListener iPenRegionListener) {

    }

    /**
     * Does nothing without a data listener. On the first point it fixes the page size, gets the
     * centred region from PaperType.calCenterParams and reports it as left, top, left plus width,
     * top plus height. Index 4 of the region is the scale factor.
     */
    private void onPenPositionChanged(int x, int y, int pressure, boolean ispenDown) {
        if (mDataListener != null) {

            if (mDeviceType == -1) {
                WIDTH = 30480f;
                HEIGHT = 50800f;

                limitedPenRegion = PaperType.calCenterParams(WIDTH, HEIGHT);

                if (WIDTH > 0 && HEIGHT > 0) {
                    if (mIPenRegionListener != null) {
                        mIPenRegionListener.setPenRegion(limitedPenRegion[0], limitedPenRegion[1], limitedPenRegion[0] + limitedPenRegion[2], limitedPenRegion[1] + limitedPenRegion[3]);
                    }
                }
                mDeviceType = 1;
            }
            //x,y -> new x,y
            float calX = 0;
            float calY = 0;

            float xFactor = limitedPenRegion[4];
            // In vertical mode the axes swap and X is mirrored. With raw x=1000, y=2000, factor f
            // and offsets o0 and o1, the result is calX = getPaperSmall() - (2000f + o0) and calY
            // = 1000f + o1.
            if (PaperType.getIsVertical()) {
                calX = y * xFactor + limitedPenRegion[0];
                calX = PaperType.getPaperSmall() - calX;
                calY = x * xFactor + limitedPenRegion[1];
            } else {
                calX = x * xFactor + limitedPenRegion[0];
                calY = y * xFactor + limitedPenRegion[1];
            }

            // Raw pressure is divided by 4096, so 2048 becomes 0.5.
            float calPress = (float) pressure / 4096.0F;

            // calY is checked against WIDTH and calX against HEIGHT. An out-of-range point is
            // dropped without updating isPenDown; if the pen is lifted there, onResetTouchUp(-1,
            // -1) is sent instead of an up event.
            if (calY < 0 || calY > WIDTH || calX < 0 || calX > HEIGHT) {
                if (!ispenDown) {
                    mDataListener.onResetTouchUp(-1, -1);
                }
                return;
            }

            // Exactly one of the four checks matches the previous and current contact states: up
            // then down gives DOWN, down then down gives MOVE, down then up gives UP, and up then
            // up gives HOVER.
            if (!isPenDown && ispenDown) {
                mDataListener.onDataSet(PenEventType.PEN_DOWN, calX, calY, calPress, -1);
            }
            if (isPenDown && ispenDown) {
                mDataListener.onDataSet(PenEventType.PEN_MOVE, calX, calY, calPress, -1);
            }
            if (isPenDown && !ispenDown) {
                mDataListener.onDataSet(PenEventType.PEN_UP, calX, calY, calPress, -1);
            }
            if (!isPenDown && !ispenDown) {
                mDataListener.onDataSet(PenEventType.PEN_HOVER, calX, calY, calPress, -1);
            }

            isPenDown = ispenDown;
        }

    }

    private void handleData(List<PointObject> pointObjects) {
        for (int i = 0; i < pointObjects.size(); i++) {
            PointObject object = pointObjects.get(i);
            // The point's isRoute flag serves as the pen-down state.
            onPenPositionChanged(object.originalX, object.originalY, object.pressure, object.isRoute);
        }
    }

    @Override
    public int getStateConnection() {
        return stateConnection;
    }

    @Override
    public void registerActivity(Activity activity) {
        // Binding only starts the service. The scan begins later, in onServiceConnected.
        Intent gattServiceIntent = new Intent(activity, BluetoothLeService.class);
        activity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mDeviceType = -1;
        register();
    }

    private void register() {
        mExecutorService = Executors.newSingleThreadExecutor();
        mRecExecutorService = Executors.newSingleThreadScheduledExecutor();
        beginSchedule();
    }

    @Override
    public void unregisterActivity(Activity activity) {
        // Unbinding a connection that was never bound throws on Android, and that exception is
        // ignored here.
        try {
            activity.unbindService(mServiceConnection);
        } catch (Exception e) {
        }
        stopScan();
        unregister();
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onDestory() {

    }

    /**
     * removeCallbacksAndMessages(null) clears every pending post on the shared uiHandler,
     * including the scan timeout, the reconnect and any auto-connect. Shut-down executors stop the
     * 10 ms decoding task.
     */
    public void unregister() {
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        if (mRecExecutorService != null) {
            mRecExecutorService.shutdown();
        }
        stopScan();
    }

    /**
     * The scanner's release leaves mScanner set, but its callback is gone, so later scans do
     * nothing.
     */
    public void release() {
        Log.e("UGPEN", "release");
        if (mBluetoothLeService != null) {
            disconnectDevice();
            mBluetoothLeService.close();
        }

        if (mScanner != null) {
            mScanner.release();
        }

    }

    private boolean isReconnect = false;


    /**
     * The address is always stored, even when no connect follows. While connecting nothing else
     * happens. When connected, the current pen is dropped and onStateChanged reconnects to the new
     * address. When disconnected, the call connects only if no reconnect is pending and the
     * service is bound. The return value is always true.
     */
    @Override
    public boolean connectDevice(BluetoothLeDevice device) {
        mDeviceAddress = device.getAddress();
        if (stateConnection == PenSDK.STATE_CONNECTING) {
            return true;
        } else {
            if (stateConnection == PenSDK.STATE_CONNECTED) {
                mBluetoothLeService.disconnect();
                isReconnect = true;
            } else if (stateConnection == PenSDK.STATE_DISCONNETED) {
                if (!isReconnect && mBluetoothLeService != null) {
                    mBluetoothLeService.connect(mDeviceAddress);
                }
            }
        }
        return true;

    }

    @Override
    public void setPenRegionListener(IPenRegionListener iPenRegionListener) {
        mIPenRegionListener = iPenRegionListener;
    }

    @Override
    public void disconnectDevice() {
        if (mBluetoothLeService != null) {
            // The state is set to disconnected at once, before the service reports it.
            stateConnection = PenSDK.STATE_DISCONNETED;
            mBluetoothLeService.disconnect();
        }
    }


    @Override
    public void startScan(int scanPeriod, boolean autoConnect) {

        boolean isBluetoothOn = BluetoothUtils.getInstance(mContext).isBluetoothOn();
        boolean isBluetoothLePresent = BluetoothUtils.getInstance(mContext).isBluetoothLeSupported();
        // 一些设置
        mDeviceStore.clear();// 清除，再添加，避免重复
        if (mDataListener != null) {
            mDataListener.onScanClear(); // 通知记录器界面
        }
        if (ISLOG) {
            Log.e("TAG", " Start Scan " + "(timeout) " + scanPeriod);
        }

        if (isBluetoothOn && isBluetoothLePresent) {

            // mAutoConnect changes only when Bluetooth is on and LE is supported; otherwise the
            // earlier value stays.
            mAutoConnect = autoConnect;

            // A non-negative scanPeriod is the scan length in milliseconds; the scan is stopped then
            // only if it is still running. A negative one starts no scan and just posts a stop.
            if (scanPeriod >= 0) {
                mScanner.scanLeDevice(true);
                uiHandler.postDelayed(new Runnable() {
                    // 在指定时间Timeout后停止扫描 ，不然太耗电了
                    @Override
                    public void run() {
                        // Skips the stop when the scan has already ended, for example through a
                        // state change or an auto-connect.
                        if (mScanner.isScanning()) {
                            if (ISLOG) {
                                Log.e("TAG", "~ " + "Stopping Scan " + "(timeout)");
                            }
                            mScanner.scanLeDevice(false);
                        }
                    }
                }, scanPeriod);
            } else {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScanner.scanLeDevice(false);
                    }
                }, scanPeriod);
            }
        }
    }

    @Override
    public void stopScan() {
        if (mScanner != null) {
            mScanner.scanLeDevice(false);
        }


    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {

            Log.e("UGPenSDK", "onServiceConnected");

            // After initialize succeeds, a 30000 ms scan starts 200 ms later with the current
            // auto-connect setting. If it fails, only a log entry follows.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // Starts scanning once the service has been initialized.
            if (!mBluetoothLeService.initialize(mBleDataListener)) {
                Log.e("UGPenSDK", "蓝牙服务被关闭或者不支持");
            } else {
                // 扫描✿go
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startScan(30000, mAutoConnect);
                        }
                    }, 200);

                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("UGPenSDK", "onServiceDisconnected");
            stopScan();
            // With the service gone, connectDevice from the disconnected state makes no connect
            // call.
            mBluetoothLeService = null;
        }
    };
    private boolean mAutoConnect = true;


    @Override
    public void onSannerCallBack(final BluetoothLeDevice device) {

        // While auto-connect is enabled each result is compared with the saved address; the flag is
        // cleared once the saved pen is found. Every result goes into the store.
        if (mAutoConnect) {
            // 设备连接的回显
            String pen = PrefAppStore.getUGPenAddress(mContext);
            String address = device.getAddress();
            // If the saved address is "AA" and a result also reports "AA", the stop and connect
            // are posted to uiHandler, while the flag is cleared at once, so later results in the
            // same scan do not trigger it again.
            if (!TextUtils.isEmpty(pen) && !TextUtils.isEmpty(address)) {
                if (pen.equals(address)) {
                    Log.e("UGPenSDK", "autoConnect " + pen + " mHandler = " + "null?" + (uiHandler == null));
                    if (uiHandler != null)
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                stopScan();
                                connectDevice(device);

                            }
                        });
                    mAutoConnect = false;
                }
            }
        }
        // save
        mDeviceStore.addDevice(device);
        // The whole stored list is passed on every result, not just the new device.
        List<BluetoothLeDevice> list = mDeviceStore.getDeviceList();
        if (mDataListener != null) {
            mDataListener.onScanResult(list);
        }
    }
}
