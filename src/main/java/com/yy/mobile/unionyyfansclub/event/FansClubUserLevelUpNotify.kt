/*
 * Mirrors PMobUserLevelUpNotify, holding uid as Long and level as Int.
 */
package com.yy.mobile.unionyyfansclub.event

class FansClubUserLevelUpNotify(val uid: Long, val level: Int, val msg: String, val extend: Map<String, String>)
