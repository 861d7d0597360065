// Stand-in for the YY host's sniper EventCompat: an object that binds and unbinds its bus events.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
