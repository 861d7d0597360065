// Stand-in for the YY host's ISubscribeCore: follows an anchor and keeps whom the user follows.
package com.yymobile.core.subscribe;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;

public class ISubscribeCore {
    private final Set<Long> subscribed = ConcurrentHashMap.newKeySet();

    public Completable subscribeObservable(long anchorUid) {
        return Completable.fromAction(() -> subscribed.add(anchorUid));
    }

    public boolean isSubscribed(long uid) {
        return subscribed.contains(uid);
    }
}
