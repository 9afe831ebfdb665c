// Stand-in for RobotPen's IRemoteRobotService (the pen service's interface), which no registry
// serves here. Only an in-process service is supported: asInterface returns the local object.
package cn.robotpen.pen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.robotpen.pen.model.RobotDevice;

public interface IRemoteRobotService extends IInterface {

    void registCallback(IRemoteRobotServiceCallback callback) throws RemoteException;

    void unRegistCallback(IRemoteRobotServiceCallback callback) throws RemoteException;

    RobotDevice getConnectedDevice() throws RemoteException;

    boolean connectDevice(String address) throws RemoteException;

    void disconnectDevice() throws RemoteException;

    byte getCurrentMode() throws RemoteException;

    void exitSyncMode() throws RemoteException;

    void exitOTA() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteRobotService {
        public static IRemoteRobotService asInterface(IBinder binder) {
            return binder instanceof IRemoteRobotService ? (IRemoteRobotService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
