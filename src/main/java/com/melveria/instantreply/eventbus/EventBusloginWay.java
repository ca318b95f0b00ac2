package com.melveria.instantreply.eventbus;

/**
 * 处理登录方式
 */
public class EventBusloginWay {
}
