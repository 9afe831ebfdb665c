// RobotPen's LogUtils, reduced to what the app uses: writes the message to the Android log as an
// error.
package cn.robotpen.utils.screen;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("RobotPen", String.valueOf(msg));
    }
}
