/*
 * Binds one cell of the multiline grid. It inflates the cell layout, then on each bind loads or
 * clears the poster, sets a white title and fills the tag cover. The click is wired to the data's
 * callback with the bound position.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartPageFragmentMultilineRowCellBinding

class PageMultilineRowCell constructor(
        private val data: PageMultilineRowCellData
        ) : BaseRecyclerRow() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartPageFragmentMultilineRowCellBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )

        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {

        // Assumes the holder came from this class's onCreateViewHolder; another holder type throws
        // ClassCastException.
        val holder = viewHolder as ViewHolder

        // An empty or whitespace-only URL cancels any Glide load left from an earlier binding of
        // this recycled view and shows the default poster as the background.
        if (this.data.imageUrl.isBlank()) {
            Glide.with(holder.multilineRowImageView.context).clear(holder.multilineRowImageView)
            holder.multilineRowImageView.setImageDrawable(null)
            holder.multilineRowImageView.setBackgroundResource(R.drawable.default_poster)
        } else {
            // Clearing the background stops a placeholder from an earlier blank binding from
            // showing behind the image.
            holder.multilineRowImageView.setBackground(null)
            Glide.with(holder.multilineRowImageView.context).load(this.data.imageUrl).into(holder.multilineRowImageView)
        }

        holder.titleTextView.text = this.data.title
        holder.titleTextView.setTextColor(Color.WHITE)

        holder.layoutPosterTagCover.isLive = this.data.isShowLiveTag
        holder.layoutPosterTagCover.updateLayout(this.data.displayProgrammeLabel)

        // The position is captured at this bind and passed to the callback on each click.
        holder.binding.root.setOnClickListener {
            this.data.cellOnClickListener.invoke(position)
        }

        // Runs after all views are set, so the hook sees the finished holder.
        this.data.didBindViewHolder(viewHolder)
    }

    class ViewHolder constructor(val binding: PartPageFragmentMultilineRowCellBinding) : RecyclerView.ViewHolder(binding.root) {

        val multilineRowImageView = binding.multilineRowImageView
        val titleTextView = binding.titleTextView
        val layoutPosterTagCover = binding.layoutPosterTagCover
    }
}
