// Stand-in for the YY host's sniper DartsApi: loads the modules' Darts factories by name and looks implementations up.
package com.yy.android.sniper.api.darts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartsApi {
    private static final String PREFIX = "audienceKINDS";
    private static final Map<Class, Darts> DARTS = new ConcurrentHashMap<>();

    public static void init(String[] kindsInjectNames) {
        for (String name : kindsInjectNames) {
            String module = name.startsWith(PREFIX) ? name.substring(PREFIX.length()) : name;
            Class<?> factoryClass;
            try {
                factoryClass = Class.forName("com.yy.android.sniper.apt.darts." + module + "$$$DartsFactory$$$proxy");
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                DartsFactory factory = (DartsFactory) factoryClass.getDeclaredConstructor().newInstance();
                DARTS.putAll(factory.getDartsMap());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + factoryClass.getName(), e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getDartsNullable(Class<T> c) {
        Darts darts = DARTS.get(c);
        return darts == null ? null : (T) darts.getDartsInstance();
    }
}
