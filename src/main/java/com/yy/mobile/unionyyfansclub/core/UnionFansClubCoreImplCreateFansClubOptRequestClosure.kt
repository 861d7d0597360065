/*
 * Checks, in order, that the core has a YY2VVLoginAction, that the access token is non-empty and
 * that the union open id is non-empty. At the first check that fails, it logs the problem, fails
 * the Single and returns, so the emitter is signalled once. When all checks pass, it asks the
 * login action for an encrypted sequence and hands the emitter to
 * UnionFansClubCoreImplEncryptSequenceClosure, which is left to complete the Single.
 */
package com.yy.mobile.unionyyfansclub.core

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.FP
import com.yy.mobile.util.log.MLog

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class UnionFansClubCoreImplCreateFansClubOptRequestClosure(private val impl: UnionFansClubCoreImpl, private val accessToken: String?) : SingleOnSubscribe<Map<String, String>> {
    override fun subscribe(emitter: SingleEmitter<Map<String, String>>) {
        if (impl.yy2VVLoginAction == null) {
            MLog.info("UnionFansClubCoreImpl", "Not Impl YY2VVLoginAction")
            emitter.onError(Throwable("Not Impl YY2VVLoginAction"))
            return
        }

        if (FP.empty(accessToken)) {
            MLog.info("UnionFansClubCoreImpl", "accessToken is empty,openid=" + LoginUtil.getUnionOpenId())
            emitter.onError(Throwable("accessToken is empty"))
            return
        }

        if (FP.empty(LoginUtil.getUnionOpenId())) {
            MLog.info("UnionFansClubCoreImpl", "openid  is empty")
            emitter.onError(Throwable("openid is empty"))
            return
        }
        MLog.info("UnionFansClubCoreImpl", "requestEncryptSequence ==")
        // The open id is read from LoginUtil again here rather than reused from the check above.
        impl.yy2VVLoginAction?.requestEncryptSequence(BasicConfig.getInstance().appContext, LoginUtil.getUnionOpenId(), accessToken, UnionFansClubCoreImplEncryptSequenceClosure(emitter))
    }
}
