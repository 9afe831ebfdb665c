/*
 * Runs a Bluetooth LE scan through the adapter from BluetoothUtils and passes on only devices
 * whose advertised name starts with "ET", each wrapped as a BluetoothLeDevice with its RSSI, scan
 * record and receipt time. The scan callback holds the listener through a weak reference, so it
 * forwards nothing once that listener has been collected. scanLeDevice toggles the scan together
 * with the mScanning flag. After release the callback is gone, and every later scanLeDevice call
 * does nothing.
 */
package com.norletia.pen.plugin.ngpen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.norletia.sdk.utils.BluetoothUtils;
import com.vise.baseble.model.BluetoothLeDevice;

import java.lang.ref.WeakReference;

/**
 * ug笔扫描类
 */

class UGBluetoothLeScanner {

    public static final String TAG = "BluetoothLeSanner";

    private LeScanCallbackClass mLeScanCallback;


    private OnScannerCallBack mScannerCallBack;

    public interface OnScannerCallBack {
        void onSannerCallBack(BluetoothLeDevice device);
    }

    public UGBluetoothLeScanner(OnScannerCallBack scannerCallBack) {
        this.mScannerCallBack = scannerCallBack;
        mLeScanCallback = new LeScanCallbackClass(mScannerCallBack);
    }


    /**
     * Stops the scan before dropping the callback, because stopLeScan needs the same callback
     * object that started the scan.
     */
    public void release() {
        scanLeDevice(false);
        mLeScanCallback = null;
        mScannerCallBack = null;
    }

    /**
     * Records only what scanLeDevice last requested, not the adapter's real state. A start request
     * while it is true is ignored, so repeated starts do not register the callback twice.
     */
    private boolean mScanning = false;

    public boolean isScanning() {
        return mScanning;
    }


    public void scanLeDevice(boolean enable) {
        if (mLeScanCallback != null) {
            Log.e("UGPenSDK", "scanLeDevice " + enable);
            if (enable) {
                if (!mScanning) {
                    mScanning = true;
                    BluetoothUtils.getBluetoothAdapter().startLeScan(mLeScanCallback);
                }
            } else {
                mScanning = false;
                BluetoothUtils.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            }
        }
    }


    private final static class LeScanCallbackClass implements BluetoothAdapter.LeScanCallback {

        WeakReference<OnScannerCallBack> scanRef;

        public LeScanCallbackClass(OnScannerCallBack scannerCallBack) {
            scanRef = new WeakReference<>(scannerCallBack);
        }

        @Override
        public void onLeScan(final BluetoothDevice device,
                             final int rssi, final byte[] scanRecord) {
            Log.e("UGPenSDK", "onLeScan name= " + device.getName() + " address = " + device.getAddress() + " rssi " + rssi);
            if (!TextUtils.isEmpty(device.getName())) {
                if (device.getName().startsWith("ET")) {
                    BluetoothLeDevice deviceLe =
                            new BluetoothLeDevice(device, rssi, scanRecord, System.currentTimeMillis());
                    if (scanRef != null && scanRef.get() != null) {
                        scanRef.get().onSannerCallBack(deviceLe);
                    }
                }
            }
        }
    }
}
