/*
 * Backs a RecyclerView list of fan-club members. Each row is one of four kinds: a loading spinner,
 * a "none" placeholder, a member row or an optional end footer. The list first shows the loading
 * row, and either freshAdapter overload clears the loading flag, stops the spinner and redraws.
 * getItemCount and getItemViewType read the same state (the member list, the last member's end
 * flag, showFoot and isLoading), so the extra trailing row they count and type must agree.
 * onCreateViewHolder maps each view type to a layout and holder, and onBindViewHolder fills member
 * rows through fillData.
 */
package com.yy.mobile.unionyyfansclub.common

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore
import com.yy.mobile.unionyyfansclub.R
import com.yy.mobile.unionyyfansclub.bean.FansClubMemberBean
import com.yymobile.core.ICoreManagerBase

import java.util.ArrayList

class FansClubMemberAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * View type codes returned by getItemViewType and turned into layouts and holders by
     * onCreateViewHolder.
     */
    private var ITEM_TYPE_NORMAL: Int = 0
    private val ITEM_TYPE_NONE: Int = 1
    private val ITEM_TYPE_FOOTER = 2
    private val ITEM_TYPE_LOADING = 3


    lateinit var fragmentManager: FragmentManager


    lateinit var mMemberBean: MutableList<FansClubMemberBean>

    init {
        // The context must be a FragmentActivity or this cast throws; its fragment manager is
        // passed to the info-card core when a member icon is tapped.
        fragmentManager = (context as FragmentActivity).supportFragmentManager
        mMemberBean = ArrayList()
    }

    private var showFoot: Boolean = false
    /**
     * Starts true so the first bind shows the loading row; only the freshAdapter overloads clear
     * it, and nothing in this class sets it back.
     */
    private var isLoading: Boolean = true
    /**
     * The last bound loading image view, kept so freshAdapter can stop its animation.
     */
    private var mLoadingView: ImageView? = null

    /**
     * Created once on first use, so every loading row shares this single animation instance.
     */
    private val animationDrawable: AnimationDrawable by lazy {
        context.resources.getDrawable(R.drawable.pulling_animation_list_vv) as AnimationDrawable
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_TYPE_FOOTER) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rs_fansclub_member_footer, parent, false)

            holder = FooterHolder(view)
        } else if (viewType == ITEM_TYPE_NONE) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rs_fansclub_member_none_item, parent, false)

            // The "none" placeholder reuses FooterHolder because neither row needs binding.
            holder = FooterHolder(view)
        } else if (viewType == ITEM_TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rs_fansclub_member_loading, parent, false)

            holder = LoadingHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rs_fansclub_member_item, parent, false)
            holder = MemberViewHolder(view)
        }
        return holder
    }

    /**
     * Besides the empty case, a footer row is added when the last member's end is 1 and showFoot
     * is true. For example, three members with the last end 1 and showFoot true gives 4, while the
     * same list with showFoot false gives 3.
     */
    override fun getItemCount(): Int {

        // an empty list still shows one extra item (loading or "none" view)
        return if (mMemberBean.size != 0 && (mMemberBean[mMemberBean.lastIndex].end != 1 || !showFoot)) mMemberBean.size else mMemberBean.size + 1

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.d("FansClubMemberAdapter", "onBindViewHolder " + position)
        if (holder is FansClubMemberAdapter.MemberViewHolder) {
            Log.d("FansClubMemberAdapter", "holder:" + holder)
            Log.d("FansClubMemberAdapter", "is MemberViewHolder")
            fillData(mMemberBean[position], holder,position)
            // The listener captures the position from this bind and looks up that member's uid
            // only when tapped.
            holder.mMemberIcon?.setOnClickListener {
                ICoreManagerBase.getCore(IAnchorInfoCardCore::class.java)
                        .showPersonalInfoCard(fragmentManager, mMemberBean[position].uid, false)
            }
        } else if (holder is LoadingHolder) {
            mLoadingView = holder.loadingView
            // Each bind of a loading row sets the shared drawable and starts it again.
            holder.loadingView?.setImageDrawable(animationDrawable)
            (holder.loadingView?.drawable as AnimationDrawable).start()
        }

    }

    override fun getItemViewType(position: Int): Int {
        // While loading, every position reports the loading type, whatever the list holds.
        if (isLoading) {
            return ITEM_TYPE_LOADING
        } else {
            if (mMemberBean.size == 0) {
                return ITEM_TYPE_NONE
            }
            // Only the extra last position becomes the footer, under the same three conditions
            // that make getItemCount add that position.
            if (mMemberBean[mMemberBean.lastIndex].end == 1 && position == mMemberBean.size && showFoot) {
                return ITEM_TYPE_FOOTER
            }
        }
        return ITEM_TYPE_NORMAL
    }

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mMemberIcon: ImageView? = null
        var mMemberName: TextView? = null
        var mClubLevel: TextView? = null
        var mClubName: TextView? = null
        var mClubLayout: LinearLayout? = null
        var mClubTitleImage: ImageView? = null
        var mClubIntimacy: TextView? = null

        init {
            mMemberIcon = itemView.findViewById(R.id.memberIcon) as ImageView?
            mMemberName = itemView.findViewById(R.id.memberName) as TextView?
            mClubLevel = itemView.findViewById(R.id.clubLevel) as TextView?
            mClubName = itemView.findViewById(R.id.clubName) as TextView?
            mClubLayout = itemView.findViewById(R.id.clubLayout) as LinearLayout?
            mClubTitleImage = itemView.findViewById(R.id.clubTitleImage) as ImageView?
            mClubIntimacy = itemView.findViewById(R.id.clubIntimacy) as TextView?
        }
    }

    inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var loadingView: ImageView? = null

        init {
            loadingView = itemView.findViewById(R.id.loading_view) as ImageView?

        }
    }


    /**
     * Fills a member row. The avatar loads through Glide only when iconUrl is non-empty, showing
     * the default portrait on error or a null model. It then sets the text fields, a rank badge
     * and a level background.
     */
    private fun fillData(dataBean: FansClubMemberBean, holder: MemberViewHolder,position: Int) {

        if (dataBean.iconUrl.length > 0) {
            Glide.with(holder.mMemberIcon!!.context)
                    .load(dataBean.iconUrl)
                    .error(R.drawable.default_portrait)
                    .fallback(R.drawable.default_portrait)
                    .into(holder.mMemberIcon!!)
        }

        Log.d("FansClubMemberAdapter", "Glide load url " + dataBean.iconUrl)
        holder.mMemberName!!.text = dataBean.name
        holder.mClubLevel!!.text = dataBean.clubLevel.toString()
        holder.mClubName!!.text = dataBean.clubName
        holder.mClubIntimacy!!.setText(dataBean.intimacy.toString() + "亲密度")
        // Position 0 gets the commander badge, 1 and 2 the deputy badge, and later rows hide it.
        // Visibility is set on every bind because holders are recycled between positions.
        when (position) {
            0 -> {
                if (holder.mClubTitleImage!!.visibility != View.VISIBLE) {
                    holder.mClubTitleImage!!.visibility = View.VISIBLE
                }
                holder.mClubTitleImage!!.setImageResource(R.drawable.commander)
            }
            1, 2 -> {
                if (holder.mClubTitleImage!!.visibility != View.VISIBLE) {
                    holder.mClubTitleImage!!.visibility = View.VISIBLE
                }
                holder.mClubTitleImage!!.setImageResource(R.drawable.deputy_commander)
            }

            else -> {
                if (holder.mClubTitleImage!!.visibility != View.GONE) {
                    holder.mClubTitleImage!!.visibility = View.GONE
                }
            }
        }


        // Inactive members and members at level 0 get the gray background and skip the level
        // buckets.
        if (dataBean.active == 0) {
            holder.mClubLayout!!.setBackgroundResource(R.drawable.rs_vv_fanslevel_gray)
            return
        }

        val clubLevel = dataBean.clubLevel
        if (clubLevel == 0) {
            holder.mClubLayout!!.setBackgroundResource(R.drawable.rs_vv_fanslevel_gray)
            return
        }
        // Levels map to buckets of five, so level 17 falls in 16..20. Levels above 40 or below 0
        // fall back to the 1–5 background.
        val background = when (clubLevel) {
            in 1..5 -> R.drawable.rs_vv_fanslevel_1_5

            in 6..10 -> R.drawable.rs_vv_fanslevel_6_10

            in 11..15 -> R.drawable.rs_vv_fanslevel_11_15

            in 16..20 -> R.drawable.rs_vv_fanslevel_16_20

            in 21..25 -> R.drawable.rs_vv_fanslevel_21_25

            in 26..30 -> R.drawable.rs_vv_fanslevel_26_30

            in 31..35 -> R.drawable.rs_vv_fanslevel_31_35

            in 36..40 -> R.drawable.rs_vv_fanslevel_36_40
            else -> R.drawable.rs_vv_fanslevel_1_5
        }
        holder.mClubLayout!!.setBackgroundResource(background)
    }


    /**
     * Replaces the whole member list, ends the loading state and stops the last loading animation
     * before redrawing.
     */
    fun freshAdapter(addList: List<FansClubMemberBean>) {
        isLoading = false
        (mLoadingView?.drawable as? AnimationDrawable)?.stop()
        mMemberBean.clear()
        mMemberBean.addAll(addList)
        notifyDataSetChanged()
    }

    /**
     * Ends loading and sets whether the end footer may show; the footer also needs a non-empty
     * list whose last member has end 1.
     */
    fun freshAdapter(isShowFoot: Boolean) {
        isLoading = false
        (mLoadingView?.drawable as? AnimationDrawable)?.stop()
        showFoot = isShowFoot
        notifyDataSetChanged()
    }
}
