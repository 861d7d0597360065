/*
 * MVP view contract for the user's own tasks, also exposing a string tag.
 */
package com.yy.mobile.unionyyfansclub.ui

import com.yy.mobile.mvp.MvpView
import com.yy.mobile.unionyyfansclub.bean.FansTask

interface IFansclubSelfTaskView : MvpView, IViewTag {
    fun updateUIByIntimacy(taskId: String)

    fun isSignInFinish()

    fun setTaskInfo(taskInfo: FansTask)
}
