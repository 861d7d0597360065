/*
 * Stateless RxJava error consumer for the open-up request that only logs the throwable's message.
 */
package com.yy.mobile.unionyyfansclub.core

import com.yy.mobile.util.log.MLog

import io.reactivex.functions.Consumer

internal object UnionFansClubCoreImplOnOpenUpFanClubReqErrorClosure : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        MLog.error("UnionFansClubCoreImpl", "onOpenUpFanClubReq error: %s", t.message)
    }
}
