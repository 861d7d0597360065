// Stand-in for the YY host's sniper EventBinder: subscribes a target's @BusEvent methods to RxBus and disposes them.
package com.yy.android.sniper.api.event;

public interface EventBinder {
    void bindEvent(Object target);

    void unBindEvent();
}
