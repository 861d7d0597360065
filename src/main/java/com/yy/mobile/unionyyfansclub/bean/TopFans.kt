/*
 * One top fan, known only by an avatar that may be null.
 */
package com.yy.mobile.unionyyfansclub.bean

class TopFans {
    var avatar: String? = null
}
