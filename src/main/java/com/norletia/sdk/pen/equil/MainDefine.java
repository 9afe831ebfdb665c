package com.norletia.sdk.pen.equil;

import android.graphics.RectF;
import android.os.Handler;

import com.pnf.bt.lib.PNFPenController;
import com.pnf.bt.lib.PenDataClass;

/**
 * State shared by the Equil pen code: the one controller, where pen samples go, the display size
 * the pen is calibrated to, and the paper corners for each calibration mode.
 */
public class MainDefine {

    public static PNFPenController penController;

    /**
     * Receives pen samples (Message.obj is a PenDataClass). The read thread reads the controller
     * only while it is set, holding it as its lock.
     */
    public static Handler penHandler;

    public static int iDisGetWidth;
    public static int iDisGetHeight;
    public static int calibrationMode;

    /**
     * Paper corners in the receiver's units (0.1 mm from the paper's top-left corner): an A4 sheet,
     * and the 4x6 and 8x5 inch sheets for the receiver at the top, bottom or left edge.
     */
    public static final RectF caliSP_A4 = new RectF(0, 0, 2100, 2970);
    public static final RectF caliSM_TOP_4X6 = new RectF(0, 0, 1016, 1524);
    public static final RectF caliSM_BOTTOM_4X6 = new RectF(0, 0, 1016, 1524);
    public static final RectF caliSM_LEFT_8X5 = new RectF(0, 0, 2032, 1270);

    public static void SetRetObj(Handler handler) {
        penHandler = handler;
    }

    /**
     * Where the controller sends its status messages (what: 2 ended, 3 disconnected, 5 connected,
     * 7 calibration set).
     */
    public static void SetRetObjForMsg(Handler handler) {
        if (penController != null) {
            penController.SetRetObjForMsg(handler);
        }
    }

    public static void sendActivityPen(PenDataClass penData) {
        Handler handler = penHandler;
        if (handler != null) {
            handler.obtainMessage(0, penData).sendToTarget();
        }
    }
}
