/**
 * Stand-in for the EasyFloat library (not served here): with the overlay permission, show() adds the
 * inflated layout as an application-overlay window at the given gravity/offset and remembers it by
 * tag; without it, show() opens the system's overlay-permission screen. No dragging.
 */
package com.lzf.easyfloat;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.HashMap;
import java.util.Map;

public final class EasyFloat {
    public static final Companion Companion = new Companion();
    private static final Map<String, View> SHOWN = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Companion {
        public boolean isShow(String tag) {
            return SHOWN.containsKey(tag);
        }
    }

    public static final class Builder {
        private final Context context;
        private int gravity = Gravity.TOP | Gravity.START, offsetX, offsetY, layoutId;
        private boolean immersion;
        private String tag;
        private OnInvokeView invokeView;

        Builder(Context context) {
            this.context = context;
        }

        // 窗口一直显示直到移除（ALL_TIME）；没有拖动，所以贴边方式无事可做
        public Builder setShowPattern(ShowPattern pattern) {
            return this;
        }

        public Builder setSidePattern(SidePattern pattern) {
            return this;
        }

        public Builder setImmersionStatusBar(boolean immersion) {
            this.immersion = immersion;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public void show() {
            // Without the overlay permission, this opens the settings screen and gives up.
            // EasyFloat instead requests the permission and shows the window once it is granted.
            if (!Settings.canDrawOverlays(context)) {
                context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            String key = tag != null ? tag : String.valueOf(layoutId);
            if (SHOWN.containsKey(key)) return;
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            if (invokeView != null) invokeView.invoke(view);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | (immersion ? WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS : 0),
                    PixelFormat.TRANSLUCENT);
            // 偏移按屏幕方向（右、下为正）；没给竖直方向时贴顶部
            int g = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0 ? gravity | Gravity.TOP : gravity;
            int abs = Gravity.getAbsoluteGravity(g, context.getResources().getConfiguration().getLayoutDirection());
            lp.gravity = g;
            lp.x = (abs & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? -offsetX : offsetX;
            lp.y = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? -offsetY : offsetY;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, lp);
            SHOWN.put(key, view);
        }
    }
}
