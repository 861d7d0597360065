package com.yy.mobile.unionyyfansclub.bean

/** The user's own standing in the club and the tasks they can do. */
class FansTask {
    var mCopy: String = ""
    var mMedalValidity: Int = 0
    var mCurrentIntimacy: Float = 0f
    var mNextLevelIntimacy: Float = 0f
    var mPercent: Float = 0f
    var mCurrentIntimacyLevel: Int = 0
    var mNextIntimacyLevel: Int = 0
    var userNickName: String = ""
    var userAvatorUrl: String? = null
    var expireTime: Long = 0L
    var mProgress: MutableList<FansSubTask>? = null
    var mTask: List<FansSubTask>? = null
}
