package com.yy.mobile.unionyyfansclub.bean

/** One task of the user's task list. */
class FansSubTask {
    var status: Int = 0
    var icon: String = ""
    var name: String = ""
    var intimacy: Int = 0
    var behaviourMark: String = ""
    var description: String = ""
    var giftId: Int = 0
    var btntxt: String = ""
}
