/**
 * Stand-in for the XPopup library (not served here): a full-screen layer over the activity's
 * content holding getImplLayoutId(); optional dark shadow, Back handling through the activity's
 * OnBackPressedDispatcher, dismiss on a tap outside the content.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public abstract class BasePopupView extends FrameLayout {
    public boolean hasShadowBg = true, dismissOnBackPressed = true, dismissOnTouchOutside = true;
    private View content;
    private OnBackPressedCallback backCallback;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** 布局加入后调用一次 */
    protected void onCreate() {
    }

    /** 返回 true 表示自己处理了返回键 */
    protected boolean onBackPressed() {
        return false;
    }

    /** 内容的位置：默认居中 */
    protected void layoutContent(LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
    }

    /**
     * The popup is added and later removed at once, with no animation, unlike XPopup, which
     * animates the shadow and the content in and out.
     */
    public BasePopupView show() {
        if (getParent() != null) return this;
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        Activity activity = (Activity) c;
        boolean first = content == null;
        if (first) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            layoutContent(lp);
            addView(content, lp);
        }
        setBackgroundColor(hasShadowBg ? 0x7F000000 : 0);
        ((ViewGroup) activity.findViewById(android.R.id.content))
                .addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (!onBackPressed() && dismissOnBackPressed) dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (first) onCreate();
        return this;
    }

    public void dismiss() {
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    /** 吃掉所有触摸，弹窗下面的页面收不到；点在内容外面时按设置关闭 */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside
                && (e.getX() < content.getLeft() || e.getX() >= content.getRight()
                || e.getY() < content.getTop() || e.getY() >= content.getBottom())) {
            dismiss();
        }
        return true;
    }
}
