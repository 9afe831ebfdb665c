package com.cydetro.jiwen.base;

import android.app.Application;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.cydetro.jiwen.R;

/**
 * The application: it is the Context that SPUtil and Constant read, and holds the image store client.
 */
public class App extends Application {
    private static App instance;
    public static OSS oss;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        oss = new OSSClient(this, getString(R.string.oss_endpoint),
                new OSSPlainTextAKSKCredentialProvider(getString(R.string.oss_key_id), getString(R.string.oss_key_secret)));
    }
}
