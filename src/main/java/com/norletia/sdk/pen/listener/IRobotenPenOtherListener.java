package com.norletia.sdk.pen.listener;

import android.content.ComponentName;

/**
 * Told when the RobotPen service goes away.
 */
public interface IRobotenPenOtherListener extends IPenBaseListener {
    void onServiceDisconnected(ComponentName name);
}
