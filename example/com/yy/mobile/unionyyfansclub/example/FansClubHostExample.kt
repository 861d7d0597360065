/*
 * One Robolectric test runs the whole viewer flow and prints, rather than asserts, what it sees:
 * the extend-data registrations, the panel before and after the relation answer, the latest toast
 * and each protocol sent. It then stops the host.
 */
package com.yy.mobile.unionyyfansclub.example

import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.IJoinChannelCore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The start: the host loads the plug-in and a viewer opens the fans club panel; prints what the plug-in sent and showed.
 */
@RunWith(RobolectricTestRunner::class)
class FansClubHostExample {
    @Test
    fun start() {
        val host = FansClubHost.start()
        println("extend data registered: ${IJoinChannelCore.instance().registrations}")

        // The panel is requested before any relation answer has arrived and is printed as
        // returned, which may be null.
        println("panel before the relation answer: ${host.fansClubMgr.createFansClubDialog()}, toast: ${ShadowToast.getTextOfLatestToast()}")
        host.answer(FansClubProtocol.PMpQryFanClubRelatdRsp().apply {
            result = Uint32(0)
            status = Uint32(0)
            extends = mapOf("anchorId" to FansClubHost.ANCHOR_UID.toString())
        })
        // !! throws here if the panel is still null after the relation answer, which ends the
        // test.
        val panel = host.fansClubMgr.createFansClubDialog()!!
        panel.show(host.activity.supportFragmentManager, "FansClubMainComponent")
        FansClubHost.idle()
        host.answer(FansClubProtocol.PMpUserFanClubPageRsp().apply {
            result = Uint32(0)
            status = Uint32(0)
            moneybtn = mapOf("btntext" to "60金豆开通")
            clubInfo = mapOf("clubname" to "小鱼团", "cnt" to "12", "rank" to "3")
        })
        println("panel shown: ${panel.javaClass.simpleName}, toast: ${ShadowToast.getTextOfLatestToast()}")
        ICoreManagerBase.getEntCore().sentProtocols.forEach { println("sent: ${it.javaClass.simpleName} $it") }
        host.stop()
    }
}
