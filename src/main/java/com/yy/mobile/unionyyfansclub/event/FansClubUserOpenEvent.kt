/*
 * Mirrors PMpOpenUpFanClubRsp, holding expire as Long, the other Uint32 values as Int, and retmsg
 * renamed retMsg.
 */
package com.yy.mobile.unionyyfansclub.event

class FansClubUserOpenEvent(
    val result: Int,
    val retMsg: String,
    val status: Int,
    val expire: Long,
    val medal: String,
    val level: Int,
    val clubname: String,
    val url: String,
    val opt: Int,
    val extend: Map<String, String>
)
