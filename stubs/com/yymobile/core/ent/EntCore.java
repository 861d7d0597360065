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

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class EntCore {
    private final List<IEntProtocol> sent = new ArrayList<>();
    private final Map<Class<?>, List<Subject<IEntProtocol>>> waitingSingles = new HashMap<>();
    private final Map<Class<?>, List<Subject<IEntProtocol>>> waitingFlowables = new HashMap<>();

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
        waitFor(waitingSingles, rsp, subject);
        send(req);
        return (Single<T>) subject.firstOrError();
    }

    @SuppressWarnings("unchecked")
    public <T extends IEntProtocol> Flowable<T> sendAsFlowable(Class<T> rsp, IEntProtocol req) {
        Subject<IEntProtocol> subject = PublishSubject.<IEntProtocol>create().toSerialized();
        waitFor(waitingFlowables, rsp, subject);
        send(req);
        return (Flowable<T>) subject.toFlowable(BackpressureStrategy.BUFFER);
    }

    public void receive(IEntProtocol answer) {
        List<Subject<IEntProtocol>> singles;
        List<Subject<IEntProtocol>> flowables;
        synchronized (this) {
            singles = waitingSingles.remove(answer.getClass());
            List<Subject<IEntProtocol>> f = waitingFlowables.get(answer.getClass());
            flowables = f == null ? null : new ArrayList<>(f);
        }
        if (singles != null) {
            for (Subject<IEntProtocol> s : singles) {
                s.onNext(answer);
            }
        }
        if (flowables != null) {
            for (Subject<IEntProtocol> s : flowables) {
                s.onNext(answer);
            }
        }
        if (EntProtocolRegister.isRegistered(answer.getClass())) {
            RxBus.getDefault().post(new IEntClient_onReceive_EventArgs(answer));
        }
    }

    private synchronized void waitFor(Map<Class<?>, List<Subject<IEntProtocol>>> waiting, Class<?> rsp,
                                      Subject<IEntProtocol> subject) {
        List<Subject<IEntProtocol>> list = waiting.get(rsp);
        if (list == null) {
            list = new ArrayList<>();
            waiting.put(rsp, list);
        }
        list.add(subject);
    }
}
