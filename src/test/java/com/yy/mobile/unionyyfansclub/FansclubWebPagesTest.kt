/*
 * Robolectric tests for the web dialog that the not-joined panel opens for its description and
 * weekly rank. They check which url loads, the title and visible controls, and the loading layer
 * until the page finishes. They also check the JS bridge call that closes the dialog, and closing
 * on an empty url, by the back button and by the close event.
 */
package com.yy.mobile.unionyyfansclub

import android.view.View
import android.widget.TextView
import com.yy.mobile.RxBus
import com.yy.mobile.unionyyfansclub.FansClubServer.find
import com.yy.mobile.unionyyfansclub.FansClubServer.openPanel
import com.yy.mobile.unionyyfansclub.FansClubServer.page
import com.yy.mobile.unionyyfansclub.common.FansclubWebComponent
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.unionyyfansclub.example.FansClubHost
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FansclubWebPagesTest {
    private val host = FansClubHost.start()
    private val detail = "https://fansclub.example/detail"

    @After
    fun stop() = host.stop()

    /**
     * Opens the panel as a non-member and answers the page with the given detailPageUrls, where
     * keys detail and weekrank feed the two pages. It then clicks the view and returns the newest
     * web dialog on the activity.
     */
    private fun clickOnPanel(id: Int, urls: Map<String, String> = mapOf("detail" to detail, "weekrank" to "https://fansclub.example/rank")): FansclubWebComponent {
        val panel = openPanel(host, 0)
        host.answer(page(0, urls = urls))
        panel.find<View>(id).performClick()
        FansClubHost.idle()
        return host.activity.supportFragmentManager.fragments.filterIsInstance<FansclubWebComponent>().last()
    }

    private fun FansclubWebComponent.visibility(id: Int) = requireView().findViewById<View>(id).visibility

    /**
     * The embedded web fragment is found by tag; null means no page was loaded.
     */
    private fun FansclubWebComponent.web() = childFragmentManager.findFragmentByTag("FansClubDialogWebView") as WebViewFragment?

    @Test
    fun descriptionPageLoadsInTheDialog() {
        val dialog = clickOnPanel(R.id.mFansClubDescIv)
        assertEquals("真爱团说明", dialog.requireView().findViewById<TextView>(R.id.rule_title).text.toString())
        val webView = dialog.web()!!.webView
        assertEquals(detail, shadowOf(webView).lastLoadedUrl)
        // While loading, the web container is INVISIBLE rather than GONE, so it keeps its place in
        // the layout under the loading gif.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.INVISIBLE),
            listOf(R.id.rule_image_back, R.id.fansclubDescWebBtn, R.id.web_loading_gif, R.id.fansclub_rule_web_container).map { dialog.visibility(it) })

        // Finishing the page through the WebViewClient swaps the loading gif for the web
        // container.
        shadowOf(webView).webViewClient.onPageFinished(webView, detail)
        assertEquals(View.GONE to View.VISIBLE, dialog.visibility(R.id.web_loading_gif) to dialog.visibility(R.id.fansclub_rule_web_container))
    }

    @Test
    fun weeklyRankLeadsToTheDescription() {
        val dialog = clickOnPanel(R.id.anchorRankLy)
        assertEquals("真爱团周榜", dialog.requireView().findViewById<TextView>(R.id.rule_title).text.toString())
        assertEquals("https://fansclub.example/rank", shadowOf(dialog.web()!!.webView).lastLoadedUrl)
        assertEquals(View.VISIBLE to View.VISIBLE, dialog.visibility(R.id.rankTitleReTouchIv) to dialog.visibility(R.id.fansclubDescWebBtn))

        // The rank dialog's description button opens a second dialog whose detail url gains ?s=4,
        // and last() picks that newer one.
        dialog.requireView().findViewById<View>(R.id.fansclubDescWebBtn).performClick()
        FansClubHost.idle()
        val description = host.activity.supportFragmentManager.fragments.filterIsInstance<FansclubWebComponent>().last()
        assertEquals("$detail?s=4", shadowOf(description.web()!!.webView).lastLoadedUrl)
    }

    @Test
    fun pageCallsCloseTheDialog() {
        val dialog = clickOnPanel(R.id.mFansClubDescIv)
        val webView = dialog.web()!!.webView
        val bridge = shadowOf(webView).getJavascriptInterface("YYApiCore") as WebViewFragment.JsBridge
        // An action the bridge does not handle returns an empty string.
        assertEquals("", bridge.invoke("ui", "openWindow", "{}", "cb"))

        // closeHalfWindow returns code-0 JSON, passes it to the named callback as cb('<result>')
        // and dismisses the dialog.
        val result = bridge.invoke("ui", "closeHalfWindow", "{}", "cb")
        FansClubHost.idle()
        assertEquals("{\"code\":0,\"msg\":\"\"}", result)
        assertEquals("cb('$result')", shadowOf(webView).lastEvaluatedJavascript)
        assertNull(dialog.dialog)
    }

    @Test
    fun emptyUrlBackAndCloseEvent() {
        // With no urls, no web fragment is added, and the back arrow still closes the dialog.
        val empty = clickOnPanel(R.id.mFansClubDescIv, urls = emptyMap())
        assertNull(empty.web())
        empty.requireView().findViewById<View>(R.id.rule_image_back).performClick()
        FansClubHost.idle()
        assertNull(empty.dialog)

        val dialog = clickOnPanel(R.id.mFansClubDescIv)
        // Posting the close event on the default RxBus closes an open dialog without any click.
        RxBus.getDefault().post(FansCLubPageDialogCloseEvent(true))
        FansClubHost.idle()
        assertNull(dialog.dialog)
    }
}
