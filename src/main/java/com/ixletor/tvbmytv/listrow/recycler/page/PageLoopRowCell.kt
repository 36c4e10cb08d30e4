/*
 * Binds one poster cell of a looping page row. The row inflates the cell layout into a view
 * holder, and on each bind it sizes the root by orientation, then loads or clears the poster. It
 * also fills the title and tag cover and wires the click. Every value comes from the
 * PageLoopRowCellData given at construction and is read at bind time.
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
import com.cydara.mytvsuper.databinding.PartPageFragmentLoopCellBinding

/**
 * Each instance wraps one data item. The adapter calls onCreateViewHolder for a new view and calls
 * bindViewHolderData each time that view shows this item.
 */
class PageLoopRowCell constructor(private val data: PageLoopRowCellData) : BaseRecyclerRow() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val binding = PartPageFragmentLoopCellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )

        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {

        // The cast assumes the holder was made by this class's onCreateViewHolder; a holder of
        // another type throws ClassCastException.
        val holder = viewHolder as ViewHolder

        // Each size adds 10 dp to the poster size. Portrait gives 175 dp high by 110 dp wide, and
        // landscape gives 130 by 187 dp. App.dpToPx converts these to pixels on the existing
        // layoutParams object.
        if (this.data.isImagePortrait) {
            //Portrait Layout
            holder.binding.root.layoutParams.height = App.dpToPx(165 + 10)
            holder.binding.root.layoutParams.width = App.dpToPx(100 + 10)
        } else {
            //Landscape Layout
            holder.binding.root.layoutParams.height = App.dpToPx(120 + 10)
            holder.binding.root.layoutParams.width = App.dpToPx(177 + 10)
        }

        // Blank covers both empty and whitespace-only URLs. Clearing the Glide request first stops
        // a load started for an earlier binding of this recycled view from landing later.
        if (this.data.imageUrl.isBlank()) {
            Glide.with(holder.posterImageView.context).clear(holder.posterImageView)
            holder.posterImageView.setImageDrawable(null)
            holder.posterImageView.setBackgroundResource(R.drawable.default_poster)
        } else {
            // Removing the background keeps the placeholder from an earlier blank binding from
            // showing behind the loaded image.
            holder.posterImageView.setBackground(null)
            Glide.with(holder.posterImageView.context).load(this.data.imageUrl).into(holder.posterImageView)
        }

        holder.titleTextView.text = this.data.title
        holder.titleTextView.setTextColor(this.data.titleTextColor)

        holder.layoutPosterTagCover.isLive = this.data.isShowLiveTag
        holder.layoutPosterTagCover.updateLayout(this.data.displayProgrammeLabel)

        // The lambda captures the position from this bind, so the callback gets that index until
        // the view is bound again.
        holder.binding.root.setOnClickListener {
            this.data.cellOnClickListener.invoke(position)
        }

        // Called last so the hook sees a fully bound holder.
        this.data.didBindViewHolder(viewHolder)
    }

    class ViewHolder constructor(val binding: PartPageFragmentLoopCellBinding) : RecyclerView.ViewHolder(binding.root) {

        val posterImageView = binding.posterImageView
        val titleTextView = binding.titleTextView
        val layoutPosterTagCover = binding.layoutPosterTagCover
    }
}
