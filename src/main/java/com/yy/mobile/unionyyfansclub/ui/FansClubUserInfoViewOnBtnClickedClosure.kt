/*
 * A singleton object, so every use shares one no-op instance.
 */
package com.yy.mobile.unionyyfansclub.ui

/**
 * 说明、周榜点击后的默认回调：什么都不做，调用方可设置自己的
 */
internal object FansClubUserInfoViewOnBtnClickedClosure : () -> Unit {
    override fun invoke() {
    }
}
