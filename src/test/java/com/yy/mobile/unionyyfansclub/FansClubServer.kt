/*
 * Shared fixtures for the fans club tests. They hold builders for relation and page answers with
 * fixed sample values, a helper that opens the main panel through FansClubMgr, and lookups for
 * sent requests and panel views. The page values are the ones the tests assert, such as 50/200 and
 * 30/120.
 */
package com.yy.mobile.unionyyfansclub

import android.view.View
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.unionyyfansclub.example.FansClubHost
import com.yy.mobile.unionyyfansclub.ui.FansClubMainComponent
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase

/** The server's answers the tests hand to the host, and the panel opened through FansClubMgr. */
object FansClubServer {
    /**
     * Expiry in seconds; the panel test multiplies it by 1000 to format it.
     */
    const val EXPIRE = 1767225600L

    fun relation(status: Int, extends: Map<String, String> = emptyMap(), result: Int = 0) =
        FansClubProtocol.PMpQryFanClubRelatdRsp().apply {
            this.result = Uint32(result)
            this.status = Uint32(status)
            // anchorId is always the host's anchor. Because entries of extends come after it in
            // the map sum, an anchorId key in extends overrides it.
            this.extends = mapOf("anchorId" to FansClubHost.ANCHOR_UID.toString()) + extends
        }

    fun page(status: Int, rank: String = "7", tasks: List<Map<String, String>> = emptyList(), active: String = "1",
             urls: Map<String, String> = emptyMap()) =
        FansClubProtocol.PMpUserFanClubPageRsp().apply {
            result = Uint32(0)
            this.status = Uint32(status)
            detailPageUrls = urls
            moneybtn = mapOf("btntext" to "60金豆开通", "money" to "60")
            clubInfo = mapOf("clubname" to "小鱼团", "cnt" to "12", "rank" to rank, "avatar" to "")
            extend = mapOf("teamLevel" to "3", "teamNextLevel" to "4", "teamCurrent" to "50", "teamNextTarget" to "200")
            userInfo = mapOf("level" to "5", "nextlevel" to "6", "score" to "30", "goal" to "120", "active" to active,
                "expire" to EXPIRE.toString(), "nickname" to "小明", "guide" to "完成任务提升亲密度")
            taskInfo = tasks
        }

    /** The relation answer, then the panel as the host shows it. */
    fun openPanel(host: FansClubHost, status: Int): FansClubMainComponent {
        // The relation is answered before createFansClubDialog, so the status is known when the
        // panel is built.
        host.answer(relation(status))
        val panel = host.fansClubMgr.createFansClubDialog() as FansClubMainComponent
        panel.show(host.activity.supportFragmentManager, "FansClubMainComponent")
        FansClubHost.idle()
        return panel
    }

    fun <T> sent(type: Class<T>): List<T> = ICoreManagerBase.getEntCore().sentOf(type)

    fun <V : View> FansClubMainComponent.find(id: Int): V = requireView().findViewById(id)
}
