/*
 * Declares the calls other modules make on the fans club core. Most requests return nothing.
 * onAnchorFanClubBasicReq returns a Flowable of its response, and the sign-in, team task and
 * intimacy requests each return a Single of theirs. Two queries report the user's relation to the
 * current anchor and the user's level there.
 */
package com.yy.mobile.unionyyfansclub.core

import com.unionyy.mobile.vivo.api.VV2YYFansClubCallBack

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * 粉丝团核心接口，供其他模块调用
 */
interface IUnionFansclubCore {
    fun onMobUserFanclubPageReq(userId: Long, anchorId: Long)

    fun onMobFanClubAdminReq(anchorId: Long)

    fun onMobFanClubChangeNameReq(anchorId: Long, name: String)

    /**
     * The first of two onOpenUpFanClubReq overloads; only it takes a ChannelSource and a nullable
     * callback.
     */
    fun onOpenUpFanClubReq(anchorId: Long, months: Int, opt: Int, source: ChannelSource, callback: VV2YYFansClubCallBack?)

    fun onOpenUpFanClubReq(anchorId: Long, months: Int, opt: Int)

    fun onAnchorFanClubBasicReq(userUid: Long, anchorId: Long): Flowable<FansClubProtocol.PMpAnchorFanClubBasicRsp>

    fun onAnchorFanClubInfoReq(anchorId: Long, start: Int, limit: Int)

    fun onQueryFanClubRelatdReq(anchorId: Long)

    fun onPMpQryUserMedalsReq(start: Int, limit: Int)

    fun onPMpOptUserMedalsReq(anchorId: Long, opt: Int)

    fun onFansclubSignInReq(userId: Long, anchorId: Long, extendInfo: Map<String, String>): Single<FansClubProtocol.FansclubSignInRsp>

    fun onFansclubTeamTaskReq(anchorId: Long, extendInfo: Map<String, String>): Single<FansClubProtocol.FansclubTeamTaskRsp>

    fun onGetIntimacyReq(userId: Long, anchorId: Long, taskId: String, extendInfo: Map<String, String>): Single<FansClubProtocol.FansclubInitmacyRsp>

    fun userRelatdWithCurrrentAnchorIsFans(): Boolean

    fun currentAnchorFansclubLevel(): Int
}
