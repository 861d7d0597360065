/*
 * Lets a view report a string tag that identifies it.
 */
package com.yy.mobile.unionyyfansclub.ui

interface IViewTag {
    fun viewTag(): String
}
