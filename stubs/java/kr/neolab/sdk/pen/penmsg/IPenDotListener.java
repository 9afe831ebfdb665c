// Stand-in for NeoLAB's IPenDotListener, which no registry serves here: receives pen dots.
package kr.neolab.sdk.pen.penmsg;

import kr.neolab.sdk.ink.structure.Dot;

public interface IPenDotListener {
    void onReceiveDot(Dot dot);
}
