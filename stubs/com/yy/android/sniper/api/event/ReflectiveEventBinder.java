// Stand-in for what sniper's annotation processor generates as X$$EventBinder: the generated binders of this plug-in
// extend it; it subscribes each @BusEvent method of the target to RxBus for its parameter's type.
package com.yy.android.sniper.api.event;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.mobile.RxBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ReflectiveEventBinder implements EventBinder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void bindEvent(final Object target) {
        if (disposables.size() > 0) {
            return;
        }
        for (final Method method : target.getClass().getMethods()) {
            BusEvent busEvent = method.getAnnotation(BusEvent.class);
            if (busEvent == null || method.getParameterTypes().length != 1) {
                continue;
            }
            Observable<?> events = RxBus.getDefault().register(method.getParameterTypes()[0]);
            if (!busEvent.sync()) {
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            disposables.add(events.subscribe(event -> invoke(method, target, event)));
        }
    }

    private static void invoke(Method method, Object target, Object event) throws Exception {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
    }

    @Override
    public void unBindEvent() {
        disposables.clear();
    }
}
