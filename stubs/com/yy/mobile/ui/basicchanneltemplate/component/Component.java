// Stand-in for the YY host's room Component: an MvpFragment over the room view (getRoot()) that binds its events in onCreate and unbinds them in onDestroy.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.mvp.MvpFragment;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class Component<P extends MvpPresenter<V>, V extends MvpView> extends MvpFragment<P, V> implements EventCompat {
    private ComponentRoot root;

    public ComponentRoot getRoot() {
        return root;
    }

    public void setRoot(ComponentRoot root) {
        this.root = root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEventBind();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        super.onDestroy();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
