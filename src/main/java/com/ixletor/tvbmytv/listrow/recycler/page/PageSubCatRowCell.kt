/*
 * Renders one poster cell of a sub-category row: onCreateViewHolder inflates the cell binding, and
 * bindViewHolderData sizes the cell by image orientation, loads the poster or a default
 * background, sets the title and tag cover, wires the click, then calls the data's
 * didBindViewHolder hook.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartPageFragmentSubcatRowCellBinding
import android.widget.TextView

class PageSubCatRowCell(private val data: PageSubCatRowCellData) : BaseRecyclerRow() {

    class ViewHolder(val binding: PartPageFragmentSubcatRowCellBinding) : RecyclerView.ViewHolder(binding.root) {
        val posterImageView: ShapeableImageView = binding.posterImageView
        val titleTextView: TextView = binding.titleTextView
        val layoutPosterTagCover: LayoutPosterTagCover = binding.layoutPosterTagCover

    }

    /**
     * attachToRoot is false because RecyclerView attaches the holder's view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartPageFragmentSubcatRowCellBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        viewHolder as ViewHolder

        // Portrait cells are 110 dp wide by 175 dp tall, landscape ones 187 by 130; the existing
        // layoutParams are edited in place, so a recycled holder takes the new size.
        if(data.isImagePortrait){
            viewHolder.binding.root.layoutParams.height = App.dpToPx(175)
            viewHolder.binding.root.layoutParams.width = App.dpToPx(110)
        }else{
            viewHolder.binding.root.layoutParams.height = App.dpToPx(130)
            viewHolder.binding.root.layoutParams.width = App.dpToPx(187)
        }

        if (data.imageUrl.isBlank()) {
            // Cancels any Glide load still pending on a recycled view so it cannot later replace
            // the default poster.
            Glide.with(viewHolder.posterImageView.context).clear(viewHolder.posterImageView)
            viewHolder.posterImageView.setImageDrawable(null)
            viewHolder.posterImageView.setBackgroundResource(R.drawable.default_poster)
        } else {
            // Drops the default background left by an earlier blank-URL bind.
            viewHolder.posterImageView.background = null
            Glide.with(viewHolder.posterImageView.context)
                .load(data.imageUrl)
                .into(viewHolder.posterImageView)
        }
        viewHolder.titleTextView.text = data.title
        viewHolder.titleTextView.setTextColor(data.titleTextColor)

        viewHolder.layoutPosterTagCover.updateLayout(data.displayProgrammeLabel)
        // The position is captured at bind time, so the listener reports the position from the
        // latest bind.
        viewHolder.binding.root.setOnClickListener {
            data.cellOnClickListener(position)
        }
        // Runs last, so the hook sees the holder fully bound.
        data.didBindViewHolder(viewHolder)
    }

}
