// Stand-in for the Alipay SDK's AuthTask, which no registry serves here: no Alipay sign-in can be
// made, so every authorisation is refused, as a user who cancelled (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return Collections.singletonMap("resultStatus", "6001");
    }
}
