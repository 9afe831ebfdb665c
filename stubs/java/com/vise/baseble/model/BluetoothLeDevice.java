// Stand-in for ViseBle's BluetoothLeDevice, which no registry serves here: a found Bluetooth
// device; of what the constructor is given, only the device (for its address) is kept.
package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {

    private final BluetoothDevice device;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
