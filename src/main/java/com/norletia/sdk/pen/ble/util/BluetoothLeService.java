/*
 * Call order for clients: bind, call initialize with the listener, then connect with an address.
 * After CONNECTED, the callback starts service discovery; once onServiceDiscovered fires, clients
 * pick characteristics from getSupportedGattServices and switch on notifications. One GATT object
 * and its address are shared by connect, disconnect and close, so only one pen is linked at a
 * time.
 */
package com.norletia.sdk.pen.ble.util;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.norletia.sdk.pen.PenSDK;

import java.util.List;
import java.util.UUID;

/**
 * Bound service that holds the GATT link to one BLE pen. It tells its listener the link state
 * (0 disconnected, 1 connected, 2 connecting), that the pen's services were discovered (looked up
 * by itself once connected), and every value the pen sends or that is read.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";
    /**
     * UUID of the standard Client Characteristic Configuration descriptor, which
     * setCharacteristicNotification writes to.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Listener callbacks come from GATT callbacks, which Android runs on a binder thread, not the
     * main thread.
     */
    public interface BleDataListener {
        void onStateChanged(int state);

        void onResult(byte[] data);

        void onServiceDiscovered();
    }

    /**
     * Lets a client in the same process get this instance from the IBinder it receives on binding.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    private BleDataListener mListener;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only the connected and disconnected states are passed on; other states are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                notifyState(PenSDK.STATE_CONNECTED);
                // Discovery results arrive in onServicesDiscovered below.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifyState(PenSDK.STATE_DISCONNETED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is dropped, so the listener only hears of successes.
            if (status == BluetoothGatt.GATT_SUCCESS && mListener != null) {
                mListener.onServiceDiscovered();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                deliver(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications arrive here only after setCharacteristicNotification has enabled them.
            deliver(characteristic.getValue());
        }
    };

    private void notifyState(int state) {
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }

    private void deliver(byte[] data) {
        // With no listener or a null value the data is dropped, not buffered.
        if (mListener != null && data != null) {
            mListener.onResult(data);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing here means the link ends when clients unbind, even without a disconnect call.
        close();
        return super.onUnbind(intent);
    }

    /**
     * @return false when the device has no Bluetooth adapter
     */
    public boolean initialize(BleDataListener listener) {
        // The listener is kept even when false is returned; connect then refuses because the
        // adapter is null.
        mListener = listener;
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager != null ? manager.getAdapter() : null;
        return mBluetoothAdapter != null;
    }

    /**
     * Connects to the pen at this address; the result comes through onStateChanged. Connecting
     * again to the last address reuses its link.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Same address and a GATT object still held: reconnect that link instead of opening a new
        // one.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            // A reconnect that cannot start returns false without reporting CONNECTING.
            if (!mBluetoothGatt.connect()) {
                return false;
            }
        } else {
            // The old link is closed before a link to a different address is opened.
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
            }
            // autoConnect false asks for a direct connection now; an address not in
            // AA:BB:CC:DD:EE:FF form makes getRemoteDevice throw.
            mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
            mBluetoothDeviceAddress = address;
        }
        // CONNECTING is reported at once; CONNECTED or DISCONNECTED follows later from the GATT
        // callback.
        notifyState(PenSDK.STATE_CONNECTING);
        return true;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // The GATT object and address are kept, so a later connect to the same address reuses
            // the link.
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Unlike disconnect, this releases the link and forgets the address, so the next connect opens
     * a new one.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            mBluetoothDeviceAddress = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before connect or after close; the list is filled only once discovery has
        // succeeded.
        return mBluetoothGatt != null ? mBluetoothGatt.getServices() : null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt != null) {
            // The value comes back through onCharacteristicRead and reaches the listener via
            // onResult.
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Turns the pen's notifications for this characteristic on or off, locally and in its client
     * configuration descriptor.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            return;
        }
        // The local switch only routes notifications to this client; the descriptor write asks the
        // pen to send them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // A characteristic without that descriptor gets only the local switch.
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // writeDescriptor only starts an asynchronous write; its completion is not handled
            // here.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }
}
