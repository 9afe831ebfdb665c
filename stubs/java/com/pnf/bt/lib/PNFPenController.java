// Stand-in for PNF's PNFPenController (Equil pen receiver), which no registry serves here. No
// receiver is attached on this machine, so starting finds no pen and the read queue stays empty;
// a disconnect reports status 3 (disconnected) to the message handler. Raw positions are mapped
// with the calibration given: the rectangle of result points 0 and 2 onto that of coordinates 0
// and 2 (identity until calibrated).
package com.pnf.bt.lib;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;

public class PNFPenController {

    private Handler msgHandler;
    private PointF[] coords;
    private PointF[] results;

    public PNFPenController(Context context) {
    }

    public void setConnectDelay(boolean delay) {
    }

    public void setCalibration(Context context) {
    }

    public void startPen() {
    }

    public void SetRetObjForMsg(Handler handler) {
        msgHandler = handler;
    }

    public void disconnectPen() {
        if (msgHandler != null) {
            msgHandler.sendEmptyMessage(3);
        }
    }

    public void setCalibrationData(PointF[] coordinates, int mode, PointF[] resultPoints) {
        coords = coordinates;
        results = resultPoints;
    }

    public PointF getCoordinatePostionXY(float x, float y, boolean bRight) {
        if (coords == null || results == null) {
            return new PointF(x, y);
        }
        float rw = results[2].x - results[0].x;
        float rh = results[2].y - results[0].y;
        if (rw == 0 || rh == 0) {
            return null;
        }
        return new PointF(coords[0].x + (x - results[0].x) * (coords[2].x - coords[0].x) / rw,
                coords[0].y + (y - results[0].y) * (coords[2].y - coords[0].y) / rh);
    }

    public void StartReadQ() {
    }

    public void EndReadQ() {
    }

    public PenDataClass ReadQ() {
        return null;
    }

    public int getModelCode() {
        return 0;
    }

    public int getStationPostion() {
        return 0;
    }
}
