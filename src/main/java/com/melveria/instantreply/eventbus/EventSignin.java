package com.melveria.instantreply.eventbus;

/**
 * 签到信息
 */
public class EventSignin {
}
