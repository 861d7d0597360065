/*
 * Mirrors PMpFanClubChangeNameRsp's fields, holding its Uint32 values as Int.
 */
package com.yy.mobile.unionyyfansclub.event

class FansClubChangeNameEvent(
    val result: Int,
    val status: Int,
    val btntext: String,
    val tip: String,
    val extend: Map<String, String>
)
