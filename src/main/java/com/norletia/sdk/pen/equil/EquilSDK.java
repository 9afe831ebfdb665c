/*
 * Connects a pen driven by PNFPenController to the IABCPen contract. The constructor starts the
 * shared controller in MainDefine, sends its status codes to messageHandler and installs
 * mDataHandler to receive PenDataClass samples. Status code 7 starts a polling thread that reads
 * queued samples and passes them to MainDefine.sendActivityPen, and PenHandlerWithDictionary maps
 * each delivered sample into touch space using WIDTH, HEIGHT and limitedPenRegion. That region
 * state is loaded from preferences at construction and replaced by the CHANGE_PEN_LIMIT broadcast
 * or by lazyCheckCalibration. registerActivity and unregisterActivity attach and detach the
 * handlers for each activity, while scanning, connecting and region-setting calls are no-ops here.
 */
package com.norletia.sdk.pen.equil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norletia.sdk.pen.IABCPen;
import com.norletia.sdk.pen.PenEventType;
import com.norletia.sdk.pen.PenSDK;
import com.norletia.sdk.pen.listener.IPenBaseListener;
import com.norletia.sdk.pen.listener.IPenDataListener;
import com.norletia.sdk.pen.listener.IPenRegionListener;
import com.norletia.sdk.pen.listener.IPenStateChange;
import com.norletia.sdk.utils.PaperType;
import com.norletia.sdk.utils.PrefAppStore;
import com.pnf.bt.lib.PNFPenController;
import com.pnf.bt.lib.PenDataClass;
import com.vise.baseble.model.BluetoothLeDevice;

public class EquilSDK implements IABCPen{

    final String SYSTEM_DIALOG_REASON_KEY = "reason";

    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * Last connection state set by FreeLogMsg. It starts disconnected and is what
     * getStateConnection returns.
     */
    private int stateConnection=PenSDK.STATE_DISCONNETED;

    private Context mContext;
    final int REQUEST_MAIN = 1;
    public static final String CHANGE_PEN_LIMIT="CHANGE_PEN_LIMIT";
    /**
     * Non-null only between ReadThreadStart and ReadThreadOff, so repeated start calls never
     * create a second polling thread.
     */
    runReadThread penReadThread = null;
    private static EquilSDK instance;
    private IPenDataListener mIPenDataListener;
    private IPenStateChange mIPenStateChangeListener;
    private IPenRegionListener mIPenRegionListener;

    /**
     * Placement of the pen area in touch space, going by how it is read: [0] and [1] are the left
     * and top offsets, [2] and [3] the width and height added to them, and [4] the scale applied
     * to pen coordinates. Until the broadcast or lazyCheckCalibration replaces the initial five
     * zeros, the scale is 0 and every in-bounds sample maps to (0, 0).
     */
    private float [] limitedPenRegion = new float[5];
    /**
     * Size of the pen area in pen coordinates, static and shared by the mapping, the broadcast and
     * calibration. A zero in either value means no region is known.
     */
    private static float WIDTH = 0, HEIGHT = 0;

    /**
     * Creates the single instance lazily. The constructor reads PenSDK's context, so PenSDK.init
     * must run first, or registerReceiver is called on null.
     */
    public static EquilSDK getInstance(){
        if (instance == null){
            synchronized(EquilSDK.class){
                if (instance == null){
                    instance = new EquilSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the region receiver, not exported from Android 13 on. It creates and starts the
     * shared controller only if none exists yet, then installs the data handler and restores the
     * saved region.
     */
    private EquilSDK(){
        mContext = PenSDK.getInstance().getContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EquilSDK.CHANGE_PEN_LIMIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(limtReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(limtReceiver,intentFilter);
        }
        // The controller is held statically in MainDefine, so only the first construction starts
        // it and binds messageHandler to it here.
        if (MainDefine.penController == null) {
            MainDefine.penController = new PNFPenController(mContext);
            MainDefine.penController.setConnectDelay(false);
            MainDefine.penController.setCalibration(mContext);
            MainDefine.penController.startPen();
            MainDefine.penController.SetRetObjForMsg(messageHandler);
        }
        // A no-argument Handler uses the constructing thread's looper. Messages with a null obj
        // are ignored, and any non-null obj is cast to PenDataClass.
        mDataHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                PenDataClass penData = (PenDataClass) msg.obj;
                if (penData != null) {
                    PenHandlerWithDictionary(penData);
                }
            }
        };
        MainDefine.SetRetObj(mDataHandler);
        initPenRegion();
    }




    /**
     * Keeps one listener for each kind, and a new listener of a kind replaces the old one. The
     * checks run in order, so an object that implements several interfaces is stored only as a
     * state listener, else as a data listener, else as a region listener.
     */
    @Override
    public void addOnPenListener(IPenBaseListener penBaseListener) {
        Log.d("EquilSDK","addOnPenListener");
        if (penBaseListener instanceof IPenStateChange) {
            mIPenStateChangeListener = (IPenStateChange)penBaseListener;
        } else if (penBaseListener instanceof IPenDataListener) {
            mIPenDataListener = (IPenDataListener) penBaseListener;
        } else if (penBaseListener instanceof IPenRegionListener) {
            mIPenRegionListener = (IPenRegionListener) penBaseListener;
        }
    }

    /**
     * For this pen the region arrives only through the CHANGE_PEN_LIMIT broadcast, so this call
     * has no effect.
     */
    @Override
    public void setLimitedPenRegion(final float touchWidth, final float touchHeight,
                                    IPenRegionListener regionListener) {
        //do nothing
    }

    @Override
    public void setPenRegionListener(IPenRegionListener iPenRegionListener) {
        //do nothing
    }

    /**
     * Always returns false, so PenSDK.connectDevice reports failure for this pen. The connection
     * is driven by the controller started in the constructor.
     */
    @Override
    public boolean connectDevice(BluetoothLeDevice device) {
        //do nothing
        return false;
    }

    /**
     * Delegates to the shared controller. stateConnection changes only when a status code later
     * reaches FreeLogMsg.
     */
    @Override
    public void disconnectDevice() {
        MainDefine.penController.disconnectPen();
    }

    @Override
    public void startScan(int scanTimeOut, boolean autoReconnect) {
        //do nothing
    }

    @Override
    public void onPause() {
        //do nothing
    }

    @Override
    public void onDestory() {
        //do nothing
    }

    @Override
    public void stopScan() {
        //do nothing
    }


    /**
     * Reads the touch width and height from the extras, using 0 when they are absent, and
     * recomputes limitedPenRegion. It saves the size so initPenRegion can restore it and rebinds
     * mDataHandler. The region listener is notified on the main thread only for positive sizes, as
     * left, top, left+width, top+height: a region of [10, 20, 300, 400, s] gives (10, 20, 310,
     * 420).
     */
    BroadcastReceiver limtReceiver = new BroadcastReceiver(){
        public void onReceive(Context context,Intent intent){
            String action = intent.getAction();

            if (action.equals(EquilSDK.CHANGE_PEN_LIMIT)){
                WIDTH = intent.getFloatExtra("touchWidth",0);
                HEIGHT = intent.getFloatExtra("touchHeight",0);
                limitedPenRegion = PaperType.calCenterParams(WIDTH,HEIGHT);

                PrefAppStore.setEquilPenRegionWidth(mContext,WIDTH);
                PrefAppStore.setEquilPenRegionHeight(mContext,HEIGHT);

                MainDefine.SetRetObj(mDataHandler);
                if (WIDTH > 0 && HEIGHT > 0) {
                    PenSDK.getInstance().getUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIPenRegionListener != null) {
                                mIPenRegionListener
                                        .setPenRegion(limitedPenRegion[0], limitedPenRegion[1],
                                                limitedPenRegion[0] + limitedPenRegion[2], limitedPenRegion[1] + limitedPenRegion[3]);
                            }
                        }
                    });
                }
            }
        }
    };


    /**
     * Turns one controller sample into touch coordinates and forwards it as a pen event. Samples
     * are dropped without notice when no data listener is set or the controller returns no
     * coordinate.
     */
    void PenHandlerWithDictionary(PenDataClass pen) {
        if(mIPenDataListener == null) {
            return;
        }

        PointF posfCoordinate = MainDefine.penController.getCoordinatePostionXY(pen.ptRaw.x, pen.ptRaw.y, pen.bRight);
        if (limitedPenRegion == null || posfCoordinate == null) {
            return;
        }

        // Raw pressure divided by 400: a raw value of 200 becomes 0.5.
        float calPress = (float)pen.pressure / 400.0f;
        Log.d("zc","PenDataClass  x:"+ posfCoordinate.x + " y:"+posfCoordinate.y);

        float calX=0;
        float calY=0;
        float scale = limitedPenRegion[4];
        // In vertical mode, a point outside 0..WIDTH by 0..HEIGHT ends the stroke with
        // onResetTouchUp(-1, -1) and sends no event. Inside, each axis is scaled and offset: with
        // scale 2 and offsets 10 and 20, pen point (5, 7) maps to (20, 34).
        if (PaperType.getIsVertical()) {
            if (posfCoordinate.x < 0 || posfCoordinate.x > WIDTH || posfCoordinate.y < 0 || posfCoordinate.y > HEIGHT) {
                mIPenDataListener.onResetTouchUp(-1, -1);
                return;
            }
            calX = posfCoordinate.x * scale + limitedPenRegion[0];
            calY = posfCoordinate.y * scale + limitedPenRegion[1];
        } else {
            // Otherwise the axes are swapped: pen y becomes touch x, and touch y counts back from
            // iDisGetWidth. With iDisGetWidth 100, scale 1 and zero offsets, pen point (30, 40)
            // maps to (40, 70). This branch has no bounds check.
            calX = posfCoordinate.y * scale + limitedPenRegion[0];
            calY = (MainDefine.iDisGetWidth - posfCoordinate.x) * scale + limitedPenRegion[1];
        }

        // Any status code other than the four below sends no event.
        switch (pen.PenStatus) {

            case 1: // pen down
                mIPenDataListener.onDataSet(PenEventType.PEN_DOWN, calX, calY, calPress, -1);
                break;

            case 3: // pen up
                mIPenDataListener.onDataSet(PenEventType.PEN_UP, calX, calY, calPress, -1);
                break;

            case 2: // pen move
                mIPenDataListener.onDataSet(PenEventType.PEN_MOVE, calX, calY, calPress, -1);
                break;

            case 4: // pen hover
                mIPenDataListener.onDataSet(PenEventType.PEN_HOVER, calX, calY, calPress, -1);
                break;
        }
    }


        /**
         * Restores the saved region size and feeds the controller calibration. The area's corners,
         * in top-left, top-right, bottom-right, bottom-left order, are paired with the last stored
         * result points. limitedPenRegion is left unchanged, and the loop only logs the stored
         * points.
         */
        @Override
        public void initPenRegion() {
            WIDTH =PrefAppStore.getEquilPenRegionWidth(mContext);
            HEIGHT =PrefAppStore.getEquilPenRegionHeight(mContext);
            PointF[] m_posCoordinate =  new PointF[4];
            m_posCoordinate[0] = new PointF(0, 0);
            m_posCoordinate[1] = new PointF(WIDTH, 0);
            m_posCoordinate[2] = new PointF(WIDTH, HEIGHT);
            m_posCoordinate[3] = new PointF(0, HEIGHT);
            PointF[] m_posRestultPoint =  PrefAppStore.getLastRestultPoint(mContext);
            for (int i=0;i<m_posRestultPoint.length;i++){
                Log.d("zc","get Point"+m_posRestultPoint[i]);
            }
            // The cast truncates, so a saved width of 210.7 gives iDisGetWidth 210, which the
            // landscape mapping and lazyCheckCalibration then use.
            MainDefine.iDisGetWidth = (int) WIDTH;
            MainDefine.iDisGetHeight = (int) HEIGHT;
            MainDefine.penController.setCalibrationData(m_posCoordinate, 0, m_posRestultPoint);
            Log.d("zc","WIDTH"+WIDTH+"  HEIGHT"+HEIGHT);
        }

    /**
     * Clears a slot by kind, not by identity: any listener of a kind removes whichever listener is
     * stored for that kind.
     */
    @Override
    public void removeListener(IPenBaseListener penBaseListener) {
        Log.d("EquilSDK","removeListener");
        if (penBaseListener instanceof IPenStateChange) {
            mIPenStateChangeListener = null;
        } else if (penBaseListener instanceof IPenDataListener) {
            mIPenDataListener = null;
        } else if (penBaseListener instanceof IPenRegionListener) {
            mIPenRegionListener = null;
        }
    }

    /**
     * Detaches both handlers from MainDefine and drops every listener, so no samples or states are
     * delivered until registerActivity runs again. Unregistering the receiver is wrapped so an
     * activity that never registered it does not throw.
     */
    @Override
    public void unregisterActivity(Activity activity){
        Log.d("EquilSDK","unregisterActivity");
        MainDefine.SetRetObj(null);
        MainDefine.SetRetObjForMsg(null);
        mIPenRegionListener = null;
        mIPenDataListener = null;
        mIPenStateChangeListener = null;
        if (activity != null) {
            try {
                activity.unregisterReceiver(keyGuardReceiver);
            } catch (Exception ee) {

            }
        }
    }


    /**
     * A null activity does nothing, so the handlers stay detached after an earlier
     * unregisterActivity.
     */
    @Override
    public void registerActivity(Activity activity) {
        if (activity != null) {
            IntentFilter keyGuardFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            keyGuardFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            keyGuardFilter.addAction(Intent.ACTION_SCREEN_OFF);
            activity.registerReceiver(keyGuardReceiver, keyGuardFilter);
            MainDefine.SetRetObj(mDataHandler);
            MainDefine.SetRetObjForMsg(messageHandler);
        }

    }


    /**
     * Uses the constructing thread's looper and passes every controller status code to FreeLogMsg.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            FreeLogMsg(message.what);
        }
    };

    /**
     * 數據
     */
    @SuppressLint("HandlerLeak")
    Handler mDataHandler;


    /**
     * When the screen turns on, it restarts the controller with calibration and rebinds
     * mDataHandler. When the screen turns off, it disconnects the pen. It receives broadcasts only
     * while registered by registerActivity.
     */
    BroadcastReceiver keyGuardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                MainDefine.penController.setConnectDelay(false);
                MainDefine.penController.setCalibration(mContext);
                MainDefine.penController.startPen();
                MainDefine.SetRetObj(mDataHandler);
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                // 鎖屏
                MainDefine.penController.disconnectPen();
            }
        }
    };


    /**
     * Stops polling and then the controller's read queue. cancel only sets a flag, so the old
     * thread may finish its current pass after penReadThread is cleared.
     */
    void ReadThreadOff() {
        if (penReadThread != null) {
            penReadThread.cancel();
            penReadThread = null;
        }
        if (MainDefine.penController != null) {
            MainDefine.penController.EndReadQ();
        }
    }
    /**
     * Starts the polling thread at most once until ReadThreadOff clears it. The controller's read
     * queue is started even when a thread already exists.
     */
    void ReadThreadStart() {
        if (penReadThread == null) {
            penReadThread = new runReadThread();
            penReadThread.start();
        }
        if (MainDefine.penController != null) {
            MainDefine.penController.StartReadQ();
        }
    }

    /**
     * Polling loop: until stopped, and only while MainDefine.penHandler is set, it reads one
     * sample under that object's lock, forwards non-null samples and sleeps 10 ms.
     */
    class runReadThread implements Runnable {

        final int RUNNING = 0; // Starts up in the running state
        final int STOPPED = 1;

        int testCnt = 0;
        Thread thread = null;
        /**
         * volatile so that a cancel call from another thread is seen by the loop check.
         */
        volatile int state = RUNNING;

        public runReadThread() {
            thread = new Thread(this);
            state = RUNNING;
        }

        @Override
        public void run() {
            while (state != STOPPED) {
                // Every exception, including an interrupted sleep, is swallowed, and the loop
                // continues until state becomes STOPPED.
                try {
                    testCnt = 0;
                    if (MainDefine.penHandler != null) {
                        synchronized (MainDefine.penHandler) {
                            testCnt = 1;
                            PenDataClass tempPenData = MainDefine.penController.ReadQ();
                            testCnt = 2;
                            if (tempPenData != null) {
                                testCnt = 3;
                                MainDefine.sendActivityPen(tempPenData);
                                testCnt = 4;
                            }
                            testCnt = 5;
                            Thread.sleep(10);
                            testCnt = 6;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        public void cancel() {
            state = STOPPED;
        }

        /**
         * The thread is created in the constructor but runs only after this call.
         */
        public void start() {
            thread.start();
        }

    }

    /**
     * Handles status messages from the pen controller.
     *
     * @param what
     */
    void FreeLogMsg(int what) {

        // Codes 2, 3 and 5 set stateConnection and notify the state listener, and code 2 also
        // stops polling. Code 7 waits 1500 ms, runs lazyCheckCalibration only when no region size
        // is known, then starts polling. Other codes are ignored.
        if (what == 2) { // end pen
            stateConnection = PenSDK.STATE_DISCONNETED;
            if(mIPenStateChangeListener != null){
                mIPenStateChangeListener.onStateChange(stateConnection);
            }
            ReadThreadOff();
        } else if (what == 7) { // calibration data set
            // new Handler() binds to the current thread's looper, which here is the messageHandler
            // thread, so the delayed work runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
            public void run() {
                    if (WIDTH == 0 || HEIGHT == 0){
                        lazyCheckCalibration();
                    }
                    ReadThreadStart();
                }
        }, 1500);
        } else if (what == 5) { // bluetooth connected
            stateConnection = PenSDK.STATE_CONNECTED;
            if(mIPenStateChangeListener != null){
                mIPenStateChangeListener.onStateChange(stateConnection);
            }
        } else if (what == 3) { // bluetooth disconnected
            stateConnection = PenSDK.STATE_DISCONNETED;
            if(mIPenStateChangeListener != null){
                mIPenStateChangeListener.onStateChange(stateConnection);
            }
        }
    }

    @Override
    public int getStateConnection() {
        return stateConnection;
    }

    /**
     * Chooses a calibration mode from the controller's model code and, for codes 4 and up, its
     * station position. A code below 3 gives mode 1 and code 3 gives mode 2; above that, station 1
     * gives 3, station 4 gives 6 and any other station gives 4. Returns true only when
     * MainDefine.calibrationMode actually changed, so repeated calls on the same hardware return
     * false.
     */
    boolean changeCalibrationMode() {
        boolean bRet = false;

        if (MainDefine.penController == null) {
            bRet = false;
        } else {
            int iVersion = MainDefine.penController.getModelCode();
            if (iVersion < 3) {
                if (MainDefine.calibrationMode != 1) {
                    MainDefine.calibrationMode = 1;
                    bRet = true;
                }
            } else if (iVersion < 4) {
                if (MainDefine.calibrationMode != 2) {
                    MainDefine.calibrationMode = 2;
                    bRet = true;
                }
            } else {
                int iPaperStation = MainDefine.penController.getStationPostion();
                if (iPaperStation == 1) {
                    if (MainDefine.calibrationMode != 3) {
                        MainDefine.calibrationMode = 3;
                        bRet = true;
                    } else {
                        bRet = false;
                    }
                } else if (iPaperStation == 4) {
                    if (MainDefine.calibrationMode != 6) {
                        MainDefine.calibrationMode = 6;
                        bRet = true;
                    } else {
                        bRet = false;
                    }
                } else {
                    if (MainDefine.calibrationMode != 4) {
                        MainDefine.calibrationMode = 4;
                        bRet = true;
                    } else {
                        bRet = false;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Rebuilds the calibration only when the mode changed. It picks the target rectangle by the
     * same model-code and station rules as changeCalibrationMode, maps the display corners onto
     * it, recomputes limitedPenRegion and notifies the region listener on the calling thread.
     */
    void lazyCheckCalibration() {
        if (MainDefine.penController == null) {
            return;
        }
        if (changeCalibrationMode()) {

            int iVersion = MainDefine.penController.getModelCode();
            PointF[] m_posCoordinate = null;
            PointF[] m_posRestultPoint = null;
            m_posCoordinate = new PointF[4]; // 0, 1, 2, 3=四個角落
            m_posRestultPoint = new PointF[4];

            // Each result point is a corner of one MainDefine rectangle, in the same corner order
            // as the display corners built below.
            if (iVersion < 4)
            {
                // A4 紙張的畫面資料
                m_posRestultPoint[0] = new PointF(MainDefine.caliSP_A4.left, MainDefine.caliSP_A4.top);
                m_posRestultPoint[1] = new PointF(MainDefine.caliSP_A4.right, MainDefine.caliSP_A4.top);
                m_posRestultPoint[2] = new PointF(MainDefine.caliSP_A4.right, MainDefine.caliSP_A4.bottom);
                m_posRestultPoint[3] = new PointF(MainDefine.caliSP_A4.left, MainDefine.caliSP_A4.bottom);

            } else {
                int iPaperStation = MainDefine.penController.getStationPostion();
                if (iPaperStation == 1) {
                    m_posRestultPoint[0] = new PointF(MainDefine.caliSM_TOP_4X6.left, MainDefine.caliSM_TOP_4X6.top);
                    m_posRestultPoint[1] = new PointF(MainDefine.caliSM_TOP_4X6.right, MainDefine.caliSM_TOP_4X6.top);
                    m_posRestultPoint[2] = new PointF(MainDefine.caliSM_TOP_4X6.right, MainDefine.caliSM_TOP_4X6.bottom);
                    m_posRestultPoint[3] = new PointF(MainDefine.caliSM_TOP_4X6.left, MainDefine.caliSM_TOP_4X6.bottom);

                } else if (iPaperStation == 4) {
                    m_posRestultPoint[0] = new PointF(MainDefine.caliSM_BOTTOM_4X6.left, MainDefine.caliSM_BOTTOM_4X6.top);
                    m_posRestultPoint[1] = new PointF(MainDefine.caliSM_BOTTOM_4X6.right, MainDefine.caliSM_BOTTOM_4X6.top);
                    m_posRestultPoint[2] = new PointF(MainDefine.caliSM_BOTTOM_4X6.right, MainDefine.caliSM_BOTTOM_4X6.bottom);
                    m_posRestultPoint[3] = new PointF(MainDefine.caliSM_BOTTOM_4X6.left, MainDefine.caliSM_BOTTOM_4X6.bottom);
                } else {
                    m_posRestultPoint[0] = new PointF(MainDefine.caliSM_LEFT_8X5.left, MainDefine.caliSM_LEFT_8X5.top);
                    m_posRestultPoint[1] = new PointF(MainDefine.caliSM_LEFT_8X5.right, MainDefine.caliSM_LEFT_8X5.top);
                    m_posRestultPoint[2] = new PointF(MainDefine.caliSM_LEFT_8X5.right, MainDefine.caliSM_LEFT_8X5.bottom);
                    m_posRestultPoint[3] = new PointF(MainDefine.caliSM_LEFT_8X5.left, MainDefine.caliSM_LEFT_8X5.bottom);
                }
            }

            // 註: 四個角落的順序需為左上、右上、右下、左下
            m_posCoordinate[0] = new PointF(0, 0);
            m_posCoordinate[1] = new PointF(MainDefine.iDisGetWidth, 0);
            m_posCoordinate[2] = new PointF(MainDefine.iDisGetWidth, MainDefine.iDisGetHeight);
            m_posCoordinate[3] = new PointF(0, MainDefine.iDisGetHeight);


            // The region size comes from the display size that initPenRegion set from preferences.
            WIDTH = (float)MainDefine.iDisGetWidth;
            HEIGHT = (float)MainDefine.iDisGetHeight;

            // With no size known, the calibration screen is opened. FLAG_ACTIVITY_NEW_TASK is
            // needed because mContext need not be an activity. Execution continues and still
            // applies calibration with a zero-sized area.
            if (WIDTH == 0 || HEIGHT == 0) {
                Intent intent = new Intent(mContext,CalibrationPointActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            // Unlike the broadcast path, this path notifies the listener even when the size is
            // zero.
            limitedPenRegion = PaperType.calCenterParams(WIDTH,HEIGHT);


            if (mIPenRegionListener != null) {
                mIPenRegionListener.setPenRegion(limitedPenRegion[0], limitedPenRegion[1],
                        limitedPenRegion[0] + limitedPenRegion[2], limitedPenRegion[1] + limitedPenRegion[3]);
            }

            // The controller calibration is applied last, after the region listener has received
            // the new rectangle.
            MainDefine.penController.setCalibrationData(m_posCoordinate, 0, m_posRestultPoint);

        }
    }
}
