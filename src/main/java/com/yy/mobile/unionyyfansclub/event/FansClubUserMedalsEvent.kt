/*
 * Mirrors PMpQryUserMedalsRsp, with its Uint32 values as Int and its extends map kept.
 */
package com.yy.mobile.unionyyfansclub.event

class FansClubUserMedalsEvent(
    val result: Int,
    val retmsg: String,
    val end: Int,
    val help: String,
    val medals: List<Map<String, String>>,
    val tips: String,
    val extends: Map<String, String>
)
