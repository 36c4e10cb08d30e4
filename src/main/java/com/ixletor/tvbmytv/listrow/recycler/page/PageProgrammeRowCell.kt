/*
 * Displays a programme poster cell. onCreateViewHolder inflates the layout, and bindViewHolderData
 * fills in the poster image, the title, the label overlay and the click handler from the params.
 * Glide loads the image, and the default poster is shown when the URL is blank or the load fails.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartPageProgrammeFragmentRowCellBinding

class PageProgrammeRowCell(private val params: IPageProgrammeRowCellParams) : BaseRecyclerRow()
{
    class ViewHolder(val binding: PartPageProgrammeFragmentRowCellBinding):
            RecyclerView.ViewHolder(binding.root) {
        val imageView = binding.imageView
        val titleTextView = binding.titleTextView
        val layoutPosterTagCover = binding.layoutPosterTagCover
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    {
        val cellBinding = PartPageProgrammeFragmentRowCellBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)

        return PageProgrammeRowCell.ViewHolder(cellBinding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder,
                                    position: Int,
                                    event: BaseRecyclerEvent?)
    {
        val localViewHolder = viewHolder as ViewHolder

        // For a blank URL, any pending Glide request is cleared first, so a recycled holder cannot
        // later receive the previous item's image, and then the default poster is set as the
        // background.
        if (params.imageUrl.isBlank())
        {
            Glide.with(localViewHolder.imageView.context).clear(localViewHolder.imageView)
            localViewHolder.imageView.setBackgroundResource(R.drawable.default_poster)
        }
        else
        {
            // The background is reset because a recycled holder may still carry the default poster
            // background from an earlier blank-URL bind.
            localViewHolder.imageView.background = null
            Glide.with(localViewHolder.imageView.context).load(params.imageUrl)
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster)
                    .into(localViewHolder.imageView)
        }

        localViewHolder.titleTextView.text = params.title
        localViewHolder.layoutPosterTagCover.updateLayout(params.displayProgrammeLabel)
        // The listener is replaced on every bind, so a recycled view acts on its current item.
        localViewHolder.binding.root.setOnClickListener(params.onClickListener)
    }
}
