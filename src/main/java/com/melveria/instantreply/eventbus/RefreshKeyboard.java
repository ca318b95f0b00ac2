/*
 * Refresh message whose isPosition picks the target: 0 for local keyboard data, 1 for the role
 * workshop.
 */
package com.melveria.instantreply.eventbus;

/**
 * 刷新键盘（收集，取消等操作）
 */
public class RefreshKeyboard {
    public int isPosition;//0刷新的我的本地（键盘）数据    1是刷新角色工坊数据

    public RefreshKeyboard(int isPosition) {
        this.isPosition = isPosition;
    }
}
