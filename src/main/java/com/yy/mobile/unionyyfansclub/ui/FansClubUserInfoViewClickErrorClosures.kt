/*
 * Two stateless RxJava error consumers for click streams of the user-info view. Each only logs the
 * error message under FansClubUserInfoView.TAG, naming the view whose clicks failed.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.util.log.MLog

import io.reactivex.functions.Consumer

/** 团级说明点击出错 */
internal object FansClubUserInfoViewDescClickErrorClosure : Consumer<Throwable> {
    override fun accept(t: Throwable) = MLog.error(FansClubUserInfoView.TAG, "mFansClubDescIv clicks error: %s", t.message)
}

/** 周榜点击出错 */
internal object FansClubUserInfoViewRankClickErrorClosure : Consumer<Throwable> {
    override fun accept(t: Throwable) = MLog.error(FansClubUserInfoView.TAG, "anchorRankLy clicks error: %s", t.message)
}
