/*
 * Bus event with one flag; posting it with true closes the web dialog.
 */
package com.yy.mobile.unionyyfansclub.event

class FansCLubPageDialogCloseEvent(val close: Boolean)
