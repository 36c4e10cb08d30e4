/*
 * Binds one ranking cell. It sizes the root by orientation and loads the poster with Glide, or
 * shows a default poster. It then sets the title, a rank badge drawn from the position, the live
 * tag and the programme label, and sends taps to the data's callback with the bound position.
 * After everything is set, data.didBindViewHolder lets a data subclass add its own changes to the
 * holder.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartPageFragmentRankingCellBinding
import extension.isGoldMember
import helper.user.UserAccountHelper

class PageRankingRowCell(
    private val data: PageRankingRowCellData
) : BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(PartPageFragmentRankingCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        (viewHolder as ViewHolder).apply {
            // Changes the inflated layout params in place. Portrait cells are 118.5 by 174 dp and
            // landscape cells are 202 by 134 dp.
            if (data.isImagePortrait) {
                binding.root.layoutParams.height = App.dpToPx(174)
                binding.root.layoutParams.width = App.dpToPx(118.5f)
            } else {
                binding.root.layoutParams.height = App.dpToPx(134)
                binding.root.layoutParams.width = App.dpToPx(202)
            }

            // For a blank URL, any pending Glide request is cancelled so a recycled holder cannot
            // later show another cell's poster, and the default poster is shown as the background;
            // a real URL clears that background first.
            if (data.imageUrl.isBlank()) {
                Glide.with(posterImageView.context).clear(posterImageView)
                posterImageView.setImageDrawable(null)
                posterImageView.setBackgroundResource(R.drawable.default_poster)
            } else {
                posterImageView.background = null
                Glide.with(posterImageView.context).load(data.imageUrl).into(posterImageView)
            }

            titleTextView.text = data.title
            titleTextView.setTextColor(data.titleTextColor)

            rankingImageView.setImageDrawable(getRankingDrawable(position))

            // | - Live
            layoutPosterTagCover.isLive = data.isShowLiveTag

            layoutPosterTagCover.updateLayout(data.displayProgrammeLabel)

            // The position is captured at bind time and passed to cellOnClickListener.
            binding.root.setOnClickListener {
                data.cellOnClickListener(position)
            }
        }

        data.didBindViewHolder(viewHolder)
    }

    /**
     * Builds the drawable name from the 1-based rank, padded to two digits: position 0 gives
     * icon_gold_top_01 for a gold member and icon_blue_top_01 otherwise, and position 9 gives _10.
     * The name is looked up as a drawable in the app package at runtime.
     */
    private fun getRankingDrawable(position: Int): Drawable? {
        val imageName = if (UserAccountHelper.currentBossAccount?.isGoldMember() == true) {
            String.format("icon_gold_top_%02d", position + 1)
        } else {
            String.format("icon_blue_top_%02d", position + 1)
        }

        val imageResourceId = App.context.resources.getIdentifier(imageName, "drawable", App.context.packageName)

        return ContextCompat.getDrawable(App.context, imageResourceId)
    }

    class ViewHolder(val binding: PartPageFragmentRankingCellBinding) : RecyclerView.ViewHolder(binding.root) {
        val posterImageView = binding.posterImageView
        val titleTextView = binding.titleTextView
        val rankingImageView = binding.rankingImageView
        val layoutPosterTagCover = binding.layoutPosterTagCover
    }
}
