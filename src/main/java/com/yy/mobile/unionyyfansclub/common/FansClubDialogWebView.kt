/*
 * Hosts a web page fragment inside a dialog-style frame with a title, a loading animation and
 * optional icons. Setup inflates the layout, hides the back and description icons, starts the
 * loading animation and claims touches. loadWebUrl then reuses the fragment tagged
 * "FansClubDialogWebView" in the given manager or creates one through the core API bridge and adds
 * it to the container. The need*Icon methods reveal icons on request.
 */
package com.yy.mobile.unionyyfansclub.common

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yy.mobile.ui.BaseLinkFragment
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi

class FansClubDialogWebView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attri: AttributeSet) : super(context, attri)

    constructor(context: Context, attri: AttributeSet, deftype: Int) : super(context, attri, deftype)

    /**
     * Set only when this view creates the fragment; the reuse path in loadWebUrl leaves it
     * unchanged.
     */
    private var mWVFragment: IWebViewFragmentInterface? = null

    var callback: ((Boolean) -> Unit)? = null

    var mImageBack: ImageView? = null
    private var fansclubDescBtn: ImageView? = null

    /**
     * Written by loadWebUrl and read by createWebViewFragment, so it must be set before a fragment
     * is created.
     */
    private var isPullEnable = false

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.rs_fansclub_web_content_ly, this)

        // If the view is missing, mImageBack stays null and needImageBackIcon does nothing.
        root.findViewById<ImageView>(R.id.rule_image_back)?.apply {
            mImageBack = this
            if (visibility != View.GONE) visibility = View.GONE
        }

        root.findViewById<ImageView>(R.id.fansclubDescWebBtn)?.apply {
            fansclubDescBtn = this
            if (visibility != View.GONE) visibility = View.GONE
        }

        // The loading animation is shown from construction; Glide ties the request to this view's
        // lifecycle.
        findViewById<ImageView>(R.id.web_loading_gif).apply {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE

            Glide.with(this@FansClubDialogWebView)
                .load(R.drawable.rs_fanslist_loading)
                .into(findViewById<ImageView>(R.id.web_loading_gif))
        }

        // Returning true on ACTION_DOWN claims the gesture, so touches on this frame do not pass
        // to views behind it.
        setOnTouchListener { v, event -> event?.action == MotionEvent.ACTION_DOWN }
    }

    fun needImageBackIcon() {
        mImageBack?.apply {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        }
    }

    fun needFansclubDescIcon() {
        fansclubDescBtn?.apply {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        }
    }

    fun needTitleRetouchIcon() {
        findViewById<ImageView>(R.id.rankTitleReTouchIv).apply {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        }
    }

    fun loadWebUrl(url: String, title: String, supportFragmentManager: FragmentManager, isPullEnable: Boolean) {
        // An empty url is logged and ignored; title, container and fragment stay as they were.
        if (url.isEmpty()) {
            MLog.info("FansClubDialogWebView", "url isempty")
            return
        }

        // INVISIBLE keeps the container's layout space while it is hidden.
        findViewById<FrameLayout>(R.id.fansclub_rule_web_container).apply {
            if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
        }

        findViewById<TextView>(R.id.rule_title).text = title

        // Must come before createWebViewFragment, which passes this field to the new fragment.
        this.isPullEnable = isPullEnable
        // An existing fragment under this tag just gets the new url and pull flags; no transaction
        // runs.
        supportFragmentManager.findFragmentByTag("FansClubDialogWebView")?.apply {
            (this as IWebViewFragmentInterface).setUrl(url, true)

            (this as IWebViewFragmentInterface).setEnablePullRefresh(isPullEnable)
            (this as IWebViewFragmentInterface).setEnableLoadMore(isPullEnable)
        } ?: run {
            createWebViewFragment(url).apply {
                mWVFragment = this as IWebViewFragmentInterface
                mWVFragment?.setEnablePullRefresh(isPullEnable)
                mWVFragment?.setEnableLoadMore(isPullEnable)

                val ft = supportFragmentManager.beginTransaction()
                // A detached fragment is reattached; one not yet added goes into the container
                // under the tag the lookup above searches for.
                if (this.isDetached) {
                    ft.attach(this as Fragment)
                } else if (!this.isAdded) {
                    ft.add(R.id.fansclub_rule_web_container, this as Fragment, "FansClubDialogWebView")

                }
                // Commits even after the activity saved its state, at the risk of losing the
                // transaction on restore.
                ft.commitAllowingStateLoss()
            }
        }
    }

    /**
     * The listener holds this view; the !! throws if the bridge returns no WebViewFragmentApi.
     */
    private fun createWebViewFragment(url: String): BaseLinkFragment<*, *> {
        val listener = FansClubDialogWebViewListener(this)
        return CoreApiManager.getInstance()
                .getApi(WebViewFragmentApi::class.java)!!.createWebViewFragment(url, true, listener, isPullEnable)
    }
}
