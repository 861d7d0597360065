/*
 * Builds parameter maps for fans-club analytics events and passes them to a reporting API that is
 * looked up once through ApiBridge. Each public method puts its own event fields into a fresh map.
 * It then calls baseParmas to add ids from the channel link core, and sends the map to
 * dataPathReport with an event id string and an integer. When the API lookup gives null, every
 * report is skipped through the safe call.
 */
package com.yy.mobile.unionyyfansclub

import com.unionyy.mobile.vivo.api.YY2VVDataReportActionV2
import com.yy.mobile.replugin.ApiBridge
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

object FansclubDataReport {
    /**
     * This is resolved only once, when the object is first initialised, so a null here stays null
     * for all later reports.
     */
    private var dataReport: YY2VVDataReportActionV2? = ApiBridge.getApi<YY2VVDataReportActionV2>(YY2VVDataReportActionV2::class.java)

    /**
     * Always sets anchorId from the current top mic id, and sets roomId from the current channel's
     * topSid only when needChannleId is true; it overwrites any existing keys with those names.
     */
    private fun baseParmas(parmasMap: MutableMap<String, String>, needChannleId: Boolean = true) {
        parmasMap["anchorId"] = ICoreManagerBase.getChannelLinkCore().currentTopMicId.toString()
        if (needChannleId) {
            parmasMap["roomId"] = ICoreManagerBase.getChannelLinkCore().currentChannelInfo.topSid.toString()
        }
    }

    fun reportFansclubClickEnterIcon() {
        val parmasMap: MutableMap<String, String> = mutableMapOf()
        baseParmas(parmasMap)
        // Only this report also logs its map before sending.
        MLog.info("FansclubDataReport", parmasMap.toString())
        dataReport?.dataPathReport("001|051|01|112", 2, parmasMap)
    }

    fun reportFansclubPageShow(isJoin: Boolean) {
        val parmasMap: MutableMap<String, String> = mutableMapOf()
        parmasMap["is_join"] = isJoin.toString()
        baseParmas(parmasMap)
        dataReport?.dataPathReport("029|001|02|112", 1, parmasMap)
    }

    /**
     * The tab index is sent as a string; for example, 2 becomes "2".
     */
    fun reportFansclubPageTabChange(exposure_tab: Int) {
        val parmasMap: MutableMap<String, String> = mutableMapOf()
        parmasMap["exposure_tab"] = exposure_tab.toString()
        baseParmas(parmasMap)
        dataReport?.dataPathReport("029|002|61|112", 2, parmasMap)
    }

    fun reportFansclubOpenBtnClick(openResult: Int) {
        val parmasMap: MutableMap<String, String> = mutableMapOf()
        parmasMap["open_result"] = openResult.toString()
        baseParmas(parmasMap)
        dataReport?.dataPathReport("029|003|01|112", 2, parmasMap)
    }

    fun reportFansclubRenewBtnClick() {
        val parmasMap: MutableMap<String, String> = mutableMapOf()
        // Passing false leaves roomId out, so this event carries only anchorId.
        baseParmas(parmasMap, false)
        dataReport?.dataPathReport("029|004|01|112", 2, parmasMap)
    }

    fun reportClickButtonKey(type: String, key: String) {
        val parmasMap: MutableMap<String, String> = mutableMapOf()
        parmasMap["type"] = type
        parmasMap["button_key"] = key
        baseParmas(parmasMap)
        dataReport?.dataPathReport("029|005|01|112", 2, parmasMap)
    }

    fun reportE001(message: String) {
        val parmasMap: MutableMap<String, String> = mutableMapOf()
        parmasMap["error_msg"] = message
        baseParmas(parmasMap)
        dataReport?.dataPathReport("00001|112", 1, parmasMap)
    }

}
