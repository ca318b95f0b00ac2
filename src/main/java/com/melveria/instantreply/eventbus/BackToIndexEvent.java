/*
 * EventBus message carrying one int position, set once by its constructor.
 */
package com.melveria.instantreply.eventbus;

//回到首页
public class BackToIndexEvent {
    public int position;

    public BackToIndexEvent(int position) {
        this.position = position;
    }
}
