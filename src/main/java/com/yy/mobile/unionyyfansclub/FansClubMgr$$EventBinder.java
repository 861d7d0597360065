package com.yy.mobile.unionyyfansclub;

import com.yy.android.sniper.api.event.ReflectiveEventBinder;

// What sniper's annotation processor generates for FansClubMgr's @BusEvent methods (written here by hand).
public class FansClubMgr$$EventBinder extends ReflectiveEventBinder {
}
