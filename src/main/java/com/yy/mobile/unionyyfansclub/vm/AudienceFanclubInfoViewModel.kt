/*
 * Turns fan-club page responses and related bus events into LiveData that an audience-facing
 * fan-club screen can observe. The class subscribes itself to the event bus in its init block, and
 * onCleared unsubscribes it. Each @BusEvent handler does one of two things: it copies the event
 * straight into a LiveData, or, for the page response, builds a FansClubBean from the response's
 * string maps. Every LiveData is written with setValue, so these handlers are expected to run on
 * the main thread.
 */
package com.yy.mobile.unionyyfansclub.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.unionyyfansclub.bean.FansClubBean
import com.yy.mobile.unionyyfansclub.bean.FansClubInfo
import com.yy.mobile.unionyyfansclub.bean.FansSubTask
import com.yy.mobile.unionyyfansclub.bean.FansTask
import com.yy.mobile.unionyyfansclub.bean.TopFans
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOpenEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOptMedalEvent
import com.yy.mobile.unionyyfansclub.event.UnionUserFanClubPageRspEvent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog

/**
 * EventCompat supplies the onEventBind and onEventUnBind pair that init and onCleared call.
 */
class AudienceFanclubInfoViewModel : ViewModel(), EventCompat {


    /**
     * Receives one freshly built FansClubBean per successful page response; the branches below
     * differ in which fields they fill.
     */
    var mAudienceFanclubInfoLiveData: MutableLiveData<FansClubBean> = MutableLiveData()
    var mFanClubUserOpenUpLiveData: MutableLiveData<FansClubUserOpenEvent> = MutableLiveData()
    var mFansClubOptMedalLiveData: MutableLiveData<FansClubUserOptMedalEvent> = MutableLiveData()
    /**
     * Set to true on leaving the channel, or to the close flag from the page-dialog close event.
     */
    var mAnchorLiveIsEnd: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * Created lazily on the first onEventBind, and kept so that onEventUnBind can release the same
     * binder.
     */
    private var mAudienceFanclubInfoViewModelSniperEventBinder: EventBinder? = null


    @BusEvent
    fun onMPUserFanClubPageRsp(event: UnionUserFanClubPageRspEvent) {

        // A non-zero result only logs, so observers keep the last bean they received.
        if (event.result.toInt() == 0) {

            // Status 0 builds a bean with the club info, top-fan avatars, purchase price and
            // button text, but leaves fanTask unset.
            if (event.status.toInt() == 0) {
                val mFansClubBean = FansClubBean()
                mFansClubBean.status = event.status.toInt()
                mFansClubBean.detailUrl = event.detailPageUrls.get("detail") ?: ""
                mFansClubBean.intimatelistUrl = event.detailPageUrls.get("intimatelist")
                        ?: ""
                mFansClubBean.weekRankUrl = event.detailPageUrls.get("weekrank") ?: ""
                mFansClubBean.notOpenBtnTxt = event.moneybtn.get("btntext") ?: ""
                // safeParseInt handles the missing or non-numeric team values that a map lookup
                // can return.
                mFansClubBean.teamLevel = StringUtils.safeParseInt(event.extend.get("teamLevel"))
                mFansClubBean.teamNextLevel = StringUtils.safeParseInt(event.extend.get("teamNextLevel"))
                mFansClubBean.teamCurrent = StringUtils.safeParseInt(event.extend.get("teamCurrent"))
                mFansClubBean.teamNextTarget = StringUtils.safeParseInt(event.extend.get("teamNextTarget"))
                val mFansClubInfo = FansClubInfo()
                mFansClubInfo.fansCount = StringUtils.safeParseInt(event.clubInfo.get("cnt"))
                val topfansDatas: MutableList<TopFans> = ArrayList()
                // Each leader string becomes one TopFans whose avatar is that string, in the order
                // of event.leaders.
                for (leader in event.leaders) {
                    val mTopFans = TopFans()
                    mTopFans.avatar = leader
                    topfansDatas.add(mTopFans)
                }
                mFansClubInfo.topFans = topfansDatas
                mFansClubInfo.clubRank = event.clubInfo.get("rank") ?: ""
                mFansClubInfo.price = StringUtils.safeParseInt(event.moneybtn.get("money"))
                mFansClubInfo.nickName = event.clubInfo.get("nickname") ?: ""
                mFansClubInfo.avatar = event.clubInfo.get("avatar") ?: ""
                mFansClubInfo.mClubName = event.clubInfo.get("clubname") ?: ""
                mFansClubBean.clubInfo = mFansClubInfo
                mAudienceFanclubInfoLiveData.setValue(mFansClubBean)

            } else {
                // Any non-zero status fills the same club and team fields as the status 0 branch,
                // and adds the user's own task data.
                val mFansClubBean = FansClubBean()
                mFansClubBean.status = event.status.toInt()
                mFansClubBean.detailUrl = event.detailPageUrls.get("detail") ?: ""
                mFansClubBean.intimatelistUrl = event.detailPageUrls.get("intimatelist")
                        ?: ""
                mFansClubBean.weekRankUrl = event.detailPageUrls.get("weekrank") ?: ""
                val mFansClubInfo = FansClubInfo()
                mFansClubInfo.fansCount = StringUtils.safeParseInt(event.clubInfo.get("cnt"))
                mFansClubInfo.clubRank = event.clubInfo.get("rank") ?: ""
                mFansClubInfo.mClubName = event.clubInfo.get("clubname") ?: ""
                mFansClubInfo.nickName = event.clubInfo.get("nickname") ?: ""
                mFansClubInfo.avatar = event.clubInfo.get("avatar") ?: ""
                mFansClubBean.teamLevel = StringUtils.safeParseInt(event.extend.get("teamLevel"))
                mFansClubBean.teamNextLevel = StringUtils.safeParseInt(event.extend.get("teamNextLevel"))
                mFansClubBean.teamCurrent = StringUtils.safeParseInt(event.extend.get("teamCurrent"))
                mFansClubBean.teamNextTarget = StringUtils.safeParseInt(event.extend.get("teamNextTarget"))
                val topfansDatas: MutableList<TopFans> = ArrayList()
                for (leader in event.leaders) {
                    val mTopFans = TopFans()
                    mTopFans.avatar = leader
                    topfansDatas.add(mTopFans)
                }
                mFansClubInfo.topFans = topfansDatas
                // The user's intimacy figures come from the userInfo map, separate from the
                // club-level clubInfo map.
                val mFansTask = FansTask()
                mFansTask.mCopy = event.userInfo.get("guide") ?: ""
                mFansTask.mMedalValidity = StringUtils.safeParseInt(event.userInfo.get("active"))
                mFansTask.mCurrentIntimacy = StringUtils.safeParseFloat(event.userInfo.get("score"))
                mFansTask.mNextLevelIntimacy = StringUtils.safeParseFloat(event.userInfo.get("goal"))
                // This is float division: for example, a score of "30" and a goal of "60" give
                // 0.5, and a goal of 0 yields Infinity or NaN rather than an exception.
                mFansTask.mPercent = mFansTask.mCurrentIntimacy / mFansTask.mNextLevelIntimacy
                mFansTask.mCurrentIntimacyLevel = StringUtils.safeParseInt(event.userInfo.get("level"))
                mFansTask.mNextIntimacyLevel = StringUtils.safeParseInt(event.userInfo.get("nextlevel"))
                mFansTask.userNickName = event.userInfo.get("nickname") ?: ""
                mFansTask.userAvatorUrl = event.userInfo.get("avatar") ?: ""
                mFansTask.expireTime = StringUtils.safeParseLong(event.userInfo.get("expire"))

                // status 2: membership expired, show the renewal price and button instead of tasks
                if (event.status.toInt() == 2) {
                    mFansClubBean.isExpired = true
                    mFansClubInfo.price = StringUtils.safeParseInt(event.moneybtn.get("money"))
                    mFansClubBean.notOpenBtnTxt = event.moneybtn.get("btntext") ?: ""

                } else {
                    // Each element of taskInfo is cast to a string-keyed map, and its values are
                    // read as nullable Strings, so absent keys become "" or go through
                    // safeParseInt.
                    val mTaskDatas = ArrayList<FansSubTask>()
                    for (task in event.taskInfo) {
                        val mTask = task as Map<String, Any>
                        val fansSubTask = FansSubTask()
                        fansSubTask.status = StringUtils.safeParseInt(mTask.get("status") as String?)
                        fansSubTask.icon = mTask.get("icon") as String? ?: ""
                        fansSubTask.name = mTask.get("name") as String? ?: ""
                        fansSubTask.intimacy = StringUtils.safeParseInt(mTask.get("reward") as String?)
                        fansSubTask.behaviourMark = mTask.get("id") as String? ?: ""
                        fansSubTask.description = mTask.get("guide") as String? ?: ""
                        fansSubTask.giftId = StringUtils.safeParseInt(mTask.get("gift") as String?)
                        fansSubTask.btntxt = mTask.get("btntext") as String? ?: ""
                        mTaskDatas.add(fansSubTask)
                    }
                    mFansTask.mProgress = mTaskDatas
                    // mProgress and mTask refer to the same list instance, so a change made
                    // through one shows through the other.
                    mFansTask.mTask = mTaskDatas
                }
                mFansClubBean.fanTask = mFansTask
                mFansClubBean.clubInfo = mFansClubInfo

                mAudienceFanclubInfoLiveData.setValue(mFansClubBean)
            }
        } else {
            // Only the failure is logged; no LiveData is touched.
            MLog.info("AudienceFanclubInfoViewModel", "onMPUserFanClubPageRsp FAILER")
        }
    }

    @BusEvent
    fun onCloseFansClubPage(event: FansCLubPageDialogCloseEvent) {
        // Passes the event's close flag through as given, so false can also be posted here.
        mAnchorLiveIsEnd.setValue(event.close)
    }

    @BusEvent
    fun onFansClubUserOptMedalEvent(event: FansClubUserOptMedalEvent) {
        mFansClubOptMedalLiveData.setValue(event)
    }

    @BusEvent
    fun onPMpOpenUpFanClubRspRecevier(event: FansClubUserOpenEvent) {
        mFanClubUserOpenUpLiveData.setValue(event)
    }

    @BusEvent
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        // Leaving the channel always ends the page by posting true.
        mAnchorLiveIsEnd.setValue(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Unbinding here stops bus events from reaching a ViewModel whose owner is gone.
        onEventUnBind()
    }


    /**
     * This init block must stay below the binder property: Kotlin runs property initializers and
     * init blocks in source order, so a field declared after it would be reset to null after
     * binding.
     */
    init {
        onEventBind()
    }

    /**
     * Reuses an existing binder, so calling this more than once creates no second binder object.
     */
    override fun onEventBind() {
        if (mAudienceFanclubInfoViewModelSniperEventBinder == null) {
            mAudienceFanclubInfoViewModelSniperEventBinder = `AudienceFanclubInfoViewModel$$EventBinder`()
        }
        mAudienceFanclubInfoViewModelSniperEventBinder?.bindEvent(this)
    }

    /**
     * Does nothing if bind never created a binder.
     */
    override fun onEventUnBind() {
        mAudienceFanclubInfoViewModelSniperEventBinder?.unBindEvent()
    }


}
