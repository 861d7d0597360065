// Stand-in for the YY host's WebViewFragmentApi: creates the host's web fragment (a WebViewFragment) for a url and a listener.
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.util.commonweb.WebViewListener;

public class WebViewFragmentApi {

    public BaseLinkFragment<?, ?> createWebViewFragment(String url, boolean x, WebViewListener listener, boolean pullEnable) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setWebViewListener(listener);
        fragment.setUrl(url, false);
        fragment.setEnablePullRefresh(pullEnable);
        fragment.setEnableLoadMore(pullEnable);
        return fragment;
    }
}
