/*
 * Robolectric tests for the members tab of the fans club panel. A member opens the panel and
 * switches to this tab. The tests then check the member request it sends, the rows built from the
 * server's answer, paging with load-more and refresh, and the empty view. Answers are handed over
 * through host.answer, and each test stops its host afterwards.
 */
package com.yy.mobile.unionyyfansclub

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.mobile.smartrefresh.layout.SmartRefreshLayout
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore
import com.yy.mobile.unionyyfansclub.FansClubServer.find
import com.yy.mobile.unionyyfansclub.FansClubServer.openPanel
import com.yy.mobile.unionyyfansclub.FansClubServer.page
import com.yy.mobile.unionyyfansclub.FansClubServer.sent
import com.yy.mobile.unionyyfansclub.common.FansClubMemberComponent
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.FanClubMemberReq
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.FanClubMemberRsp
import com.yy.mobile.unionyyfansclub.example.FansClubHost
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FansClubMembersTest {
    /**
     * Each test instance gets a fresh host, and openMembers sets tab before any row lookup.
     */
    private val host = FansClubHost.start()
    private lateinit var tab: View

    @After
    fun stop() = host.stop()

    /**
     * Status 1 and page(1) make the panel show the joined layout before the members tab is
     * clicked. After FansClubHost.idle(), exactly one FansClubMemberComponent must be attached, or
     * single() fails.
     */
    private fun openMembers() {
        val panel = openPanel(host, 1)
        host.answer(page(1))
        panel.find<View>(R.id.fanslcub_team_member).performClick()
        FansClubHost.idle()
        tab = panel.childFragmentManager.fragments.filterIsInstance<FansClubMemberComponent>().single().view!!
    }

    /**
     * Builds a member answer in which end set to 1 marks the last page. Each uid becomes a record
     * with nickname 粉丝<uid>, level uid % 40 and score uid * 10, and only uid 4 is inactive. For
     * example, uid 1 gives level "1" and score "10".
     */
    private fun members(end: Int, vararg uids: Long) = FanClubMemberRsp().apply {
        clubname = "小鱼团"
        this.end = Uint32(end)
        records = uids.map {
            mapOf("uid" to "$it", "nickname" to "粉丝$it", "avatar" to "", "level" to "${it % 40}", "score" to "${it * 10}",
                "rank" to "1", "active" to if (it == 4L) "0" else "1")
        }
    }

    /**
     * Measures and lays the list out by hand at 1080x5000 so the RecyclerView binds its children
     * without a window. The tall height keeps every test row attached, and the rows come back in
     * display order.
     */
    private fun rows(): List<View> {
        val list = tab.findViewById<RecyclerView>(R.id.memberRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Null when the row has no such id, as with the footer and the empty view, which are plain
     * TextViews.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private fun refreshLayout() = tab.findViewById<SmartRefreshLayout>(R.id.memberRefreshLayout)

    @Test
    fun membersListTheFirstPage() {
        openMembers()
        val req = sent(FanClubMemberReq::class.java).single()
        assertEquals(listOf(Uint32(FansClubHost.USER_UID), Uint32(FansClubHost.ANCHOR_UID), Uint32(0)), listOf(req.uid, req.anchorid, req.start))
        // Until the answer arrives, the list holds a single loading row.
        assertNotNull(rows().single().findViewById<View>(R.id.loading_view))

        host.answer(members(0, 1, 2, 3, 4))
        val rows = rows()
        // Uid 1 shows as nickname 粉丝1, level 1 % 40 = 1, the club name, and score 1 * 10 = 10 with
        // the 亲密度 suffix.
        assertEquals(listOf("粉丝1", "1", "小鱼团", "10亲密度"), listOf(R.id.memberName, R.id.clubLevel, R.id.clubName, R.id.clubIntimacy).map { rows[0].text(it) })
        val marks = rows.map { row -> row.findViewById<View>(R.id.clubTitleImage).let { if (it.visibility == View.VISIBLE) shadowOf((it as ImageView).drawable).createdFromResId else 0 } }
        // Every record has rank 1, yet the expected badges differ by row: commander, two deputy
        // commanders, then none for the fourth. A hidden badge counts as 0.
        assertEquals(listOf(R.drawable.commander, R.drawable.deputy_commander, R.drawable.deputy_commander, 0), marks)
        val backgrounds = rows.map { shadowOf(it.findViewById<View>(R.id.clubLayout).background).createdFromResId }
        // Level 1 takes the level 1–5 background; uid 4, the only record with active 0, takes the
        // gray one.
        assertEquals(listOf(R.drawable.rs_vv_fanslevel_1_5, R.drawable.rs_vv_fanslevel_gray), listOf(backgrounds[0], backgrounds[3]))

        // Row 1 is uid 2, so tapping its avatar must show the info card for uid 2.
        rows[1].findViewById<View>(R.id.memberIcon).performClick()
        assertEquals(2L, ICoreManagerBase.getCore(IAnchorInfoCardCore::class.java).lastShownUid)
    }

    @Test
    fun loadMoreUntilTheEndThenRefresh() {
        openMembers()
        host.answer(members(0, 1, 2))
        // Start advances by one page, not by the two rows already shown, so the second request
        // starts at 1.
        refreshLayout().autoLoadmore()
        assertEquals(Uint32(1), sent(FanClubMemberReq::class.java).last().start)
        host.answer(members(1, 5, 6))
        assertEquals(listOf("粉丝1", "粉丝2", "粉丝5", "粉丝6"), rows().map { it.text(R.id.memberName) })
        // The second page is appended after the first, and loading stops once it lands.
        assertFalse(refreshLayout().isLoading)

        // After an answer with end 1, load-more sends nothing new (still 2 requests), adds a 没有更多了
        // footer and turns load-more off.
        refreshLayout().autoLoadmore()
        FansClubHost.idle()
        assertEquals(2, sent(FanClubMemberReq::class.java).size)
        assertEquals(listOf("粉丝1", "粉丝2", "粉丝5", "粉丝6", "没有更多了"), rows().map { it.text(R.id.memberName) ?: (it as TextView).text.toString() })
        assertFalse(refreshLayout().isEnableLoadmore)

        // Refresh starts again at 0, replaces every row with the new page and turns load-more back
        // on.
        refreshLayout().autoRefresh()
        assertEquals(Uint32(0), sent(FanClubMemberReq::class.java).last().start)
        host.answer(members(0, 7))
        assertEquals(listOf("粉丝7"), rows().map { it.text(R.id.memberName) })
        assertFalse(refreshLayout().isRefreshing)
        assertTrue(refreshLayout().isEnableLoadmore)
    }

    @Test
    fun noMembersShowTheEmptyView() {
        openMembers()
        // An answer with end 1 and no records leaves only the 暂无成员 row.
        host.answer(members(1))
        assertEquals("暂无成员", (rows().single() as TextView).text.toString())
    }
}
