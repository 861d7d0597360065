// Stand-in for android.arch.lifecycle's ViewModelProvider (not served here): one view model per fragment and class, cleared at the fragment's ON_DESTROY.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProvider {
    private static final Map<Fragment, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();

    private final Fragment fragment;

    ViewModelProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Accepts local and anonymous classes, which the library rejects with
     * IllegalArgumentException.
     */
    public <T extends ViewModel> T get(Class<T> modelClass) {
        Map<Class<?>, ViewModel> store = STORES.get(fragment);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(fragment, store);
            // Clears view models at every ON_DESTROY; the library keeps them across a
            // configuration change.
            fragment.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        Map<Class<?>, ViewModel> cleared = STORES.remove(source);
                        if (cleared != null) {
                            for (ViewModel model : new ArrayList<>(cleared.values())) {
                                model.onCleared();
                            }
                        }
                    }
                }
            });
        }
        ViewModel model = store.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create " + modelClass.getName(), e);
            }
            store.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
