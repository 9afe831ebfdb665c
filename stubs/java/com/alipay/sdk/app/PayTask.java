// Stand-in for the Alipay SDK's PayTask, which no registry serves here: no payment can be made, so
// every payment answers unpaid, as a user who cancelled (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return Collections.singletonMap("resultStatus", "6001");
    }
}
