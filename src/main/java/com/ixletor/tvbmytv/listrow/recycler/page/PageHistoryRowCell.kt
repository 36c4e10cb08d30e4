/*
 * Binds one history poster cell. The cell's root is sized for a portrait or landscape poster. The
 * poster is loaded with Glide, or a default background is shown when there is no URL. Title, watch
 * progress and the poster tag cover are filled from PageHistoryRowCellData. A tap reports this
 * bind's position to the data's listener, and didBindViewHolder runs last so the data can act on
 * the fully bound holder.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartPageFragmentHistoryCellBinding

class PageHistoryRowCell(
    private val data: PageHistoryRowCellData
) : BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartPageFragmentHistoryCellBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val holder = viewHolder as ViewHolder

        // Portrait cells are 110x175 dp and landscape cells are 187x130 dp. layoutParams is
        // non-null because inflate was given the parent, which generates them.
        if (data.isImagePortrait) {
            holder.binding.root.layoutParams.height = App.dpToPx(175)
            holder.binding.root.layoutParams.width = App.dpToPx(110)
        } else {
            holder.binding.root.layoutParams.height = App.dpToPx(130)
            holder.binding.root.layoutParams.width = App.dpToPx(187)
        }

        // isBlank also treats whitespace-only URLs as missing. Clearing Glide first cancels any
        // load still pending from the holder's previous use, so an old poster cannot appear over
        // the default one.
        if (data.imageUrl.isBlank()) {
            Glide.with(holder.posterImageView.context).clear(holder.posterImageView)
            holder.posterImageView.setImageDrawable(null)
            holder.posterImageView.setBackgroundResource(R.drawable.default_poster)
        } else {
            // The reused holder may still carry the default_poster background from an earlier
            // blank-URL bind, so it is removed before loading.
            holder.posterImageView.background = null
            Glide.with(holder.posterImageView.context).load(data.imageUrl).into(holder.posterImageView)
        }

        holder.titleTextView.text = data.title
        holder.titleTextView.setTextColor(data.titleTextColor)

        holder.lastSeenEpisodeProgressBar.progress = data.progress
        // A null label is passed straight to updateLayout, which decides how the tag cover looks.
        holder.layoutPosterTagCover.updateLayout(data.displayProgrammeLabel)
        // The lambda captures the position given to this bind, not the holder's current adapter
        // position.
        holder.binding.root.setOnClickListener {
            data.cellOnClickListener(position)
        }

        // This runs after every view above is set, so the callback sees the final state.
        data.didBindViewHolder(viewHolder)
    }

    class ViewHolder(val binding: PartPageFragmentHistoryCellBinding) : RecyclerView.ViewHolder(binding.root) {
        val posterImageView = binding.posterImageView
        val titleTextView = binding.titleTextView
        val lastSeenEpisodeProgressBar = binding.lastSeenEpisodeProgressBar
        val layoutPosterTagCover = binding.layoutPosterTagCover
    }
}
