/*
 * Shows a horizontally scrolling list of category cells inside a single outer list row. On each
 * bind it copies the tracking title and reference onto the holder and builds the cells and their
 * type list from PageCategoryListRowData. It wraps them in a fresh BaseRecyclerAdapter with a
 * horizontal LinearLayoutManager, then hands the inner RecyclerView to PageRowTracking.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartPageFragmentCategoryListRowBinding

class PageCategoryListRow(
  private val tracking: PageRowTracking,
  private val data: PageCategoryListRowData
) : BaseRecyclerRow() {

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return ViewHolder(
      PartPageFragmentCategoryListRowBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
    )
  }

  override fun bindViewHolderData(
    viewHolder: RecyclerView.ViewHolder,
    position: Int,
    event: BaseRecyclerEvent?
  ) {
    viewHolder as ViewHolder

    viewHolder.rowTitle = tracking.trackingTitle
    viewHolder.rowRef = tracking.trackingRowRef

    val rows = data.createRecyclerRows()
    val types = data.createRecyclerRowTypes()
    // The cast changes only the static element type; the list still holds PageCategoryListRowCell
    // objects, which are BaseRecyclerRow subclasses.
    @Suppress("UNCHECKED_CAST")
    val baseRecyclerAdapter = BaseRecyclerAdapter(rows as ArrayList<BaseRecyclerRow>, types)

    val linearLayoutManager = LinearLayoutManager(
      App.context,
      LinearLayoutManager.HORIZONTAL,
      false
    )
    viewHolder.recyclerView.adapter = baseRecyclerAdapter
    viewHolder.recyclerView.layoutManager = linearLayoutManager

    // Runs last, once the inner list already has its adapter and layout manager.
    tracking.setupTracking(viewHolder.recyclerView)
  }

  class ViewHolder(val binding: PartPageFragmentCategoryListRowBinding) :
    BaseViewHolder(binding.root) {
    val recyclerView: RecyclerView = binding.recyclerView

    override val recycleView: RecyclerView
      get() = recyclerView
  }

}
