/*
 * Drives the fan club "my tasks" screen: it asks the fan club core for page data, claims intimacy
 * for a task, and does a personal sign-in for the current top mic id. Both intimacy claims and
 * sign-ins are sent for the logged-in uid, and their replies are handled on the main thread. A
 * result of 0 updates the view and then asks for fresh page data. Any other result shows a toast.
 * Every subscription is kept in one composite that is cleared in onDestroy.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.LinkedHashMap

/**
 *粉丝团我的任务Presenter
 */
class FansclubSelfTaskPresenter : MvpPresenter<IFansclubSelfTaskView>() {
    /**
     * Holds the intimacy and sign-in subscriptions so that onDestroy can stop replies from
     * reaching a view that is gone.
     */
    private var mCompositeDisposable = CompositeDisposable()
    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes every held subscription but leaves the composite usable.
        mCompositeDisposable.clear()
    }

    /**
     * Only fires the page request. Nothing here receives the reply.
     */
    fun getFansclubPageViewInfo() {
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onMobUserFanclubPageReq(
                LoginUtil.getUid(),
                ICoreManagerBase.getChannelLinkCore().currentTopMicId
        )
    }

    fun getIntimacy(taskId: String, intimacy: Int) {
        val params = LinkedHashMap<String, String>()
        // The request map is String to String, so the intimacy is sent as decimal text, for
        // example 30 becomes "30".
        params.put("intimacy", String.format("%s", intimacy))

        mCompositeDisposable.add(ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onGetIntimacyReq(
                LoginUtil.getUid(),
                ICoreManagerBase.getChannelLinkCore().currentTopMicId, taskId, params
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    MLog.info("FansclubSelfTaskPresenter", it.toString())
                    // The result field is turned into an Int, and only 0 counts as success.
                    if (it.result.toInt() == 0) {
                        // If the reply has no "id" extend, the view gets an empty string.
                        view?.updateUIByIntimacy(it.extends["id"] ?: "")
                        // 领了亲密度之后，刷新一下粉丝团数据
                        ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onMobUserFanclubPageReq(
                                LoginUtil.getUid(),
                                ICoreManagerBase.getChannelLinkCore().currentTopMicId
                        )
                    } else {
                        SingleToastUtil.showToast("领取亲密度失败")
                    }
                }, Consumer<Throwable> {
                    // On a transport or stream error the failure is only logged: there is no toast
                    // and no view update.
                    MLog.error("FansclubSelfTaskPresenter", "getIntimacy error: %s", it.toString())
                })
        )
    }

    fun onSigIn(intimacy: Int) {
        val params = LinkedHashMap<String, String>()
        // A type of "1" marks a personal sign-in. The team presenter sends "2" for the same
        // request.
        params.put("type", "1")  //1、个人签到
        params.put("intimacy", String.format("%s", intimacy))

        mCompositeDisposable.add(ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onFansclubSignInReq(
                LoginUtil.getUid(),
                ICoreManagerBase.getChannelLinkCore().currentTopMicId, params
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    MLog.info("FansclubSelfTaskPresenter", it.toString())
                    if (it.result.toInt() == 0) {
                        // After a successful sign-in the page data is fetched again, just as after
                        // an intimacy claim.
                        view?.isSignInFinish()
                        // 签到后，刷新一下粉丝团数据
                        ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onMobUserFanclubPageReq(
                                LoginUtil.getUid(),
                                ICoreManagerBase.getChannelLinkCore().currentTopMicId
                        )
                    } else {
                        SingleToastUtil.showToast("签到失败")
                    }
                }, Consumer<Throwable> {
                    MLog.error("FansclubSelfTaskPresenter", "onSigIn error: %s", it.toString())
                })
        )
    }
}
