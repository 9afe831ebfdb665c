// Stand-in for ViseBle (com.vise.baseble), which no registry serves here: takes the settings and the
// context and keeps neither; the pen code does its Bluetooth work itself.
package com.vise.baseble;

import android.content.Context;

public class ViseBle {

    private static final ViseBle INSTANCE = new ViseBle();
    private static final Config CONFIG = new Config();

    public static Config config() {
        return CONFIG;
    }

    public static ViseBle getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public static class Config {
        public Config setScanTimeout(int v) { return this; }
        public Config setConnectTimeout(int v) { return this; }
        public Config setOperateTimeout(int v) { return this; }
        public Config setConnectRetryCount(int v) { return this; }
        public Config setConnectRetryInterval(int v) { return this; }
        public Config setOperateRetryCount(int v) { return this; }
        public Config setOperateRetryInterval(int v) { return this; }
        public Config setMaxConnectCount(int v) { return this; }
    }
}
