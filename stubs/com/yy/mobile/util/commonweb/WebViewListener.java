// Stand-in for the YY host's WebViewListener: what a web container tells its owner (page finished, calls from the page).
package com.yy.mobile.util.commonweb;

import android.content.Context;
import android.webkit.WebView;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

public class WebViewListener {
    public void onPageFinished(WebView view, String url) {
    }

    public String invokeFromWebPage(String module, String method, String param, IApiModule.IJSCallback cb, Context c) {
        return "";
    }
}
