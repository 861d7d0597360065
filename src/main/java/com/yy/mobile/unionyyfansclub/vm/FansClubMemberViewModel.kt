/*
 * Loads a paged list of fan-club members for an anchor over the entertainment core and exposes it
 * as LiveData. sendReq records the requested start offset, cancels any pending request and
 * subscribes on the main thread. eventParse then maps each response record to a
 * FansClubMemberBean. A start of 0 replaces the list, and any other start appends to it. The
 * companion get scopes one instance to a fragment.
 */
package com.yy.mobile.unionyyfansclub.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment

import com.yy.mobile.unionyyfansclub.bean.FansClubMemberBean
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol
import com.yy.mobile.util.log.MLog
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic

class FansClubMemberViewModel : ViewModel() {

    var liveData: MutableLiveData<MutableList<FansClubMemberBean>> = MutableLiveData()
    /**
     * Holds only the latest request, so disposing it drops a response that has not yet arrived.
     */
    var disposable: Disposable? = null
    /**
     * Read by eventParse when the response arrives, which decides whether the page replaces or
     * extends the list.
     */
    @JvmField
    var mStart: Int = 0

    /**
     * mStart is assigned before sending because the response handler reads it later; a newer call
     * overwrites it and disposes the older subscription.
     */
    fun sendReq(userUid: Long, anchorId: Long, start: Int) {
        mStart = start
        var req = FansClubProtocol.FanClubMemberReq()
        req.setAnchorid(Uint32(anchorId))
        req.setUid(Uint32(userUid))
        req.setStart(Uint32(mStart.toLong()))
        req.getExtends().put("", "")
        disposable?.dispose()
        // observeOn(mainThread) is required because eventParse calls setValue, which must run on
        // the main thread.
        disposable = ICoreManagerBase.getEntCore()
                .sendAsFlowable(FansClubProtocol.FanClubMemberRsp::class.java, req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<FansClubProtocol.FanClubMemberRsp> {
                    MLog.info("FansClubMemberViewModel", "uid = " + userUid + ", anchorid = " + anchorId + ", response = " + it + " ,start = "+mStart)
                    eventParse(it)
                }, Consumer<Throwable>() {
                    MLog.info("FansClubMemberViewModel", " uid = \$" + userUid + ", anchorid = " + anchorId + ", error = " + it!!.message+ " ,start = "+mStart)
                })
    }


    /**
     * Reads each record as a string-keyed map whose values are Strings; a missing numeric key
     * defaults to 0, and a missing text key defaults to "".
     */
    fun eventParse(event: FansClubProtocol.FanClubMemberRsp) {
        var list = ArrayList<FansClubMemberBean>()
        var clubname = event.clubname
        event.records.forEach {
            var item = it as Map<String, Any>
            var fansClubMemberBean = FansClubMemberBean()
            // A present but non-numeric value makes toInt throw, because the value is cast and
            // parsed directly rather than parsed safely.
            fansClubMemberBean.clubLevel = if (item.get("level") != null) (item.get("level") as String).toInt() else 0
            fansClubMemberBean.clubName = clubname
            fansClubMemberBean.iconUrl = item.get("avatar") as String? ?: ""
            fansClubMemberBean.intimacy = if (item.get("score") != null) (item.get("score") as String).toInt() else 0
            fansClubMemberBean.name = item.get("nickname") as String? ?: ""
            fansClubMemberBean.uid = if (item.get("uid") != null) (item.get("uid") as String).toLong() else 0L
            fansClubMemberBean.rank = if(item.get("rank") !=null ) (item.get("rank") as String).toInt() else 0
            // The response-level end value is copied into every bean, so an observer can read it
            // from any item in the page.
            fansClubMemberBean.end = event.end.toInt()
            fansClubMemberBean.active = if(item.get("active") !=null ) (item.get("active") as String).toInt() else 0
            list.add(fansClubMemberBean)
        }
        // the first page replaces the list, later pages are appended to it
        if (mStart == 0) {
            liveData.setValue(list)
        } else {
            // The existing list is mutated in place and the same instance is posted again, so
            // observers see it grow; for example, 20 items followed by a page of 20 at start 20
            // gives 40.
            var putValue = liveData.value
            putValue?.addAll(list)
            liveData.setValue(putValue)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels an in-flight request so that its callback does not run after the ViewModel is
        // cleared.
        disposable?.dispose()
    }

    companion object {

        /**
         * Returns null for a null fragment; otherwise ViewModelProviders gives back the same
         * instance for as long as that fragment's ViewModel store exists.
         */
        @JvmStatic
        fun get(fragment: Fragment?): FansClubMemberViewModel? {
            var mMemberViewModel: FansClubMemberViewModel? = null
            fragment?.let {
                mMemberViewModel = ViewModelProviders.of(fragment).get(FansClubMemberViewModel::class.java)
            }
            return mMemberViewModel
        }
    }
}
