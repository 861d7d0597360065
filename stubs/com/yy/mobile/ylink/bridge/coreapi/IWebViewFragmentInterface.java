// Stand-in for the YY host's IWebViewFragmentInterface: what a plug-in may ask of the host's web fragment.
package com.yy.mobile.ylink.bridge.coreapi;

public interface IWebViewFragmentInterface {
    void setUrl(String url, boolean reload);

    void setEnablePullRefresh(boolean enable);

    void setEnableLoadMore(boolean enable);
}
