/*
 * Sends fan-club protocol requests for the current user and anchor, turns the matching responses
 * into RxBus events, and caches whether the user is a fan of the current anchor. Construction
 * registers the FansClubProtocol message types and binds the @BusEvent handlers. Most request
 * methods send without waiting; their replies come back through onFansClubReceive, which filters
 * by max type and dispatches by min type. The sign-in, team-task, intimacy and basic-info calls
 * instead return Rx streams of the typed response. isCurrentAnchorFans and currentAnchorFansLevel
 * are set by the page, relation and open-up responses and reset when the channel is left.
 * renewCallBackWef links an open-up request to the response that answers it.
 */
package com.yy.mobile.unionyyfansclub.core

import android.annotation.SuppressLint

import com.unionyy.mobile.heytap.api.YY2OPConsumeLimitAction
import com.unionyy.mobile.vivo.api.VV2YYFansClubCallBack
import com.unionyy.mobile.vivo.api.YY2VVLoginAction
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.unionyyfansclub.common.NotifyUtils
import com.yy.mobile.unionyyfansclub.event.FanClubRelatRspEvent
import com.yy.mobile.unionyyfansclub.event.FansClubAdminRspEvent
import com.yy.mobile.unionyyfansclub.event.FansClubChangeNameEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserLevelUpNotify
import com.yy.mobile.unionyyfansclub.event.FansClubUserMedalsEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOpenEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOptMedalEvent
import com.yy.mobile.unionyyfansclub.event.UnionAnchorFanClubInfoEvent
import com.yy.mobile.unionyyfansclub.event.UnionUserFanClubPageRspEvent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.protos.IEntProtocol

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

@DartsRegister(dependent = IUnionFansclubCore::class, lazyLoad = false)
class UnionFansClubCoreImpl : AbstractBaseCore(), IUnionFansclubCore {

    /**
     * Created once by onEventBind and reused, so repeated bind calls do not allocate new binders.
     */
    private var mUnionFansClubCoreImplSniperEventBinder: EventBinder? = null

    init {
        // Runs in init, before onEventBind, so the message types are registered before this core
        // sends any request or dispatches any received protocol.
        FansClubProtocol.registerProtocols()
        onEventBind()
    }

    /**
     * 粉丝俱乐部相关
     */
    override fun onMobUserFanclubPageReq(userId: Long, anchorId: Long) {
        // The anchor and user ids are narrowed from Long into Uint32 protocol fields. The reply
        // comes back as MOB_USER_FANCLUB_PAGE_RSP and is posted as UnionUserFanClubPageRspEvent.
        val mpReq = FansClubProtocol.PMpUserFanClubPageReq()
            .apply {
                this.anchorId = Uint32(anchorId)
                this.userid = Uint32(userId)
            }
        sendEntRequest(mpReq)
        MLog.info("UnionFansClubCoreImpl", mpReq.toString())
    }

    override fun onMobFanClubAdminReq(anchorId: Long) {
        val mpReq = FansClubProtocol.PMpFanClubAdminReq()
            .apply {
                this.anchorid = Uint32(anchorId)
            }
        sendEntRequest(mpReq)
        MLog.info("UnionFansClubCoreImpl", mpReq.toString())
    }

    override fun onMobFanClubChangeNameReq(anchorId: Long, name: String) {
        val mpReq = FansClubProtocol.PMpFanClubChangeNameReq()
            .apply {
                this.anchorUid = Uint32(anchorId)
                this.name = name
            }

        sendEntRequest(mpReq)
        MLog.info("UnionFansClubCoreImpl", mpReq.toString())
    }

    @SuppressLint("CheckResult")
    override fun onOpenUpFanClubReq(
        anchorId: Long,
        months: Int,
        opt: Int,
        source: ChannelSource,
        callback: VV2YYFansClubCallBack?
    ) {
        // The weak reference is replaced only when a callback is given. A null callback leaves any
        // earlier one in place, so an older caller can still be notified.
        callback?.let {
            renewCallBackWef = WeakReference(it)
        }
        val mpReq = FansClubProtocol.PMpOpenUpFanClubReq()
            .apply {
                this.anchorid = Uint32(anchorId)
                this.months = Uint32(months)
                this.opt = Uint32(opt)
            }
        // This extend entry holds the current top mic id from the channel link core, not the
        // anchorId argument.
        mpReq.extend["anchorId"] = ICoreManagerBase.getChannelLinkCore()
            .getCurrentTopMicId().toString()
        // The open-up response handler compares the echoed extend["source"] with
        // ChannelSource.VIVO.type to decide between the callback path and the bus-event path.
        mpReq.extend["source"] = source.type.toString()
        // 消费受限时直接返回，不发起开通请求
        ApiBridge.getApi(YY2OPConsumeLimitAction::class.java)?.run {
            if (isLimitConsume) {
                return
            }
        } ?: MLog.error(
            "UnionFansClubCoreImpl",
            "The interface YY2OPConsumeLimitAction has not been implemented."
        )
        // The union token is fetched asynchronously. The resulting map is merged into extend on
        // the main thread and the request is sent only then, so a token failure goes to the error
        // consumer and nothing is sent. putAll overwrites any existing key with the same name.
        wrapFansclubOpenAndRenewArgs()
            .observeOn(AndroidSchedulers.mainThread())
            .toObservable().subscribe(Consumer<Map<String, String>> {
                mpReq.extend.putAll(it)
                MLog.info("UnionFansClubCoreImpl", mpReq.toString())
                sendEntRequest(mpReq)
            }, UnionFansClubCoreImplOnOpenUpFanClubReqErrorClosure)
    }

    @SuppressLint("CheckResult")
    override fun onOpenUpFanClubReq(anchorId: Long, months: Int, opt: Int) {
        // Uses the YY source with no callback, so the response is posted as FansClubUserOpenEvent
        // and the stored callback is left as it was.
        onOpenUpFanClubReq(anchorId, months, opt, ChannelSource.YY, null)
    }

    override fun onAnchorFanClubBasicReq(
        userUid: Long,
        anchorId: Long
    ): Flowable<FansClubProtocol.PMpAnchorFanClubBasicRsp> {
        val mpReq = FansClubProtocol.PMpAnchorFanClubBasicReq()
            .apply {
                uid = Uint32(userUid)
                anchorid = Uint32(anchorId)
            }
        MLog.info("UnionFansClubCoreImpl", mpReq.toString())
        // Unlike the fire-and-forget requests, this returns the typed response as a Flowable and
        // posts nothing on RxBus.
        return sendEntRequest(FansClubProtocol.PMpAnchorFanClubBasicRsp::class.java, mpReq)

    }

    override fun onAnchorFanClubInfoReq(anchorId: Long, start: Int, limit: Int) {

        // start and limit page through the anchor's fan-club info. The reply is posted as
        // UnionAnchorFanClubInfoEvent, and its end field is passed on to subscribers.
        val mpReq = FansClubProtocol.PMpAnchorFanClubInfoReq()
            .apply {
                this.anchorid = Uint32(anchorId)
                this.start = Uint32(start)
                this.limit = Uint32(limit)
            }
        sendEntRequest(mpReq)

        MLog.info("UnionFansClubCoreImpl", mpReq.toString())
    }

    override fun onQueryFanClubRelatdReq(anchorId: Long) {
        val mpReq = FansClubProtocol.PMpQryFanClubRelatdReq()
            .apply {
                this.anchorid = Uint32(anchorId)
            }
        sendEntRequest(mpReq)
        MLog.info("UnionFansClubCoreImpl", mpReq.toString())
    }

    override fun onPMpQryUserMedalsReq(start: Int, limit: Int) {
        // Pages through the user's medals using start and limit. The reply is posted as
        // FansClubUserMedalsEvent.
        val mpReq = FansClubProtocol.PMpQryUserMedalsReq().apply {
            this.start = Uint32(start)
            this.limit = Uint32(limit)
        }
        sendEntRequest(mpReq)
        MLog.info("UnionFansClubCoreImpl", mpReq.toString())
    }


    override fun onPMpOptUserMedalsReq(anchorId: Long, opt: Int) {
        // opt is passed through unchanged. The reply echoes it back in FansClubUserOptMedalEvent.
        val mpReq = FansClubProtocol.PMpOptUserMedalsReq().apply {
            this.anchorId = Uint32(anchorId)
            this.opt = Uint32(opt)
        }
        sendEntRequest(mpReq)
        MLog.info("UnionFansClubCoreImpl", mpReq.toString())
    }

    @BusEvent
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        // Clears the cached fan state so that it does not carry over to the next channel's anchor.
        isCurrentAnchorFans = false
        currentAnchorFansLevel = 0
    }


    @BusEvent
    fun onFansClubReceive(busEventArgs: IEntClient_onReceive_EventArgs) {
        val entProtocol = busEventArgs.protocol
        // Every protocol received by the ent client reaches this handler. Only the fan-club max
        // type is handled, and all other protocols are ignored.
        when (entProtocol.maxType) {
            FansClubProtocol.MsgMaxType.MSG_MAX_TYPE_MEIPAI_FANCLUB -> {
                onMsgMinTypeReceive(entProtocol)
            }
            else -> {
            }
        }
    }

    private fun onMsgMinTypeReceive(
        entProtocol: IEntProtocol
    ) {
        val minType = entProtocol.minType
        // Each branch casts the protocol to the class matching its min type, and the smart cast
        // lets the following lines read its fields. Min types with no branch are dropped silently.
        when (minType) {
            FansClubProtocol.MsgMinType.MOB_USER_LEVEL_UP_NOTIFY -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMobUserLevelUpNotify).toString()
                )
                val event = FansClubUserLevelUpNotify(
                    entProtocol.uid.toLong(),
                    entProtocol.level.toInt(),
                    entProtocol.msg,
                    entProtocol.extend
                )
                RxBus.getDefault().post(event)
            }
            FansClubProtocol.MsgMinType.MOB_USER_FANCLUB_PAGE_RSP -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMpUserFanClubPageRsp).toString()
                )
                // Only status 1 marks the user as a fan, with the level parsed from
                // extend["teamLevel"]. Any other status leaves the cached values as they were
                // rather than clearing them.
                if (entProtocol.status.toInt() == 1) {
                    isCurrentAnchorFans = true
                    currentAnchorFansLevel =
                        StringUtils.safeParseInt(entProtocol.extend["teamLevel"])
                }
                val event = UnionUserFanClubPageRspEvent()
                event.result = entProtocol.result
                event.status = entProtocol.status
                event.detailPageUrls = entProtocol.detailPageUrls
                event.clubInfo = entProtocol.clubInfo
                event.leaders = entProtocol.leaders
                event.userInfo = entProtocol.userInfo
                event.taskInfo = entProtocol.taskInfo
                event.tips = entProtocol.tips
                event.moneybtn = entProtocol.moneybtn
                event.extend = entProtocol.extend
                RxBus.getDefault().post(event)
            }
            FansClubProtocol.MsgMinType.MOB_FANCLUB_ADMIN_RSP -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMpFanClubAdminRsp).toString()
                )
                val event = FansClubAdminRspEvent(
                    entProtocol.result.toInt(),
                    entProtocol.name,
                    entProtocol.status.toInt(),
                    entProtocol.btntext,
                    entProtocol.tips,
                    entProtocol.extend
                )
                RxBus.getDefault().post(event)
            }
            FansClubProtocol.MsgMinType.MOB_FANCLUB_CHANGE_NAME_RSP -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMpFanClubChangeNameRsp).toString()
                )
                val event = FansClubChangeNameEvent(
                    entProtocol.result.toInt(),
                    entProtocol.status.toInt(),
                    entProtocol.btntext,
                    entProtocol.tip,
                    entProtocol.extend
                )
                RxBus.getDefault().post(event)
            }
            FansClubProtocol.MsgMinType.MOB_OPEN_UP_FANCLUB_RSP -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMpOpenUpFanClubRsp).toString()
                )
                // Open-up requests sent with the VIVO source are answered through the stored
                // callback or a toast. They never post a bus event or change the fan cache.
                if (StringUtils.safeParseInt(entProtocol.extend["source"]) == ChannelSource.VIVO.type) {
                    if (entProtocol.result.toInt() == 0) {
                        // The reference may be missing because no callback was ever passed, or its
                        // target may already have been collected. Both cases are logged and the
                        // response is dropped.
                        if (renewCallBackWef == null) {
                            MLog.info("UnionFansClubCoreImpl", "renewCallBackWef is null")
                            return
                        }

                        if (renewCallBackWef?.get() == null) {
                            MLog.info("UnionFansClubCoreImpl", "renewCallBackWef?.get() is null")
                            return
                        }

                        renewCallBackWef?.get()?.let { callback ->
                            when (entProtocol.status.toInt()) {
                                0 ->
                                    callback.onResult(true)
                                1 ->
                                    callback.onResult(false)
                                2 ->
                                    SingleToastUtil.showToast("购买失败，请稍后再试")
                            }
                        }

                    } else {
                        // A non-zero result shows the server's retmsg in a renewal-error toast.
                        SingleToastUtil.showToast("续费异常：${entProtocol.retmsg}")
                    }
                    return
                }
                // The cached fan flag is set only for a successful result with status 0 and opt 1.
                // The cached level is not updated here.
                if (
                    entProtocol.result.toInt() == 0 &&
                    entProtocol.status.toInt() == 0 &&
                    entProtocol.opt.toInt() == 1
                ) {
                    isCurrentAnchorFans = true
                }
                val event = FansClubUserOpenEvent(
                    entProtocol.result.toInt(),
                    entProtocol.retmsg,
                    entProtocol.status.toInt(),
                    entProtocol.expire.toLong(),
                    entProtocol.medal,
                    entProtocol.level.toInt(),
                    entProtocol.clubname,
                    entProtocol.url,
                    entProtocol.opt.toInt(),
                    entProtocol.extend
                )
                RxBus.getDefault().post(event)
            }
            FansClubProtocol.MsgMinType.MOB_QRY_ACNHOR_FANCLUB_INFO_RSP -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMpAnchorFanClubInfoRsp).toString()
                )
                val event = UnionAnchorFanClubInfoEvent()
                event.nickName = entProtocol.nickName
                event.avatar = entProtocol.avatar
                event.ranking = entProtocol.ranking
                event.topusers = entProtocol.topusers
                event.finished = entProtocol.finished
                event.medal = entProtocol.medal
                event.clubName = entProtocol.clubName
                event.records = entProtocol.records
                event.result = entProtocol.result
                event.end = entProtocol.end
                event.retmsg = entProtocol.retmsg
                event.extend = entProtocol.extend
                event.members = entProtocol.members.toInt()
                event.urls = entProtocol.urls
                RxBus.getDefault().post(event)
            }
            FansClubProtocol.MsgMinType.MOB_QRY_USER_ACNHOR_RELATED_RSP -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMpQryFanClubRelatdRsp).toString()
                )
                // A non-zero result posts no event at all, so subscribers get no failure signal
                // from this branch.
                if (entProtocol.result.toInt() == 0) {
                    if (entProtocol.status.toInt() == 1) {
                        isCurrentAnchorFans = true
                        // This response reads the level from extends["clubLevel"], whereas the
                        // page response reads extend["teamLevel"].
                        currentAnchorFansLevel =
                            StringUtils.safeParseInt(entProtocol.extends["clubLevel"])
                    }
                    val event = FanClubRelatRspEvent(
                        entProtocol.retmsg,
                        entProtocol.status.toInt(),
                        StringUtils.safeParseLong(entProtocol.extends["anchorId"]),
                        StringUtils.safeParseInt(entProtocol.extends["isShowTips"]),
                        entProtocol.extends
                    )
                    RxBus.getDefault().post(event)
                }

            }
            FansClubProtocol.MsgMinType.MOB_USER_QUERY_MEDALS_RSP -> {

                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMpQryUserMedalsRsp).toString()
                )
                val event = FansClubUserMedalsEvent(
                    entProtocol.result.toInt(),
                    entProtocol.retmsg,
                    entProtocol.end.toInt(),
                    entProtocol.help,
                    entProtocol.medals,
                    entProtocol.tips,
                    entProtocol.extends
                )
                RxBus.getDefault().post(event)

            }
            FansClubProtocol.MsgMinType.MOB_USER_QUERY_OPT_MEDALS_RSP -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMpOptUserMedalsRsp).toString()
                )
                val event = FansClubUserOptMedalEvent(
                    entProtocol.result.toInt(),
                    entProtocol.retmsg,
                    entProtocol.opt.toInt(),
                    entProtocol.extends
                )
                RxBus.getDefault().post(event)
            }
            FansClubProtocol.MsgMinType.MOB_USER_OPEN_UP_NOTIRY -> {
                MLog.info(
                    "UnionFansClubCoreImpl",
                    (entProtocol as FansClubProtocol.PMobUserOpenUpNotify).toString()
                )
                // This notice is handed to NotifyUtils instead of being posted on RxBus.
                NotifyUtils.onUserOpenUpNotice(
                    entProtocol.msg,

                    entProtocol.extend
                )
            }
        }
    }

    override fun onFansclubSignInReq(
        userId: Long,
        anchorId: Long,
        extendInfo: Map<String, String>
    ): Single<FansClubProtocol.FansclubSignInRsp> {
        val req = FansClubProtocol.FansclubSignInReq()
            .apply {
                this.uid = Uint32(userId)
                this.anchorUid = Uint32(anchorId)
                this.extends = extendInfo
            }
        MLog.info("UnionFansClubCoreImpl", req.toString())
        // The Single subscribes on the main thread, and its result is returned to the caller
        // without being posted on the bus.
        return ICoreManagerBase.getEntCore()
            .sendAsSingle(FansClubProtocol.FansclubSignInRsp::class.java, req)
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun onFansclubTeamTaskReq(
        anchorId: Long,
        extendInfo: Map<String, String>
    ): Single<FansClubProtocol.FansclubTeamTaskRsp> {
        val req = FansClubProtocol.FansclubTeamTaskReq()
            .apply {
                this.anchorUid = Uint32(anchorId)
                this.extends = extendInfo
            }
        MLog.info("UnionFansClubCoreImpl", req.toString())
        // Same pattern as sign-in: the task request carries the anchor id and the extra map, and
        // its reply comes back through the returned Single.
        return ICoreManagerBase.getEntCore()
            .sendAsSingle(FansClubProtocol.FansclubTeamTaskRsp::class.java, req)
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun onGetIntimacyReq(
        userId: Long,
        anchorId: Long,
        taskId: String,
        extendInfo: Map<String, String>
    ): Single<FansClubProtocol.FansclubInitmacyRsp> {
        val req = FansClubProtocol.FansclubInitmacyReq()
            .apply {
                this.uid = Uint32(userId)
                this.anchorUid = Uint32(anchorId)
                this.taskId = taskId
                this.extends = extendInfo
            }
        MLog.info("UnionFansClubCoreImpl", req.toString())
        // taskId is sent as given together with the extra map, and the reply comes back through
        // the returned Single.
        return ICoreManagerBase.getEntCore()
            .sendAsSingle(FansClubProtocol.FansclubInitmacyRsp::class.java, req)
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    var yy2VVLoginAction: YY2VVLoginAction? = null
    private fun wrapFansclubOpenAndRenewArgs(): Single<Map<String, String>> {
        // Looked up lazily from ApiBridge. If the API is unavailable the field stays null, and the
        // lookup is repeated on the next call.
        if (yy2VVLoginAction == null) {
            yy2VVLoginAction = ApiBridge.getApi(YY2VVLoginAction::class.java)
        }
        // The union token is destructured and only its second component, the access token, is used
        // to build the extra request arguments.
        return LoginUtil.getUnionToken()
            .flatMap { (_, accessToken) ->
                createFansClubOptRequest(accessToken)
            }
    }

    fun createFansClubOptRequest(accessToken: String?): Single<Map<String, String>> {
        // The closure receives this core and the token and acts as the emitter source, so its
        // emitted map becomes the Single's value.
        return Single.create<Map<String, String>>(UnionFansClubCoreImplCreateFansClubOptRequestClosure(this, accessToken))
    }


    /**
     * 粉丝团状态的缓存
     */
    private var renewCallBackWef: WeakReference<VV2YYFansClubCallBack>? = null
    /**
     * Shared by the response handlers that set it and by onLeaveCurrentChannel, which resets it.
     * It is read through userRelatdWithCurrrentAnchorIsFans.
     */
    private var isCurrentAnchorFans = false
    /**
     * Zero means unknown or not a fan. Because safeParseInt supplies the value, a missing level
     * key would leave it at whatever that parser returns.
     */
    private var currentAnchorFansLevel = 0
    override fun userRelatdWithCurrrentAnchorIsFans(): Boolean {
        return isCurrentAnchorFans
    }

    override fun currentAnchorFansclubLevel(): Int {
        return currentAnchorFansLevel
    }


    override fun onEventBind() {
        super.onEventBind()
        // The binder is created on the first call only, but bindEvent runs on every call.
        if (mUnionFansClubCoreImplSniperEventBinder == null) {
            mUnionFansClubCoreImplSniperEventBinder = `UnionFansClubCoreImpl$$EventBinder`()
        }
        mUnionFansClubCoreImplSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinds only when a binder was created, so unbinding before any bind call is harmless.
        if (mUnionFansClubCoreImplSniperEventBinder != null) {
            mUnionFansClubCoreImplSniperEventBinder!!.unBindEvent()
        }
    }

}
