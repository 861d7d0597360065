package com.yy.mobile.unionyyfansclub.bean

/** The fans club page of the current anchor as the user sees it. */
class FansClubBean {
    var status: Int = 0 // 0 not a member, 1 member, 2 expired
    var isExpired: Boolean = false
    var detailUrl: String = ""
    var intimatelistUrl: String = ""
    var weekRankUrl: String = ""
    var notOpenBtnTxt: String = ""
    var teamLevel: Int = 0
    var teamNextLevel: Int = 0
    var teamCurrent: Int = 0
    var teamNextTarget: Int = 0
    var clubInfo: FansClubInfo? = null
    var fanTask: FansTask? = null
}
