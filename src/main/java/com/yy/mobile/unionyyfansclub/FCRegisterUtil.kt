/*
 * Keeps one shared instance whose mutable string fields, empty until callers assign them, hold
 * extension tags, request keys and a package name.
 */
package com.yy.mobile.unionyyfansclub

import kotlin.LazyThreadSafetyMode

class FCRegisterUtil {
    companion object {
        @JvmStatic
        val instance: FCRegisterUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FCRegisterUtil() }
    }
    /**
     * 粉丝团等级bean中扩展字段
     */
    var fansclubLevelTag = ""

    /**
     * 粉丝团名称bean中扩展字段
     */
    var fansclubMedalNameTag = ""

    /**
     * 自己请求扩展数据，等级key
     */
    var LEVELKEY = ""

    /**
     * 自己请求扩展数据，昵称用色key
     */
    var NICKCOLORKEY = ""

    /**
     * 自己包名
     */
    var packageName = ""
}
