// Stand-in for NeoLAB's PenCtrl, which no registry serves here. No NeoLAB pen is within reach on
// this machine: connecting reaches nothing, so no message or dot is ever delivered to the
// listeners it is given.
package kr.neolab.sdk.pen;

import android.content.Context;

import kr.neolab.sdk.pen.penmsg.IPenDotListener;
import kr.neolab.sdk.pen.penmsg.IPenMsgListener;

public class PenCtrl {

    private static final PenCtrl INSTANCE = new PenCtrl();

    public static PenCtrl getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
    }

    public void setListener(IPenMsgListener listener) {
    }

    public void setDotListener(IPenDotListener listener) {
    }

    public void startup() {
    }

    public void setLeMode(boolean leMode) {
    }

    public void connect(String macAddress) {
    }

    public void disconnect() {
    }

    public void reqAddUsingNoteAll() {
    }

    public void reqOfflineDataList() {
    }
}
