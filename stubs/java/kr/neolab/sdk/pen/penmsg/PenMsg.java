// Stand-in for NeoLAB's PenMsg, which no registry serves here: a message from the pen (its type,
// e.g. 2 connected, 3 and 4 disconnected, 5 authorized, and the pen's address).
package kr.neolab.sdk.pen.penmsg;

public class PenMsg {
    public int penMsgType;
    public String mac_address;

    public PenMsg(int penMsgType, String macAddress) {
        this.penMsgType = penMsgType;
        this.mac_address = macAddress;
    }
}
