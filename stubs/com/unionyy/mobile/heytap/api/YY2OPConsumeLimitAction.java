// Stand-in for heytap's YY2OPConsumeLimitAction: whether the user's spending is limited.
package com.unionyy.mobile.heytap.api;

public class YY2OPConsumeLimitAction {
    private volatile boolean limitConsume;

    public boolean isLimitConsume() {
        return limitConsume;
    }

    public void setLimitConsume(boolean limitConsume) {
        this.limitConsume = limitConsume;
    }
}
