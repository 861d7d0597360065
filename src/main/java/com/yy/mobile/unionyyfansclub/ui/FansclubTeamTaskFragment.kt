/*
 * Shows a fan club team task page made of a seven-step progress track, five attenuation labels, a
 * daily task row and a weekly sign-in row. The presenter bound through DelegateBind is asked for
 * data when the view is created and each time the fragment becomes visible again, and it answers
 * through the view callbacks below. Progress views are found by resource names built at runtime,
 * so onViewCreated fills the lookup arrays before the first query; without that, setTaskProgress
 * would find only null slots. The task rows are inflated once and kept in fields, and later calls
 * only update their text, progress and visibility. Button click subscriptions collect in one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.image.CircleCompatImageView
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.unionyyfansclub.FCRegisterUtil
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.common.TeamTaskInfo
import com.yy.mobile.util.ResolutionUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref

import io.reactivex.disposables.CompositeDisposable

@DelegateBind(presenter = FansclubTeamTaskPresenter::class)
class FansclubTeamTaskFragment : MvpFragment<FansclubTeamTaskPresenter, IFansclubTeamTaskView>(), IFansclubTeamTaskView {
    companion object {
        /**
         * Returns a new instance whose isAnchor is still false.
         */
        fun createFansclubTeamTaskFragment(): Fragment {
            return FansclubTeamTaskFragment()
        }
    }

    /**
     * Set in onCreateView; both init methods search it for views by their looked-up ids.
     */
    private var rootView: View? = null
    //任务进度（图标，和任务进度）
    private val progressObjArr = arrayOfNulls<TaskProgressObj>(7)
    //降级挂牌的文本
    private val attenuationTvArr = arrayOfNulls<TextView>(5)
    //任务条目高度
    private var mItemViewHight = ResolutionUtils.convertDpToPixel(69.67f, BasicConfig.getInstance().appContext).toInt()
    /**
     * Read once in init from CommonPref; when true, getIdByFinishTask looks ids up in the demo
     * package instead of FCRegisterUtil's package name.
     */
    private var mIdDebug = false

    //骑士团专属，每日任务view
    private var taskItemView: View? = null
    /**
     * Daily row views stay null until setDailyTaskInfo first inflates the row, and every later
     * update goes through these cached references.
     */
    private var taskNameTeamDailyTv: TextView? = null
    private var imageTeamDailyTask: ImageView? = null
    private var teamDailyTaskPgrTv: TextView? = null
    private var teamDailyProgressBar: ProgressBar? = null
    var doTeamDailyTaskBtn: TextView? = null
    var teamDailyTaskFinishIv: ImageView? = null


    //骑士团专属，每周任务view
    private var weekendTaskItemView: View? = null
    /**
     * Weekly row views stay null until setWeekendTaskInfo is called with isOpen true;
     * isSignInFinish reads its count back from teamWeekendTaskPgrTv.
     */
    private var weekendTaskNameTv: TextView? = null
    private var imageWeekendTask: ImageView? = null
    private var teamWeekendTaskPgrTv: TextView? = null
    private var teamWeekendTaskProgressBar: ProgressBar? = null
    var doWeekendTaskBtn: TextView? = null
    var teamWeekendTaskFinishIv: ImageView? = null


    /**
     * Holds the row button subscriptions; clear disposes them but leaves the container usable for
     * new ones.
     */
    private var compositeDisposeable: CompositeDisposable? = null
    /**
     * Passed to every queryTeamTaskData call and not assigned anywhere in this class, so it stays
     * false unless a caller sets it.
     */
    var isAnchor = false
    /**
     * Width and height, in pixels, of the current-step marker that setTaskProgress moves onto the
     * next unfinished step.
     */
    private val currentPgrSize = ResolutionUtils.convertDpToPixel(28f, BasicConfig.getInstance().appContext).toInt()

    /**
     * Runs at construction, before any view exists, so the debug flag is ready for the first id
     * lookup.
     */
    init {
        mIdDebug = CommonPref.instance().getBoolean("isLocalDemoPro", false)
        compositeDisposeable = CompositeDisposable()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.rs_fansclub_team_task_fragment, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the click subscriptions made on the row buttons of the view being destroyed.
        compositeDisposeable?.clear()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        MLog.info(viewTag(), "FansclubTeamTaskFragment onHiddenChanged")
        // Only on becoming visible is the task data queried again; this path also requests the
        // page view info, which onViewCreated does not.
        if (!hidden) {
            presenter.queryTeamTaskData(isAnchor)
            presenter.getFansclubPageViewInfo()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arrays are filled before the query, because the presenter's answer can reach
        // setTaskProgress, which reads them.
        initTaskProgressArray(progressObjArr)
        initAttenuationTvArray()

        presenter.queryTeamTaskData(isAnchor)
    }


    /**
     * Fills attenuationTvArr with the views named attenuationTv1 to attenuationTv5; a lookup that
     * fails leaves its slot null.
     */
    private fun initAttenuationTvArray() {
        for (i in 1..5) {
            val attenuationTv = "attenuationTv$i"
            // getIdentifier returns 0 for an unknown name, and the result is null only when there
            // is no context.
            val tattenuationTvResId = getIdByFinishTask(attenuationTv)
            if (tattenuationTvResId != null) {
                val mtattenuationTvResId = tattenuationTvResId.toInt()
                attenuationTvArr[i - 1] = rootView?.findViewById(mtattenuationTvResId)
            }
        }
    }

    //初始化任务进度视图
    private fun initTaskProgressArray(taskPgrViews: Array<TaskProgressObj?>) {
        // Every one of the seven slots gets a TaskProgressObj even when both lookups fail, so
        // later code checks the fields rather than the slot.
        for (i in 1..7) {
            val teamTaskIv = "teamTaskIv$i"
            val teamTaskTv = "teamTaskTv$i"
            val tIvResId = getIdByFinishTask(teamTaskIv)
            val tTvResId = getIdByFinishTask(teamTaskTv)
            val taskProObj = TaskProgressObj()
            if (tIvResId != null) {
                val mIvResID = tIvResId.toInt()
                taskProObj.flagIv = rootView?.findViewById(mIvResID)
            }
            if (tTvResId != null) {
                val mTvResID = tTvResId.toInt()
                taskProObj.progressNum = rootView?.findViewById(mTvResID)
            }
            taskPgrViews[i - 1] = taskProObj
        }
    }

    /**
     * 1.更新任务进度
     * 2.更新提示语文本
     */
    override fun setTaskProgress(finishTask: Int, progressDesc: String, attention: String) {
        // Clamped to the seven steps: finishTask 9 is treated as 7, and 0 or a negative value
        // makes the loop below run no times.
        var currentFinishTask = finishTask
        if (currentFinishTask > 7) {
            currentFinishTask = 7
        }
        // For each finished step, its number is hidden and its icon swapped for the finished
        // drawable.
        for (i in 1..currentFinishTask) {
            if (progressObjArr[i - 1] != null && progressObjArr[i - 1]!!.progressNum != null) {
                val teamTaskTv = progressObjArr[i - 1]!!.progressNum

                if (teamTaskTv!!.visibility != View.GONE) {
                    teamTaskTv.visibility = View.GONE
                }
            }
            if (progressObjArr[i - 1] != null && progressObjArr[i - 1]!!.flagIv != null) {
                val teamTaskIv = progressObjArr[i - 1]!!.flagIv
                val drawable = context?.resources?.getDrawable(R.drawable.rs_fansclub_teamtask_pgr_item_finish)
                teamTaskIv?.setImageDrawable(drawable)
            }
            // Only five attenuation labels exist, so steps 6 and 7 have none to hide.
            if (i <= 5) {
                if (attenuationTvArr[i - 1] != null) {
                    val it = attenuationTvArr[i - 1]

                    if (it!!.visibility != View.GONE) {
                        it.visibility = View.GONE
                    }

                }
            }
        }
        if (currentFinishTask < 7) {
            // The marker goes on the first unfinished step: finishTask 3 gives currentIndex 4, so
            // it is pinned to teamTaskPgr4 and shows "4".
            val currentIndex = currentFinishTask + 1
            val currentFinishDartId = "teamTaskPgr" + currentIndex
            val darkFinishDartId = getIdByFinishTask(currentFinishDartId)
            darkFinishDartId?.let {
                val tmpDartId = darkFinishDartId.toInt()
                var currentTeamTaskPgrParam = view!!.findViewById<FrameLayout>(R.id.currentTeamTaskPgr).layoutParams as ConstraintLayout.LayoutParams
                currentTeamTaskPgrParam.width = currentPgrSize
                currentTeamTaskPgrParam.height = currentPgrSize
                // Constraining both left and right edges to the same step view centres the marker
                // over it horizontally; vertically it sits 25.66dp below the parent's top.
                currentTeamTaskPgrParam.leftToLeft = tmpDartId
                currentTeamTaskPgrParam.rightToRight = tmpDartId
                currentTeamTaskPgrParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                currentTeamTaskPgrParam.topMargin = ResolutionUtils.convertDpToPixel(25.66f, BasicConfig.getInstance().appContext).toInt()
                view!!.findViewById<FrameLayout>(R.id.currentTeamTaskPgr).layoutParams = currentTeamTaskPgrParam
                view!!.findViewById<FrameLayout>(R.id.currentTeamTaskPgr).requestLayout()
                var currentTeamTaskTv = view!!.findViewById<TextView>(R.id.currentTeamTaskTv)
                currentTeamTaskTv.text = "$currentIndex"
            }
        } else {
            // With all seven steps done there is no next step, so the marker is hidden.
            val frame = view!!.findViewById<FrameLayout>(R.id.currentTeamTaskPgr)
            if (frame.visibility != View.GONE) {
                frame.visibility = View.GONE
            }
        }
        // The bubble and tip texts are set on every call, whatever the progress.
        var teamTaskBublleTv = view!!.findViewById<TextView>(R.id.teamTaskBublleTv)
        teamTaskBublleTv.text = attention

        var teamTaskPgrTipTv = view!!.findViewById<TextView>(R.id.teamTaskPgrTipTv)
        teamTaskPgrTipTv.text = progressDesc

    }


    /**
     * Turns a view name such as teamTaskIv3 into its resource id in the package chosen by
     * mIdDebug.
     */
    private fun getIdByFinishTask(idPhase: String): Int? {
        return context?.resources?.getIdentifier(idPhase, "id", if (mIdDebug) "com.yy.mobile.demo" else FCRegisterUtil.instance.packageName)
    }

    //绘制骑士团专属每日任务
    override fun setDailyTaskInfo(taskInfo: TeamTaskInfo) {
        // Only the first call inflates and attaches the row, so the button tag, task name and icon
        // come from that first taskInfo alone.
        if (null == taskItemView) {
            taskItemView = LayoutInflater.from(context).inflate(R.layout.rs_fansclub_teamtask_item, null)
            val heightParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemViewHight)
            taskNameTeamDailyTv = taskItemView?.findViewById(R.id.taskNameTeamDailyTv)
            imageTeamDailyTask = taskItemView?.findViewById(R.id.imageTeamDailyTask)
            teamDailyTaskPgrTv = taskItemView?.findViewById(R.id.teamDailyTaskPgrTv)
            teamDailyProgressBar = taskItemView?.findViewById(R.id.teamDailyProgressBar)
            doTeamDailyTaskBtn = taskItemView?.findViewById(R.id.doTeamDailyTaskBtn)
            teamDailyTaskFinishIv = taskItemView?.findViewById(R.id.teamDailyTaskFinishIv)

            doTeamDailyTaskBtn?.tag = taskInfo.mGiftId
            doTeamDailyTaskBtn?.let {
                // Both handlers are empty; the subscription is kept only so onDestroyView can
                // clear it.
                val disposable = it.clicks(true, 1000).subscribe({ }, { })
                compositeDisposeable?.add(disposable)
            }

            taskNameTeamDailyTv?.text = taskInfo.mTaskText
            val reqBuilder = Glide.with(context!!).load(taskInfo.mGiftIcon)
            reqBuilder.into(imageTeamDailyTask!!)

            view!!.findViewById<LinearLayout>(R.id.teamDailyTaskContainer).addView(taskItemView, heightParam)
        }

        // Progress is updated only when both counts are present; they are compared as strings, so
        // equal text marks the task done and shows the finish icon in place of the button.
        if (taskInfo.current.isNotEmpty() && taskInfo.target.isNotEmpty()) {
            if (taskInfo.current == taskInfo.target) {
                if (null != doTeamDailyTaskBtn && doTeamDailyTaskBtn!!.visibility != View.GONE) {
                    doTeamDailyTaskBtn?.visibility = View.GONE
                }
                if (null != teamDailyTaskFinishIv && teamDailyTaskFinishIv!!.visibility != View.VISIBLE) {
                    teamDailyTaskFinishIv?.visibility = View.VISIBLE
                }
            }
            if (null != teamDailyTaskPgrTv) {
                teamDailyTaskPgrTv?.text = String.format("%s/%s", taskInfo.current, taskInfo.target)
            }
            // For example, current "3" and target "5" give 3 / 5 × 100 = 60.
            val progress = (taskInfo.current.toFloat() / taskInfo.target.toFloat() * 100).toInt()
            teamDailyProgressBar?.progress = progress

        }


        // The avatar is loaded only when an assist image URL is given; otherwise the view keeps
        // what it had.
        if (taskInfo.assistImage.isNotEmpty()) {
            Glide.with(context!!)
                .load(taskInfo.assistImage)
                .into(view!!.findViewById<CircleCompatImageView>(R.id.optimalUserAvatorIv))

        }
    }

    //点击之后判断是显示点击签到还是显示已签到
    override fun isSignInFinish() {
        // Recovers the count from the "current/target" text written by setWeekendTaskInfo, for
        // example "3/5" becomes ["3", "5"].
        var isFinishSignIn = teamWeekendTaskPgrTv?.text.toString().split("/")
        // Already at target: the button is hidden, the finish icon shown and the bar filled.
        if (isFinishSignIn[0] == isFinishSignIn[1]) {
            if (null != doWeekendTaskBtn && doWeekendTaskBtn!!.visibility != View.GONE) {
                doWeekendTaskBtn?.visibility = View.GONE
            }
            if (null != teamWeekendTaskFinishIv && teamWeekendTaskFinishIv!!.visibility != View.VISIBLE) {
                teamWeekendTaskFinishIv?.visibility = View.VISIBLE
            }
            teamWeekendTaskProgressBar?.progress = 100
        } else {
            // One sign-in is added locally: "3/5" becomes "4/5", and since 4 is not 5 the bar
            // shows 80 and the button turns grey with the signed-in text.
            var newSignInNumber = isFinishSignIn[0].toInt() + 1
            if (null != teamWeekendTaskPgrTv) {
                teamWeekendTaskPgrTv?.text = String.format("%d/%s", newSignInNumber, isFinishSignIn[1])
            }

            // Starting from "4/5", the new count 5 reaches the target, so the button is replaced
            // by the finish icon and the bar is set to 100.
            if (newSignInNumber == StringUtils.safeParseInt(isFinishSignIn[1])) {
                if (null != doWeekendTaskBtn && doWeekendTaskBtn!!.visibility != View.GONE) {
                    doWeekendTaskBtn?.visibility = View.GONE
                }
                if (null != teamWeekendTaskFinishIv && teamWeekendTaskFinishIv!!.visibility != View.VISIBLE) {
                    teamWeekendTaskFinishIv?.visibility = View.VISIBLE
                }
                teamWeekendTaskProgressBar?.progress = 100
            } else {
                var currentRate = (newSignInNumber * 1f / isFinishSignIn[1].toInt() * 1.0f * 100).toInt()
                teamWeekendTaskProgressBar?.progress = currentRate
                doWeekendTaskBtn?.text = "已签到"
                if (null != doWeekendTaskBtn) {
                    val drawable = context?.resources?.getDrawable(R.drawable.rs_live_fansclub_taskbtn_bg_gray)
                    doWeekendTaskBtn?.setBackgroundDrawable(drawable)
                }
            }

        }


    }

    //绘制每周签到任务
    override fun setWeekendTaskInfo(isOpen: Boolean, current: Int, target: Int, taskIconUrl: String, isSignIn: Boolean) {
        // When the task is not open, the whole weekly parent container is hidden and no row is
        // built.
        if (isOpen) {
            if (weekendTaskItemView == null) {
                weekendTaskItemView = LayoutInflater.from(context).inflate(R.layout.rs_fansclub_teamtask_week_item, null)
                val heightParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemViewHight)
                weekendTaskNameTv = weekendTaskItemView?.findViewById(R.id.weekendTaskNameTv)
                imageWeekendTask = weekendTaskItemView?.findViewById(R.id.imageWeekendTask)
                teamWeekendTaskPgrTv = weekendTaskItemView?.findViewById(R.id.teamWeekendTaskPgrTv)
                teamWeekendTaskProgressBar = weekendTaskItemView?.findViewById(R.id.teamWeekendTaskProgressBar)
                doWeekendTaskBtn = weekendTaskItemView?.findViewById(R.id.doWeekendTaskBtn)
                teamWeekendTaskFinishIv = weekendTaskItemView?.findViewById(R.id.teamWeekendTaskFinishIv)
                doWeekendTaskBtn?.let { btn ->
                    val disposable = btn.clicks(true, 1000).subscribe({
                        MLog.info(viewTag(), "doWeekendTaskBtn clicked, text = ${btn.text}")
                        // A button click only logs and asks the presenter to sign in; the row
                        // itself is not changed here.
                        presenter.onSigIn()
                    }, { })
                    compositeDisposeable?.add(disposable)
                }
                // The row title is fixed text, not taken from the arguments.
                weekendTaskNameTv?.text = "真爱团签到人数"

                val reqBuilder = Glide.with(context!!).load(taskIconUrl)
                reqBuilder.into(imageWeekendTask!!)

                view!!.findViewById<LinearLayout>(R.id.teamWeekTaskContainer).addView(weekendTaskItemView, heightParam)
            }

            // Reaching the target hides the button and shows the finish icon; the signed-in text
            // is applied separately below, only when isSignIn is true.
            if (current == target) {
                if (null != doWeekendTaskBtn && doWeekendTaskBtn!!.visibility != View.GONE) {
                    doWeekendTaskBtn?.visibility = View.GONE
                }
                if (null != teamWeekendTaskFinishIv && teamWeekendTaskFinishIv!!.visibility != View.VISIBLE) {
                    teamWeekendTaskFinishIv?.visibility = View.VISIBLE
                }
            }
            if (null != teamWeekendTaskPgrTv) {
                teamWeekendTaskPgrTv?.text = String.format("%s/%s", current, target)
            }
            // The float math keeps the fraction: current 2 and target 7 give 2 / 7 × 100 ≈ 28.6,
            // stored as 28.
            var currentRate = (current * 1f / target * 1.0f * 100).toInt()
            teamWeekendTaskProgressBar?.progress = currentRate

            //如果今日已经签到，则显示已签到
            if (isSignIn) {
                // Signed-in state is shown as grey background plus signed-in text, matching what
                // isSignInFinish sets after a click.
                doWeekendTaskBtn?.text = "已签到"
                if (null != doWeekendTaskBtn) {
                    val drawable = context?.resources?.getDrawable(R.drawable.rs_live_fansclub_taskbtn_bg_gray)
                    doWeekendTaskBtn?.setBackgroundDrawable(drawable)
                }
            }

        } else {
            val teamWeekTaskParentContainer = view!!.findViewById<LinearLayout>(R.id.teamWeekTaskParentContainer)
            if (teamWeekTaskParentContainer.visibility != View.GONE) {
                teamWeekTaskParentContainer.visibility = View.GONE
            }

        }
    }

    /**
     * Log tag used by the MLog calls in this class.
     */
    override fun viewTag() = "FansclubTeamTaskFragment"

    /**
     * Pairs one step's icon with its number text; either may be null when its id lookup failed.
     */
    inner class TaskProgressObj {
        var progressNum: TextView? = null
        var flagIv: ImageView? = null
    }


}
