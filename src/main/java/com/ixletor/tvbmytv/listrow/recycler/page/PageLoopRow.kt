/*
 * Renders a titled header with a horizontally scrolling list of loop cells, as one row of an outer
 * RecyclerView. On each bind, the holder gets the tracking title and row ref. The title and "show
 * more" labels share the data's color and optional click listener. The inner RecyclerView then
 * gets a new BaseRecyclerAdapter built from the data's rows, and a horizontal layout manager on
 * the first bind only.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartPageFragmentLoopRowBinding

import java.util.ArrayList

class PageLoopRow(
    private val tracking: PageRowTracking,
    private val data: PageLoopRowData
) : BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            PartPageFragmentLoopRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val holder = viewHolder as ViewHolder

        holder.rowTitle = tracking.trackingTitle
        holder.rowRef = tracking.trackingRowRef

        holder.titleTextView.text = data.title
        holder.titleTextView.setTextColor(data.titleTextColor)
        holder.showMoreTextView.setTextColor(data.titleTextColor)

        // INVISIBLE keeps the label's space in the header, so the layout is the same whether or
        // not a listener exists.
        if (data.showMoreOnClickListener == null) {
            holder.showMoreTextView.visibility = View.INVISIBLE
        } else {
            holder.showMoreTextView.visibility = View.VISIBLE
        }
        // When the listener is null, this replaces any listener the reused holder had from an
        // earlier row.
        holder.titleTextView.setOnClickListener(data.showMoreOnClickListener)
        holder.showMoreTextView.setOnClickListener(data.showMoreOnClickListener)
        val recyclerView = holder.recyclerView
        // Tracking is set up on every bind because the holder may have served another row before.
        tracking.setupTracking(recyclerView)
        // Passing true recycles the previous adapter's item views instead of keeping them. The
        // cast relies on createRecyclerRows returning an ArrayList.
        recyclerView.swapAdapter(
            BaseRecyclerAdapter(
                data.createRecyclerRows() as ArrayList<BaseRecyclerRow>, data.createRecyclerRowTypes()
            ), true
        )
        // A reused holder keeps its existing layout manager, so one is created only on the first
        // bind.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context, RecyclerView.HORIZONTAL, false
            )
        }
    }

    /**
     * recycleView hands the inner loop list to BaseViewHolder.
     */
    class ViewHolder(val binding: PartPageFragmentLoopRowBinding) : BaseViewHolder(binding.root) {
        val titleTextView = binding.titleTextView
        val recyclerView = binding.loopRecyclerView
        val showMoreTextView = binding.showMoreTextView

        override val recycleView: RecyclerView
            get() = recyclerView
    }
}
