/*
 * One Robolectric test of the state before any relation answer. The core must resolve to
 * UnionFansClubCoreImpl. Asking the manager for the dialog must return null, toast the
 * network-error text and send exactly one relation query, for ANCHOR_UID.
 */
package com.yy.mobile.unionyyfansclub

import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.core.UnionFansClubCoreImpl
import com.yy.mobile.unionyyfansclub.example.FansClubHost
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val host = FansClubHost.start()

    @After
    fun stop() = host.stop()

    @Test
    fun panelBeforeTheRelationAnswerAsksForIt() {
        assertTrue(ICoreManagerBase.getCore(IUnionFansclubCore::class.java) is UnionFansClubCoreImpl)

        assertNull(host.fansClubMgr.createFansClubDialog())

        assertEquals("网络出了点错，等会再试试吧~", ShadowToast.getTextOfLatestToast())
        val sent = ICoreManagerBase.getEntCore().sentOf(FansClubProtocol.PMpQryFanClubRelatdReq::class.java)
        assertEquals(listOf(Uint32(FansClubHost.ANCHOR_UID)), sent.map { it.anchorid })
    }
}
