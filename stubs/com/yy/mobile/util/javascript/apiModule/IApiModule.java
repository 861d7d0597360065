// Stand-in for the YY host's IApiModule: a JavaScript API module; its IJSCallback answers the web page.
package com.yy.mobile.util.javascript.apiModule;

public interface IApiModule {
    interface IJSCallback {
        void invokeCallback(String result);
    }
}
