/*
 * Receives a tapped role key together with the trimmed clipboard text to reply to.
 */
package com.melveria.instantreply.keyboard.listener;

import com.melveria.instantreply.bean.APPInitBean;

//点击角色按键
public interface OnEmoteListener {
    void emoteClick(APPInitBean.RolesBean role, String content);
}
