/*
 * Drives the fan club team-task screen: it does a team sign-in and loads the team task data, which
 * it splits into a progress bar, a daily gift task and a weekend sign-in task for the view.
 * Requests go out through the fan club core, and their replies are observed on the main thread. A
 * result of 0 fills the view. On a non-zero result, sign-in shows a toast while the task query
 * shows nothing. Subscriptions are held in a composite that onDestroy clears.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.unionyyfansclub.common.TeamTaskInfo
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.LinkedHashMap

/**
 *粉丝团我的整团任务Presenter
 */
class FansclubTeamTaskPresenter : MvpPresenter<IFansclubTeamTaskView>() {
    /**
     * Tracks the sign-in and task-query subscriptions so they can be disposed together when the
     * presenter is destroyed.
     */
    private var mCompositeDisposable = CompositeDisposable()
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
    }

    /**
     * Only sends the page request. The reply is not handled in this class.
     */
    fun getFansclubPageViewInfo() {
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onMobUserFanclubPageReq(
                LoginUtil.getUid(),
                ICoreManagerBase.getChannelLinkCore().currentTopMicId
        )
    }

    fun onSigIn() {
        val params = LinkedHashMap<String, String>()
        // A type of "2" marks a team sign-in. Unlike the personal sign-in, no intimacy is sent,
        // and success does not refresh page data.
        params.put("type", "2")

        mCompositeDisposable.add(ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onFansclubSignInReq(
                LoginUtil.getUid(),
                ICoreManagerBase.getChannelLinkCore().currentTopMicId, params
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    MLog.info("FansclubTeamTaskPresenter", it.toString())
                    if (it.result.toInt() == 0) {
                        view?.isSignInFinish()
                    } else {
                        // Any non-zero result is reported to the user as already signed in,
                        // whatever the actual reason.
                        SingleToastUtil.showToast("已签到")
                    }
                }, Consumer<Throwable> {
                    MLog.error("FansclubTeamTaskPresenter", "onSigIn error: %s", it.toString())
                })
        )
    }

    /**
     * 查询我的整团任务数据
     */
    fun queryTeamTaskData(isAnchor: Boolean = false) {
        // An anchor queries by their own uid. Everyone else queries by the current top mic id.
        val topSid = if (isAnchor) {
            LoginUtil.getUid()
        } else {
            ICoreManagerBase.getChannelLinkCore().currentTopMicId
        }
        mCompositeDisposable.add((ICoreManagerBase
                .getCore(IUnionFansclubCore::class.java) as IUnionFansclubCore)
                .onFansclubTeamTaskReq(topSid, LinkedHashMap<String, String>()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    MLog.info("FansclubTeamTaskPresenter", it.toString())
                    // On a non-zero result nothing reaches the view, and the screen keeps whatever
                    // it last showed.
                    if (it.result.toInt() == 0) {
                        // The "tips2" extend is passed as the progress text and "tips1" as the
                        // reward tips. A missing key becomes an empty string.
                        val extendInfo = it.extendInfo["tips2"] ?: ""
                        val rewardTips = it.extendInfo["tips1"] ?: ""
                        view?.setTaskProgress(it.finishTask.toInt(), extendInfo, rewardTips)
                        //每日礼物任务
                        val giftTaskInfo = TeamTaskInfo()
                        // The daily gift task is only sent to the view when the reply carries gift
                        // fields. Each missing key inside it is filled with an empty string.
                        if (!it.giftTaskInfo.isEmpty()) {
                            giftTaskInfo.let { info ->
                                info.taskID = it.giftTaskInfo["id"] ?: ""
                                info.mGiftId = it.giftTaskInfo["giftId"] ?: ""
                                info.mGiftIcon = it.giftTaskInfo["giftIcon"] ?: ""
                                info.mTaskText = it.giftTaskInfo["taskText"] ?: ""
                                info.current = it.giftTaskInfo["current"] ?: ""
                                info.target = it.giftTaskInfo["target"] ?: ""
                                info.assistUid = it.giftTaskInfo["assistUid"] ?: ""
                                info.assistImage = it.giftTaskInfo["assistImage"] ?: ""
                            }
                            view?.setDailyTaskInfo(giftTaskInfo)
                        }
                        //周末签到任务

                        val isOpen = StringUtils.safeParseInt(it.signInTaskInfo["isOpen"]) == 1
                        val current = StringUtils.safeParseInt(it.signInTaskInfo["current"])
                        val target = StringUtils.safeParseInt(it.signInTaskInfo["target"])
                        val taskIconUrl = it.signInTaskInfo["icon"] ?: ""
                        // This is a plain string comparison, so signed-in is true only for the
                        // exact text "1". A missing key compares as null and gives false.
                        val isSignIn = it.signInTaskInfo["isSignIn"] == "1"
                        view?.setWeekendTaskInfo(isOpen, current, target, taskIconUrl, isSignIn)
                    }
                }, Consumer<Throwable> {
                    // Stream errors are only logged. The view gets no progress or task data.
                    MLog.error("FansclubTeamTaskPresenter", "queryTeamTaskData error: %s", it.toString())
                }))
    }
}
