/*
 * Robolectric tests for the main fans club panel opened through FansClubMgr. They cover the
 * not-joined, joined and expired layouts built from the relation status and the page answer. They
 * also cover the resets on leaving the channel, logging out and destroy, and the dialog an anchor
 * gets. host is a var because anchorGetsTheHostsDialog replaces it with a host started with
 * isAudience = false.
 */
package com.yy.mobile.unionyyfansclub

import android.support.v4.app.Fragment
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.unionyyfansclub.FansClubServer.find
import com.yy.mobile.unionyyfansclub.FansClubServer.openPanel
import com.yy.mobile.unionyyfansclub.FansClubServer.page
import com.yy.mobile.unionyyfansclub.FansClubServer.sent
import com.yy.mobile.unionyyfansclub.common.VVFansMedalView
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.core.IAnchorFansclubMgrCore
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.example.FansClubHost
import com.yy.mobile.unionyyfansclub.ui.FansclubSelfTaskFragment
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class FansClubPanelTest {
    private var host = FansClubHost.start()

    @After
    fun stop() = host.stop()

    private fun text(panel: com.yy.mobile.unionyyfansclub.ui.FansClubMainComponent, id: Int) =
        panel.find<TextView>(id).text.toString()

    @Test
    fun notJoinedPanelShowsTheTeamPage() {
        val panel = openPanel(host, 0)
        assertEquals(View.VISIBLE, panel.find<View>(R.id.fansclubContainerIsNotFansclub).visibility)
        assertEquals(View.GONE, panel.find<View>(R.id.fansclubContainerIsFansclub).visibility)
        // The page request goes out as soon as the panel opens, before any answer, and carries the
        // user and anchor uids.
        val pageReq = sent(FansClubProtocol.PMpUserFanClubPageReq::class.java).single()
        assertEquals(Uint32(FansClubHost.USER_UID), pageReq.userid)
        assertEquals(Uint32(FansClubHost.ANCHOR_UID), pageReq.anchorId)

        // The texts come straight from the page maps: moneybtn btntext, clubInfo clubname, cnt and
        // rank, and extend teamCurrent/teamNextTarget joined as 50/200 with levels shown as Lv.3
        // and Lv.4.
        host.answer(page(0))
        assertEquals("60金豆开通", text(panel, R.id.openFansclubBtn))
        assertEquals("小鱼团", text(panel, R.id.fansclubTeamNameTv))
        assertEquals("12", text(panel, R.id.fansclubTeamNumTv))
        assertEquals("50/200", text(panel, R.id.fansclubLvExpTv))
        assertEquals("Lv.3", text(panel, R.id.currentLvTv))
        assertEquals("Lv.4", text(panel, R.id.nextLvTv))
        assertEquals("7", text(panel, R.id.anchorRankTv))

        // A second answer rewrites the same views, and rank "0" shows 未上榜 instead of a number.
        host.answer(page(0, rank = "0"))
        assertEquals("未上榜", text(panel, R.id.anchorRankTv))
    }

    @Test
    fun joinedPanelShowsTheUserAndMyTasks() {
        val panel = openPanel(host, 1)
        // A member sees the loading layer until the page answer arrives.
        assertEquals(View.VISIBLE, panel.find<View>(R.id.loadingParent).visibility)

        host.answer(page(1))
        assertEquals(View.VISIBLE, panel.find<View>(R.id.fansclubContainerIsFansclub).visibility)
        assertEquals(View.GONE, panel.find<View>(R.id.fansclubContainerIsNotFansclub).visibility)
        assertEquals(View.GONE, panel.find<View>(R.id.loadingParent).visibility)
        assertEquals("Lv.5", text(panel, R.id.userCurrentLvTv))
        assertEquals("Lv.6", text(panel, R.id.userNextLvTv))
        assertEquals("小明", text(panel, R.id.userNickTv))
        // Score 30 of goal 120 shows as 30/120, and the bar gets 30 * 100 / 120 = 25.
        assertEquals("30/120", text(panel, R.id.userFansclubLvExpTv))
        assertEquals(25, panel.find<ProgressBar>(R.id.userFansclubLvProgressBar).progress)
        // expire is in seconds, so it is multiplied by 1000 before formatting in the default time
        // zone.
        val expire = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(FansClubServer.EXPIRE * 1000)
        assertEquals("有效期至$expire", text(panel, R.id.userActivtTipTv))
        assertNotNull(panel.find<VVFansMedalView>(R.id.userFansMedal).drawable)
        val tab = panel.childFragmentManager.fragments.filterIsInstance<FansclubSelfTaskFragment>().single()
        // The joined layout opens on the my-tasks fragment.
        assertTrue(tab is FansclubSelfTaskFragment && tab.isVisible)
    }

    @Test
    fun expiredPanelOffersTheRenewal() {
        // Relation status 2 alone, before any page answer, already raises the expired toast.
        val panel = openPanel(host, 2)
        assertEquals("您的粉丝团勋章已过期", ShadowToast.getTextOfLatestToast())

        // active 0 in userInfo switches to the renewal layout: the renew button and the expired
        // container show, and the open button hides.
        host.answer(page(2, active = "0"))
        assertEquals(View.VISIBLE, panel.find<View>(R.id.userRenewBtn).visibility)
        assertEquals(View.VISIBLE, panel.find<View>(R.id.fansclubUserExpiredContainer).visibility)
        assertEquals(View.GONE, panel.find<View>(R.id.openFansclubBtn).visibility)
        assertEquals("您的勋章已过期，续费可点亮", text(panel, R.id.userActivtTipTv))
    }

    @Test
    fun leavingTheChannelClosesThePanelAndResets() {
        val panel = openPanel(host, 1)
        host.answer(page(1))
        val core = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
        // After a status-1 relation, the core counts the user as a fan of the current anchor.
        assertTrue(core.userRelatdWithCurrrentAnchorIsFans())

        // Leaving the channel dismisses the panel, clears the fan state and makes the manager hand
        // out no dialog.
        ICoreManagerBase.getChannelLinkCore().leaveCurrentChannel()
        FansClubHost.idle()
        assertNull(panel.dialog)
        assertFalse(core.userRelatdWithCurrrentAnchorIsFans())
        assertNull(host.fansClubMgr.createFansClubDialog())
    }

    @Test
    fun logoutAndDestroyReset() {
        val panel = openPanel(host, 1)
        // Right after logout, createFansClubDialog returns null; the open panel is checked only
        // after onDestory.
        LoginUtil.logout()
        assertNull(host.fansClubMgr.createFansClubDialog())

        host.fansClubMgr.onDestory()
        FansClubHost.idle()
        assertNull(panel.dialog)
    }

    @Test
    fun anchorGetsTheHostsDialog() {
        // The default audience host is stopped before the anchor host starts, so one host runs at
        // a time.
        host.stop()
        host = FansClubHost.start(isAudience = false)
        // For an anchor, the manager returns the same dialog object the anchor core holds.
        assertSame(ICoreManagerBase.getCore(IAnchorFansclubMgrCore::class.java).anchorFansClubDialog,
            host.fansClubMgr.createFansClubDialog())
    }
}
