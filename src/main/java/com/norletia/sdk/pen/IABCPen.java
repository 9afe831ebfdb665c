package com.norletia.sdk.pen;

import android.app.Activity;

import com.norletia.sdk.pen.listener.IPenBaseListener;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * One kind of pen behind {@link PenSDK}: listeners, connection state, scanning and connecting,
 * the drawing region, and the activity it works for.
 */
public interface IABCPen {

    void addOnPenListener(IPenBaseListener penBaseListener);

    void removeListener(IPenBaseListener penBaseListener);

    void setLimitedPenRegion(float touchWidth, float touchHeight, IPenRegionListener regionListener);

    void setPenRegionListener(IPenRegionListener regionListener);

    boolean connectDevice(BluetoothLeDevice device);

    void disconnectDevice();

    void startScan(int scanPeriod, boolean autoConnect);

    void stopScan();

    void onPause();

    void onDestory();

    void initPenRegion();

    void registerActivity(Activity activity);

    void unregisterActivity(Activity activity);

    /**
     * @return {@link PenSDK#STATE_DISCONNETED}, {@link PenSDK#STATE_CONNECTED} or
     * {@link PenSDK#STATE_CONNECTING}
     */
    int getStateConnection();
}
