// Stand-in for ViseBle's BluetoothLeDeviceStore, which no registry serves here: found devices by
// address, in the order first seen; a device seen again replaces the earlier entry.
package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothLeDeviceStore {

    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<>();

    public synchronized void addDevice(BluetoothLeDevice device) {
        devices.put(device.getAddress(), device);
    }

    public synchronized List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    public synchronized void clear() {
        devices.clear();
    }
}
