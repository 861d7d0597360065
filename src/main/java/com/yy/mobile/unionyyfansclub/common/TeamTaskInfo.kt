/*
 * Holds the team gift task as strings only, counts included; every field starts empty.
 */
package com.yy.mobile.unionyyfansclub.common

/** The whole team's daily gift task. */
class TeamTaskInfo {
    var taskID: String = ""
    var mGiftId: String = ""
    var mGiftIcon: String = ""
    var mTaskText: String = ""
    var current: String = ""
    var target: String = ""
    var assistUid: String = ""
    var assistImage: String = ""
}
