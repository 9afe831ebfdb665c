package com.norletia.sdk.pen.listener;

import com.norletia.sdk.pen.PenEventType;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.List;

/**
 * Receives pen points (in view coordinates, pressure about 0..1) and scan results.
 */
public interface IPenDataListener extends IPenBaseListener {

    void onDataSet(PenEventType type, float x, float y, float pressure, int pageId);

    /** A stroke ended outside the region; (-1, -1) as the point. */
    void onResetTouchUp(int x, int y);

    void onScanAdd(BluetoothLeDevice device);

    void onScanClear();

    /** The whole list found so far. */
    void onScanResult(List<BluetoothLeDevice> devices);

    void onConnection(boolean connected);
}
