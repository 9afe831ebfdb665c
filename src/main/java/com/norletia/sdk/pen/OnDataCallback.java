package com.norletia.sdk.pen;

/**
 * What a pen service reports: connection state, offline notes and their sync, errors, pen
 * positions, key events and firmware updates.
 */
public interface OnDataCallback {

    void onStateChanged(int state, String message);

    void onOffLineNoteHeadReceived(String message);

    void onSyncProgress(String name, int progress, int total);

    void onOffLineNoteSyncFinished(String name, byte[] data);

    void onPenServiceError(String message);

    void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state);

    void onRobotKeyEvent(int event);

    void onUpdateFirmwareProgress(int progress, int total, String info);

    void onUpdateFirmwareFinished();
}
