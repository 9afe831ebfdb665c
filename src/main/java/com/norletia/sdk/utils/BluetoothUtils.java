/*
 * Reports whether Bluetooth is usable for pens by asking the platform's default adapter and the
 * context's package manager; it keeps no state beyond the context.
 */
package com.norletia.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether Bluetooth can be used for pens: the adapter, its power, and Bluetooth LE support.
 */
public class BluetoothUtils {

    private final Context mContext;

    private BluetoothUtils(Context context) {
        mContext = context;
    }

    /**
     * Each call builds a new object; the context is read only for the Bluetooth LE feature check.
     */
    public static BluetoothUtils getInstance(Context context) {
        return new BluetoothUtils(context);
    }

    /**
     * Null on a device with no Bluetooth adapter, so callers must check it.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // A missing adapter counts as off rather than failing.
        return adapter != null && adapter.isEnabled();
    }

    public boolean isBluetoothLeSupported() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
