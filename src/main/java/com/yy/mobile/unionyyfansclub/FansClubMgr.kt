/*
 * Tracks whether the logged-in user has a fans-club relation with the current channel's top-mic
 * anchor, and whether the query for that relation has finished. It turns bus events into that
 * state, plus toasts, dialogs and follow requests. init binds the bus handlers and stores the
 * context; onDestory unbinds them, drops pending handler work and subscriptions, and posts a close
 * event. Either dealWithFollowOperator or createFansClubDialog starts the query. The query and
 * open handlers finish it, and leaving the channel or logging out resets it.
 */
package com.yy.mobile.unionyyfansclub

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.Toast

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.pay.PayComponentDelegation
import com.yy.mobile.plugin.main.events.IAuthClient_onLogout_EventArgs
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.unionyyfansclub.common.OpenAndRenewDialog
import com.yy.mobile.unionyyfansclub.core.IAnchorFansclubMgrCore
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.event.FanClubRelatRspEvent
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.unionyyfansclub.event.FansClubBasicInfoEvent
import com.yy.mobile.unionyyfansclub.event.FansClubUserOpenEvent
import com.yy.mobile.unionyyfansclub.bean.FansSubTask
import com.yy.mobile.unionyyfansclub.ui.FansClubMainComponent
import com.yy.mobile.unionyyfansclub.ui.FansclubSelfTaskFragment
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.subscribe.ISubscribeCore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat

/**
 * The bus handlers below only receive events between onEventBind (called from init) and
 * onEventUnBind (called from onDestory).
 */
class FansClubMgr : EventCompat {
    /**
     * When false, createFansClubDialog returns the anchor dialog and dealWithFollowOperator only
     * records the follow flag.
     */
    private var isAudience: Boolean = true
    /**
     * Set by init. toRecharge and the tip dialog cast it to FragmentActivity, and several toast
     * branches dereference it with !!, so init must run before those events arrive.
     */
    private var context: Context? = null
    private var parentView: View? = null
    /**
     * Bound to the main looper; it is only cleared, on destroy and on leaving the channel.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Decides whether a successful open or renew also subscribes the user to the anchor.
     */
    private var isFollowAnchor = false

    /**
     * Filled from the query response status, or set to 1 after a successful open or renew;
     * createFansClubDialog passes it to FansClubMainComponent.
     */
    var currentFansRelatState = TASK_NOOPEN // 开通状态 1 已经开通 0 没有开通
    /**
     * Query progress: 0 means not asked, TASK_FNNISH means a request is in flight, TASK_NO_FINISH
     * means answered with a status other than 1, and TASK_ISEND means the relation is settled.
     */
    var isQueryFansClubState = 0 //拉取粉丝关系信息完成

    /**
     * Holds the follow subscriptions started after open or renew, so onDestory can dispose them.
     */
    private val compositeDisposable = CompositeDisposable()

    private var mFansClubMgrSniperEventBinder: EventBinder? = null

    /**
     * The binder is created once and reused, so binding again after an unbind uses the same
     * object.
     */
    override fun onEventBind() {
        if (mFansClubMgrSniperEventBinder == null) {
            mFansClubMgrSniperEventBinder = `FansClubMgr$$EventBinder`()
        }
        mFansClubMgrSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (mFansClubMgrSniperEventBinder != null) {
            mFansClubMgrSniperEventBinder!!.unBindEvent()
        }
    }

    companion object {
        private const val TAG = "FansClubMgr"
        /**
         * These values serve both as task viewState values in doFansTask and as progress markers
         * in isQueryFansClubState.
         */
        const val TASK_NOOPEN = 0
        const val TASK_NO_FINISH = 1
        const val TASK_FNNISH = 2
        const val TASK_ISEND = 3
        const val MODAL_validity_OUT = 0
        private const val SIGN_IN_TASK = "dailySignIn"

        /**
         * 我的任务点击：已完成的领取亲密度，未完成的签到任务去签到
         */
        @JvmStatic
        fun doFansTask(fansTask: FansSubTask, holder: FansclubSelfTaskFragment.SelfTaskViewHolder, subTask: FansSubTask) {
            MLog.info(TAG, "doFansTask ${fansTask.behaviourMark} state = ${holder.viewState}")
            // A finished task claims intimacy using the holder's behaviourMark. An unfinished task
            // signs in only when subTask's mark is dailySignIn. Any other state does nothing. The
            // intimacy always comes from fansTask.
            when (holder.viewState) {
                TASK_FNNISH -> holder.presenter.getIntimacy(holder.behaviourMark, fansTask.intimacy)
                TASK_NO_FINISH -> if (subTask.behaviourMark == SIGN_IN_TASK) holder.presenter.onSigIn(fansTask.intimacy)
            }
        }
    }

    fun init(context: Context, isAudience: Boolean) {
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
        // Each init call binds again, reusing the same binder.
        onEventBind()
        this.context = context
        this.isAudience = isAudience
    }

    fun init(context: Context, parentView: View, isAudience: Boolean) {
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
        onEventBind()
        this.context = context
        this.parentView = parentView
        this.isAudience = isAudience
    }

    fun onDestory() {
        onEventUnBind()
        // A null token removes every pending callback and message.
        this.mHandler.removeCallbacksAndMessages(null)
        compositeDisposable.clear()
        val openEvent = FansCLubPageDialogCloseEvent(true)
        RxBus.getDefault().post(openEvent)
    }

    fun changeFollowState(isFollow: Boolean) {
        MLog.info(TAG, "change the follow state $isFollow")
        // Only records the flag; unlike dealWithFollowOperator, it sends no query.
        isFollowAnchor = isFollow
    }

    fun dealWithFollowOperator(isFollow: Boolean) {
        isFollowAnchor = isFollow
        // The follow flag is stored even for anchors before this early return.
        if (!isAudience) return
        MLog.info(TAG, "isFollowAnchor = $isFollowAnchor,isQueryFansClubState=$isQueryFansClubState")
        // A top-mic id of 0 means there is no anchor to query, so nothing is sent.
        if (ICoreManagerBase.getChannelLinkCore().currentTopMicId == 0L) return
        // Marking TASK_FNNISH before the request stops repeated follow changes from sending
        // duplicate queries while one is in flight.
        if (isQueryFansClubState == 0) {
            isQueryFansClubState = TASK_FNNISH
            ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                    .onQueryFanClubRelatdReq(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
        }
    }

    @BusEvent
    fun onFansClubBasicInfoEvent(event: FansClubBasicInfoEvent) {
        // A non-zero status for this user, whose anchorId matches the current top mic, settles the
        // state as TASK_ISEND without a relation request.
        if (event.status != 0
                && event.uid == LoginUtil.getUid()
                && event.extend.containsKey("anchorId")) {
            val anchorUid = StringUtils.safeParseLong(event.extend["anchorId"])
            if (anchorUid == ICoreManagerBase.getChannelLinkCore().currentTopMicId) {
                isQueryFansClubState = TASK_ISEND
            }
        }
    }

    @BusEvent
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        // Clears everything tied to the old channel, so the next anchor is queried from scratch.
        isQueryFansClubState = 0
        isFollowAnchor = false
        this.mHandler.removeCallbacksAndMessages(null)
        currentFansRelatState = TASK_NOOPEN
    }

    @BusEvent(sync = true)
    fun onLogout(busEventArgs: IAuthClient_onLogout_EventArgs) {
        // Resets query progress and relation state, but keeps the follow flag.
        isQueryFansClubState = 0
        currentFansRelatState = TASK_NOOPEN
    }

    /**
     * 粉丝团弹框
     */
    fun createFansClubDialog(): BasePopupComponent? {
        MLog.info(TAG, "currentFansRelatState = $currentFansRelatState, isQueryFansClubState = $isQueryFansClubState")
        // For audiences, state 0 shows a network-error toast, starts a query and returns null. The
        // caller gets no dialog until a later call. Any other state, including an in-flight
        // request, builds the main component from currentFansRelatState.
        return if (isAudience) {
            when (isQueryFansClubState) {
                0 -> {
                    SingleToastUtil.showToast("网络出了点错，等会再试试吧~")
                    isQueryFansClubState = TASK_FNNISH
                    ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                            .onQueryFanClubRelatdReq(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                    null
                }
                else -> {
                    FansClubMainComponent.newInstance(currentFansRelatState)
                }
            }
        } else {
            ICoreManagerBase.getCore(IAnchorFansclubMgrCore::class.java).anchorFansClubDialog
        }
    }

    private fun toRecharge() {
        // The cast throws if context is null or is not a FragmentActivity.
        val weakReference = WeakReference(context as FragmentActivity)
        PayComponentDelegation.getInstances().showPayDialog(weakReference.get() as Context, "当前余额不足，请先充值再继续操作", true)
    }

    /**
     * 查询 用户是否开通 粉丝关系请求后状态
     */
    @SuppressLint("SimpleDateFormat")
    @BusEvent
    fun onMPQryFanClubRelatRspRecevier(event: FanClubRelatRspEvent) {
        // Responses for any anchor other than the current top mic are ignored, for example a late
        // reply after the mic changed.
        if (event.anchorId != ICoreManagerBase.getChannelLinkCore().currentTopMicId) return
        if (event.isShowTips == 1) {
            // The pref key joins topSid, uid and today's yyyy-MM-dd date, so the tip shows at most
            // once per day per channel and user.
            val simple = SimpleDateFormat("yyyy-MM-dd")//设置日期格式
            val todayDate = simple.format(System.currentTimeMillis())
            val todayTip = "USER_FANSCLUB_ONLIVE_TIP_TAG_${ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid}" +
                    "_${LoginUtil.getUid()}_$todayDate"
            val isTipTagToday = CommonPref.instance().getBoolean(todayTip, false)
            //今天的粉丝信息没有提示
            if (!isTipTagToday) {
                // The flag is written before the dialog is shown, so a failed show is not retried
                // that day.
                CommonPref.instance().putBoolean(todayTip, true)
                // endtime arrives in seconds and is scaled to milliseconds; for example, 90
                // becomes 90000.
                val date = StringUtils.safeParseLong(event.extends["endtime"]) * 1000
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val experitime = sdf.format(date)
                // Mode 2 is passed with the formatted expiry and fan level. The default club name
                // is used when clubname is absent.
                val mDialog = OpenAndRenewDialog.newInstance(2, experitime, StringUtils.safeParseInt(event.extends["fanLevel"]), event.extends["clubname"]
                        ?: "真爱团")
                // The dialog is skipped when there is no context.
                context?.let { mDialog.show((it as FragmentActivity).supportFragmentManager, "OpenAndRenewDialog") }
            }
        }

        MLog.info(TAG, "currentFansRelatState update From query = ${event.status}")
        // Runs whether or not the tip was shown. For example, status 0 stores relation 0 and
        // progress TASK_NO_FINISH, while status 1 gives TASK_ISEND.
        currentFansRelatState = event.status
        if (event.status != 1) {
            isQueryFansClubState = TASK_NO_FINISH
        } else {
            isQueryFansClubState = TASK_ISEND
        }
    }

    /**
     * 购买粉丝牌状态
     */
    @SuppressLint("SimpleDateFormat")
    @BusEvent
    fun onPMpOpenUpFanClubRspRecevier(event: FansClubUserOpenEvent) {
        // Only result 0 reaches the status switch; any other result toasts retMsg directly.
        if (event.result == 0) {
            when (event.status) {
                //成功
                0 -> {
                    // An event without anchorId is dropped; a mismatched anchor falls through with
                    // no effect.
                    if (!event.extend.containsKey("anchorId")) return
                    val anchorUid = StringUtils.safeParseLong(event.extend["anchorId"])
                    if (anchorUid == ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                        when (event.opt) {
                            // Opt 1 refreshes the fans-club page, marks the relation settled and
                            // reports the open. Opt 2 does the same refresh and relation update,
                            // but leaves isQueryFansClubState unchanged.
                            1 -> {
                                ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                                        .onMobUserFanclubPageReq(LoginUtil.getUid(), ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                                SingleToastUtil.showToast("开通成功")
                                isQueryFansClubState = TASK_ISEND
                                if (!isFollowAnchor) {
                                    // Only success or failure is logged; isFollowAnchor is not
                                    // updated here, so a later open can subscribe again.
                                    compositeDisposable.add(ICoreManagerBase.getCore(ISubscribeCore::class.java)
                                            .subscribeObservable(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(Action {
                                                MLog.info(TAG, "关注成功")
                                            }, Consumer<Throwable> { throwable ->
                                                MLog.info(TAG, throwable.message)
                                            }))
                                }
                                currentFansRelatState = 1
                                FansclubDataReport.reportFansclubOpenBtnClick(1)//统计购买粉丝团 报表
                            }
                            2 -> {
                                ToastCompat.makeText(context!!, "续费成功", Toast.LENGTH_SHORT).show()
                                ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                                        .onMobUserFanclubPageReq(LoginUtil.getUid(), ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                                currentFansRelatState = 1
                                if (!isFollowAnchor) {
                                    compositeDisposable.add(ICoreManagerBase.getCore(ISubscribeCore::class.java)
                                            .subscribeObservable(ICoreManagerBase.getChannelLinkCore().currentTopMicId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(Action {
                                                MLog.info(TAG, "关注成功")
                                            }, Consumer<Throwable> { throwable ->
                                                MLog.info(TAG, throwable.message)
                                            }))
                                }
                            }
                        }

                }
                //余额不足，显示充值按钮
                1 -> {
                    // Statuses 1 to 3 report a failed open with 0, but only when opt is 1.
                    if (event.opt == 1) {
                        FansclubDataReport.reportFansclubOpenBtnClick(0)
                    }
                    // The pay dialog carries the insufficient-balance message.
                    toRecharge()
                }
                2 -> {
                    if (event.opt == 1) {
                        FansclubDataReport.reportFansclubOpenBtnClick(0)
                    }
                    // Uses the server message when it is non-empty, otherwise the generic
                    // purchase-failure text.
                    ToastCompat.makeText(context!!, if (event.retMsg.isNotEmpty()) event.retMsg else "购买失败，请稍后再试", Toast.LENGTH_SHORT).show()
                }
                3 -> {
                    if (event.opt == 1) {
                        FansclubDataReport.reportFansclubOpenBtnClick(0)
                    }
                    ToastCompat.makeText(context!!, "开通中", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // Shows retMsg as given, even if it is empty.
            ToastCompat.makeText(context!!, event.retMsg, Toast.LENGTH_SHORT).show()
        }
    }
}
