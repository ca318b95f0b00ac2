/**
 * Stand-in for the XPopup library (not served here): the Builder keeps the shadow, Back and
 * outside-tap options and hands them to the popup in asCustom.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean shadowBg = true, backDismiss = true, outsideDismiss = true;

        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean b) {
            backDismiss = b;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean b) {
            outsideDismiss = b;
            return this;
        }

        public Builder hasShadowBg(boolean b) {
            shadowBg = b;
            return this;
        }

        // 以下选项在此替身中无对应效果：不画状态栏阴影、不适配导航栏、dismiss 时总是移除、只有浅色主题
        public Builder hasStatusBarShadow(boolean b) {
            return this;
        }

        public Builder hasNavigationBar(boolean b) {
            return this;
        }

        public Builder isDestroyOnDismiss(boolean b) {
            return this;
        }

        public Builder isDarkTheme(boolean b) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.hasShadowBg = shadowBg;
            popup.dismissOnBackPressed = backDismiss;
            popup.dismissOnTouchOutside = outsideDismiss;
            return popup;
        }
    }
}
