/*
 * Shows a popup anchored to the bottom of the screen, which either confirms that a fan club was
 * opened (type 1) or reminds the user to renew (type 2). newInstance sets the public fields, then
 * the framework runs onCreate, onCreateDialog, onCreateView and onViewCreated in turn, and
 * onViewCreated reads dialogType to choose the title, the buttons and what confirm does. A bus
 * event can close the popup from outside, through a binder attached in onEventBind and released in
 * onEventUnBind.
 */
package com.yy.mobile.unionyyfansclub.common

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.widget.toast.ToastCompat
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.util.DeepColorUtils
import com.yy.mobile.util.NetworkUtils
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.ScreenUtil
import com.yymobile.core.ICoreManagerBase

class OpenAndRenewDialog : BasePopupComponent() {
    /**
     * Created on the first bind and reused on later binds; it stays null if binding never ran.
     */
    private var mOpenAndRenewDialogSniperEventBinder: EventBinder? = null
    private var mRootView: View? = null

    // 1为开通成功弹窗、2为续费弹窗
    @JvmField
    var dialogType = 2
    /**
     * Inserted as it stands into the expiry sentence; no formatting is applied.
     */
    @JvmField
    var expireTime: String = ""
    /**
     * Passed with medalName to the medal view in onViewCreated.
     */
    @JvmField
    var level = 0
    @JvmField
    var medalName: String = ""

    companion object {
        @JvmStatic
        fun newInstance(type: Int, expireTime: String, level: Int, medalName: String): OpenAndRenewDialog {
            val dialog = OpenAndRenewDialog()
            dialog.dialogType = type
            dialog.expireTime = expireTime
            dialog.level = level
            dialog.medalName = medalName
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Taps outside do nothing, so the user has to close the dialog with its buttons or another
        // dismissal path.
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.run {
            setBackgroundDrawableResource(R.color.transparent)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.DialogAnimation)
            //设置弹窗的宽度
            setLayout(ScreenUtil.getInstance().percentWidth(0.9111111f), WindowManager.LayoutParams.WRAP_CONTENT)

            //设置弹窗的位置
            val lp = attributes
            // With BOTTOM gravity, y is measured from the bottom edge, so the window sits 58dp
            // above it.
            lp.y = ResolutionUtils.convertDpToPixel(
                58f,
                BasicConfig.getInstance().appContext
            ).toInt()
            // The attributes are assigned back so the changed offset takes effect.
            attributes = lp

            //去除背景的灰色遮罩
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.rs_fansclub_renew_dialog, container, false)
        DeepColorUtils.setNightMode(mRootView, 0)
        return mRootView
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any value other than 1 or 2 keeps the layout's default title and shows both buttons.
        when (dialogType) {
            1 -> {
                requireView().findViewById<TextView>(R.id.titleTv).text = "开通成功"
                requireView().findViewById<TextView>(R.id.comfireBtn).text = "知道了"
                requireView().findViewById<TextView>(R.id.cancelBtn).run {
                    // Type 1 only informs the user, so just the confirm button stays visible.
                    if (this.visibility != View.GONE) this.visibility = View.GONE
                }
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.titleTv).text = "续费提醒"
            }
        }

        requireView().findViewById<TextView>(R.id.comfireBtn).setOnClickListener {
            // Only type 2 sends a request; for type 1 and any other value, confirm just closes the
            // dialog.
            when (dialogType) {
                2 -> {
                    //判断网络状态
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        val core = ICoreManagerBase.getCore(IUnionFansclubCore::class.java)
                        // The request is aimed at the channel's current top mic id.
                        core.onOpenUpFanClubReq(ICoreManagerBase.getChannelLinkCore().currentTopMicId, 1, 2)
                    } else {
                        ToastCompat.makeText(context!!, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // The dialog closes even after the no-network toast, so retrying means opening the
            // dialog again.
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<VVFansMedalView>(R.id.userFansMedal)
            .setMedalInfo(0, level, medalName, MedalState.normal)

        requireView().findViewById<TextView>(R.id.fansclubRenewInfoTv).text =
            "您的真爱团勋章将于${expireTime}过期"
    }

    @BusEvent
    fun onCloseFansClubPage(event: FansCLubPageDialogCloseEvent) {
        // Events with close set to false leave the dialog open.
        if (event.close) dismissAllowingStateLoss()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mOpenAndRenewDialogSniperEventBinder == null) {
            mOpenAndRenewDialogSniperEventBinder = `OpenAndRenewDialog$$EventBinder`()
        }
        mOpenAndRenewDialogSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mOpenAndRenewDialogSniperEventBinder?.unBindEvent()
    }
}
