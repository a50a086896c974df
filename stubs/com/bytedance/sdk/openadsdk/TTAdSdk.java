// Stands in for Pangle's TTAdSdk (com.bytedance.sdk.openadsdk): init and start succeed; no ad is ever served (TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        if (config == null) {
            if (callback != null) callback.fail(4000, "init not called");
            return;
        }
        ready = true;
        if (callback != null) callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Takes the new personalisation setting; with no ads served it changes nothing. */
    public static void updateAdConfig(TTAdConfig adConfig) {
    }
}
