package com.yy.mobile.unionyyfansclub.vm;

import com.yy.android.sniper.api.event.ReflectiveEventBinder;

// What sniper's annotation processor generates for AudienceFanclubInfoViewModel's @BusEvent methods (written here by hand).
public class AudienceFanclubInfoViewModel$$EventBinder extends ReflectiveEventBinder {
}
