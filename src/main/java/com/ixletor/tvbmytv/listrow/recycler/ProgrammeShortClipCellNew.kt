/*
 * Shows one short-clip card in a grid, choosing a phone or tablet layout when the holder is
 * created and filling it on each bind. onCreateViewHolder inflates the matching binding and
 * applies colours once. bindViewHolderData sizes the card, then fills the group title, thumbnail,
 * name, duration and click handler, or hides the whole card when there is no video. The sealed
 * ViewHolder gives both bindings the same five views, so the bind code never needs to know which
 * layout it has.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.videoDurationInMilliSecond
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartProgrammeShortClipNewBinding
import com.cydara.mytvsuper.databinding.PartProgrammeShortClipTabletNewBinding
import model.programme.programme_detail.VideosInfo

class ProgrammeShortClipCellNew(private val videosInfo: VideosInfo?, private val title: String, private val isFirst: Boolean = false,
                                private val isFirstRow: Boolean = false, private val onClickListener: View.OnClickListener): BaseRecyclerRow() {

    /**
     * Gives 3 columns on a tablet in landscape and 2 otherwise; only the phone height calculation
     * reads it.
     */
    private val spanCount: Int
        get() {
            return if (App.getIsTablet() && !App.me.isPortrait) {
                3
            } else {
                2
            }
        }

    /**
     * Being sealed, only MobileViewHolder and TabletViewHolder can exist, so any holder made here
     * exposes the same views whichever binding backs it.
     */
    sealed class ViewHolder(open val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract val layoutContent: LinearLayout
        abstract val txtDesc: TextView
        abstract val txtTime: TextView
        abstract val imgClip: ImageView
        abstract val txtGroupTitle: TextView
    }

    class MobileViewHolder(override val binding: PartProgrammeShortClipNewBinding): ViewHolder(binding) {
        override val layoutContent: LinearLayout = binding.layoutContent
        override val txtDesc: TextView = binding.txtDesc
        override val txtTime: TextView = binding.txtTime
        override val imgClip: ImageView = binding.imgClip
        override val txtGroupTitle: TextView = binding.txtGroupTitle
    }

    class TabletViewHolder(override val binding: PartProgrammeShortClipTabletNewBinding): ViewHolder(binding) {
        override val layoutContent: LinearLayout = binding.layoutContent
        override val txtDesc: TextView = binding.txtDesc
        override val txtTime: TextView = binding.txtTime
        override val imgClip: ImageView = binding.imgClip
        override val txtGroupTitle: TextView = binding.txtGroupTitle
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        // Assumes the holder came from this row's onCreateViewHolder; any other holder type throws
        // ClassCastException.
        val holder = viewHolder as ViewHolder

        if(App.getIsTablet()) {
            // Tablet height uses a fixed 140dp width at a 168:296 ratio; if dpToPx(140) returns
            // 420, the height is 420 × 168 / 296 = 238 px.
            holder.layoutContent.layoutParams.height = (App.dpToPx(140).toFloat() * 168f / 296f).toInt()
        } else {
            // One column's width minus all spanCount + 1 gutters; with a 1080 px screen, 2 spans
            // and dpToPx(8) = 24, this is 540 − 72 = 468, giving a height of 265 + dpToPx(50).
            val containerWidth = App.screenWidth() / spanCount - App.dpToPx(8) * (spanCount + 1)
            holder.layoutContent.layoutParams.height = ((containerWidth.toFloat()) * 168f / 296f).toInt() + App.dpToPx(50)
        }

        // The height is set even when there is no video, but a null videosInfo leaves the card
        // GONE.
        if (videosInfo == null) {
            holder.binding.root.visibility = View.GONE
        } else {
            holder.binding.root.visibility = View.VISIBLE

            holder.txtGroupTitle.text = title

            // The first cell shows the group title, and other cells in the first row keep the
            // title's space as INVISIBLE so they stay the same height; later rows collapse it.
            if(isFirst) {
                holder.txtGroupTitle.visibility = View.VISIBLE
            } else  if (isFirstRow) {
                holder.txtGroupTitle.visibility = View.INVISIBLE
            } else {
                holder.txtGroupTitle.visibility = View.GONE
            }

            Glide.with(holder.imgClip.context).load(videosInfo.image?.landscapeMedium).into(holder.imgClip)

            holder.txtDesc.text = videosInfo.getName()
            // The icon is set or cleared on every bind because a recycled holder may still carry
            // the previous clip's drawable.
            if (videosInfo.getName().isNullOrEmpty()) {
                holder.txtDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                holder.txtDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vdo, 0, 0, 0)
            }

            holder.txtTime.text = Common.longToDurationMin(videosInfo.videoDurationInMilliSecond)
            // The duration view is hidden whenever the formatted string comes back empty.
            if (holder.txtTime.text.isEmpty()) {
                holder.txtTime.visibility = View.GONE
            } else {
                holder.txtTime.visibility = View.VISIBLE
            }

            // Accessibility services read the clip name taken from txtDesc.
            holder.layoutContent.contentDescription = holder.txtDesc.text.toString()

            holder.layoutContent.setOnClickListener(onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Uses the same App.getIsTablet check that bindViewHolderData uses to pick the height
        // formula.
        val holder = if(App.getIsTablet()) {
            TabletViewHolder(PartProgrammeShortClipTabletNewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
        } else {
            MobileViewHolder(PartProgrammeShortClipNewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
        }
        setDisplayColor(holder)
        return holder
    }

    /**
     * Runs once per holder at creation, not on each bind.
     */
    private fun setDisplayColor(holder: ViewHolder) {
        holder.layoutContent.setBackgroundColor(ColorHelper.getDefaultEpisodeCellColor())
        val textColor = ColorHelper.getDefaultTextColorCode()
        holder.txtDesc.setTextColor(textColor)
        holder.txtGroupTitle.setTextColor(textColor)
    }
}
