/*
 * Shows a fans-club panel as a bottom-anchored dialog for the current top-mic anchor, and picks
 * one of three layouts from `status`. `newInstance` sets the starting status. `onViewCreated` then
 * builds the helper for the member container, lays out the UI and registers view-model observers
 * in `init`, and sends the page request. Each emission of `FansClubBean` pushes data into the
 * user-info view through the property setters, then `refreshUI` recomputes status, rebinds the
 * join button, and fills in the medal, level, tip text and progress. Click subscriptions live in
 * `compositeDisposable`, which is cleared when the view is destroyed.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.image.CircleCompatImageView
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.unionyyfansclub.FansclubDataReport
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansClubBean
import com.yy.mobile.unionyyfansclub.bean.FansClubInfo
import com.yy.mobile.unionyyfansclub.bean.FansTask
import com.yy.mobile.unionyyfansclub.common.MedalState
import com.yy.mobile.unionyyfansclub.common.VVFansMedalView
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.vm.AudienceFanclubInfoViewModel
import com.yy.mobile.util.DeepColorUtils
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.statistic.VivoHiidoReport

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat

class FansClubMainComponent : BasePopupComponent() {

    /**
     * Holds the button-click subscriptions. `onDestroyView` uses `clear()` rather than
     * `dispose()`, so the same container can still accept subscriptions if the view is created
     * again.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Remembers the renew-button subscription so `setUserInfo` can remove it from the composite,
     * which also disposes it, before subscribing again.
     */
    private var renewClick: Disposable? = null
    private var mViewModel: AudienceFanclubInfoViewModel? = null
    /**
     * Any value other than 0 or 1 takes the `else` branch in `setUIByStatus`. `refreshUI`
     * overwrites this field from the bean's status.
     */
    var status = 0 //   0--未入团 1--已入团 2--过期
    /**
     * A non-null value is forwarded to `FansClubUserInfoView` before it is stored, so it may only
     * be set once the view exists, because `requireView()` throws otherwise. Setting null stores
     * null and leaves the child view's old bean in place.
     */
    var mFansClubBean: FansClubBean? = null
        set(value) {
            value?.run {
                requireView().run {
                    findViewById<FansClubUserInfoView>(R.id.fansClubUserInfoView).mFansClubBean =
                        value
                }
            }
            field = value
        }
    /**
     * Same forwarding rule as `mFansClubBean`. `refreshUI` only fills the user-info and medal area
     * while this is non-null.
     */
    var mClubInfo: FansClubInfo? = null
        set(value) {
            value?.run {
                requireView().run {
                    findViewById<FansClubUserInfoView>(R.id.fansClubUserInfoView).mClubInfo = value
                }
            }
            field = value
        }

    /**
     * Read by `refreshUI` and `setUserInfo`. It is not forwarded to any child view when it is set.
     */
    var mTaskInfo: FansTask? = null

    /**
     * Built in `onViewCreated` around the member container. `refreshUI` passes it the task info
     * only when status is 1.
     */
    private var mFansclubMainParent : FansclubMainParent? = null

    companion object {
        /**
         * Status must be set here, before the dialog is shown, because `onViewCreated` uses it to
         * choose the initial layout and listener.
         */
        fun newInstance(status: Int): FansClubMainComponent {
            return FansClubMainComponent().also {
                it.status = status
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless fullscreen theme is only the base. `onCreateDialog` then reshapes the
        // window into a dimmed bottom sheet.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        // Without a window the dialog is returned with none of the styling below.
        val window = dialog.window ?: return dialog
        window.setWindowAnimations(R.style.DialogAnimation)
        window.setBackgroundDrawableResource(R.color.transparent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.navigationBarColor = window.context.resources.getColor(R.color.transparent)
        // Dims the content behind to 0.55 and docks the window at the bottom at full width, with
        // height following the content.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
        window.setDimAmount(0.55f)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.rs_fansclub_view, container, false)
        DeepColorUtils.setNightMode(view, 0)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before `init` and `queryData` so it exists by the time `refreshUI` can run.
        // `context!!` throws if the fragment is detached.
        mFansclubMainParent = FansclubMainParent(context!!, requireView().findViewById(R.id.fansclubContainerIsFansclub),childFragmentManager)
        // Layout and observers are set up before the request is sent.
        init()
        MLog.info("FansClubMainComponent", "CURRENT STATE = $status")
        queryData()
        initListener()
        VivoHiidoReport.hiidoReport(
            VivoHiidoReport.FANSCLUB_EVENT,
            VivoHiidoReport.FANSCLUB_PAGE_SHOW_LABEL
        )
        // Reports using the status passed to `newInstance`, not the one later taken from the
        // server bean.
        FansclubDataReport.reportFansclubPageShow(status == 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the click subscriptions are released here. The LiveData observers in `init` are
        // bound to the fragment's own lifecycle, not the view's.
        compositeDisposable.clear()
    }

    /**
     * Returns nothing. This class only reacts to the view-model LiveData observed in `init`.
     */
    private fun queryData() {
        ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
            .run {
                onMobUserFanclubPageReq(
                    LoginUtil.getUid(),
                    ICoreManagerBase.getChannelLinkCore().currentTopMicId
                )
            }
    }

    private fun init() {
        initUserInfoView()
        setUIByStatus()
        // Members see a loading overlay with an animated image, which `refreshUI` hides once data
        // arrives and status is still 1.
        if (status == 1) {
            requireView().findViewById<FrameLayout>(R.id.loadingParent).run {
                if (visibility != VISIBLE) {
                    setVisibility(VISIBLE)
                }
            }
            requireView().findViewById<ImageView>(R.id.loading_gif).run {
                if (visibility != VISIBLE)
                    setVisibility(VISIBLE)
            }
            Glide.with(this)
                .load(R.drawable.rs_fanslist_loading)
                .into(requireView().findViewById<ImageView>(R.id.loading_gif))
        }
        // Scoped to this fragment, so the view model outlives view re-creation but not the
        // fragment.
        mViewModel = ViewModelProviders.of(this).get(AudienceFanclubInfoViewModel::class.java)
        mViewModel?.run {
            mAudienceFanclubInfoLiveData.observe(this@FansClubMainComponent, object :
                Observer<FansClubBean> {
                override fun onChanged(t: FansClubBean?) {
                    // The bean, club info and task info are all assigned before `refreshUI`. A
                    // null emission nulls all three, and `refreshUI` then falls back to status 0.
                    mFansClubBean = t
                    mClubInfo = t?.clubInfo
                    mTaskInfo = t?.fanTask
                    refreshUI()
                }
            })
        }
        mViewModel?.run {
            mAnchorLiveIsEnd.observe(this@FansClubMainComponent, object : Observer<Boolean> {
                // Any emission dismisses the panel, whatever its value, even false or null.
                override fun onChanged(t: Boolean?) {
                    //下播通知
                    dismissAllowingStateLoss()
                }
            })
        }
    }

    private fun initUserInfoView() {
        requireView().findViewById<FansClubUserInfoView>(R.id.fansClubUserInfoView)
            .mFragmentManager = fragmentManager
    }

    /**
     * Status 0 shows only the join container and button. Status 1 shows the member and expired
     * containers and leaves the join button untouched. Every other value shows the join and
     * expired containers, hides the member container and join button, and shows the expiry toast
     * each time it runs.
     */
    private fun setUIByStatus() {
        when (status) {
            0 -> {
                requireView().findViewById<ConstraintLayout>(R.id.fansclubContainerIsFansclub)
                    .run {
                        // Visibility is changed only when it differs, so repeated calls do not
                        // reset views that are already correct.
                        if (visibility != GONE)
                            setVisibility(GONE)
                    }
                requireView().findViewById<ConstraintLayout>(R.id.fansclubUserExpiredContainer)
                    .run {
                        if (visibility != GONE)
                            setVisibility(GONE)
                    }
                requireView().findViewById<ConstraintLayout>(R.id.fansclubContainerIsNotFansclub)
                    .run {
                        if (visibility == GONE) setVisibility(VISIBLE)
                    }
                requireView().findViewById<TextView>(R.id.openFansclubBtn)
                    .run {
                        if (visibility == GONE) setVisibility(VISIBLE)
                    }
            }
            1 -> {
                requireView().findViewById<ConstraintLayout>(R.id.fansclubContainerIsNotFansclub)
                    .run {
                        if (visibility != GONE) setVisibility(GONE)
                    }
                requireView().findViewById<ConstraintLayout>(R.id.fansclubContainerIsFansclub)
                    .run {
                        if (visibility == GONE)
                            setVisibility(VISIBLE)
                    }
                requireView().findViewById<ConstraintLayout>(R.id.fansclubUserExpiredContainer)
                    .run {
                        if (visibility == GONE)
                            setVisibility(VISIBLE)
                    }
            }
            else -> {
                requireView().findViewById<ConstraintLayout>(R.id.fansclubContainerIsNotFansclub)
                    .run {
                        if (visibility == GONE) setVisibility(VISIBLE)
                    }
                requireView().findViewById<ConstraintLayout>(R.id.fansclubUserExpiredContainer)
                    .run {
                        if (visibility == GONE) setVisibility(VISIBLE)
                    }
                requireView().findViewById<ConstraintLayout>(R.id.fansclubContainerIsFansclub)
                    .run {
                        if (visibility != GONE) setVisibility(GONE)
                    }
                requireView().findViewById<TextView>(R.id.openFansclubBtn)
                    .run {
                        if (visibility != GONE) setVisibility(GONE)
                    }
                SingleToastUtil.showToast("您的粉丝团勋章已过期")
            }
        }
    }

    /**
     * Only status 0 gets a listener here, on the join button. It is called again from `refreshUI`
     * whenever the status changes.
     */
    private fun initListener() {
        when (status) {
            0 -> {
                requireView().findViewById<TextView>(R.id.openFansclubBtn).run {
                    compositeDisposable.add(clicks(this, true, 600L).subscribe({
                        VivoHiidoReport.hiidoReport(
                            VivoHiidoReport.FANSCLUB_EVENT,
                            VivoHiidoReport.FANSCLUB_JOIN_BUTTON_CLICK_LABEL
                        )
                        //点开执行加入
                        if (!NetworkUtils.isNetworkAvailable(this@FansClubMainComponent.context)) {
                            ToastCompat.makeText(
                                this@FansClubMainComponent.context!!,
                                "无网络连接，请检查网络设置",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                                .run {
                                    // Same request as the renew button except for the last
                                    // argument, which is 1 here and 2 for renew.
                                    onOpenUpFanClubReq(
                                        ICoreManagerBase.getChannelLinkCore().currentTopMicId, 1, 1
                                    )
                                }
                        }
                    }, {}))
                }
            }
        }
    }

    /**
     * Does nothing once the activity is gone or finishing. Example: initial status 0 with a bean
     * status of 1 gives status 1, switches to the member layout, and `initListener` binds nothing.
     */
    fun refreshUI() {
        if (activity != null && !activity!!.isFinishing) {
            val preStatus = status
            // Status is recomputed when there is no bean or the bean's status differs. With no
            // bean it falls back to 0.
            if (mFansClubBean == null || preStatus != mFansClubBean!!.status) {
                status = mFansClubBean?.status ?: 0
                MLog.info("FansClubMainComponent", "NEW STATE = $status")
                setUIByStatus()
                initListener()
            }
            // Hides the loading image and its parent only if the image is still visible, so the
            // overlay is dismissed once per load.
            if(status == 1){
                requireView().findViewById<ImageView>(R.id.loading_gif).run {
                    if(visibility == VISIBLE){
                        if (visibility != GONE)
                            setVisibility(GONE)
                        requireView().findViewById<FrameLayout>(R.id.loadingParent).run {
                            if(visibility != GONE)
                                setVisibility(GONE)
                        }
                    }
                }
            }
            // `initMainParent` runs on every refresh that has task info and status 1.
            mTaskInfo?.let {
                if (status == 1)
                    mFansclubMainParent?.run {
                        initMainParent(it)
                    }
            }
            // Status 0 only gets the join-button text from the bean. Statuses 1 and 2 fill the
            // user card with a normal or grey medal, and other values refresh only the user-info
            // view.
            if (mClubInfo != null) {
                requireView().findViewById<FansClubUserInfoView>(R.id.fansClubUserInfoView)
                    .refreshUI()
                when (status) {
                    0 -> {
                        requireView().findViewById<TextView>(R.id.openFansclubBtn)
                            .setText(mFansClubBean?.notOpenBtnTxt)
                    }
                    1 -> {
                        setUserInfo(MedalState.normal)
                    }
                    2 -> {
                        setUserInfo(MedalState.gray)
                    }
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun setUserInfo(state: MedalState) {
        // `String.format` prints "null" for the `%d` when there is no task info.
        requireView().findViewById<TextView>(R.id.userCurrentLvTv).run {
            setText(
                String.format(
                    "Lv.%d",
                    mTaskInfo?.mCurrentIntimacyLevel
                )
            )
        }
        requireView().findViewById<TextView>(R.id.userNickTv).run {
            setText("${mTaskInfo?.userNickName ?: ""}")
        }
        requireView().findViewById<LinearLayout>(R.id.userRenewBtn).run {
            // Removing the previous subscription keeps exactly one renew listener however many
            // times `refreshUI` reaches this method.
            renewClick?.let { compositeDisposable.remove(it) }
            compositeDisposable.add(clicks(this, true, 600L).subscribe({
                VivoHiidoReport.hiidoReport(
                    VivoHiidoReport.FANSCLUB_EVENT,
                    VivoHiidoReport.FANSCLUB_RENEW_BUTTON_CLICK_LABEL
                )
                FansclubDataReport.reportFansclubRenewBtnClick()
                if (!NetworkUtils.isNetworkAvailable(this@FansClubMainComponent.context)) {
                    ToastCompat.makeText(
                        this@FansClubMainComponent.context!!,
                        "无网络连接，请检查网络设置",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    //续费执行加入
                    ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                        .run {
                            onOpenUpFanClubReq(
                                ICoreManagerBase.getChannelLinkCore().currentTopMicId, 1, 2
                            )
                        }
                }
            }, {}).also { renewClick = it })
        }
        // The avatar is loaded only for a non-empty URL, otherwise the current image stays. The
        // application context ties the load to the app lifecycle rather than this fragment.
        mTaskInfo?.run {
            if (userAvatorUrl != null && userAvatorUrl!!.isNotEmpty()) {
                Glide.with(context!!.applicationContext)
                    .load(userAvatorUrl)
                    .placeholder(R.drawable.default_portrait)
                    .circleCrop()
                    .into(requireView().findViewById<CircleCompatImageView>(R.id.fansclubUserAvatorIv))
            }
        }
        // A validity of 0 overrides the passed state: the medal is always grey and the tip is red.
        // Status 2 gets the renew wording and any other status the task wording. Null task info
        // compares false here and takes the `else` branch.
        if (mTaskInfo?.mMedalValidity == 0) { //过期
            requireView().findViewById<ProgressBar>(R.id.userFansclubLvProgressBar)
                .setProgressDrawable(
                    context?.resources?.getDrawable(R.drawable.rs_fansclub_user_lv_pgb)
                )
            if (status == 2)
                requireView().findViewById<TextView>(R.id.userActivtTipTv)
                    .setText("您的勋章已过期，续费可点亮")
            else
                requireView().findViewById<TextView>(R.id.userActivtTipTv)
                    .setText("完成任意任务即可点亮")
            requireView().findViewById<TextView>(R.id.userActivtTipTv)
                .setTextColor(Color.parseColor("#FFFC4545"))
            requireView().findViewById<VVFansMedalView>(R.id.userFansMedal).run {
                setMedalInfo(
                    1,
                    mTaskInfo?.mCurrentIntimacyLevel ?: 1,
                    mClubInfo?.mClubName ?: "真爱团",
                    MedalState.gray
                )
            }
        } else {
            // Here the caller's state decides. Grey shows the expired tip, and normal shows the
            // formatted expiry time instead.
            requireView().findViewById<VVFansMedalView>(R.id.userFansMedal).run {
                setMedalInfo(
                    1,
                    mTaskInfo?.mCurrentIntimacyLevel ?: 1,
                    mClubInfo?.mClubName ?: "真爱团",
                    state
                )
            }
            if (state == MedalState.gray) {
                requireView().findViewById<ProgressBar>(R.id.userFansclubLvProgressBar)
                    .setProgressDrawable(
                        context?.resources?.getDrawable(R.drawable.rs_fansclub_user_lv_pgb)
                    )
                requireView().findViewById<TextView>(R.id.userActivtTipTv)
                    .setText("你的勋章已过期，续费即可点亮")
                requireView().findViewById<TextView>(R.id.userActivtTipTv)
                    .setTextColor(Color.parseColor("#FFFC4545"))
            } else {
                mTaskInfo?.apply {
                    // The value is multiplied by 1000 because `SimpleDateFormat` formats epoch
                    // milliseconds, so 1700000000 becomes 1700000000000.
                    unpdateUserExpireTime(expireTime * 1000)
                }
            }
        }
        // Equal current and next levels count as max level. Null task info makes both sides null,
        // which also takes this branch.
        if (mTaskInfo?.mCurrentIntimacyLevel == mTaskInfo?.mNextIntimacyLevel) { //满级
            requireView().findViewById<TextView>(R.id.userFansclubLvExpTv).run {
                setText("已满级")
            }
            requireView().findViewById<TextView>(R.id.userNextLvTv).run {
                if (visibility != GONE) setVisibility(GONE)
            }
        } else {
            // `toInt` drops any fraction, so values of 12.7 and 50.0 would show as "12/50".
            requireView().findViewById<TextView>(R.id.userFansclubLvExpTv).run {
                setText(
                    String.format(
                        "%d/%d",
                        mTaskInfo?.mCurrentIntimacy?.toInt(),
                        mTaskInfo?.mNextLevelIntimacy?.toInt()
                    )
                )
            }
            requireView().findViewById<TextView>(R.id.userNextLvTv).run {
                setText(String.format("Lv.%d", mTaskInfo?.mNextIntimacyLevel))
            }
        }

        // The percent is treated as a fraction of one: 0.456 times 100 gives progress 45. Null
        // leaves the bar unchanged.
        mTaskInfo?.mPercent?.apply {
            requireView().findViewById<ProgressBar>(R.id.userFansclubLvProgressBar).progress =
                (this * 100).toInt()
        }
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    private fun unpdateUserExpireTime(expireTime: Long) {
        // A new formatter is made on each call, using the device's default time zone and locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val experitime = formatter.format(expireTime)
        requireView().findViewById<TextView>(R.id.userActivtTipTv).run {
            setText("有效期至${experitime}")
        }
        // Switches to the normal-state drawable and grey text, in contrast to the red used in the
        // expired branches of `setUserInfo`.
        requireView().findViewById<ProgressBar>(R.id.userFansclubLvProgressBar)
            .setProgressDrawable(
                context?.resources?.getDrawable(R.drawable.rs_fansclub_user_intiamcy_pgb)
            )
        requireView().findViewById<TextView>(R.id.userActivtTipTv)
            .setTextColor(Color.parseColor("#FF9B9B9B"))
    }
}
