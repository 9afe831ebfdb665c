// The live-class SDK's ABCSwitchButton, reduced to what the app uses: a plain on/off switch.
package com.abc.live.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class ABCSwitchButton extends Switch {
    public ABCSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
