// Stand-in for the live-class SDK's ABCSwitchButton, which no registry serves here: a plain on/off switch.
package com.abc.live.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class ABCSwitchButton extends Switch {
    public ABCSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
