// Stand-in for RobotPen's LogUtils, which no registry serves here: writes the message to the
// Android log as an error.
package cn.robotpen.utils.screen;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("RobotPen", String.valueOf(msg));
    }
}
