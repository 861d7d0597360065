// Stand-in for the YY host's MultiWindowViewModel: the follow state of the current anchor, one per activity, set by the host.
package com.yy.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class MultiWindowViewModel {
    private static final Map<FragmentActivity, MultiWindowViewModel> MODELS = new WeakHashMap<>();

    private final BehaviorSubject<SubscribeInfo> subscribeInfo = BehaviorSubject.create();

    public static MultiWindowViewModel get(FragmentActivity activity) {
        MultiWindowViewModel model = MODELS.get(activity);
        if (model == null) {
            model = new MultiWindowViewModel();
            MODELS.put(activity, model);
        }
        return model;
    }

    /** The follow state: the current one on subscribe (when set), then each change. */
    public Observable<SubscribeInfo> registerV2() {
        return subscribeInfo.hide();
    }

    /** Host: the user follows (or no longer follows) the anchor. */
    public void setSubscribe(boolean isSubscribe) {
        subscribeInfo.onNext(new SubscribeInfo(isSubscribe));
    }

    public static class SubscribeInfo {
        private final boolean subscribe;

        public SubscribeInfo(boolean subscribe) {
            this.subscribe = subscribe;
        }

        public boolean isSubscribe() {
            return subscribe;
        }
    }
}
