// Stand-in for ViseBle (com.vise.baseble), which no registry serves here: keeps the settings it is
// given and the context it is initialized with; the pen code does its Bluetooth work itself.
package com.vise.baseble;

import android.content.Context;

public class ViseBle {

    private static final ViseBle INSTANCE = new ViseBle();
    private static final Config CONFIG = new Config();
    private Context context;

    public static Config config() {
        return CONFIG;
    }

    public static ViseBle getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public static class Config {
        int scanTimeout, connectTimeout, operateTimeout, connectRetryCount, connectRetryInterval,
                operateRetryCount, operateRetryInterval, maxConnectCount;

        public Config setScanTimeout(int v) { scanTimeout = v; return this; }
        public Config setConnectTimeout(int v) { connectTimeout = v; return this; }
        public Config setOperateTimeout(int v) { operateTimeout = v; return this; }
        public Config setConnectRetryCount(int v) { connectRetryCount = v; return this; }
        public Config setConnectRetryInterval(int v) { connectRetryInterval = v; return this; }
        public Config setOperateRetryCount(int v) { operateRetryCount = v; return this; }
        public Config setOperateRetryInterval(int v) { operateRetryInterval = v; return this; }
        public Config setMaxConnectCount(int v) { maxConnectCount = v; return this; }
    }
}
