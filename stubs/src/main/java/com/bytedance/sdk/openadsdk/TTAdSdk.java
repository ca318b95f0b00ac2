/** Stand-in for the CSJ ad SDK (not served here; an ad SDK is not rebuilt): init keeps the context and config, start reports success once init has been given an app id. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        TTAppContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null || TextUtils.isEmpty(config.appId)) {
            ready = false;
            callback.fail(4000, config == null ? "SDK 未初始化" : "appId 为空");
            return;
        }
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
