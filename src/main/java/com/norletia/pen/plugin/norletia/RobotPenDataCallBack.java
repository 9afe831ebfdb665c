package com.norletia.pen.plugin.norletia;

import android.os.IBinder;

import cn.robotpen.pen.IRemoteRobotServiceCallback;

/**
 * Passes what the RobotPen service reports on to the NorleTiaSDK; when the service dies, the pen
 * counts as disconnected.
 */
class RobotPenDataCallBack implements IRemoteRobotServiceCallback, IBinder.DeathRecipient {

    private final NorleTiaSDK sdk;

    RobotPenDataCallBack(NorleTiaSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onStateChanged(int state, String address) {
        sdk.onStateChanged(state, address);
    }

    @Override
    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {
        sdk.onPenPositionChanged(deviceType, x, y, pressure, state);
    }

    @Override
    public void binderDied() {
        sdk.onStateChanged(0, null);
    }
}
