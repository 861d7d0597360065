/*
 * Holds the same ten fields as PMpUserFanClubPageRsp, with the same names and types. They are
 * mutable Kotlin properties of non-null types that start at zero or empty.
 */
package com.yy.mobile.unionyyfansclub.event

import com.yy.mobile.yyprotocol.core.Uint32

class UnionUserFanClubPageRspEvent {
    var result: Uint32 = Uint32(0)
    var status: Uint32 = Uint32(0)
    var detailPageUrls: Map<String, String> = HashMap()
    var clubInfo: Map<String, String> = HashMap()
    var leaders: List<String> = ArrayList()
    var userInfo: Map<String, String> = HashMap()
    var taskInfo: List<Map<String, String>> = ArrayList()
    var tips: String = ""
    var moneybtn: Map<String, String> = HashMap()
    var extend: Map<String, String> = HashMap()
}
