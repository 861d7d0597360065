/*
 * Hosts three tab fragments in one container and swaps them when the tab RadioGroup selection
 * changes. On a tab's first selection the listener sends a tab-change report, with code 1, 2 or 3
 * for self task, team task and member, and then calls switchFragment. initMainParent must hand
 * over the task data before the self-task fragment is first added, because that fragment builds
 * its rows when its view is created.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.RadioGroup
import com.yy.mobile.unionyyfansclub.FansclubDataReport
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansTask
import com.yy.mobile.unionyyfansclub.common.FansClubMemberComponent

/**
 * Fansclub main page, List will load on demand, in a [RadioGroup] implementation
 *
 */
open class FansclubMainParent(val context: Context, mainView: View, val fragmentMgr: FragmentManager) {
    private var currentFragment: Fragment? = null
    @JvmField
    var selfTaskFragment: Fragment? = FansclubSelfTaskFragment.createSelfTaskFragment()
    open var teamTaskFragment: Fragment = FansclubTeamTaskFragment.createFansclubTeamTaskFragment()
    open var memberFragment: Fragment = FansClubMemberComponent()


    /**
     * Each flag is set the first time its tab is checked, so each tab's change report is sent at
     * most once per instance.
     */
    @JvmField
    var selfTaskFragmentHasReport = false
    @JvmField
    var teamTaskFragmentHasReport = false
    @JvmField
    var memberFragmentHasReport = false

    private var rgTablebar: RadioGroup = mainView.findViewById(R.id.rgTablebar)


    init {
        rgTablebar.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.fanslcub_user_task) {
                if (!selfTaskFragmentHasReport){
                    selfTaskFragmentHasReport = true
                    FansclubDataReport.reportFansclubPageTabChange(1)
                }
                switchFragment(selfTaskFragment)
            } else if (checkedId == R.id.fanslcub_team_task) {
                if (!teamTaskFragmentHasReport){
                    teamTaskFragmentHasReport = true
                    FansclubDataReport.reportFansclubPageTabChange(2)
                }
                switchFragment(teamTaskFragment)
            } else if (checkedId == R.id.fanslcub_team_member) {
                if (!memberFragmentHasReport){
                    memberFragmentHasReport = true
                    FansclubDataReport.reportFansclubPageTabChange(3)
                }
                switchFragment(memberFragment)
            }
        }
    }

    /**
     * Page initialization method
     */
    fun initMainParent(taskInfo: FansTask) {
        (selfTaskFragment as FansclubSelfTaskFragment).setTaskInfo(taskInfo)
        // If a fragment is already shown and its viewTag matches the checked tab, nothing is
        // switched. Otherwise the current fragment is switched to, or the self-task fragment when
        // none has been shown yet. A checked id that matches no tab leaves the tag empty, so no
        // fragment matches.
        currentFragment?.let {
            var tag = ""
            if (rgTablebar.checkedRadioButtonId == R.id.fanslcub_user_task) {
                tag = "FansclubSelfTaskFragment"
            } else if (rgTablebar.checkedRadioButtonId == R.id.fanslcub_team_task) {
                tag = "FansclubTeamTaskFragment"
            } else if (rgTablebar.checkedRadioButtonId == R.id.fanslcub_team_member) {
                tag = "FansClubMemberComponent"
            }
            if ((it as IViewTag).viewTag() == tag) return
        }
        switchFragment(currentFragment ?: selfTaskFragment)
    }

    /** Used to switch between Fragments */
    fun switchFragment(targetFragment: Fragment?) {
        val transaction = fragmentMgr.beginTransaction()
        // A fragment that has not been added yet goes into FansclubViewContainer. Later visits
        // only show it, so its view and state are kept. The previous fragment is hidden in the
        // same transaction either way.
        if (!targetFragment!!.isAdded) {
            // Hide the current Fragment
            currentFragment?.let { transaction.hide(it) }
            transaction.add(R.id.FansclubViewContainer, targetFragment).commitAllowingStateLoss()
        } else {
            currentFragment?.let { transaction.hide(it) }
            transaction.show(targetFragment).commitAllowingStateLoss()
        }
        // Recorded after the commit so that the next switch knows which fragment to hide.
        currentFragment = targetFragment
    }
}
