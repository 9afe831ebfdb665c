// NeoLAB's IPenMsgListener, reduced to what the app uses: receives pen messages.
package kr.neolab.sdk.pen.penmsg;

public interface IPenMsgListener {
    void onReceiveMessage(PenMsg penMsg);
}
