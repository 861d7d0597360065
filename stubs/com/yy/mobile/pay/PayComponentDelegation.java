// Stand-in for the YY host's PayComponentDelegation: billing stand-in, shows no pay dialog, pays nothing, keeps the last message.
package com.yy.mobile.pay;

import android.content.Context;

public class PayComponentDelegation {
    private static final PayComponentDelegation INSTANCE = new PayComponentDelegation();

    private volatile String lastMessage;

    public static PayComponentDelegation getInstances() {
        return INSTANCE;
    }

    public void showPayDialog(Context c, String msg, boolean x) {
        lastMessage = msg;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
