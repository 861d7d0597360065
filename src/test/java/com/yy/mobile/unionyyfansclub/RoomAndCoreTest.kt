/*
 * Robolectric tests of the room side and of the core's request calls. They cover the extend data
 * registered with the join-channel core, the level-up toast in the room view, the open-up notice
 * on the public screen with its svga event, and each core request with the RxBus event posted for
 * its answer. collect subscribes chosen event types into one shared list in arrival order, and
 * stop disposes those subscriptions before the host stops.
 */
package com.yy.mobile.unionyyfansclub

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.yy.mobile.RxBus
import com.yy.mobile.ui.activity.MultiWindowViewModel
import com.yy.mobile.unionyyfansclub.FansClubServer.page
import com.yy.mobile.unionyyfansclub.FansClubServer.relation
import com.yy.mobile.unionyyfansclub.FansClubServer.sent
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.event.FanClubRelatRspEvent
import com.yy.mobile.unionyyfansclub.event.FansClubAdminRspEvent
import com.yy.mobile.unionyyfansclub.event.FansClubChangeNameEvent
import com.yy.mobile.unionyyfansclub.event.FansClubPlayJoinSvga
import com.yy.mobile.unionyyfansclub.event.FansClubUserMedalsEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOptMedalEvent
import com.yy.mobile.unionyyfansclub.event.UnionAnchorFanClubInfoEvent
import com.yy.mobile.unionyyfansclub.example.FansClubHost
import com.yy.mobile.unionyyfansclub.example.FansClubHost.Companion.ANCHOR_UID
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.IJoinChannelCore
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RoomAndCoreTest {
    private val host = FansClubHost.start()
    private val core = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
    /**
     * One list for every collected type, so indexes in the assertions follow the order in which
     * answers were given.
     */
    private val events = arrayListOf<Any>()
    private val subscriptions = CompositeDisposable()

    @After
    fun stop() {
        // CompositeDisposable.clear disposes every RxBus subscription made by collect.
        subscriptions.clear()
        host.stop()
    }

    /**
     * Registers for one event type on the default RxBus and appends each event to events; the
     * Disposable is kept so stop can dispose it.
     */
    private fun <T : Any> collect(type: Class<T>) = subscriptions.add(RxBus.getDefault().register(type).subscribe { events.add(it) })

    /**
     * A level-up notice for USER_UID at level 5; the anchor goes in extend under "anchorid", lower
     * case, unlike the "anchorId" key of the open answers.
     */
    private fun levelUp(anchor: Long) = FansClubProtocol.PMobUserLevelUpNotify().apply {
        uid = Uint32(FansClubHost.USER_UID)
        level = Uint32(5)
        extend = mapOf("anchorid" to anchor.toString(), "clubName" to "小鱼团")
    }

    @Test
    fun extendDataIsRegisteredWhenTheSubscribeStateArrives() {
        val joinChannel = IJoinChannelCore.instance()
        // Before the test does anything, the last registration must name the package as channel
        // and ask for the level and nick-colour extend fields.
        assertEquals(mapOf("channel" to host.activity.packageName, "extend" to "fansclubLevel,fansclubNickColor"), joinChannel.registrations.last())
        assertEquals(FansConstant.PRODUCT.toByte(), joinChannel.product)

        val count = joinChannel.registrations.size
        // Setting the subscribe state to false must not add a registration.
        MultiWindowViewModel.get(host.activity).setSubscribe(false)
        assertEquals(count, joinChannel.registrations.size)
    }

    @Test
    fun levelUpToastShowsForTheCurrentAnchorOnly() {
        // A level-up for another anchor, ANCHOR_UID + 1, must not create the toast view.
        host.answer(levelUp(ANCHOR_UID + 1))
        assertNull(host.liveComponent.levelUpToastView)

        host.answer(levelUp(ANCHOR_UID))
        val toast = host.liveComponent.levelUpToastView!!
        // The toast must sit in roomView, aligned to its bottom, and show "Lv5" with the club
        // name.
        assertEquals(host.roomView, toast.parent)
        assertEquals(RelativeLayout.TRUE, (toast.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        assertEquals("Lv5" to "小鱼团", toast.findViewById<TextView>(R.id.fansclubLvTv).text.toString() to
                toast.findViewById<TextView>(R.id.fansclubNameTv).text.toString())
        assertEquals(View.VISIBLE, toast.visibility)
        // Advancing Robolectric's main looper clock by five seconds runs the delayed work that
        // must hide the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.GONE, toast.visibility)

        // A new level-up followed by leaving the channel must leave the toast hidden.
        host.answer(levelUp(ANCHOR_UID))
        ICoreManagerBase.getChannelLinkCore().leaveCurrentChannel()
        FansClubHost.idle()
        assertEquals(View.GONE, toast.visibility)
    }

    @Test
    fun openUpNoticeGoesToThePublicScreenAndPlaysTheSvga() {
        collect(FansClubPlayJoinSvga::class.java)
        host.answer(FansClubProtocol.PMobUserOpenUpNotify().apply {
            // msg travels Base64-encoded, and the public screen must show the decoded text.
            msg = Base64.encodeToString("欢迎小明加入真爱团".toByteArray(), Base64.DEFAULT)
            extend = mapOf("broadcastUrl" to "https://fansclub.example/join.svga")
        })
        val message = ICoreManagerBase.getChannelLinkCore().channelMessages.last()
        assertEquals("欢迎小明加入真爱团", message.text)
        // single() requires exactly one foreground span across the whole text.
        val span = (message.spannable as Spanned).getSpans(0, message.text.length, ForegroundColorSpan::class.java).single()
        // 0xFF6DEAFF does not fit in an Int, so Kotlin types it as a Long; toInt() keeps the same
        // 32 bits as the signed colour Int the span returns.
        assertEquals(0xFF6DEAFF.toInt(), span.foregroundColor)
        assertEquals("https://fansclub.example/join.svga", (events.single() as FansClubPlayJoinSvga).svga)
    }

    @Test
    fun coreCallsSendTheirRequestsAndPostTheAnswers() {
        // The five types are subscribed before any call, so events[0] to events[4] match the
        // answers at the lines below, in order.
        listOf(FansClubAdminRspEvent::class.java, FansClubChangeNameEvent::class.java, UnionAnchorFanClubInfoEvent::class.java,
            FansClubUserMedalsEvent::class.java, FansClubUserOptMedalEvent::class.java).forEach { collect(it) }
        core.onMobFanClubAdminReq(ANCHOR_UID)
        core.onMobFanClubChangeNameReq(ANCHOR_UID, "大鱼团")
        core.onAnchorFanClubInfoReq(ANCHOR_UID, 20, 10)
        core.onPMpQryUserMedalsReq(0, 30)
        core.onPMpOptUserMedalsReq(ANCHOR_UID, 1)
        assertEquals(Uint32(ANCHOR_UID), sent(FansClubProtocol.PMpFanClubAdminReq::class.java).single().anchorid)
        assertEquals(Uint32(ANCHOR_UID) to "大鱼团", sent(FansClubProtocol.PMpFanClubChangeNameReq::class.java).single().let { it.anchorUid to it.name })
        // The info request must carry start 20 and limit 10 in that order.
        assertEquals(listOf(Uint32(ANCHOR_UID), Uint32(20), Uint32(10)), sent(FansClubProtocol.PMpAnchorFanClubInfoReq::class.java).single().let { listOf(it.anchorid, it.start, it.limit) })
        assertEquals(Uint32(0) to Uint32(30), sent(FansClubProtocol.PMpQryUserMedalsReq::class.java).single().let { it.start to it.limit })
        assertEquals(Uint32(ANCHOR_UID) to Uint32(1), sent(FansClubProtocol.PMpOptUserMedalsReq::class.java).single().let { it.anchorId to it.opt })

        host.answer(FansClubProtocol.PMpFanClubAdminRsp().apply { name = "小鱼团"; status = Uint32(1); btntext = "改名" })
        host.answer(FansClubProtocol.PMpFanClubChangeNameRsp().apply { result = Uint32(2); tip = "名字已被占用" })
        host.answer(FansClubProtocol.PMpAnchorFanClubInfoRsp().apply { clubName = "小鱼团"; members = Uint32(12); end = Uint32(1) })
        host.answer(FansClubProtocol.PMpQryUserMedalsRsp().apply { medals = listOf(mapOf("anchorId" to "$ANCHOR_UID")); end = Uint32(1) })
        host.answer(FansClubProtocol.PMpOptUserMedalsRsp().apply { opt = Uint32(1); retmsg = "已佩戴" })
        val admin = events[0] as FansClubAdminRspEvent
        assertEquals(listOf("小鱼团", 1, "改名"), listOf(admin.name, admin.status, admin.btntext))
        val changeName = events[1] as FansClubChangeNameEvent
        assertEquals(2 to "名字已被占用", changeName.result to changeName.tip)
        val clubInfo = events[2] as UnionAnchorFanClubInfoEvent
        // The events expose status, result, members and opt as Int, but clubInfo.end stays a
        // Uint32.
        assertEquals(listOf("小鱼团", 12, Uint32(1)), listOf(clubInfo.clubName, clubInfo.members, clubInfo.end))
        val medals = events[3] as FansClubUserMedalsEvent
        assertEquals(1 to "$ANCHOR_UID", medals.end to medals.medals.single()["anchorId"])
        val wear = events[4] as FansClubUserOptMedalEvent
        assertEquals(1 to "已佩戴", wear.opt to wear.retmsg)
    }

    @Test
    fun anchorBasicInfoRelationAndTheFansCache() {
        // test() subscribes before the answer arrives, and the answer object itself must be the
        // emitted value.
        val basic = core.onAnchorFanClubBasicReq(FansClubHost.USER_UID, ANCHOR_UID).test()
        val answer = FansClubProtocol.PMpAnchorFanClubBasicRsp()
        host.answer(answer)
        basic.assertValue(answer)
        assertEquals(Uint32(ANCHOR_UID), sent(FansClubProtocol.PMpAnchorFanClubBasicReq::class.java).single().anchorid)

        collect(FanClubRelatRspEvent::class.java)
        // With result 1, the relation answer posts no event and leaves the fan state false and the
        // level 0, despite clubLevel 7.
        host.answer(relation(1, mapOf("clubLevel" to "7"), result = 1))
        assertTrue(events.isEmpty())
        assertEquals(false to 0, core.userRelatdWithCurrrentAnchorIsFans() to core.currentAnchorFansclubLevel())

        // With the default result, the same answer makes the user a fan at level 7 from clubLevel
        // and posts status 1.
        host.answer(relation(1, mapOf("clubLevel" to "7")))
        assertEquals(true to 7, core.userRelatdWithCurrrentAnchorIsFans() to core.currentAnchorFansclubLevel())
        assertEquals(1, (events.single() as FanClubRelatRspEvent).status)
        host.answer(page(1))
        // The later page answer replaces the level taken from the relation, 7, with 3.
        assertEquals(3, core.currentAnchorFansclubLevel())
    }
}
