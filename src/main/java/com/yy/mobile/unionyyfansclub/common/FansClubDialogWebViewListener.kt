/*
 * Handles events from a fans-club dialog WebView. When a page finishes loading, the loading image
 * is hidden and the rule container is shown. When the page calls module "ui" with method
 * "closeHalfWindow", the listener posts work to the main thread: it invokes the dialog's callback
 * with true and answers the JS callback with the serialized ResultData. The same JSON is also
 * returned right away, and any other module or method gets an empty string.
 */
package com.yy.mobile.unionyyfansclub.common

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.util.commonweb.WebViewListener
import com.yy.mobile.util.javascript.ResultData
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

class FansClubDialogWebViewListener(private val webView: FansClubDialogWebView) : WebViewListener() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        MLog.info("FansClubDialogWebView", " WebViewEventListener is  onPageFinished! $url")
        // Visibility is changed only when it differs, so repeated page-finished events leave views
        // already in their target state untouched.
        webView.findViewById<ImageView>(R.id.web_loading_gif).apply {
            if (visibility != View.GONE) visibility = View.GONE
        }

        webView.findViewById<FrameLayout>(R.id.fansclub_rule_web_container).apply {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        }
    }

    override fun invokeFromWebPage(
        moduleName: String?,
        methodName: String?,
        param: String?,
        ijsCallback: IApiModule.IJSCallback?,
        context: Context?
    ): String {

        MLog.info("FansClubDialogWebView", "$moduleName,$methodName,$param")
        if (moduleName == "ui" && methodName == "closeHalfWindow") {
            val resultData = ResultData()
            // The dialog callback and JS reply run later on the main thread, after this method has
            // already returned its JSON.
            YYTaskExecutor.postToMainThread {
                webView.callback?.invoke(true)
                // The JSON is wrapped in single quotes before it is handed to the page callback.
                ijsCallback?.invokeCallback("'" + JsonParser.toJson(resultData) + "'")
            }
            return JsonParser.toJson(resultData)
        }
        // Calls that are not handled get an empty string instead of a JSON result.
        return ""
    }
}
