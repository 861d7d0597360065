/*
 * Shows a web page in a dialog fragment that sits at the bottom of the screen, with optional
 * header icons and a button that opens a description page. newInstance stores the URL, title and
 * icon flags in the arguments, and onCreate reads them back into fields. onCreateDialog and
 * onStart size the window. onViewCreated sets up the FansClubDialogWebView and all the dismiss
 * paths, then loads the URL last. The dialog closes when the web view's callback gets true, when
 * the outside area is tapped, on back (through goback) or on a close bus event.
 */
package com.yy.mobile.unionyyfansclub.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.event.FansCLubPageDialogCloseEvent
import com.yy.mobile.util.DeepColorUtils
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog

import kotlin.jvm.JvmStatic

open class FansclubWebComponent : BasePopupComponent() {
    @JvmField
    var fansclubDescUrl = ""

    @JvmField
    var preDialogUrl = ""

    @JvmField
    var url = ""

    private var title = ""

    private var needTitleRetouchIcon = false

    private var needBackBtn = true

    private var needFansclubDescIcon = false




    private var mRootView: View? = null

    /**
     * Set once in init as the screen height minus the status bar height, so the window never
     * covers the status bar. For example, 2340 px minus 80 px gives a 2260 px window.
     */
    private var height :Int

    init {
        height = ScreenUtil.getInstance().heightPixels - ScreenUtil.getStatusBarHeight()

    }

    companion object {
        @JvmStatic
        fun newInstance(    url: String,
                            titleString: String,
                            needBackButton: Boolean,
                            needTitelRetouchIcon: Boolean,
                            needDescIcon: Boolean = false,
                            fansclubDescUrl : String = "",
                            preDialogUrl: String = ""):  FansclubWebComponent {
            var rankWebComponent = FansclubWebComponent()
            var args = Bundle()
            args.putString("UrlKey",url)
            args.putString("TitleKey",titleString)
            args.putBoolean("NeedTitelRetouchIconKey",needTitelRetouchIcon)
            args.putBoolean("NeedBackButtonKey",needBackButton)
            args.putBoolean("NeedFansclubDescKey",needDescIcon)
            args.putString("FansclubDescUrlKey",fansclubDescUrl)
            args.putString("PreDialogUrlKey",preDialogUrl)
            // The values go into arguments so they can be restored when the fragment is recreated.
            // The two URL fields are also set here, but onCreate overwrites them from the
            // arguments anyway.
            rankWebComponent.arguments = args
            rankWebComponent.fansclubDescUrl = fansclubDescUrl
            rankWebComponent.preDialogUrl = preDialogUrl
            return rankWebComponent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0) // 设置样式 without title
        // If arguments is null, every field keeps its initializer. A missing key falls back to the
        // same defaults, so the back button is shown unless turned off and everything else is off
        // or empty.
        arguments?.let {
            url = it.get("UrlKey") as String? ?: ""
            title = it.get("TitleKey") as String? ?: ""
            needTitleRetouchIcon = it.get("NeedTitelRetouchIconKey") as Boolean? ?: false
            needBackBtn = it.get("NeedBackButtonKey") as Boolean? ?: true
            needFansclubDescIcon = it.get("NeedFansclubDescKey") as Boolean? ?: false
            fansclubDescUrl = it.get("FansclubDescUrlKey") as String? ?: ""
            preDialogUrl = it.get("PreDialogUrlKey") as String? ?: ""
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            // The window fills the full width, so a touch outside it can only land above the
            // window.
            setCanceledOnTouchOutside(true)

            requestWindowFeature(STYLE_NO_TITLE)
            window!!.apply {
                setBackgroundDrawableResource(R.color.transparent)
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.DialogAnimation)
                setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height
                )
                // No dim layer is drawn behind this window.
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // 重新设置调整layout 的尺寸
        dialog?.let {
            it.window?.apply {
                // Applies the same precomputed height every time the dialog starts; the height is
                // not computed again afterwards.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.rs_live_fansclub_web_ly, container)
        DeepColorUtils.setNightMode(mRootView, 0)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Each flag adds its header element before the callbacks are wired and before the page
        // loads at the end.
        if (needTitleRetouchIcon){
            requireView().findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).needTitleRetouchIcon()
        }
        if (needBackBtn){
            requireView().findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).needImageBackIcon()
        }
        if (needFansclubDescIcon){
            requireView().findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).needFansclubDescIcon()
        }

        requireView().findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).apply {
          // Only a true result closes the dialog; false leaves it open.
          callback = { res ->
              if (res) {
                  dismissAllowingStateLoss()
              }
          }
        }

        // This view lies inside the layout and acts as the tap-outside area, dismissing the dialog
        // when clicked.
        requireView().findViewById<View>(R.id.touch_outside_fansWebArea).setOnClickListener {
            dismissAllowingStateLoss()
        }
        getDialog()?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(arg0: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event == null){
                    return false
                }
                // Only the key release is consumed, so the back press is handled once; every other
                // key event returns false and is handled normally.
                if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    goback()
                    return true
                }
                return false
            }
        })

        requireView().findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).apply{
            // The safe call skips wiring when the web view has no back image.
            mImageBack?.setOnClickListener {
                goback()

            }
        }
        requireView().findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).findViewById<ImageView>(R.id.fansclubDescWebBtn)?.let{
            it.setOnClickListener {
                if (fansclubDescUrl.isNotEmpty()) {

                    // Opens a second instance with a back button, no title or description icons
                    // and no description URL of its own, and passes this dialog's url as its
                    // preDialogUrl. Shown through fragmentManager, it stacks beside this dialog
                    // rather than inside it.
                    val fragment = newInstance(fansclubDescUrl  +"?s=4","真爱团说明",true,false,false,"",url)
                    fragment.show(fragmentManager, "FansclubWebComponent")
                }else{
                    MLog.info("FansclubWebComponent","fansclubDescUrl is empty")
                }
            }

        }
        // Runs after all header and callback setup, and hands the web view childFragmentManager
        // for any fragments it shows.
        requireView().findViewById<FansClubDialogWebView>(R.id.fansclub_web_root_view).loadWebUrl(url,title,childFragmentManager,false)
    }
    open fun goback(){

        // By default going back simply closes the dialog; subclasses can override it to navigate
        // instead. dismissAllowingStateLoss avoids an exception if the state has already been
        // saved.
        dismissAllowingStateLoss()

    }
    @BusEvent
    fun onCloseFansClubPage(event: FansCLubPageDialogCloseEvent) {
        // A close value of false is ignored.
        if (event.close){
            dismissAllowingStateLoss()
        }
    }
    //region sniper
    private var mFansclubWebComponentSniperEventBinder: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        // The binder is created on the first bind only and reused on later binds; unbinding keeps
        // the instance.
        if (mFansclubWebComponentSniperEventBinder == null) {
            mFansclubWebComponentSniperEventBinder = `FansclubWebComponent$$EventBinder`()
        }
        if (mFansclubWebComponentSniperEventBinder != null) {
            mFansclubWebComponentSniperEventBinder!!.bindEvent(this)
        }
    }

    override fun onEventUnBind() {
        super.onEventUnBind()

        if (mFansclubWebComponentSniperEventBinder != null) {
            mFansclubWebComponentSniperEventBinder!!.unBindEvent()
        }
    }
    //endregion sniper
}
