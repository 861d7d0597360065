// Stand-in for the YY host's BaseLinkFragment: the MvpFragment base of the host's link pages (the web fragment).
package com.yy.mobile.ui;

import com.yy.mobile.mvp.MvpFragment;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class BaseLinkFragment<P extends MvpPresenter<V>, V extends MvpView> extends MvpFragment<P, V> {
}
