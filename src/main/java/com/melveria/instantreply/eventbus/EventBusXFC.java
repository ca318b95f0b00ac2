/*
 * EventBus message holding one boolean flag, isxfc, set by its constructor.
 */
package com.melveria.instantreply.eventbus;

public class EventBusXFC {
    public boolean isxfc;

    public EventBusXFC(boolean isxfc) {
        this.isxfc = isxfc;
    }
}
