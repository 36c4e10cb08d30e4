/*
 * Shows a titled, horizontal list of ranking cells. On each bind it copies the tracking title and
 * ref onto the holder and applies the title and its colour. It shows the show-more link only when
 * a listener exists. It then builds a new inner adapter from the row data. Tracking is attached to
 * the inner list before the adapter is swapped in.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartPageFragmentRankingRowBinding

class PageRankingRow(
    private val tracking: PageRowTracking,
    private val data: PageRankingRowData
) : BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(PartPageFragmentRankingRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        (viewHolder as ViewHolder).apply {
            this.rowTitle = tracking.trackingTitle
            this.rowRef = tracking.trackingRowRef

            titleTextView.text = data.title
            titleTextView.setTextColor(data.titleTextColor)

            // With a listener, both the title and the show-more text open it, and show-more takes
            // the title colour; without one, the link is hidden.
            data.showMoreOnClickListener?.let {
                showMoreTextView.isVisible = true
                showMoreTextView.setTextColor(data.titleTextColor)
                titleTextView.setOnClickListener(data.showMoreOnClickListener)
                showMoreTextView.setOnClickListener(data.showMoreOnClickListener)
            } ?: run {
                showMoreTextView.isVisible = false
            }

            with(recyclerView) {
                tracking.setupTracking(this)

                val recyclerRows = data.createRecyclerRows()
                val rowTypes = data.createRecyclerRowTypes()
                // The cast widens ArrayList<PageRankingRowCell> to the base row type. Passing true
                // to swapAdapter makes RecyclerView remove and recycle the previous adapter's cell
                // views.
                @Suppress("UNCHECKED_CAST")
                swapAdapter(BaseRecyclerAdapter(recyclerRows as ArrayList<BaseRecyclerRow>, rowTypes), true)

                // A holder keeps its layout manager across rebinds, so a new one is only created
                // the first time.
                if (layoutManager == null) {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
            }
        }
    }

    class ViewHolder(val binding: PartPageFragmentRankingRowBinding) : BaseViewHolder(binding.root) {
        val titleTextView = binding.titleTextView
        val recyclerView = binding.rankingRecyclerView
        val showMoreTextView = binding.showMoreTextView

        /**
         * Hands the inner horizontal list to the base holder.
         */
        override val recycleView: RecyclerView?
            get() = recyclerView
    }
}
