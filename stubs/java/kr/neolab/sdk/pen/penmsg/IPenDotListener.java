// NeoLAB's IPenDotListener, reduced to what the app uses: receives pen dots.
package kr.neolab.sdk.pen.penmsg;

import kr.neolab.sdk.ink.structure.Dot;

public interface IPenDotListener {
    void onReceiveDot(Dot dot);
}
