/*
 * Shows the user's own fan-club tasks as rows built from the data given to setTaskInfo. That data
 * must arrive before the view exists, because refreshUI runs in onViewCreated. Each row's
 * SelfTaskViewHolder is kept in taskViewMap under its behaviourMark, so presenter callbacks such
 * as updateUIByIntimacy or isSignInFinish can find a row by id and mark it ended. Row button
 * clicks are RxJava subscriptions held in compositeDisposable and cleared when the view is
 * destroyed. A click runs the mTask entry at the same position through FansClubMgr.doFansTask.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.mvp.MvpFragment
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.unionyyfansclub.FansClubMgr
import com.yy.mobile.unionyyfansclub.FansclubDataReport
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansTask
import com.yy.mobile.util.ResolutionUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import timber.log.Timber

@DelegateBind(presenter = FansclubSelfTaskPresenter::class)
class FansclubSelfTaskFragment: MvpFragment<FansclubSelfTaskPresenter, IFansclubSelfTaskView>(),
    IFansclubSelfTaskView {

    private var rootView: View? = null
    private var fansclubSelfTaskTipTv: TextView? = null
    private var layoutTaskContainer: LinearLayout? = null

    private var taskInfo: FansTask? = null

    private var compositeDisposable = CompositeDisposable()
    /**
     * Keyed by behaviourMark, so a later row with the same mark replaces the earlier one and only
     * the later row can be ended through taskEnd. Entries are never removed.
     */
    private var taskViewMap = mutableMapOf<String, SelfTaskViewHolder>()
    /**
     * Full width and a height of 68dp in pixels. It is passed to every addView because rows are
     * inflated without a parent and so carry no layout params of their own.
     */
    private val lp = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ResolutionUtils.convertDpToPixel(68f, BasicConfig.getInstance().appContext).toInt()
    )

    companion object {
        fun createSelfTaskFragment(): Fragment {
            return FansclubSelfTaskFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.rs_fansclub_self_task_fragment,container,false)
        fansclubSelfTaskTipTv = rootView?.findViewById(R.id.fansclubSelfTaskTipTv)
        layoutTaskContainer = rootView?.findViewById(R.id.layoutTaskContainer)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    /**
     * Marks the task as ended after an intimacy update
     */
    override fun updateUIByIntimacy(taskId: String) {
        taskEnd(taskId)
    }

    override fun isSignInFinish() {
        taskEnd("dailySignIn")
    }

    /**
     * An unknown id, or the id of a row not built yet, changes nothing. Otherwise the row gets the
     * same ended look as TASK_ISEND in refreshUI: the state is set, the finish icon is shown and
     * the button is removed.
     */
    private fun taskEnd(taskId : String) {
        val selfTaskHolder = taskViewMap[taskId]
        selfTaskHolder?.let {
            it.setViewState(FansClubMgr.TASK_ISEND)
            val userTaskFinishIv = it.userTaskFinishIv
            if(userTaskFinishIv.visibility != View.VISIBLE){
                userTaskFinishIv.visibility = View.VISIBLE
            }
            val buttonTask = it.buttonTask
            if(buttonTask.visibility != View.GONE){
                buttonTask.visibility = View.GONE
            }
        }
    }

    /**
     * Pass in data from the main page.
     */
    override fun setTaskInfo(taskInfo: FansTask) {
        this.taskInfo = taskInfo
    }

    /**
     * Builds the task item views from the task info.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshUI() {
        fansclubSelfTaskTipTv?.text = taskInfo?.mCopy
        val mFansSubTasks = taskInfo?.mProgress
        // Null or empty progress sets only the tip text and builds no rows.
        if(mFansSubTasks.isNullOrEmpty()) return
        mFansSubTasks.forEachIndexed { index, fansSubTask ->
            val view = LayoutInflater.from(context).inflate(R.layout.rs_fansclub_task_item,null)
            val selfTaskHolder = SelfTaskViewHolder(view)

            Glide.with(context!!)
                .load(fansSubTask.icon)
                .into(selfTaskHolder.imageSendGift)

            selfTaskHolder.taskNameTv.text = fansSubTask.name
            selfTaskHolder.taskAddIntimacyTv.text = "+${fansSubTask.intimacy}亲密度"
            selfTaskHolder.addIntimacy = fansSubTask.intimacy
            selfTaskHolder.taskGuideTv.text = fansSubTask.description

            selfTaskHolder.behaviourMark = fansSubTask.behaviourMark

            val status = fansSubTask.status
            selfTaskHolder.setViewState(status)

            selfTaskHolder.buttonTask.text = fansSubTask.btntxt

            // Not-finished and finished rows keep the button active but use different colours, and
            // finished also replaces the button text with a fixed label. Not-open disables the
            // button, and ended hides it behind the finish icon. Any other status keeps the given
            // text and the layout's default look.
            if (status == FansClubMgr.TASK_NO_FINISH) {//未完成
                selfTaskHolder.buttonTask.isClickable = true
                selfTaskHolder.buttonTask.isEnabled = true
                selfTaskHolder.buttonTask.setTextColor(Color.parseColor("#FF2839"))
                selfTaskHolder.buttonTask.setBackgroundResource(R.drawable.rs_live_fansclub_taskbtn_bg)
            }else if (status == FansClubMgr.TASK_FNNISH) {//已完成
                selfTaskHolder.buttonTask.text = "领取"
                selfTaskHolder.buttonTask.isClickable = true
                selfTaskHolder.buttonTask.isEnabled = true
                selfTaskHolder.buttonTask.setTextColor(Color.parseColor("#FFFFFF"))
                selfTaskHolder.buttonTask.setBackgroundResource(R.drawable.rs_fansclub_get_intimacy_bg)
            }else if (status ==FansClubMgr.TASK_NOOPEN) {//未开启
                selfTaskHolder.buttonTask.isEnabled = false
                selfTaskHolder.buttonTask.isClickable = false
            }else if (status ==FansClubMgr.TASK_ISEND) {//已结束
                val userTaskFinishIv = selfTaskHolder.userTaskFinishIv
                if(userTaskFinishIv.visibility != View.VISIBLE){
                    userTaskFinishIv.visibility = View.VISIBLE
                }
                val buttonTask = selfTaskHolder.buttonTask
                if(buttonTask.visibility != View.GONE){
                    buttonTask.visibility = View.GONE
                }
            }

            // The holder is stored on the button so the click handler can read it back as
            // currentTag and pass it to doFansTask.
            selfTaskHolder.buttonTask.tag = selfTaskHolder
            compositeDisposable.add(
                selfTaskHolder.buttonTask.clicks(true, 600L)
                    .subscribe(
                        Consumer {
                            // An empty mTask stops the click before it is reported. A null mTask
                            // passes this check but is skipped further down.
                            if(taskInfo?.mTask?.isEmpty() == true){
                                return@Consumer
                            }
                            val type = selfTaskHolder.buttonTask.context.resources.getString(R.string.fansclub_report_for_short)
                            //上报当前点击的下标记
                            FansclubDataReport.reportClickButtonKey(type,(index +1).toString())

                            val currentTag = selfTaskHolder.buttonTask.tag as SelfTaskViewHolder

                            // Rows are paired with mTask by position, and the filter yields at
                            // most one item. For index 2, a five-item mTask gives its third task,
                            // while a two-item mTask gives none and no task runs.
                            val mFansTasks = taskInfo?.mTask?.filterIndexed { i, fansTask -> i == index }
                            if(mFansTasks?.isNotEmpty() == true){
                                val fansTask = mFansTasks[0]
                                FansClubMgr.doFansTask(fansTask,currentTag,mFansSubTasks[index])
                            }
                        },
                        Consumer{
                            // Errors in the click stream are logged and reported as E001, with a
                            // fixed text when the throwable has no message.
                            Timber.e(it,"set button OnClickListener error")
                            //上报该状态的E001报错
                            val message = it.message ?: "set button OnClickListener onError"
                            FansclubDataReport.reportE001(message)
                        }
                    )
            )
            selfTaskHolder.viewIndex = index
            // Registered here so that taskEnd can find this row by behaviourMark, for example
            // "dailySignIn" for the sign-in callback.
            taskViewMap[fansSubTask.behaviourMark] = selfTaskHolder
            layoutTaskContainer?.addView(view,lp)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a change from hidden to shown reloads page info, as when the main page shows this
        // fragment again through switchFragment.
        if (!hidden) {
            getPresenter().getFansclubPageViewInfo()
        }
    }

    /** Moves the child view to the given index within its parent */
    private fun bringToIndex(child: View, index: Int) {
        // child must sit in a ViewGroup or the cast fails. A negative index leaves the child where
        // it is.
        val mParent = (child.parent as ViewGroup)
        if (index >= 0) {
            mParent.removeView(child)
            mParent.addView(child, index)
            mParent.requestLayout()
            mParent.invalidate()
        }
    }

    /**
     * Matches the tag that FansclubMainParent.initMainParent expects for the self-task tab, so it
     * can skip switching when this fragment is already current.
     */
    override fun viewTag(): String {
        return "FansclubSelfTaskFragment"
    }

    /** 单个任务条目 rs_fansclub_task_item */
    inner class SelfTaskViewHolder(itemView: View) {
        val imageSendGift: ImageView = itemView.findViewById(R.id.imageSendGift)
        val taskNameTv: TextView = itemView.findViewById(R.id.taskNameTv)
        val taskAddIntimacyTv: TextView = itemView.findViewById(R.id.taskAddIntimacyTv)
        val taskGuideTv: TextView = itemView.findViewById(R.id.taskGuideTv)
        val buttonTask: TextView = itemView.findViewById(R.id.buttonTask)
        val userTaskFinishIv: ImageView = itemView.findViewById(R.id.userTaskFinishIv)
        var addIntimacy = 0
        var behaviourMark = ""
        var viewIndex = 0
        var viewState = FansClubMgr.TASK_NOOPEN
            private set
        val presenter: FansclubSelfTaskPresenter
            get() = this@FansclubSelfTaskFragment.presenter

        fun setViewState(state: Int) {
            viewState = state
        }
    }
}
