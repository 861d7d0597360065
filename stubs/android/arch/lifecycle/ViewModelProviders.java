// Stand-in for android.arch.lifecycle's ViewModelProviders (not served here): the ViewModelProvider of a fragment.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;

public class ViewModelProviders {

    public static ViewModelProvider of(Fragment fragment) {
        return new ViewModelProvider(fragment);
    }
}
