/*
 * Robolectric tests of joining and renewing the fans club. Each test drives the panel, the renew
 * dialog or a core call, then checks the open requests returned by FansClubServer's sent and feeds
 * protocol answers back through host.answer. After each answer it checks the resulting toasts,
 * page requests, subscription, data reports or vivo callbacks. JUnit 4 creates a new instance for
 * every test method, so each test gets its own host, which stop() shuts down afterwards.
 */
package com.yy.mobile.unionyyfansclub

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.unionyy.mobile.heytap.api.YY2OPConsumeLimitAction
import com.unionyy.mobile.vivo.api.VV2YYFansClubCallBack
import com.unionyy.mobile.vivo.api.YY2VVDataReportActionV2
import com.unionyy.mobile.vivo.api.YY2VVLoginAction
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pay.PayComponentDelegation
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.unionyyfansclub.FansClubServer.find
import com.yy.mobile.unionyyfansclub.FansClubServer.openPanel
import com.yy.mobile.unionyyfansclub.FansClubServer.page
import com.yy.mobile.unionyyfansclub.FansClubServer.relation
import com.yy.mobile.unionyyfansclub.FansClubServer.sent
import com.yy.mobile.unionyyfansclub.common.OpenAndRenewDialog
import com.yy.mobile.unionyyfansclub.core.ChannelSource
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.PMpOpenUpFanClubReq
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.PMpOpenUpFanClubRsp
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.PMpUserFanClubPageReq
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.core.UnionFansClubCoreImpl
import com.yy.mobile.unionyyfansclub.example.FansClubHost
import com.yy.mobile.unionyyfansclub.example.FansClubHost.Companion.ANCHOR_UID
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.subscribe.ISubscribeCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class JoinAndRenewTest {
    private val host = FansClubHost.start()
    /**
     * Properties initialize top to bottom, so the core is looked up after the host has been
     * started.
     */
    private val core = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)

    @After
    fun stop() = host.stop()

    /**
     * Builds an open answer in which only status must be chosen; the defaults are opt 1, result 0,
     * no message and the YY source. For example, openAnswer(0, opt = 2) is the renewal answer that
     * the next tests expect to end in the renewal toast. The extend map carries the anchor id and
     * the source type as strings.
     */
    private fun openAnswer(status: Int, opt: Int = 1, result: Int = 0, retmsg: String = "", source: ChannelSource = ChannelSource.YY) =
        PMpOpenUpFanClubRsp().apply {
            this.result = Uint32(result)
            this.status = Uint32(status)
            this.opt = Uint32(opt)
            this.retmsg = retmsg
            extend = mapOf("anchorId" to ANCHOR_UID.toString(), "source" to source.type.toString())
        }

    /**
     * Shorthand for the open requests that sent reports so far.
     */
    private fun openRequests() = sent(PMpOpenUpFanClubReq::class.java)

    @Test
    fun joinSendsTheOpenRequestAndTheAnswerWelcomes() {
        val panel = openPanel(host, 0)
        panel.find<TextView>(R.id.openFansclubBtn).performClick()
        FansClubHost.idle()

        // single() throws unless exactly one request was sent; that request must carry the anchor,
        // one month and opt 1.
        val req = openRequests().single()
        assertEquals(listOf(Uint32(ANCHOR_UID), Uint32(1), Uint32(1)), listOf(req.anchorid, req.months, req.opt))
        val openId = "openid-${FansClubHost.USER_UID}"
        // The expected encryptSequence is computed with the same login action, open id and token.
        // The stub calls back synchronously, so sequence holds its single value by the next
        // assert.
        val sequence = arrayListOf<String>()
        YY2VVLoginAction().requestEncryptSequence(host.activity, openId, "token-${FansClubHost.USER_UID}",
            object : YY2VVLoginAction.EncryptSequenceCallback {
                override fun onSuccess(encryptSequence: String) { sequence.add(encryptSequence) }
                override fun onFail(code: Int, msg: String) {}
            })
        assertEquals(mapOf("anchorId" to ANCHOR_UID.toString(), "source" to "0", "openId" to openId,
            "encryptSequence" to sequence.single()), req.extend)

        // A status 0 join answer must toast success, bring the page requests to two, subscribe the
        // anchor, report open_result "1" under that event id and mark the user as a fan.
        host.answer(openAnswer(0))
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast())
        assertEquals(2, sent(PMpUserFanClubPageReq::class.java).size)
        assertTrue(ICoreManagerBase.getCore(ISubscribeCore::class.java).isSubscribed(ANCHOR_UID))
        val report = ApiBridge.getApi(YY2VVDataReportActionV2::class.java).reports.last()
        assertEquals("029|003|01|112" to "1", report.eventId to report.params["open_result"])
        assertTrue(core.userRelatdWithCurrrentAnchorIsFans())
    }

    @Test
    fun joinButtonWorksWhenTheAnswerSaysNotJoined() {
        // The panel is opened with 1, but the page answer with 0 decides the button; one click
        // must still send a single opt 1 request.
        val panel = openPanel(host, 1)
        host.answer(page(0))
        panel.find<TextView>(R.id.openFansclubBtn).performClick()
        FansClubHost.idle()
        assertEquals(listOf(1), openRequests().map { it.opt.toInt() })
    }

    @Test
    fun joinWithoutNetworkSendsNothing() {
        val panel = openPanel(host, 0)
        val connectivity = host.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network in Robolectric's ConnectivityManager shadow, the click must toast
        // the no-network text and send nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        panel.find<TextView>(R.id.openFansclubBtn).performClick()
        FansClubHost.idle()
        assertEquals("无网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast())
        assertTrue(openRequests().isEmpty())
    }

    @Test
    fun openRequestNeedsConsumeAllowedAndTheSignIn() {
        // Four calls, each missing one precondition: spending limited; no login action (both the
        // ApiBridge registration and the core's own yy2VVLoginAction are cleared); an empty token;
        // an empty open id. Each precondition is restored before the next call, so only one is
        // missing at a time, and none of the four may send.
        val limit = ApiBridge.getApi(YY2OPConsumeLimitAction::class.java)
        limit.isLimitConsume = true
        core.onOpenUpFanClubReq(ANCHOR_UID, 1, 1)
        limit.isLimitConsume = false

        ApiBridge.registerApi(YY2VVLoginAction::class.java, null)
        (core as UnionFansClubCoreImpl).yy2VVLoginAction = null
        core.onOpenUpFanClubReq(ANCHOR_UID, 1, 1)
        ApiBridge.registerApi(YY2VVLoginAction::class.java, YY2VVLoginAction())

        LoginUtil.login(FansClubHost.USER_UID, "openid", "")
        core.onOpenUpFanClubReq(ANCHOR_UID, 1, 1)
        LoginUtil.login(FansClubHost.USER_UID, "", "token")
        core.onOpenUpFanClubReq(ANCHOR_UID, 1, 1)
        FansClubHost.idle()
        assertTrue(openRequests().isEmpty())
    }

    @Test
    fun openAnswersOfRenewalShortBalanceAndFailures() {
        // A renewal success toasts differently and adds only one page request, where a join adds
        // two.
        host.answer(openAnswer(0, opt = 2))
        assertEquals("续费成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, sent(PMpUserFanClubPageReq::class.java).size)

        // Status 1 reports the short balance through PayComponentDelegation, not through a toast.
        host.answer(openAnswer(1))
        assertEquals("当前余额不足，请先充值再继续操作", PayComponentDelegation.getInstances().lastMessage)

        // Each answer is followed at once by reading the latest toast, so the lists match in
        // order. Status 2 shows retmsg if one is given, otherwise the generic failure; status 3
        // shows the in-progress text; result 1 shows retmsg even with status 0.
        val toasts = listOf(openAnswer(2, retmsg = "余额冻结"), openAnswer(2), openAnswer(3), openAnswer(0, result = 1, retmsg = "系统繁忙"))
            .map { host.answer(it); ShadowToast.getTextOfLatestToast() }
        assertEquals(listOf("余额冻结", "购买失败，请稍后再试", "开通中", "系统繁忙"), toasts)
    }

    @Test
    fun vivoRenewAnswersThroughItsCallback() {
        val results = arrayListOf<Boolean>()
        // A vivo renewal passes its own callback, and the request's extend source must be the VIVO
        // type.
        core.onOpenUpFanClubReq(ANCHOR_UID, 1, 2, ChannelSource.VIVO, object : VV2YYFansClubCallBack {
            override fun onResult(success: Boolean) { results.add(success) }
        })
        FansClubHost.idle()
        assertEquals(ChannelSource.VIVO.type.toString(), openRequests().single().extend["source"])

        // For vivo, statuses 0 and 1 go only to the callback (true, then false) with no toast.
        // Status 2 and result 1 still toast, the latter as a prefix plus retmsg, and no page
        // request is sent for any of them.
        host.answer(openAnswer(0, opt = 2, source = ChannelSource.VIVO))
        host.answer(openAnswer(1, opt = 2, source = ChannelSource.VIVO))
        assertEquals(listOf(true, false), results)
        assertNull(ShadowToast.getLatestToast())
        host.answer(openAnswer(2, opt = 2, source = ChannelSource.VIVO))
        assertEquals("购买失败，请稍后再试", ShadowToast.getTextOfLatestToast())
        host.answer(openAnswer(0, result = 1, retmsg = "超时", source = ChannelSource.VIVO))
        assertEquals("续费异常：超时", ShadowToast.getTextOfLatestToast())
        assertTrue(sent(PMpUserFanClubPageReq::class.java).isEmpty())
    }

    @Test
    fun renewButtonsSendTheRenewal() {
        // Renew statuses 1 and 2 each open a fresh panel, click renew and dismiss it. Together
        // with the dialog's confirm button this makes three requests, all with opt 2.
        for (status in listOf(1, 2)) {
            val panel = openPanel(host, status)
            host.answer(page(status))
            panel.find<View>(R.id.userRenewBtn).performClick()
            panel.dismiss()
        }
        OpenAndRenewDialog.newInstance(2, "", 5, "小鱼团").show(host.activity.supportFragmentManager, "OpenAndRenewDialog")
        FansClubHost.idle()
        val dialog = host.activity.supportFragmentManager.findFragmentByTag("OpenAndRenewDialog") as OpenAndRenewDialog
        dialog.requireView().findViewById<View>(R.id.comfireBtn).performClick()
        FansClubHost.idle()
        assertEquals(listOf(2, 2, 2), openRequests().map { it.opt.toInt() })
    }

    @Test
    fun renewReminderOpensOnceADay() {
        // endtime is in seconds; times 1000 it becomes the epoch milliseconds that
        // SimpleDateFormat takes from a Number, formatted in the JVM default time zone.
        val endtime = 1767225600L
        // The tips answer alone must open the reminder dialog, found by its tag without idling
        // first.
        host.answer(relation(1, mapOf("isShowTips" to "1", "endtime" to endtime.toString(), "fanLevel" to "5")))
        val dialog = host.activity.supportFragmentManager.findFragmentByTag("OpenAndRenewDialog") as OpenAndRenewDialog
        val text = { id: Int -> dialog.requireView().findViewById<TextView>(id).text.toString() }
        assertEquals("续费提醒", text(R.id.titleTv))
        val expire = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endtime * 1000)
        assertEquals("您的真爱团勋章将于${expire}过期", text(R.id.fansclubRenewInfoTv))
        dialog.dismiss()
        FansClubHost.idle()

        // After the first reminder is dismissed, a second tips answer in the same test must not
        // open the dialog again.
        host.answer(relation(1, mapOf("isShowTips" to "1", "endtime" to endtime.toString())))
        assertFalse(host.activity.supportFragmentManager.findFragmentByTag("OpenAndRenewDialog") != null)
    }
}
