package com.norletia.sdk.pen.equil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.norletia.sdk.utils.PrefAppStore;
import com.pnf.bt.lib.PenDataClass;

/**
 * Calibrates the Equil pen to this screen: the user touches the pen down at the top-left,
 * top-right, bottom-right and bottom-left corners. The raw positions are saved and given to the
 * controller, and the screen size is sent to EquilSDK as its pen region.
 */
public class CalibrationPointActivity extends Activity {

    private static final String[] CORNERS = {"左上角", "右上角", "右下角", "左下角"};
    private final PointF[] points = new PointF[4];
    private int count = 0;
    private TextView prompt;

    @SuppressLint("HandlerLeak")
    private final Handler penHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PenDataClass pen = (PenDataClass) msg.obj;
            // only pen-down samples mark a corner
            if (pen != null && pen.PenStatus == 1 && count < 4) {
                points[count++] = new PointF(pen.ptRaw.x, pen.ptRaw.y);
                if (count < 4) {
                    showPrompt();
                } else {
                    finishCalibration();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prompt = new TextView(this);
        prompt.setGravity(Gravity.CENTER);
        setContentView(prompt);
        showPrompt();
        MainDefine.SetRetObj(penHandler);
    }

    private void showPrompt() {
        prompt.setText("请用笔点击屏幕" + CORNERS[count] + " (" + (count + 1) + "/4)");
    }

    private void finishCalibration() {
        float width = prompt.getWidth();
        float height = prompt.getHeight();
        PointF[] corners = {new PointF(0, 0), new PointF(width, 0), new PointF(width, height), new PointF(0, height)};
        PrefAppStore.setLastRestultPoint(this, points);
        MainDefine.iDisGetWidth = (int) width;
        MainDefine.iDisGetHeight = (int) height;
        MainDefine.penController.setCalibrationData(corners, 0, points);
        // EquilSDK saves the size, maps its region and takes the pen samples back
        sendBroadcast(new Intent(EquilSDK.CHANGE_PEN_LIMIT).setPackage(getPackageName())
                .putExtra("touchWidth", width).putExtra("touchHeight", height));
        finish();
    }
}
