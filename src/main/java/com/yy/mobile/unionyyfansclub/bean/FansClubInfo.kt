package com.yy.mobile.unionyyfansclub.bean

/** The club itself: name, anchor, size, rank and price. */
class FansClubInfo {
    var mClubName: String = ""
    var nickName: String = ""
    var avatar: String? = null
    var fansCount: Int = 0
    var clubRank: String? = null
    var price: Int = 0
    var topFans: MutableList<TopFans>? = null
}
