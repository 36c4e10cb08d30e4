/*
 * Renders one titled, horizontally scrolling row of episode cells inside a page list. The
 * ViewHolder is created with the row data's mpmData. Each bind sets the tracking fields, title
 * styling and show-more links, then builds a fresh adapter from PageEpRowData so the nested list
 * reflects the current cell data.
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
import com.ixletor.tvbmytv.model.ResponseMPM
import com.cydara.mytvsuper.databinding.PartPageFragmentEpRowBinding

class PageEpRow(private val tracking: PageRowTracking, private val data: PageEpRowData): BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(PartPageFragmentEpRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            this.mpmData = data.mpmData
        }

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        event: BaseRecyclerEvent?
    ) {
        (viewHolder as ViewHolder).apply {
            this.rowTitle = tracking.trackingTitle
            this.rowRef = tracking.trackingRowRef
            this.titleTextView.text = data.title
            this.titleTextView.setTextColor(data.titleTextColor)
            this.showMoreTextView.setTextColor(data.titleTextColor)

            if (data.isShowMoreShown()) {
                this.titleTextView.setOnClickListener(data.showMoreOnClickListener)
                this.showMoreTextView.setOnClickListener(data.showMoreOnClickListener)
                this.showMoreTextView.visibility = View.VISIBLE
            } else {
                // Empty listeners replace those left by an earlier bind, because holders are
                // recycled between rows.
                this.titleTextView.setOnClickListener {  }
                this.showMoreTextView.setOnClickListener {  }
                this.showMoreTextView.visibility = View.GONE
            }

            tracking.setupTracking(this.recyclerView)

            // A new adapter is built on every bind, and passing true to swapAdapter recycles all
            // of the previous row's cell views. The cast relies on PageEpRowCell being a
            // BaseRecyclerRow.
            @Suppress("UNCHECKED_CAST")
            this.recyclerView.swapAdapter(BaseRecyclerAdapter(data.createRecyclerRows() as ArrayList<BaseRecyclerRow>, data.createRecyclerRowTypes()), true)

            // The layout manager is created only on the first bind of a holder and is kept after
            // that.
            if (this.recyclerView.layoutManager == null) {
                this.recyclerView.layoutManager = LinearLayoutManager(this.recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

    class ViewHolder(val binding: PartPageFragmentEpRowBinding): BaseViewHolder(binding.root) {
        var mpmData: ResponseMPM.NewHomeMPMEditorial? = null
        val titleTextView = binding.epRecyclerViewTitle
        val recyclerView = binding.epRecyclerView
        val showMoreTextView = binding.showMoreTextView

        /**
         * Exposes the nested list to BaseViewHolder under the name it expects.
         */
        override val recycleView: RecyclerView
            get() = this.recyclerView
    }
}
