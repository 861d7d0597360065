/*
 * Carries a relation answer; isShowTips is an Int, not a Boolean.
 */
package com.yy.mobile.unionyyfansclub.event

class FanClubRelatRspEvent(
    val retmsg: String,
    val status: Int,
    val anchorId: Long,
    val isShowTips: Int,
    val extends: Map<String, String>
)
