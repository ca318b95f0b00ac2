package com.melveria.instantreply.eventbus;

/**
 * 聊天
 */
public class EvenBusChat {
}
