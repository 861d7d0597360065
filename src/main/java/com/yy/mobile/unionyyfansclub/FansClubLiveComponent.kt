/*
 * Shows a fans-club level-up toast on the channel screen and registers the club's extension fields
 * with the channel join core. onCreate takes the component's root view and subscribes to the
 * multi-window registration stream. Each emission with isSubscribe true sends a channel/extend map
 * to the join core. A level-up bus event for the current top-mic anchor lazily builds the toast,
 * attaches it to the root, fills in the name and level, and posts a hide 5000 ms later on a
 * main-looper handler. Leaving the channel or destroying the component clears that handler, so no
 * pending hide outlives them.
 */
package com.yy.mobile.unionyyfansclub

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.ui.activity.MultiWindowViewModel
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.unionyyfansclub.event.FansClubUserLevelUpNotify
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.channel.IJoinChannelCore
import io.reactivex.disposables.Disposable

/**
 * 粉丝团组件UI相关逻辑
 */
class FansClubLiveComponent : Component<MvpPresenter<MvpView>, MvpView>(), EventCompat {
    private var mRootView: View? = null

    /**
     * Horizontal margin for the toast: 30dp converted to pixels once, when the component is
     * constructed.
     */
    private var mHMargin = ResolutionUtils.convertDpToPixel(30f, BasicConfig.getInstance().appContext).toInt()

    /**
     * 升级
     */
    var levelUpToastView: View? = null
    /**
     * The only task this handler ever carries is the toast's delayed hide, so
     * removeCallbacksAndMessages(null) cancels exactly that.
     */
    private var mHandler: Handler
    private var medalNameTv: TextView? = null //粉丝团名称
    private var levelTv: TextView? = null    //粉丝团级别
    private var registerDisposable: Disposable? = null

    init {
        mHandler = Handler(Looper.getMainLooper())
    }

    //region event
    /**
     * 接收单个event订阅
     */
    private var mFansClubLiveComponentSniperEventBinder: EventBinder? = null

    /**
     * 事件绑定
     */
    override fun onEventBind() {
        // The binder is created once and reused, so repeated bind calls do not create new binders.
        if (mFansClubLiveComponentSniperEventBinder == null) {
            mFansClubLiveComponentSniperEventBinder = `FansClubLiveComponent$$EventBinder`()
        }
        mFansClubLiveComponentSniperEventBinder!!.bindEvent(this@FansClubLiveComponent)
    }

    /**
     * 取消事件绑定
     */
    override fun onEventUnBind() {
        mFansClubLiveComponentSniperEventBinder?.unBindEvent()
    }
    //endregion event


    //region 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val componentContent = getRoot().getContent()
        mRootView = componentContent.getView()

        val activity = context as FragmentActivity
        // Any earlier live subscription is disposed before subscribing again, so at most one
        // registration listener stays active.
        registerDisposable?.run { if (!isDisposed) {
            dispose()
            registerDisposable = null
        } }
        registerDisposable = MultiWindowViewModel.get(activity).registerV2().subscribe {
            // Emissions with isSubscribe false are only logged, and nothing is registered.
            if (!it.isSubscribe) {
                MLog.info("FansClubLiveComponent", "isSubscribe = %s.", it.isSubscribe)
                return@subscribe
            }
            MLog.info("FansClubLiveComponent", " register FansClub")
            val map = HashMap<String, String>()
            map["channel"] = FCRegisterUtil.instance.packageName
            // The extend value is the level key and the nick-color key joined by a single comma,
            // with no spaces.
            map["extend"] = FCRegisterUtil.instance.LEVELKEY + "," + FCRegisterUtil.instance.NICKCOLORKEY
            IJoinChannelCore.instance().registerExtentData2(map, FansConstant.PRODUCT.toByte(), 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending callbacks stops the scheduled hide from running after the component is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)

        registerDisposable?.run { if (!isDisposed) {
            dispose()
            registerDisposable = null
        } }
    }
    //endregion 生命周期

    //region 退房间
    @BusEvent
    fun onLeaveCurrentChannel(eventArgs: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        if (levelUpToastView != null) {
            // Only a visible toast needs handling: its pending hide is cancelled and it is hidden
            // at once. A hidden or never-created toast is left as it is.
            if (levelUpToastView!!.visibility == View.VISIBLE) {
                mHandler.removeCallbacksAndMessages(null)
                if (levelUpToastView!!.visibility != View.GONE) {
                    levelUpToastView!!.visibility = View.GONE
                }
            }
        }
    }
    //endregion

    //region 收扩展广播
    @BusEvent
    fun onPMobUserLevelUpNotifyRecevier(event: FansClubUserLevelUpNotify) {
        //只显示正在播放的主播的升级信息
        val extend = event.extend
        val anchorId = StringUtils.safeParseLong(extend["anchorid"])
        // Events for any anchor other than the current top-mic id are dropped, so only the anchor
        // on screen gets a toast.
        if (anchorId != ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()) {
            return
        }
        // A missing club name is shown as empty text.
        val clubName = extend["clubName"]?:""
        showLevelUpToastView(clubName, event.level)
    }
    //endregion

    //region 升级
    private fun showLevelUpToastView(medalName: String, level: Int) {
        // The view is inflated only on the first level-up, and later calls reuse it. With a null
        // parent, its size and position come only from the params built below.
        if (levelUpToastView == null) {
            levelUpToastView = LayoutInflater.from(context).inflate(R.layout.rs_fansclub_lv_up_toast_ly, null)
            medalNameTv = levelUpToastView?.findViewById(R.id.fansclubNameTv)
            levelTv = levelUpToastView?.findViewById(R.id.fansclubLvTv)
            var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ResolutionUtils.convertDpToPixel(34f, BasicConfig.getInstance().getAppContext()).toInt())
            // The toast is 34dp tall, pinned to the parent's bottom with a 52dp bottom margin and
            // 30dp side margins.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.leftMargin = mHMargin
            layoutParams.rightMargin = mHMargin
            layoutParams.bottomMargin = ResolutionUtils.convertDpToPixel(52f, BasicConfig.getInstance().getAppContext()).toInt()

            mRootView?.run { (this as ViewGroup).addView(levelUpToastView, layoutParams) }
        }
        levelUpToastView?.run { if (visibility != View.VISIBLE) visibility = View.VISIBLE }
        // For example, level 3 shows "Lv3".
        levelTv?.run { text = String.format("Lv%d", level) }
        medalNameTv?.run { text = medalName }
        // Clearing the old callback restarts the timer. A second level-up 3 s after the first then
        // stays up 5 s from the second, not 2 s.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(Runnable {
            levelUpToastView?.run { if (visibility != View.GONE) visibility = View.GONE }
        }, 5000)
    }
    //endregion 升级

}
