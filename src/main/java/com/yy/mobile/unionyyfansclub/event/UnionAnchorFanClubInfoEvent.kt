/*
 * Holds PMpAnchorFanClubInfoRsp's fields under the same names. result, ranking, finished and end
 * stay Uint32, but members is an Int. Every property starts non-null, with empty lists and maps.
 */
package com.yy.mobile.unionyyfansclub.event

import com.yy.mobile.yyprotocol.core.Uint32

class UnionAnchorFanClubInfoEvent {
    var result: Uint32 = Uint32(0)
    var retmsg: String = ""
    var nickName: String = ""
    var avatar: String = ""
    var ranking: Uint32 = Uint32(0)
    var topusers: List<Map<String, String>> = ArrayList()
    var finished: Uint32 = Uint32(0)
    var medal: String = ""
    var clubName: String = ""
    var records: List<Map<String, String>> = ArrayList()
    var end: Uint32 = Uint32(0)
    var members: Int = 0
    var urls: Map<String, String> = HashMap()
    var extend: Map<String, String> = HashMap()
}
