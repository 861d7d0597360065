/*
 * Shows a paged list of fans club members in a RecyclerView wrapped by a SmartRefreshLayout. Once
 * the view is created, it wires the list and refresh callbacks, requests page 0 through the view
 * model and observes its liveData. Each delivered list goes to the adapter and ends any running
 * refresh or load-more animation. Pull-to-refresh restarts from page 0. Load-more asks for the
 * next page only while the last delivered item's end flag is 0; otherwise it shows the adapter
 * footer and turns load-more off until the next refresh.
 */
package com.yy.mobile.unionyyfansclub.common

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.smartrefresh.layout.SmartRefreshLayout
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansClubMemberBean
import com.yy.mobile.unionyyfansclub.core.IUnionFansclubCore
import com.yy.mobile.unionyyfansclub.ui.IViewTag
import com.yy.mobile.unionyyfansclub.vm.FansClubMemberViewModel
import com.yymobile.core.ICoreManagerBase

class FansClubMemberComponent : Fragment(), IViewTag {

    private lateinit var mRootView: View
    var viewModel: FansClubMemberViewModel? = null
    lateinit var mAdapter: FansClubMemberAdapter
    /**
     * Page index passed as the third argument of sendReq: set back to 0 on refresh and raised by
     * one per load-more, so two load-mores after a refresh request page 2.
     */
    var mStart: Int = 0
    var userUid: Long = LoginUtil.getUid()
    var isAnchor: Boolean = false
    // The logged-in user when acting as anchor, otherwise the current top-mic user
    var anchorId: Long = ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()
        get() = if (isAnchor) {
            LoginUtil.getUid()
        } else {
            ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()
        }
    /**
     * Becomes true on the first load-more and is never set back to false here. It is handed to the
     * adapter once no page is left.
     */
    var isShowFoot = false

    override fun viewTag(): String {
        return "FansClubMemberComponent"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.rs_fansclub_member_component, container, false)

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after initView, because freshData relies on the lateinit mAdapter that initView
        // assigns.
        viewModel = FansClubMemberViewModel.get(this)

        viewModel?.sendReq(userUid, anchorId, 0)
        viewModel?.liveData?.observe(this, Observer {
            if (it != null) {
                freshData(it)
            }
        })
    }

    private fun initView() {
        context?.run {
            mAdapter = FansClubMemberAdapter(this)
            val mManager = LinearLayoutManager(this)

            view!!.findViewById<RecyclerView>(R.id.memberRecyclerView).layoutManager = mManager
            view!!.findViewById<RecyclerView>(R.id.memberRecyclerView).adapter = mAdapter
            view!!.findViewById<RecyclerView>(R.id.memberRecyclerView).setItemViewCacheSize(-1)


            view!!.findViewById<SmartRefreshLayout>(R.id.memberRefreshLayout).run {
                this.setFooterMaxDragRate(1.5f)

                this.setEnableLoadmore(true)

                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }

                this.setOnRefreshListener {
                    mStart = 0
                    // Turns load-more back on, because reaching the last page turns it off.
                    this.setEnableLoadmore(true)
                    viewModel?.sendReq(userUid, anchorId, mStart)

                }

                this.setOnLoadmoreListener {
                    isShowFoot = true
                    // The end flag on the last item of the last delivered list decides paging.
                    // When it is 0, the next page is requested and the spinner is left for
                    // freshData to stop. A null or empty list, or any other flag value, falls
                    // through to end paging.
                    val lastData = viewModel?.liveData?.value?.lastOrNull()
                    if (lastData != null) {
                        if (lastData.end == 0) {
                            mStart += 1
                            viewModel?.sendReq(userUid, anchorId, mStart)
                            return@setOnLoadmoreListener
                        }
                    }
                    // Stops the spinner here, since no response will arrive to call freshData.
                    this@FansClubMemberComponent.view!!.findViewById<SmartRefreshLayout>(R.id.memberRefreshLayout).finishLoadmore()
                    mAdapter.freshAdapter(isShowFoot)
                    this.setEnableLoadmore(false)
                }
            }
        }
    }

    /**
     * Passes every delivered list to the adapter, then finishes whichever refresh or load-more
     * indicator is still running.
     */
    fun freshData(addList: List<FansClubMemberBean>) {
        mAdapter.freshAdapter(addList)
        view!!.findViewById<SmartRefreshLayout>(R.id.memberRefreshLayout)?.run {
            if (isRefreshing) {
                finishRefresh()
            }
            if (isLoading) {
                finishLoadmore()
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, a request goes straight through the core with the
        // logged-in uid and the current top-mic id, bypassing the view model.
        if(!hidden){
            ICoreManagerBase.getCore(IUnionFansclubCore::class.java).onMobUserFanclubPageReq(
                LoginUtil.getUid(), ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId())
        }
    }

}
