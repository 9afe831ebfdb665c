// Stand-in for the live-class SDK's ABCLiveSDK, which no registry serves here: takes the user's live
// token (no live service uses it) and shows the SDK's toasts.
package com.liveaa.livemeeting.sdk.biz.core;

import android.content.Context;
import android.widget.Toast;

public class ABCLiveSDK {
    private static ABCLiveSDK instance;
    private final Context context;

    private ABCLiveSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ABCLiveSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ABCLiveSDK(context);
        }
        return instance;
    }

    public void initToken(String token) {
    }

    public static void showToast(String text) {
        if (instance != null) {
            Toast.makeText(instance.context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
