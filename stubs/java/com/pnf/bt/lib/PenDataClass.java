// Stand-in for PNF's PenDataClass, which no registry serves here: one pen sample as the controller
// queues it (raw position, which side the receiver sits on, pressure, status 1 down, 2 move, 3 up,
// 4 hover).
package com.pnf.bt.lib;

import android.graphics.PointF;

public class PenDataClass {
    public PointF ptRaw = new PointF();
    public boolean bRight;
    public int pressure;
    public int PenStatus;
}
