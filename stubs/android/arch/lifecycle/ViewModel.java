// Stand-in for android.arch.lifecycle's ViewModel (not served here): a fragment's data holder, onCleared() when the fragment is destroyed.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
