/*
 * MVP view contract for the team task tab: overall progress, the daily task and the weekly sign-in
 * task, plus a string tag.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.mvp.MvpView
import com.yy.mobile.unionyyfansclub.common.TeamTaskInfo

interface IFansclubTeamTaskView : MvpView, IViewTag {
    fun setTaskProgress(finishTask: Int, progressDesc: String, attention: String)

    fun setDailyTaskInfo(taskInfo: TeamTaskInfo)

    fun isSignInFinish()

    fun setWeekendTaskInfo(isOpen: Boolean, current: Int, target: Int, taskIconUrl: String, isSignIn: Boolean)
}
