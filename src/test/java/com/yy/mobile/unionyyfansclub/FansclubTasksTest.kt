/*
 * Robolectric tests for a member's two task tabs. On the my-tasks tab, each row claims intimacy or
 * signs in. The team tab has a progress track, a daily gift task and a weekly sign-in. Each test
 * clicks a view, checks the request it sends, feeds an answer through host.answer, then checks the
 * rows, toasts or page reload that follow. The last test checks the exposure report sent on each
 * tab switch.
 */
package com.yy.mobile.unionyyfansclub

import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.unionyy.mobile.vivo.api.YY2VVDataReportActionV2
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.unionyyfansclub.FansClubServer.find
import com.yy.mobile.unionyyfansclub.FansClubServer.openPanel
import com.yy.mobile.unionyyfansclub.FansClubServer.page
import com.yy.mobile.unionyyfansclub.FansClubServer.sent
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.FansclubInitmacyReq
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.FansclubInitmacyRsp
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.FansclubSignInReq
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.FansclubSignInRsp
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.FansclubTeamTaskReq
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.FansclubTeamTaskRsp
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.PMpUserFanClubPageReq
import com.yy.mobile.unionyyfansclub.example.FansClubHost
import com.yy.mobile.unionyyfansclub.ui.FansClubMainComponent
import com.yy.mobile.unionyyfansclub.ui.FansclubSelfTaskFragment
import com.yy.mobile.unionyyfansclub.ui.FansclubTeamTaskFragment
import com.yy.mobile.yyprotocol.core.Uint32
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FansclubTasksTest {
    private val host = FansClubHost.start()
    /**
     * Three rows in display order: watchLive with status 2, dailySignIn with status 1 and sendGift
     * with status 3. The tests expect status 2 to show 领取, the sign-in row to keep its 签到 text,
     * and status 3 to be ended.
     */
    private val tasks = listOf(
        mapOf("id" to "watchLive", "status" to "2", "reward" to "10", "name" to "观看直播", "guide" to "看满10分钟", "btntext" to "去观看"),
        mapOf("id" to "dailySignIn", "status" to "1", "reward" to "5", "name" to "每日签到", "guide" to "签到一次", "btntext" to "签到"),
        mapOf("id" to "sendGift", "status" to "3", "reward" to "20", "name" to "送礼物", "guide" to "送一个礼物", "btntext" to "去送礼"))

    @After
    fun stop() = host.stop()

    /**
     * Opens the panel as a member with page(1) carrying the three tasks, so it starts on the
     * my-tasks fragment. Returns the panel for tab switching and that fragment's view.
     */
    private fun myTasks(): Pair<FansClubMainComponent, View> {
        val panel = openPanel(host, 1)
        host.answer(page(1, tasks = tasks))
        FansClubHost.idle()
        val fragment = panel.childFragmentManager.fragments.filterIsInstance<FansclubSelfTaskFragment>().single()
        return panel to fragment.view!!
    }

    /**
     * Rows are the children of layoutTaskContainer, in the order of the tasks list.
     */
    private fun View.task(index: Int) = findViewById<ViewGroup>(R.id.layoutTaskContainer).getChildAt(index)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A row counts as ended when its finish mark shows and its button is gone.
     */
    private fun View.ended() = findViewById<View>(R.id.userTaskFinishIv).visibility == View.VISIBLE &&
            findViewById<View>(R.id.buttonTask).visibility == View.GONE

    /**
     * Fills a response in place, with result 0 for success and 1 for refusal. An intimacy answer
     * also names watchLive in extends, the row the tab then marks ended. Other types pass through
     * unchanged.
     */
    private fun answered(ok: Boolean, rsp: com.yymobile.core.ent.protos.IEntProtocol) = rsp.also {
        when (it) {
            is FansclubInitmacyRsp -> { it.result = Uint32(if (ok) 0 else 1); it.extends = mapOf("id" to "watchLive") }
            is FansclubSignInRsp -> it.result = Uint32(if (ok) 0 else 1)
        }
    }

    @Test
    fun myTasksShowAndClaimIntimacy() {
        val (_, tab) = myTasks()
        assertEquals("完成任务提升亲密度", tab.text(R.id.fansclubSelfTaskTipTv))
        val first = tab.task(0)
        // Reward 10 shows as +10亲密度, and status 2 shows 领取 instead of the task's btntext.
        assertEquals(listOf("观看直播", "+10亲密度", "看满10分钟", "领取"),
            listOf(R.id.taskNameTv, R.id.taskAddIntimacyTv, R.id.taskGuideTv, R.id.buttonTask).map { first.text(it) })
        assertEquals("签到", tab.task(1).text(R.id.buttonTask))
        // A status 3 row is ended from the start.
        assertTrue(tab.task(2).ended())

        first.findViewById<View>(R.id.buttonTask).performClick()
        val report = ApiBridge.getApi(YY2VVDataReportActionV2::class.java).reports.last()
        // Only the type and button_key params are compared; the other report params are ignored.
        assertEquals(mapOf("type" to "fansclub_task", "button_key" to "1"), report.params.filterKeys { it == "type" || it == "button_key" })
        val req = sent(FansclubInitmacyReq::class.java).single()
        // The claim sends the task id and the task's reward as intimacy, both as strings.
        assertEquals("watchLive" to "10", req.taskId to req.extends["intimacy"])

        // A granted claim ends the row and reloads the page, making two page requests counting the
        // one at open.
        host.answer(answered(true, FansclubInitmacyRsp()))
        assertTrue(first.ended())
        assertEquals(2, sent(PMpUserFanClubPageReq::class.java).size)
    }

    @Test
    fun signInAndRefusals() {
        val (_, tab) = myTasks()
        tab.task(1).findViewById<View>(R.id.buttonTask).performClick()
        val req = sent(FansclubSignInReq::class.java).single()
        // The daily sign-in sends type 1 with its reward 5 as intimacy, while the weekly team
        // sign-in uses type 2. A granted sign-in also reloads the page.
        assertEquals(mapOf("type" to "1", "intimacy" to "5"), req.extends)
        host.answer(answered(true, FansclubSignInRsp()))
        assertTrue(tab.task(1).ended())
        assertEquals(2, sent(PMpUserFanClubPageReq::class.java).size)

        // Row 0 can still be claimed after the sign-in, and a result of 1 brings the failure
        // toast.
        tab.task(0).findViewById<View>(R.id.buttonTask).performClick()
        host.answer(answered(false, FansclubInitmacyRsp()))
        assertEquals("领取亲密度失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun signInRefusedAndEndedTaskDoesNothing() {
        val (_, tab) = myTasks()
        // performClick fires even on a GONE button, so this shows that an ended row's status alone
        // keeps both requests from going out.
        tab.task(2).findViewById<View>(R.id.buttonTask).performClick()
        assertTrue(sent(FansclubInitmacyReq::class.java).isEmpty() && sent(FansclubSignInReq::class.java).isEmpty())
        tab.task(1).findViewById<View>(R.id.buttonTask).performClick()
        host.answer(answered(false, FansclubSignInRsp()))
        assertEquals("签到失败", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Team answer with three tasks finished, gift task 2 of 5, and weekly sign-in 3 of 10 not yet
     * signed. isOpen decides whether the weekly block shows.
     */
    private fun teamAnswer(isOpen: String) = FansclubTeamTaskRsp().apply {
        result = Uint32(0)
        finishTask = Uint32(3)
        extendInfo = mapOf("tips1" to "再完成1个任务", "tips2" to "今日进度")
        giftTaskInfo = mapOf("current" to "2", "target" to "5", "taskText" to "送出5个礼物")
        signInTaskInfo = mapOf("isOpen" to isOpen, "current" to "3", "target" to "10", "isSignIn" to "0")
    }

    private fun teamTasks(panel: FansClubMainComponent): View {
        panel.find<View>(R.id.fanslcub_team_task).performClick()
        FansClubHost.idle()
        return panel.childFragmentManager.fragments.filterIsInstance<FansclubTeamTaskFragment>().single().view!!
    }

    @Test
    fun teamTasksShowProgressAndWeeklySignIn() {
        val (panel, _) = myTasks()
        val tab = teamTasks(panel)
        assertEquals(Uint32(FansClubHost.ANCHOR_UID), sent(FansclubTeamTaskReq::class.java).single().anchorUid)
        host.answer(teamAnswer("1"))

        // The track views are numbered teamTaskTv1..4 and teamTaskPgr1..4, so their ids are looked
        // up by name.
        val id = { name: String -> tab.resources.getIdentifier(name, "id", tab.context.packageName) }
        // finishTask 3 puts the marker on step 3 + 1 = 4: labels 1–3 hide, label 4 stays, and the
        // marker is pinned to teamTaskPgr4 and reads 4.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE), (1..4).map { tab.findViewById<View>(id("teamTaskTv$it")).visibility })
        assertEquals(id("teamTaskPgr4"), (tab.findViewById<View>(R.id.currentTeamTaskPgr).layoutParams as ConstraintLayout.LayoutParams).leftToLeft)
        assertEquals("4", tab.text(R.id.currentTeamTaskTv))
        assertEquals("再完成1个任务" to "今日进度", tab.text(R.id.teamTaskBublleTv) to tab.text(R.id.teamTaskPgrTipTv))
        assertEquals("2/5", tab.text(R.id.teamDailyTaskPgrTv))
        // Daily progress is current over target as a percent: 2 * 100 / 5 = 40.
        assertEquals(40, tab.findViewById<ProgressBar>(R.id.teamDailyProgressBar).progress)
        assertEquals("3/10", tab.text(R.id.teamWeekendTaskPgrTv))

        // The weekly sign-in sends type 2. On success the count rises from 3 to 4 in place and the
        // button reads 已签到.
        tab.findViewById<View>(R.id.doWeekendTaskBtn).performClick()
        assertEquals("2", sent(FansclubSignInReq::class.java).single().extends["type"])
        host.answer(FansclubSignInRsp().apply { result = Uint32(0) })
        assertEquals("4/10" to "已签到", tab.text(R.id.teamWeekendTaskPgrTv) to tab.text(R.id.doWeekendTaskBtn))
    }

    @Test
    fun weeklySignInClosedOrRefused() {
        val (panel, _) = myTasks()
        val tab = teamTasks(panel)
        // isOpen 0 hides the whole weekly block.
        host.answer(teamAnswer("0"))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.teamWeekTaskParentContainer).visibility)

        // Leaving the team tab and coming back asks again, so two team requests are on record.
        panel.find<View>(R.id.fanslcub_team_member).performClick()
        teamTasks(panel)
        assertEquals(2, sent(FansclubTeamTaskReq::class.java).size)
        host.answer(teamAnswer("1"))
        tab.findViewById<View>(R.id.doWeekendTaskBtn).performClick()
        // A weekly sign-in refused with result 1 still shows 已签到, as a toast.
        host.answer(FansclubSignInRsp().apply { result = Uint32(1) })
        assertEquals("已签到", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachTabIsReportedOnce() {
        val (panel, _) = myTasks()
        // Four tab clicks, with the team tab clicked twice.
        for (id in listOf(R.id.fanslcub_team_task, R.id.fanslcub_team_member, R.id.fanslcub_user_task, R.id.fanslcub_team_task)) {
            panel.find<View>(id).performClick()
            FansClubHost.idle()
        }
        // Only exposure events with this id are kept. The repeated team click adds none, so the
        // last three read team 2, members 3 and my tasks 1.
        val reported = ApiBridge.getApi(YY2VVDataReportActionV2::class.java).reports
            .filter { it.eventId == "029|002|61|112" }.takeLast(3).map { it.params["exposure_tab"] }
        assertEquals(listOf("2", "3", "1"), reported)
    }
}
