/*
 * Simulates the YY host under Robolectric around the fans club plug-in, and plays the server side.
 * start() sets the app context, logs in and joins the anchor's channel. It then registers the host
 * APIs and cores, and builds an activity whose room view holds the live component and an
 * initialised FansClubMgr. answer() feeds a server protocol into the host's ent core, and stop()
 * leaves the channel and tears the plug-in down. All of this goes through process-wide singletons,
 * so start() comes before answer() or stop(), and each ends with idle() to run what was posted to
 * the main looper.
 */
package com.yy.mobile.unionyyfansclub.example

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.widget.RelativeLayout
import com.unionyy.mobile.heytap.api.YY2OPConsumeLimitAction
import com.unionyy.mobile.vivo.api.YY2VVDataReportActionV2
import com.unionyy.mobile.vivo.api.YY2VVLoginAction
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.anchor.fansclub.AnchorFansclubMgrCore
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.ui.activity.MultiWindowViewModel
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore
import com.yy.mobile.ui.basicchanneltemplate.component.ComponentContent
import com.yy.mobile.ui.basicchanneltemplate.component.ComponentRoot
import com.yy.mobile.unionyyfansclub.BuildConfig
import com.yy.mobile.unionyyfansclub.FCRegisterUtil
import com.yy.mobile.unionyyfansclub.FansClubLiveComponent
import com.yy.mobile.unionyyfansclub.FansClubMgr
import com.yy.mobile.unionyyfansclub.core.IAnchorFansclubMgrCore
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.ent.protos.IEntProtocol
import com.yymobile.core.subscribe.ISubscribeCore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part only: what the YY app does before and around the plug-in, and the server's side of the network.
 */
class FansClubHost private constructor(
    val activity: FragmentActivity,
    val roomView: RelativeLayout,
    val liveComponent: FansClubLiveComponent,
    val fansClubMgr: FansClubMgr
) {
    /** The server answers: the host's network hands the answer to its ent core. */
    fun answer(protocol: IEntProtocol) {
        ICoreManagerBase.getEntCore().receive(protocol)
        // Runs the main-looper tasks queued by the delivery, so their effects are visible when
        // answer returns.
        idle()
    }

    /** The viewer leaves the room. */
    fun stop() {
        // The channel is left before the manager's onDestory; idling after it and again after
        // finish lets the work posted by each step run before the next one.
        ICoreManagerBase.getChannelLinkCore().leaveCurrentChannel()
        fansClubMgr.onDestory()
        idle()
        activity.finish()
        idle()
    }

    companion object {
        /**
         * USER_UID is the logged-in viewer and ANCHOR_UID owns TOP_SID; the example's relation
         * answer sends ANCHOR_UID back as the string 20002.
         */
        const val USER_UID = 10001L
        const val ANCHOR_UID = 20002L
        const val TOP_SID = 30003L

        /**
         * Runs the tasks due now on the shadowed main looper; call it after any step that posts
         * work.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        fun start(isAudience: Boolean = true): FansClubHost {
            // Host state comes first: the app context, login, channel and registrations are all in
            // place before FansClubMgr is created.
            val app = RuntimeEnvironment.getApplication()
            BasicConfig.getInstance().appContext = app
            // The openid and token are built from the uid, e.g. openid-10001 and token-10001.
            LoginUtil.login(USER_UID, "openid-$USER_UID", "token-$USER_UID")
            ICoreManagerBase.getChannelLinkCore().joinChannel(TOP_SID, ANCHOR_UID)
            ICoreManagerBase.getEntCore().clearSent()
            DartsApi.init(BuildConfig.KINDS_INJECT_NAME_ARRAY)
            registerHostApis()
            FCRegisterUtil.instance.packageName = app.packageName
            FCRegisterUtil.instance.LEVELKEY = "fansclubLevel"
            FCRegisterUtil.instance.NICKCOLORKEY = "fansclubNickColor"

            // setup() drives the activity through create, start and resume before the room view is
            // set.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val roomView = RelativeLayout(activity)
            activity.setContentView(roomView)
            val liveComponent = FansClubLiveComponent()
            // The root wraps roomView before commitNow adds the fragment synchronously, ahead of
            // FansClubMgr.init.
            liveComponent.root = ComponentRoot(ComponentContent(roomView))
            activity.supportFragmentManager.beginTransaction().add(liveComponent, "FansClubLiveComponent").commitNow()
            val fansClubMgr = FansClubMgr()
            // isAudience defaults to true, so start() with no argument sets up a viewer.
            fansClubMgr.init(activity, roomView, isAudience)
            fansClubMgr.changeFollowState(false)
            MultiWindowViewModel.get(activity).setSubscribe(true)
            idle()
            return FansClubHost(activity, roomView, liveComponent, fansClubMgr)
        }

        private fun registerHostApis() {
            // the report API is read once by the plug-in: the host registers its one instance
            if (ApiBridge.getApi(YY2VVDataReportActionV2::class.java) == null) {
                ApiBridge.registerApi(YY2VVDataReportActionV2::class.java, YY2VVDataReportActionV2())
            }
            // Unlike the report API, these are registered again on every start.
            ApiBridge.registerApi(YY2VVLoginAction::class.java, YY2VVLoginAction())
            ApiBridge.registerApi(YY2OPConsumeLimitAction::class.java, YY2OPConsumeLimitAction())
            CoreApiManager.getInstance().registerApi(WebViewFragmentApi::class.java, WebViewFragmentApi())
            ICoreManagerBase.registerCore(ISubscribeCore::class.java, ISubscribeCore())
            ICoreManagerBase.registerCore(IAnchorInfoCardCore::class.java, IAnchorInfoCardCore())
            ICoreManagerBase.registerCore(IAnchorFansclubMgrCore::class.java, AnchorFansclubMgrCore())
        }
    }
}
