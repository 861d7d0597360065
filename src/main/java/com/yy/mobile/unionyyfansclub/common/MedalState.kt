/*
 * An enum with two states, normal and gray, in that ordinal order.
 */
package com.yy.mobile.unionyyfansclub.common

enum class MedalState {
    normal,
    gray
}
