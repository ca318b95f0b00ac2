/*
 * EventBus message carrying a url and a code string, both set by the constructor.
 */
package com.melveria.instantreply.eventbus;

/**
 * 微信登录成功
 */
public class EventBusWxLogin {
    public String url;
    public String code;
    public EventBusWxLogin(String url,String code) {
        this.url = url;
        this.code = code;
    }
}
