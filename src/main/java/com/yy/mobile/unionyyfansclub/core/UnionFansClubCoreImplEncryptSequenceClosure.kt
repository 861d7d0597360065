/*
 * Turns the login module's encrypt-sequence callback into an RxJava Single. A sequence completes
 * it with a two-entry map. A failure logs the code and message and fails it.
 */
package com.yy.mobile.unionyyfansclub.core

import com.unionyy.mobile.vivo.api.YY2VVLoginAction
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.log.MLog

import io.reactivex.SingleEmitter

/**
 * 加密序列的回调：成功时发出开通/续费请求 extend 里的参数
 */
internal class UnionFansClubCoreImplEncryptSequenceClosure(
    private val emitter: SingleEmitter<Map<String, String>>
) : YY2VVLoginAction.EncryptSequenceCallback {
    override fun onSuccess(encryptSequence: String) {
        // The openId is read when the sequence arrives, not when the closure is built.
        emitter.onSuccess(mapOf("openId" to LoginUtil.getUnionOpenId(), "encryptSequence" to encryptSequence))
    }

    override fun onFail(code: Int, msg: String) {
        MLog.info("UnionFansClubCoreImpl", "requestEncryptSequence fail code = $code, msg = $msg")
        // The Single's error carries only msg; code goes only to the log.
        emitter.onError(Throwable("requestEncryptSequence fail: $msg"))
    }
}
