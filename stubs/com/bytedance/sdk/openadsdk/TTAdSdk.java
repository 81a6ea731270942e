// Stand-in for the ad SDK's entry point (the ad SDK is not rebuilt here): init keeps the config,
// and start succeeds when init was given a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static Context context;
    private static TTAdConfig config;
    private static boolean started;
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
        TTAdSdk.config = config;
    }

    public static void start(Callback callback) {
        if (context != null && config != null) {
            started = true;
            callback.success();
        } else {
            callback.fail(4000, "init was given no context");
        }
    }

    public static boolean isStarted() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
