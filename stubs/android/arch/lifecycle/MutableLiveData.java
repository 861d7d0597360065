// Stand-in for android.arch.lifecycle's MutableLiveData (not served here): a LiveData anyone may set.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
