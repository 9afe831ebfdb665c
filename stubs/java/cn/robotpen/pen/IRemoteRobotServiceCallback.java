// Stand-in for the callback that RobotPen's pen service calls, which no registry serves here:
// connection states (6 connected, 0 disconnected, with the pad's address) and pen positions.
package cn.robotpen.pen;

public interface IRemoteRobotServiceCallback {
    void onStateChanged(int state, String address);

    void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state);
}
