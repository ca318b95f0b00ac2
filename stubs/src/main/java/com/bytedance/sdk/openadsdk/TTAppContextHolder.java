/** Stand-in for the CSJ ad SDK (not served here; an ad SDK is not rebuilt): the context given to TTAdSdk.init, before that the running Application. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAppContextHolder {
    static Context context;

    public static Context getContext() {
        if (context != null) return context;
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
