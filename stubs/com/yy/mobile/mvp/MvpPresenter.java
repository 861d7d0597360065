// Stand-in for the YY host's MvpPresenter: holds the view it is attached to until detached.
package com.yy.mobile.mvp;

public class MvpPresenter<V extends MvpView> {
    private V view;

    public void attachView(V v) {
        view = v;
    }

    public V getView() {
        return view;
    }

    public void detachView() {
        view = null;
    }

    public void onDestroy() {
    }
}
