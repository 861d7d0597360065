// Stand-in for the YY host's sniper DartsFactory: a module's map from interface to its Darts.
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    Map<Class, Darts> getDartsMap();

    String getDartsFactoryName();
}
