package com.yy.mobile.unionyyfansclub.common;

import com.yy.android.sniper.api.event.ReflectiveEventBinder;

// What sniper's annotation processor generates for OpenAndRenewDialog's @BusEvent methods (written here by hand).
public class OpenAndRenewDialog$$EventBinder extends ReflectiveEventBinder {
}
