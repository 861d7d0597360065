/*
 * Shows the fan club header: team name, fan count, level progress, rank and avatar. These values
 * come from mFansClubBean and mClubInfo, which the caller sets before calling refreshUI. Every
 * constructor inflates the layout into this view and wires two click handlers through init. A tap
 * on the description icon or the rank row opens FansclubWebComponent in mFragmentManager and then
 * runs onBtnClicked. The subscriptions returned by clicks(true, 600) are kept in
 * compositeDisposable.
 */
package com.yy.mobile.unionyyfansclub.ui

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yy.mobile.image.CircleCompatImageView
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansClubBean
import com.yy.mobile.unionyyfansclub.bean.FansClubInfo
import com.yy.mobile.unionyyfansclub.common.FansclubWebComponent
import com.yy.mobile.util.StringUtils

import io.reactivex.disposables.CompositeDisposable

/**
 * 粉丝团上部分用户信息UI
 */
open class FansClubUserInfoView : ConstraintLayout {
    var root: View? = null
    /**
     * Holds the two click subscriptions created in initClickBtn.
     */
    private var compositeDisposable = CompositeDisposable()
    var mFansClubBean: FansClubBean? = null
    var mClubInfo: FansClubInfo? = null
    var mFragmentManager: FragmentManager? = null

    /*点击说明、周榜*/
    var onBtnClicked: () -> Unit = FansClubUserInfoViewOnBtnClickedClosure

    companion object {
        const val TAG = "FansClubUserInfoView"
    }

    constructor(context: Context?) : super(context) {
        // Each constructor forces context non-null with !!, so a null Context throws before the
        // layout is inflated.
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context!!)
    }

    private fun init(context: Context) {
        // Passing this as the parent attaches the layout to this view, so the later findViewById
        // calls on this view reach its children, and root receives this view itself.
        root = LayoutInflater.from(context).inflate(R.layout.rs_fansclub_user_info_ly, this)
        initClickBtn()

    }

    /**
     * 初始化点击事件
     */
    private fun initClickBtn() {
        //团级说明
        compositeDisposable.add(findViewById<ImageView>(R.id.mFansClubDescIv).clicks(true, 600).subscribe({
            mFansClubBean?.detailUrl?.let {
                // The block runs only when detailUrl is non-null, so a null bean or URL makes the
                // tap do nothing.
                FansclubWebComponent.newInstance(it, "真爱团说明", true, false).show(mFragmentManager, "FansclubWebComponent")
                onBtnClicked()
            }
        }, FansClubUserInfoViewDescClickErrorClosure))

        //周榜点击
        compositeDisposable.add(findViewById<LinearLayout>(R.id.anchorRankLy).clicks(true, 600).subscribe({
            mFansClubBean?.weekRankUrl?.let {
                // The rank page also gets the detail URL, passed as an empty string when the bean
                // or its detailUrl is null.
                FansclubWebComponent.newInstance(it, "真爱团周榜", true, true, true,
                        mFansClubBean?.detailUrl
                                ?: "").show(mFragmentManager, "FansclubWebComponent")
                onBtnClicked()
            }
        }, FansClubUserInfoViewRankClickErrorClosure))
    }

    /**
     * 刷新UI
     */
    fun refreshUI() {
        // Without a bean the whole refresh is skipped, even when mClubInfo is set.
        if (mFansClubBean == null) return
        //团级信息
        findViewById<TextView>(R.id.fansclubTeamNameTv).text = mClubInfo?.mClubName
        var num = mClubInfo?.fansCount
        // A null fansCount is formatted by %d as the text null.
        findViewById<TextView>(R.id.fansclubTeamNumTv).text = String.format("%d", num)
        findViewById<TextView>(R.id.currentLvTv).text = String.format("Lv.%d", mFansClubBean?.teamLevel)
        // Equal current and next levels count as the top level, so the bar is filled and the
        // next-level label hidden. Two null levels also compare equal here.
        if (mFansClubBean?.teamLevel == mFansClubBean?.teamNextLevel) {
            findViewById<ProgressBar>(R.id.fansclubLvProgressBar).progress = 100
            findViewById<TextView>(R.id.fansclubLvExpTv).text = "已满级"
            findViewById<TextView>(R.id.nextLvTv).let { tv ->
                if (tv.visibility != View.GONE) {
                    tv.visibility = View.GONE
                }
            }
        } else {
            // Example: teamCurrent 30 and teamNextTarget 120 give 30/120*100 = 25.0, shown as 25.
            // A null value on either side is replaced by 1.
            val progress = ((mFansClubBean?.teamCurrent
                    ?: 1) * 1.0f / ((mFansClubBean?.teamNextTarget ?: 1) * 1.0f)) * 100
            findViewById<ProgressBar>(R.id.fansclubLvProgressBar).progress = progress.toInt()
            findViewById<TextView>(R.id.fansclubLvExpTv).text = String.format("%d/%d", mFansClubBean?.teamCurrent, mFansClubBean?.teamNextTarget)
            findViewById<TextView>(R.id.nextLvTv).text = String.format("Lv.%d", mFansClubBean?.teamNextLevel)
        }
        // Only a rank that parses to a number above zero is shown; any other rank text shows 未上榜.
        if (StringUtils.safeParseInt(mClubInfo?.clubRank) > 0) {
            findViewById<TextView>(R.id.anchorRankTv).text = mClubInfo?.clubRank.toString()
        } else {
            findViewById<TextView>(R.id.anchorRankTv).text = "未上榜"
        }
        // The avatar loads only when both mClubInfo and its avatar URL are non-null. It uses the
        // application context, shows default_portrait until the image arrives and crops it to a
        // circle.
        mClubInfo?.let { tmp ->
            tmp.avatar?.let { avatarUrl ->
                Glide.with(context!!.applicationContext)
                        .load(avatarUrl)
                        .placeholder(R.drawable.default_portrait)
                        .circleCrop()
                        .into(findViewById<CircleCompatImageView>(R.id.fansclubAvatorIv))
            }
        }
    }
}
