/*
 * Mirrors PMpOptUserMedalsRsp, with its Uint32 values as Int and the extends map.
 */
package com.yy.mobile.unionyyfansclub.event

class FansClubUserOptMedalEvent(val result: Int, val retmsg: String, val opt: Int, val extends: Map<String, String>)
