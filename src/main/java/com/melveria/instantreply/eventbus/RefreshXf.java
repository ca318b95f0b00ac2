package com.melveria.instantreply.eventbus;

/**
 * 刷新小飞入口
 */
public class RefreshXf {
}
