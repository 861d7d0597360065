// Stand-in for the YY host's ApiBridge: the registry of APIs the host hands to plug-ins.
package com.yy.mobile.replugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiBridge {
    private static final Map<Class<?>, Object> APIS = new ConcurrentHashMap<>();

    public static <T> T getApi(Class<T> c) {
        return c.cast(APIS.get(c));
    }

    /** The host registers an API; null takes it away. */
    public static <T> void registerApi(Class<T> c, T impl) {
        if (impl == null) {
            APIS.remove(c);
            return;
        }
        APIS.put(c, impl);
    }
}
