// Stand-in for the YY host's AbstractBaseCore: base of the plug-in cores, sending ent requests through the ent core.
package com.yymobile.core;

import com.yymobile.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

public abstract class AbstractBaseCore {
    public void sendEntRequest(IEntProtocol req) {
        ICoreManagerBase.getEntCore().send(req);
    }

    public <T extends IEntProtocol> Flowable<T> sendEntRequest(Class<T> rsp, IEntProtocol req) {
        return ICoreManagerBase.getEntCore().sendAsFlowable(rsp, req);
    }

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }
}
