// Stand-in for the YY host's EntCore: the network edge; keeps what is sent and delivers what the server answers.
package com.yymobile.core.ent;

import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs;
import com.yymobile.core.ent.protos.EntProtocolRegister;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class EntCore {
    private final List<IEntProtocol> sent = new ArrayList<>();
    private final Map<Class<?>, List<Subject<IEntProtocol>>> waiting = new HashMap<>();

    public synchronized void send(IEntProtocol req) {
        sent.add(req);
    }

    public synchronized List<IEntProtocol> getSentProtocols() {
        return new ArrayList<>(sent);
    }

    public synchronized <T> List<T> sentOf(Class<T> c) {
        List<T> result = new ArrayList<>();
        for (IEntProtocol p : sent) {
            if (c.isInstance(p)) {
                result.add(c.cast(p));
            }
        }
        return result;
    }

    public synchronized void clearSent() {
        sent.clear();
    }

    @SuppressWarnings("unchecked")
    public <T extends IEntProtocol> Single<T> sendAsSingle(Class<T> rsp, IEntProtocol req) {
        // a replay of one, so that a subscription made later (subscribeOn) still gets the answer
        Subject<IEntProtocol> subject = ReplaySubject.<IEntProtocol>createWithSize(1).toSerialized();
        synchronized (this) {
            List<Subject<IEntProtocol>> list = waiting.get(rsp);
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(rsp, list);
            }
            list.add(subject);
        }
        send(req);
        return (Single<T>) subject.firstOrError();
    }

    /** Like sendAsSingle: the first answer of class rsp, then complete. */
    public <T extends IEntProtocol> Flowable<T> sendAsFlowable(Class<T> rsp, IEntProtocol req) {
        return sendAsSingle(rsp, req).toFlowable();
    }

    public void receive(IEntProtocol answer) {
        List<Subject<IEntProtocol>> waiting;
        synchronized (this) {
            waiting = this.waiting.remove(answer.getClass());
        }
        if (waiting != null) {
            for (Subject<IEntProtocol> s : waiting) {
                s.onNext(answer);
            }
        }
        if (EntProtocolRegister.isRegistered(answer.getClass())) {
            RxBus.getDefault().post(new IEntClient_onReceive_EventArgs(answer));
        }
    }
}
