/*
 * Immutable event carrying a relation status, a uid and a string extend map.
 */
package com.yy.mobile.unionyyfansclub.event

class FansClubBasicInfoEvent(val status: Int, val uid: Long, val extend: Map<String, String>)
