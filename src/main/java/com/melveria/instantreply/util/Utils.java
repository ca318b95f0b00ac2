/*
 * Two static helpers: one reads the system status-bar height and the other copies text to the
 * clipboard and confirms with a toast.
 */
package com.melveria.instantreply.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;

import com.ixtezo.core.app.LatteToast;
import com.melveria.instantreply.app.App;

public class Utils {

    /** 状态栏高度（px），取系统 dimen status_bar_height */
    public static int getStatusBarHeight() {
        Resources res = App.context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and the method then reports
        // 0 px instead of failing.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 复制到剪贴板 */
    public static void clip(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; pasting reads the plain-text value.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        LatteToast.showSuccessful(context, "已复制");
    }
}
