/*
 * Turns each PenSDK data callback into a line in one of two lists, points for pen points and
 * resets and scans for scan and connection events, so tests compare them with plain string lists.
 */
package com.norletia.sdk.pen;

import com.norletia.sdk.pen.listener.IPenDataListener;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records what a pen reports to its data listener, as short strings (thread-safe). */
public class PenRecorder implements IPenDataListener {
    public final List<String> points = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> scans = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void onDataSet(PenEventType type, float x, float y, float pressure, int pageId) {
        // Locale.ROOT keeps the decimal point a dot under any default locale, giving lines such as
        // PEN_DOWN 52.6 99.1 1.00 3.
        points.add(String.format(java.util.Locale.ROOT, "%s %.1f %.1f %.2f %d", type, x, y, pressure, pageId));
    }

    @Override
    public void onResetTouchUp(int x, int y) {
        points.add("RESET");
    }

    @Override
    public void onScanAdd(BluetoothLeDevice device) {
        scans.add("add " + device.getAddress());
    }

    @Override
    public void onScanClear() {
        scans.add("clear");
    }

    @Override
    public void onScanResult(List<BluetoothLeDevice> devices) {
        // Addresses follow result in the given order, separated by spaces; an empty list gives
        // result alone.
        StringBuilder sb = new StringBuilder("result");
        for (BluetoothLeDevice d : devices) {
            sb.append(' ').append(d.getAddress());
        }
        scans.add(sb.toString());
    }

    @Override
    public void onConnection(boolean connected) {
        scans.add("connection " + connected);
    }

    /** Waits up to 3 s for n points (some pens deliver on their own threads). */
    public List<String> awaitPoints(int n) throws InterruptedException {
        // Polls every 10 ms at most 300 times; if time runs out it returns fewer than n points.
        for (int i = 0; i < 300 && points.size() < n; i++) {
            Thread.sleep(10);
        }
        // A copy, so points arriving later do not change what the caller checks.
        return new ArrayList<>(points);
    }
}
