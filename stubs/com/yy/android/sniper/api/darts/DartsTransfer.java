// Stand-in for the YY host's sniper DartsTransfer: a Darts instance told once that it was created.
package com.yy.android.sniper.api.darts;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DartsTransfer {
    public final AtomicBoolean state = new AtomicBoolean(false);

    public void onDartsCreated() {
    }
}
