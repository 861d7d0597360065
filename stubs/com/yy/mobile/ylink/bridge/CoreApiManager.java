// Stand-in for the YY host's CoreApiManager: the registry of core APIs (e.g. the web fragment) the host provides.
package com.yy.mobile.ylink.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoreApiManager {
    private static final CoreApiManager INSTANCE = new CoreApiManager();

    private final Map<Class<?>, Object> apis = new ConcurrentHashMap<>();

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    public <T> T getApi(Class<T> c) {
        return c.cast(apis.get(c));
    }

    public <T> void registerApi(Class<T> c, T impl) {
        apis.put(c, impl);
    }
}
