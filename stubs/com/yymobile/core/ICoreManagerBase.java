// Stand-in for the YY host's ICoreManagerBase: finds cores the host registered or the loaded Darts provide.
package com.yymobile.core;

import com.yy.android.sniper.api.darts.DartsApi;
import com.yymobile.core.channel.ChannelLinkCore;
import com.yymobile.core.ent.EntCore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ICoreManagerBase {
    private static final Map<Class<?>, Object> CORES = new ConcurrentHashMap<>();
    private static final ChannelLinkCore CHANNEL_LINK_CORE = new ChannelLinkCore();
    private static final EntCore ENT_CORE = new EntCore();

    public static <T> void registerCore(Class<T> c, T impl) {
        CORES.put(c, impl);
    }

    public static <T> T getCore(Class<T> c) {
        Object core = CORES.get(c);
        if (core != null) {
            return c.cast(core);
        }
        return DartsApi.getDartsNullable(c);
    }

    public static ChannelLinkCore getChannelLinkCore() {
        return CHANNEL_LINK_CORE;
    }

    public static EntCore getEntCore() {
        return ENT_CORE;
    }
}
