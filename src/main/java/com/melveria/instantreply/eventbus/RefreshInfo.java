package com.melveria.instantreply.eventbus;

/**
 * 刷新用户信息
 */
public class RefreshInfo {
}
