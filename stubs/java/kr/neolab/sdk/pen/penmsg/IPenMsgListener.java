// Stand-in for NeoLAB's IPenMsgListener, which no registry serves here: receives pen messages.
package kr.neolab.sdk.pen.penmsg;

public interface IPenMsgListener {
    void onReceiveMessage(PenMsg penMsg);
}
