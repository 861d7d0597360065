// Stand-in for the YY host's EntProtocolRegister: the protocol classes the ent core delivers on the bus.
package com.yymobile.core.ent.protos;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EntProtocolRegister {
    private static final Set<Class<?>> REGISTERED = ConcurrentHashMap.newKeySet();

    @SafeVarargs
    public static void register(Class<? extends IEntProtocol>... classes) {
        Collections.addAll(REGISTERED, classes);
    }

    public static boolean isRegistered(Class<?> c) {
        return REGISTERED.contains(c);
    }
}
