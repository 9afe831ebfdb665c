package com.norletia.sdk.pen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norletia.sdk.pen.listener.IPenBaseListener;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.vise.baseble.ViseBle;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * For add listener and get state of the current pen implementation
 */

public class PenSDK {

    /**
     * Values returned by getState; it returns STATE_DISCONNETED when no pen implementation is set.
     */
    public static final int STATE_DISCONNETED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    private IABCPen mPen;
    private Context mContext;
    private BluetoothLeDeviceStore mDeviceStore;
    private Handler uiHandler;

    public Handler getUIHandler(){
        return uiHandler;
    }

    public IABCPen getPenImpl() {
        return mPen;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the
     * instance lazily and only once, even across threads.
     */
    static class PenHolder {
        static final PenSDK instance = new PenSDK();
    }

    public static PenSDK getInstance() {
        return PenHolder.instance;
    }

    /**
     * set the different pen impl
     * @param pen pen implement
     */
    public void setPenImpl(IABCPen pen) {
        // Setting the same instance again does nothing. A different one makes the old pen
        // disconnect before it is replaced.
        if(mPen != pen) {
            if(mPen != null) {
                mPen.disconnectDevice();
            }
            mPen = pen;
        }

    }

    /**
     * Must be called before other methods
     * invoked usually in {@link android.app.Application}
     * @param context application context
     */
    public void init(Context context) {
        // Only the first call has effect; later contexts are ignored. The context is kept for the
        // process lifetime.
        if (mContext == null) {
            mContext = context;
            // Bound to the main looper, so posted work runs on the UI thread whatever thread
            // calls.
            uiHandler = new Handler(Looper.getMainLooper());
            mDeviceStore = new BluetoothLeDeviceStore();

            // Must be configured before ViseBle is initialized. Times are in milliseconds: connect
            // 10000, operate 5000, with 3 retries 1000 ms apart.
            ViseBle.config()
                    .setScanTimeout(-1)
                    .setConnectTimeout(10 * 1000)
                    .setOperateTimeout(5 * 1000)
                    .setConnectRetryCount(3)
                    .setConnectRetryInterval(1000)
                    .setOperateRetryCount(3)
                    .setOperateRetryInterval(1000)
                    .setMaxConnectCount(3);
            //初始化ViseBluetooth
            ViseBle.getInstance().init(context);
        }
    }

    /**
     * Ble devices store
     * @return devices store
     */
    public BluetoothLeDeviceStore getDeviceStore(){
        // Null until init has run.
        return mDeviceStore;
    }


    public Context getContext() {
        return mContext;
    }


    /**
     * Unregisters the activity from the current pen implementation.
     */
    public void unBind(Activity screen){
        // All forwarding methods below do nothing when no pen implementation is set.
        if(mPen != null) {
            mPen.unregisterActivity(screen);;
        }
    }

    /**
     * Registers the activity with the current pen implementation.
     * @param screen the activity to register
     * @see #unBind
     */
    public void bind(final Activity screen) {
        if (mPen != null) {
            mPen.registerActivity(screen);
        }
    }

    public void addOnPenListener(IPenBaseListener penBaseListener) {
        if (mPen != null) {
            mPen.addOnPenListener(penBaseListener);
        }
    }

    public void removeListener(IPenBaseListener penBaseListener) {
        if (mPen != null) {
            mPen.removeListener(penBaseListener);
        }
    }

    /**
     * Get the connection state of the current pen.
     *
     * @return the state of current mPen service
     */
    public int getState() {
        return mPen != null ? mPen.getStateConnection() : STATE_DISCONNETED;
    }

    /**
     * Set the limited region of current Pen.
     *
     * @param touchWidth    width of motion event range
     * @param touchHeight   height of motion event range
     * @param regionListener range listeners
     */
    public void setLimitedPenRegion(final float touchWidth, final float touchHeight,
            IPenRegionListener regionListener) {
        if (mPen != null) {
            mPen.setLimitedPenRegion(touchWidth, touchHeight, regionListener);
        }
    }

    public boolean connectDevice(BluetoothLeDevice device){
        // Returns false when no pen implementation is set.
        return mPen != null && mPen.connectDevice(device);
    }

    public void disconnectDevice(){
        if(mPen != null) {
            mPen.disconnectDevice();
        }
    }

    public void startScan(int scanPeriod, boolean autoConnect){
        if(mPen != null) {
            mPen.startScan(scanPeriod, autoConnect);
        }
    }

    public void stopScan(){
        if(mPen != null) {
            mPen.stopScan();
        }
    }


}
