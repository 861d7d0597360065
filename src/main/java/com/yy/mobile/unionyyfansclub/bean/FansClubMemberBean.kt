/*
 * Holds one fans club member's display data, with default name, level and intimacy built from rInt
 * calls.
 */
package com.yy.mobile.unionyyfansclub.bean

import com.yy.mobile.util.test.rInt

class FansClubMemberBean {
    var uid: Long = 0
    var iconUrl: String = ""

    var name = "曾经是野马${10000.rInt()} "

    var clubLevel = 40.rInt()

    var clubName = "真爱团"

    var intimacy = 4000.rInt()

    var rank: Int = 1
    var end: Int = 1

    var active: Int = 0

    override fun equals(other: Any?): Boolean {
        return if (uid != (other as FansClubMemberBean).uid) {
            false
        } else uid == other.uid
    }

    /**
     * Equality and hash both rest on uid alone, so same-uid members merge in sets.
     */
    override fun hashCode(): Int = uid.hashCode()

}
