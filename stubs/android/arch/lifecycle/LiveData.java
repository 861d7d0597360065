// Stand-in for android.arch.lifecycle's LiveData (not served here): a value whose observers are called while their owner is at least STARTED, and dropped at its ON_DESTROY.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<BoundObserver> observers = new ArrayList<>();
    private T value;
    private int version;

    public T getValue() {
        return value;
    }

    /** Calls observer with each new value while owner is at least STARTED (a value missed meanwhile comes when it starts). */
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        BoundObserver bound = new BoundObserver(owner, observer);
        observers.add(bound);
        owner.getLifecycle().addObserver(bound);
    }

    protected void setValue(T value) {
        this.value = value;
        version++;
        for (BoundObserver bound : new ArrayList<>(observers)) {
            bound.dispatch();
        }
    }

    private class BoundObserver implements GenericLifecycleObserver {
        private final LifecycleOwner owner;
        private final Observer<T> observer;
        private int lastVersion;

        BoundObserver(LifecycleOwner owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(this);
                owner.getLifecycle().removeObserver(this);
            } else {
                dispatch();
            }
        }

        void dispatch() {
            if (lastVersion < version && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                lastVersion = version;
                observer.onChanged(value);
            }
        }
    }
}
