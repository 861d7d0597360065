// Stand-in for the YY host's MvpView: marker interface of the views an MvpPresenter drives.
package com.yy.mobile.mvp;

public interface MvpView {
}
