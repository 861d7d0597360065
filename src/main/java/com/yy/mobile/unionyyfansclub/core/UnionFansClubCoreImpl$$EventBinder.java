package com.yy.mobile.unionyyfansclub.core;

import com.yy.android.sniper.api.event.ReflectiveEventBinder;

// What sniper's annotation processor generates for UnionFansClubCoreImpl's @BusEvent methods (written here by hand).
public class UnionFansClubCoreImpl$$EventBinder extends ReflectiveEventBinder {
}
