/*
 * Renders a titled header above a horizontally scrolling list of history cells, as one row of an
 * outer RecyclerView. On each bind, the holder gets the tracking title and row ref. The title and
 * "show more" labels share the data's text color and click listener. The inner RecyclerView then
 * gets a fresh BaseRecyclerAdapter built from the data's cell rows. removeAt changes only the
 * backing data, so the inner list shows the removal only when this row is bound again and its rows
 * are rebuilt.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartPageFragmentHistoryRowBinding

import java.util.ArrayList

class PageHistoryRow(
    private val tracking: PageRowTracking,
    private val data: PageHistoryRowData
) : BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartPageFragmentHistoryRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val holder = viewHolder as ViewHolder

        holder.rowTitle = tracking.trackingTitle
        holder.rowRef = tracking.trackingRowRef

        holder.titleTextView.text = data.title
        holder.titleTextView.setTextColor(data.titleTextColor)
        holder.showMoreTextView.setTextColor(data.titleTextColor)
        holder.titleTextView.setOnClickListener(data.showMoreOnClickListener)
        holder.showMoreTextView.setOnClickListener(data.showMoreOnClickListener)
        val recyclerView = holder.recyclerView
        // Tracking is set up on every bind because the same holder can be reused for a different
        // row.
        tracking.setupTracking(recyclerView)
        // Passing true makes RecyclerView remove and recycle the old adapter's item views instead
        // of keeping them. The cast holds because PageHistoryRowData.createRecyclerRows returns an
        // ArrayList.
        recyclerView.swapAdapter(
            BaseRecyclerAdapter(
                data.createRecyclerRows() as ArrayList<BaseRecyclerRow>, data.createRecyclerRowTypes()
            ), true
        )
        // A recycled holder keeps the horizontal LinearLayoutManager it already has, so one is
        // created only on the first bind.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context, RecyclerView.HORIZONTAL, false
            )
        }
    }

    /**
     * The index follows the order of the data's cell list. An out-of-range index makes the list
     * throw, and no adapter is notified here.
     */
    fun removeAt(index: Int) {
        data.removeAt(index)
    }

    /**
     * recycleView exposes the inner list to BaseViewHolder under the name it expects.
     */
    class ViewHolder(val binding: PartPageFragmentHistoryRowBinding) : BaseViewHolder(binding.root) {
        val titleTextView = binding.titleTextView
        val recyclerView = binding.historyRecyclerView
        val showMoreTextView = binding.showMoreTextView

        override val recycleView: RecyclerView
            get() = recyclerView
    }
}
