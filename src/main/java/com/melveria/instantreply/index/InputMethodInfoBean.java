/*
 * Holds one input method for the keyboard list: the system InputMethodInfo, its icon, label and
 * package, and an open flag that is shown as enabled or not. The five-argument constructor leaves
 * serviceName null.
 */
package com.melveria.instantreply.index;

import android.graphics.drawable.Drawable;
import android.view.inputmethod.InputMethodInfo;

/**
 * 一个输入法及其状态（open：已启用 / 当前默认）
 */
public class InputMethodInfoBean {
    public InputMethodInfo info;
    public boolean open;
    public Drawable icon;
    public String name;
    public String packageName;
    public String serviceName;

    public InputMethodInfoBean() {
    }

    public InputMethodInfoBean(InputMethodInfo info, boolean open, Drawable icon, String name, String packageName) {
        this.info = info;
        this.open = open;
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
    }
}
