// Stand-in for android.arch.lifecycle's Observer (not served here): told each new value of a LiveData.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
