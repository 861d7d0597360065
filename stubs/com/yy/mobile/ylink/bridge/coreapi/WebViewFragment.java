// Stand-in for the YY host's web fragment: an android WebView loading the url, passing page-finished and page-to-app calls ("YYApiCore.invoke") to its WebViewListener.
package com.yy.mobile.ylink.bridge.coreapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.util.commonweb.WebViewListener;
import com.yy.mobile.util.javascript.apiModule.IApiModule;

public class WebViewFragment extends BaseLinkFragment<MvpPresenter<MvpView>, MvpView> implements IWebViewFragmentInterface {
    private String url;
    private WebViewListener listener;
    private WebView webView;

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView view = new WebView(inflater.getContext());
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView v, String pageUrl) {
                super.onPageFinished(v, pageUrl);
                if (listener != null) {
                    listener.onPageFinished(v, pageUrl);
                }
            }
        });
        view.addJavascriptInterface(new JsBridge(view), "YYApiCore");
        webView = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    /** Loads the url now when the view exists (again only when reload or a new url), else when it is created. */
    @Override
    public void setUrl(String url, boolean reload) {
        this.url = url;
        if (webView != null && !TextUtils.isEmpty(url) && (reload || !url.equals(webView.getUrl()))) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setEnablePullRefresh(boolean enable) {
        // no pull layout around this WebView
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        // no pull layout around this WebView
    }

    public WebView getWebView() {
        return webView;
    }

    /** The page-to-app bridge, "YYApiCore" in the page. */
    public class JsBridge {
        private final WebView view;

        JsBridge(WebView view) {
            this.view = view;
        }

        /** Passes the call to the listener; its callback answers the page with callbackName(result). */
        @JavascriptInterface
        public String invoke(String module, String method, String param, final String callbackName) {
            if (listener == null) {
                return "";
            }
            IApiModule.IJSCallback cb = result -> view.evaluateJavascript(callbackName + "(" + result + ")", null);
            return listener.invokeFromWebPage(module, method, param, cb, view.getContext());
        }
    }
}
