/*
 * Binds one episode cell: the poster through Glide or a default drawable, the title, the label
 * overlay, and a click handler. The click handler first sends a tracking event and then calls the
 * cell data's listener with the adapter position. The holder keeps a reference to its data. The
 * data gets a final didBindViewHolder call so subclasses can adjust the holder.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.NewMpmFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartPageFragmentEpCellBinding

class PageEpRowCell(private val data: PageEpRowCellData): BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(PartPageFragmentEpCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        event: BaseRecyclerEvent?
    ) {
        (viewHolder as ViewHolder).apply {
            this.data = this@PageEpRowCell.data
            // For a blank URL, the pending Glide request is cleared so that an earlier load into
            // this recycled view cannot finish later and overwrite the default poster.
            if (this.data.imageUrl.isBlank()) {
                Glide.with(this.posterImageView.context).clear(this.posterImageView)
                this.posterImageView.setImageDrawable(null)
                this.posterImageView.setBackgroundResource(R.drawable.default_poster)
            } else {
                // The background is removed so that the default poster from a previous bind does
                // not show behind the loaded image.
                this.posterImageView.background = null
                Glide.with(this.posterImageView.context).load(this.data.imageUrl).into(this.posterImageView)
            }
            this.titleTextView.text = this.data.title
            this.titleTextView.setTextColor(this.data.titleTextColor)
            FreePreviewManager.updateLayout(this.binding.layoutEpisodeTagCover, this.data.displayEpisodeLabel)
            this.binding.root.setOnClickListener {
                trackButtonClick(position)
                this.data.cellOnClickListener(position)
            }
            // Called after the generic binding, so data subclasses adjust the holder last.
            this@PageEpRowCell.data.didBindViewHolder(viewHolder)

        }
    }

    /**
     * Sends a button-click event only when the row's editorial data was attached, and missing
     * strings become empty. displayID is one-based, so position 0 reports "1", while positionID is
     * always "x".
     */
    private fun trackButtonClick(position: Int) {
        data.mpmData?.apply {
            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap(
                "event", "btnClick",
                "resID", this.title_en ?: "",
                "type", this.type ?: "",
                "label", this.recomName ?: "",
                "ID", this@PageEpRowCell.data.episodeId ?: "",
                "positionID", "x",
                "displayID", "${position + 1}",
                "modelType", this.params?.model_type ?: "",
                "recomListOrderID", this.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, false),
                "recomListDisplayOrderID", this.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, true),
                "distinguisher", "NEW_MPM_RECOMMENDATION_SFM2.0",
                "scnName", StateManager.getScreenName()
            ))
        }
    }

    class ViewHolder(val binding: PartPageFragmentEpCellBinding): RecyclerView.ViewHolder(binding.root) {
        lateinit var data: PageEpRowCellData
        val posterImageView: ShapeableImageView = binding.posterImageView
        val titleTextView: TextView = binding.titleTextView
    }
}
