/*
 * One object holding a compile-time constant, inlined wherever it is read.
 */
package com.yy.mobile.unionyyfansclub

object FansConstant {
    /**
     * 粉丝团扩展数据的产品类型
     */
    const val PRODUCT = 8
}
