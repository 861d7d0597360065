// Stand-in for the YY host's sniper Darts: one implementation instance, created once through its InnerClass.
package com.yy.android.sniper.api.darts;

public class Darts {
    public interface InnerClass {
        Object getImplInstance();
    }

    private final InnerClass inner;
    private Object instance;

    public Darts(boolean lazy, InnerClass inner) {
        this.inner = inner;
        if (!lazy) {
            getDartsInstance();
        }
    }

    public synchronized Object getDartsInstance() {
        if (instance == null) {
            instance = inner.getImplInstance();
        }
        return instance;
    }
}
