/*
 * Mirrors PMpFanClubAdminRsp's fields, holding its Uint32 values as Int.
 */
package com.yy.mobile.unionyyfansclub.event

class FansClubAdminRspEvent(
    val result: Int,
    val name: String,
    val status: Int,
    val btntext: String,
    val tips: String,
    val extend: Map<String, String>
)
