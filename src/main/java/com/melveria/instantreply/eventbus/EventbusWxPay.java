package com.melveria.instantreply.eventbus;

/**
 * 微信支付的信息
 */
public class EventbusWxPay {
}
