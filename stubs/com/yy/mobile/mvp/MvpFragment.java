// Stand-in for the YY host's MvpFragment: creates the presenter named by @DelegateBind in onCreate and gives it this view.
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yy.android.sniper.annotation.mvp.DelegateBind;

public class MvpFragment<P extends MvpPresenter<V>, V extends MvpView> extends Fragment {
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DelegateBind bind = getClass().getAnnotation(DelegateBind.class);
        if (bind != null) {
            try {
                presenter = (P) bind.presenter().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create presenter " + bind.presenter().getName(), e);
            }
            presenter.attachView((V) this);
        }
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
        super.onDestroy();
    }
}
