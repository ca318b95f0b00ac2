/*
 * Shows plain toasts through ToastUtils, and icon toasts built from R.layout.toast_center and
 * shown through DToast. The four named helpers (success, warn, error, like) only pick an icon
 * constant and pass it to showToast. showToast inflates the layout, sets the icon and the message,
 * and places the toast in the middle of the screen. cancel goes through DToast.
 */
package com.ixtezo.core.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixtezo.core.R;
import com.dovar.dtoast.DToast;

public class LatteToast {

    /**
     * Icon codes passed to showToast. Only 1, 2 and 3 are matched there.
     */
    public static final int ICON_TYPE_SUCCESS = 1;
    public static final int ICON_TYPE_FAIL = 2;
    public static final int ICON_TYPE_INFO = 3;

    public static final int ICON_TYPE_LIKE = 4;

    public static void showCenterShort(CharSequence text) {
        initToastAttr();
        ToastUtils.showShort(text);
    }

    public static void showCenterShort(int resId) {
        initToastAttr();
        ToastUtils.showShort(resId);
    }

    public static void showCenterLong(CharSequence text) {
        initToastAttr();
        ToastUtils.showLong(text);
    }

    public static void showCenterLong(int resId) {
        initToastAttr();
        ToastUtils.showLong(resId);
    }

    public static void cancel() {
        DToast.cancel();
    }

    public static void showSuccessful(Context context, String msg) {
        showToast(context, ICON_TYPE_SUCCESS, msg);
    }

    public static void showWarn(Context context, String msg) {
        showToast(context, ICON_TYPE_INFO, msg);
    }

    public static void showError(Context context, String msg) {
        showToast(context, ICON_TYPE_FAIL, msg);
    }

    public static void showGiveaLike(Context context, String msg) {
        showToast(context, ICON_TYPE_LIKE, msg);
    }

    public static void showToast(Context context, int iconType, String msg) {
        // A null context returns without showing anything, because both inflation and the drawable
        // lookups need it.
        if (context == null) {
            return;
        }
        //自定义的Toast View
        final View toast = LayoutInflater.from(context).inflate(R.layout.toast_center, null);
        final ImageView imgIcon = toast.findViewById(R.id.img_icon);
        final TextView tvMsg = toast.findViewById(R.id.tv_msg);
        // Any code other than 1, 2 or 3, including ICON_TYPE_LIKE, falls to the else branch and
        // gets the warn icon.
        if (ICON_TYPE_SUCCESS == iconType) {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.toast_icon_success));
        } else if (ICON_TYPE_FAIL == iconType) {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.toast_icon_error));
        } else if (ICON_TYPE_INFO == iconType) {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.toast_icon_warn));
        } else {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.toast_icon_warn));
        }
        // The message view is made visible only for non-empty text. For null or empty text it
        // keeps whatever visibility the layout gives it.
        if (!StringUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.VISIBLE);
        }
        //初始化一个Toast，指定上下文
        DToast.make(context)
                .setView(toast)
                .setText(R.id.tv_msg, msg)
                .setGravity(Gravity.CENTER, 0, 30)
                .show();
    }

    private static void initToastAttr() {
    }

}
