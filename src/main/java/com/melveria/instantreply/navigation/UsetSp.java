/*
 * Removes the signed-in user's keys from the shared preferences on logout or when the session is
 * lost, and leaves every other stored key in place.
 */
package com.melveria.instantreply.navigation;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * 退出/掉线时清除用户信息（不动应用设置与角色）
 */
public class UsetSp {
    private static final String[] USER_KEYS = {"token", "uid", "nickName", "sex", "avatarUrl", "firstReg", "loginType", "viptype"};

    public static void spClear() {
        for (String key : USER_KEYS) {
            SPStaticUtils.remove(key);
        }
    }
}
