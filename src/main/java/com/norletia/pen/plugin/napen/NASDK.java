/*
 * Bridges a smart-pen Bluetooth library (PenCtrl) to this app's pen interface: it tracks
 * connection state, turns raw pen dots into scaled screen strokes, and scans for pens. PenCtrl
 * calls back into onReceiveMessage, onReceiveDot and onStateChanged, and those results reach the
 * single registered data, state and region listeners. The one instance is built lazily through
 * getInstance. Building it sets up PenCtrl, registers a discovery BroadcastReceiver and reconnects
 * to the last saved pen address. Scanning merges bonded devices with discovery results, keeping
 * only addresses that start with ALLOWED_MAC_PREFIX, and deduplicates them through mDevices.
 */
package com.norletia.pen.plugin.napen;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norletia.sdk.pen.IABCPen;
import com.norletia.sdk.pen.OnDataCallback;
import com.norletia.sdk.pen.PenEventType;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.listener.IPenBaseListener;
import com.norletia.sdk.pen.listener.IPenDataListener;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.norletia.sdk.pen.listener.IPenStateChange;
import com.norletia.sdk.utils.BluetoothUtils;
import com.norletia.sdk.utils.PaperType;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kr.neolab.sdk.ink.structure.Dot;
import kr.neolab.sdk.ink.structure.DotType;
import kr.neolab.sdk.pen.PenCtrl;
import kr.neolab.sdk.pen.penmsg.IPenDotListener;
import kr.neolab.sdk.pen.penmsg.IPenMsgListener;
import kr.neolab.sdk.pen.penmsg.PenMsg;

public class NASDK implements IABCPen, OnDataCallback, IPenMsgListener, IPenDotListener {
    /**
     * SharedPreferences key for the address of the last pen that connected. The constructor reads
     * it back to reconnect at startup.
     */
    private static final String NA_KEY = "NA_KEY";
    /**
     * Divisor that turns raw dot pressure into a fraction, before the further division by 0.8 in
     * onReceiveDot.
     */
    private static float MAX_PRE = 255.0F;
    private static float MIN_PRE = 60.0F;
    private PenCtrl penClientCtrl;
    private IPenDataListener mDataListener;
    private IPenStateChange mIPenStateChange;
    private Context mContext;
    /**
     * Connection state reported by getStateConnection. Message callbacks, dot arrival,
     * onStateChanged and disconnectDevice all update it.
     */
    private int stateConnection = PenSDK.STATE_DISCONNETED;
    private IPenRegionListener mIPenRegionListener;
    /**
     * Note id whose region is cached in detail and limitedPenRegion. The value -1 forces a
     * recompute on the next dot; registerActivity and disconnectDevice reset it to -1.
     */
    private int lastNotId = -1;
    /**
     * Page size and origin offset in pen units for known note ids. Any other id falls back to
     * getDefaultNote.
     */
    Map<Integer, NoteDetail> notes = new HashMap<>();


    /**
     * Offset-corrected position of the previous dot, used to drop repeated move dots.
     */
    private float lastx = 0;
    private float lasty = 0;

    /**
     * Note width and height in the units of noteX/noteY (pen coordinate × 100), plus the dx/dy
     * origin offset in raw pen coordinates.
     */
    static class NoteDetail {
        float width, height, dx, dy;

        public NoteDetail(float width, float height, float dx, float dy) {
            this.width = width;
            this.height = height;
            this.dx = dx;
            this.dy = dy;
        }
    }

    /**
     * Result of PaperType.calCenterParams for the current note. Indices 0 and 1 are used as the
     * left/top offset, 2 and 3 as the region size, and 4 as the scale factor.
     */
    private float[] limitedPenRegion;
    private NoteDetail detail;


    /**
     * Returns a new NoteDetail on every call; its values match the entry for id 615.
     */
    public NoteDetail getDefaultNote() {
        return new NoteDetail(6300, 9200, 4, 4);
    }

    @Override
    public void onReceiveMessage(PenMsg penMsg) {
        // Only message types 2 to 5 are handled; every other type is ignored.
        switch (penMsg.penMsgType) {
            case 2:
                stateConnection = PenSDK.STATE_CONNECTED;
                if (mIPenStateChange != null) {
                    mIPenStateChange.onStateChange(PenSDK.STATE_CONNECTED);
                    // The address is saved only when a state listener is registered, because this
                    // line sits inside that null check.
                    preferences.edit().putString(NA_KEY, penMsg.mac_address).apply();
                }

                break;
            case 3:
                stateConnection = PenSDK.STATE_DISCONNETED;
                if (mIPenStateChange != null) {
                    mIPenStateChange.onStateChange(PenSDK.STATE_DISCONNETED);
                }

                break;
            case 4:
                stateConnection = PenSDK.STATE_DISCONNETED;
                if (mIPenStateChange != null) {
                    mIPenStateChange.onStateChange(PenSDK.STATE_DISCONNETED);
                }
                break;
            case 5:
                // Requests notes and the offline data list from PenCtrl; no connection state
                // changes here.
                penClientCtrl.reqAddUsingNoteAll();
                penClientCtrl.reqOfflineDataList();
                break;
        }
    }


    @Override
    public void onReceiveDot(Dot dot) {
        // Any dot counts as proof of a live link, so a dot that arrives while the state is
        // disconnected flips it to connected and notifies the listener.
        if (stateConnection == PenSDK.STATE_DISCONNETED) {
            stateConnection = PenSDK.STATE_CONNECTED;
            if (mIPenStateChange != null) {
                mIPenStateChange.onStateChange(stateConnection);
            }
        }

        onReceiveDot(dot.getX(), dot.getY(), dot.getPressure(), dot.getDotType(), dot.pageId, dot.noteId);
    }

    /**
     * The holder class is initialised on first use, so the constructor and its reconnect attempt
     * run on the first getInstance call. That call needs PenSDK's context to be available.
     */
    public static NASDK getInstance() {
        return NAHolder.instance;
    }

    /**
     * One receiver is registered twice, once for found devices and once for discovery finished, so
     * onReceive sorts the two by action.
     */
    private NASDK() {
        notes.put(615, new NoteDetail(6300, 9200, 4, 4));
        notes.put(610, new NoteDetail(7300, 10600, 8, 8));
        notes.put(611, new NoteDetail(7400, 11000, 4, 4));

        mContext = PenSDK.getInstance().getContext();
        mDeviceStore = PenSDK.getInstance().getDeviceStore();
        penClientCtrl = PenCtrl.getInstance();
        penClientCtrl.setContext(mContext);
        penClientCtrl.setListener(this);
        penClientCtrl.setDotListener(this);
        penClientCtrl.startup();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();//get a handle on the bluetooth radio
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);// Register for broadcasts when a device is discovered
        mContext.registerReceiver(mReceiver, filter);
        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);// Register for broadcasts when discovery has finished
        mContext.registerReceiver(mReceiver, filter2);
        // Always true here because stateConnection starts disconnected. This also makes sure
        // preferences is assigned before onReceiveMessage can write to it. If no address has been
        // saved, connect gets an empty string.
        if (stateConnection == PenSDK.STATE_DISCONNETED) {
            preferences = mContext.getSharedPreferences("na_sdk", Context.MODE_PRIVATE);
            String connAddress = preferences.getString(NA_KEY, "");
            penClientCtrl.setLeMode(false);
            penClientCtrl.connect(connAddress);
        }
    }

    @Override
    public void addOnPenListener(IPenBaseListener listener) {

        // Holds one listener per kind. Because of the else-if chain, a listener that implements
        // several interfaces is stored only under the first match, in the order data, state,
        // region.
        if (listener instanceof IPenDataListener) {
            mDataListener = (IPenDataListener) listener;
        } else if (listener instanceof IPenStateChange) {
            mIPenStateChange = (IPenStateChange) listener;
        } else if (listener instanceof IPenRegionListener) {
            mIPenRegionListener = (IPenRegionListener) listener;
        }
    }

    @Override
    public void removeListener(IPenBaseListener listener) {
        // Clears the slot by the listener's type, not by identity, so any listener of that type
        // empties the slot.
        if (listener instanceof IPenDataListener) {
            mDataListener = null;
        } else if (listener instanceof IPenStateChange) {
            mIPenStateChange = null;
        } else if (listener instanceof IPenRegionListener) {
            mIPenRegionListener = null;
        }
    }

    @Override
    public void onStateChanged(int penState, String message) {
        // Connection state changes only when a state listener exists. With no listener, these
        // callbacks leave stateConnection as it was.
        if (mIPenStateChange != null) {
            switch (penState) {
                case 0:
                    stateConnection = PenSDK.STATE_DISCONNETED;
                    mIPenStateChange.onStateChange(PenSDK.STATE_DISCONNETED);
                    break;
                case 1:
                    stateConnection = PenSDK.STATE_CONNECTED;
                    mIPenStateChange.onStateChange(PenSDK.STATE_CONNECTED);
                    break;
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

    @Override
    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {

    }

    public void onReceiveDot(float x, float y, int pressure, int actionType, int pageId, int noteId) {
        if (mDataListener != null) {

            // The note lookup and region calculation run only when the note changes, so strokes on
            // one note reuse the cached detail and limitedPenRegion.
            if (lastNotId == -1 || lastNotId != noteId) {
                detail = notes.get(noteId);
                if (detail == null) {
                    detail = getDefaultNote();
                }

                // setPenRegion receives left, top, right and bottom, where right and bottom are
                // the offset plus the size.
                limitedPenRegion = PaperType.calCenterParams(detail.width, detail.height);

                if (detail.width > 0 && detail.height > 0 && mIPenRegionListener != null) {
                    mIPenRegionListener.setPenRegion(limitedPenRegion[0], limitedPenRegion[1], limitedPenRegion[0] + limitedPenRegion[2], limitedPenRegion[1] + limitedPenRegion[3]);
                }
                lastNotId = noteId;
            }

            // Removes the note's origin offset. For note 615, a raw dot at (10.5, 20) becomes
            // (6.5, 16).
            x = x - detail.dx;
            y = y - detail.dy;
            // A move dot at the same corrected position as the previous dot is dropped. Down and
            // up dots always pass through.
            if (lastx == x && lasty == y && DotType.isPenActionMove(actionType)) {
                return;
            }

            lastx = x;
            lasty = y;
            // Continuing the example, (6.5, 16) becomes noteX 650 and noteY 1600, which are in the
            // same units as NoteDetail width and height.
            float noteX = 100 * x;
            float noteY = 100*y;
            float calP = limitedPenRegion[4];
            // In landscape the axes are swapped and y is mirrored against the note height
            if (!PaperType.getIsVertical()) {
                // For note 615 in landscape, x = 9200 − 1600 = 7600 and y = 650. In portrait they
                // stay 650 and 1600.
                x = detail.height - noteY;
                y = noteX;

            } else {
                x = noteX;
                y = noteY;
            }
            // Scales by calP and shifts by the region's left/top offset, mapping note units onto
            // the screen region.
            x = x * calP + limitedPenRegion[0];
            y = y * calP + limitedPenRegion[1];
            // Raw pressure 204 gives 204 / 255 = 0.8, then 0.8 / 0.8 = 1.0. The maximum 255 gives
            // 1.25, so the value can exceed 1.
            float calPress = pressure / MAX_PRE;
            calPress = calPress / 0.8f;

            // The bounds check uses noteX/noteY from before any axis swap. A dot outside the note
            // is never forwarded, but an up event outside it still ends the stroke through
            // onResetTouchUp(-1, -1).
            if (noteX < 0 || noteX > detail.width || noteY < 0 || noteY > detail.height) {
                if (DotType.isPenActionUp(actionType)) {
                    mDataListener.onResetTouchUp(-1, -1);
                }
            } else {
                // The three checks are separate ifs, so one dot could raise more than one event if
                // its type satisfies several of them.
                if (DotType.isPenActionDown(actionType))
                    mDataListener.onDataSet(PenEventType.PEN_DOWN, x, y, calPress, pageId);
                if (DotType.isPenActionMove(actionType))
                    mDataListener.onDataSet(PenEventType.PEN_MOVE, x, y, calPress, pageId);
                if (DotType.isPenActionUp(actionType))
                    mDataListener.onDataSet(PenEventType.PEN_UP, x, y, calPress, pageId);
            }
        }
    }

    @Override
    public void onRobotKeyEvent(int e) {

    }

    @Override
    public void onUpdateFirmwareProgress(int progress, int total, String info) {

    }

    @Override
    public void onUpdateFirmwareFinished() {

    }

    @Override
    public int getStateConnection() {
        return stateConnection;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void registerActivity(Activity activity) {
        // Forces the region to be recomputed and pushed to the listener on the next dot, for
        // example after a new screen registers.
        lastNotId = -1;
    }

    @Override
    public void unregisterActivity(Activity activity) {

    }

    public void release() {

    }

    @Override
    public boolean connectDevice(BluetoothLeDevice d) {

        // The connection result arrives later through the message and state callbacks. This method
        // returns false whatever happens, and an empty address is skipped.
        if (!TextUtils.isEmpty(d.getAddress())) {
            penClientCtrl.setLeMode(false);
            penClientCtrl.connect(d.getAddress());
        }
        return false;
    }

    @Override
    public void setPenRegionListener(IPenRegionListener iPenRegionListener) {
        mIPenRegionListener = iPenRegionListener;
    }



    @Override
    public void setLimitedPenRegion(float touchWidth, float touchHeight, IPenRegionListener iPenRegionListener) {

    }

    @Override
    public void disconnectDevice() {
        // The state is set before PenCtrl confirms the disconnect. Resetting lastNotId makes the
        // region refresh after a reconnect.
        stateConnection = PenSDK.STATE_DISCONNETED;
        penClientCtrl.disconnect();
        lastNotId = -1;
    }


    /**
     * Devices whose address lacks this prefix are never reported to the data listener from a scan.
     */
    private String ALLOWED_MAC_PREFIX = "9C:7B:D";
    private BluetoothLeDeviceStore mDeviceStore;
    private BluetoothAdapter mBtAdapter;

    /**
     * Addresses already reported during the current scan; startScan clears the list so each pen is
     * reported at most once per scan.
     */
    private ArrayList<String> mDevices = new ArrayList<>();
    private SharedPreferences preferences;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // When discovery finds a device
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // The extra RSSI defaults to Short.MIN_VALUE when the intent does not carry it.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                // Bonded devices are skipped here because startScan has already reported them from
                // the bonded list.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi, null, System.currentTimeMillis());
                    mDeviceStore.addDevice(deviceLe);

                    if (mDataListener != null) {
                        // Walks the whole store, not just the new device, and relies on mDevices
                        // to avoid duplicate onScanAdd calls.
                        for (BluetoothLeDevice d : mDeviceStore.getDeviceList()) {
                            if (d.getAddress().startsWith(ALLOWED_MAC_PREFIX) && !mDevices.contains(d.getAddress())) {
                                mDevices.add(d.getAddress());
                                mDataListener.onScanAdd(d);

                            }
                        }
                    }
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            }
        }
    };


    @Override
    public void startScan(int scanTimeout, boolean antoConnect) {
        // The dedup list, the device store and the listener's view are all reset before devices
        // are reported again.
        mDevices.clear();
        BluetoothUtils instance = BluetoothUtils.getInstance(mContext);
        boolean isBluetoothOn = instance.isBluetoothOn();
        boolean isBluetoothLePresent = instance.isBluetoothLeSupported();


        mDeviceStore.clear();
        if (mDataListener != null)
            mDataListener.onScanClear();
        Set<BluetoothDevice> pairedDevices;
        // Nothing is reported or discovered unless Bluetooth is on and BLE is supported, though
        // the listener has already been cleared by then.
        if (isBluetoothOn && isBluetoothLePresent) {
            pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            for (BluetoothDevice d : pairedDevices) {
                if (d.getAddress().startsWith(ALLOWED_MAC_PREFIX)) {
                    BluetoothLeDevice deviceLe = new BluetoothLeDevice(d, 0, null, System.currentTimeMillis());
                    mDeviceStore.addDevice(deviceLe);
                    mDevices.add(deviceLe.getAddress());
                    if (mDataListener != null)
                        mDataListener.onScanAdd(deviceLe);
                }

            }
            if (mBtAdapter != null) {

                // A discovery that is already running is cancelled and started again, so each
                // startScan begins a fresh discovery pass.
                if (!mBtAdapter.isDiscovering()) {
                    mBtAdapter.startDiscovery();
                } else {
                    mBtAdapter.cancelDiscovery();
                    mBtAdapter.startDiscovery();
                }
            }
        }
    }



    @Override
    public void stopScan() {
        // Only cancels when discovery is running. Devices already reported stay in the store and
        // in mDevices.
        if (mBtAdapter.isDiscovering())
            mBtAdapter.cancelDiscovery();
    }

    @Override
    public void initPenRegion() {

    }

    /**
     * Holds the lazily created singleton. The JVM runs its initialiser once, when getInstance
     * first reads instance.
     */
    static class NAHolder {
        static final NASDK instance = new NASDK();
    }
}
