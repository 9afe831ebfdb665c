// Stand-in for RobotPen's RobotPenService, which no registry serves here: binds to and unbinds
// from the pen service.
package cn.robotpen.pen;

import android.content.Context;
import android.content.ServiceConnection;

public interface RobotPenService {
    void bindRobotPenService(Context context, ServiceConnection connection);

    void unBindRobotPenService(Context context, ServiceConnection connection);
}
