/*
 * Shows one sub-category section of a page: a coloured title, a "show more" link and a horizontal
 * RecyclerView of cells from PageSubCatRowData. Each bind copies the tracking values onto the
 * holder and sets up tracking on the nested list. It then replaces that list's adapter with a new
 * one and adds a horizontal layout manager only if none exists.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartPageFragmentSubcatRowBinding

class PageSubCatRow(
  private val tracking: PageRowTracking,
  private val data: PageSubCatRowData
) : BaseRecyclerRow() {

  class ViewHolder(val binding: PartPageFragmentSubcatRowBinding) : BaseViewHolder(binding.root) {
    val titleTextView = binding.subCatRecyclerViewTitle
    val recyclerView: RecyclerView = binding.subCatRecyclerView
    override val recycleView: RecyclerView
      get() = recyclerView
    val showMoreTextView = binding.showMoreTextView
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(
    PartPageFragmentSubcatRowBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
  )

  override fun bindViewHolderData(
    viewHolder: RecyclerView.ViewHolder,
    position: Int,
    event: BaseRecyclerEvent?
  ) {
    with(viewHolder as ViewHolder) {
      // Reassigned on each bind so that a recycled holder reports this row's tracking values.
      rowTitle = tracking.trackingTitle
      rowRef = tracking.trackingRowRef
      titleTextView.text = data.title
      titleTextView.setTextColor(data.titleTextColor)
      showMoreTextView.setTextColor(data.titleTextColor)
      titleTextView.setOnClickListener(data.showMoreOnClickListener)
      showMoreTextView.setOnClickListener(data.showMoreOnClickListener)

      // Tracking is set up on the list before its adapter is swapped.
      tracking.setupTracking(recycleView)
      recycleView.apply {
        // The cells are rebuilt on every bind. Passing true recycles the views of the previous
        // adapter.
        swapAdapter(
          BaseRecyclerAdapter(data.createRecyclerRows() as ArrayList<BaseRecyclerRow>, data.createRecyclerRowTypes()),
          true
        )
        layoutManager
          ?: run { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
      }
    }
  }
}
