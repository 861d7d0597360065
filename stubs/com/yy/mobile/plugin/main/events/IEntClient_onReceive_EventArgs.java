// Stand-in for the YY host's IEntClient_onReceive_EventArgs: the bus event carrying an ent protocol answer from the server.
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.ent.protos.IEntProtocol;

public class IEntClient_onReceive_EventArgs {
    private final IEntProtocol protocol;

    public IEntClient_onReceive_EventArgs(IEntProtocol protocol) {
        this.protocol = protocol;
    }

    public IEntProtocol getProtocol() {
        return protocol;
    }
}
