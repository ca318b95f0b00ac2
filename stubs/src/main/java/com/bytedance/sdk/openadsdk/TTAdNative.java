/** Stand-in for the CSJ ad SDK (not served here; an ad SDK is not rebuilt): loads a splash ad asynchronously on the main looper; it fails when the SDK is not ready or the
 *  code id is not a plain digit string, else it delivers a placeholder ad (load, then render success). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** The placeholder is made at once, so timeoutMs is never reached. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onSplashLoadFail(new CSJAdError(4000, "SDK 未就绪"));
            } else if (slot.codeId == null || !slot.codeId.matches("[0-9]+")) {
                listener.onSplashLoadFail(new CSJAdError(40006, "代码位 id 无效: " + slot.codeId));
            } else {
                CSJSplashAd ad = new CSJSplashAd(context);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }
}
