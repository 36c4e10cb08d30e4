/*
 * Shows one Scoop Plus section of a page: a coloured title, a "show more" link and a horizontal
 * RecyclerView of article cells. On each bind the row copies its tracking title and reference onto
 * the holder, then swaps in a fresh BaseRecyclerAdapter built from PageScoopPlusRowData. Only the
 * first bind of a holder gives it a layout manager. Tracking is attached after the new adapter is
 * in place.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.model.ResponseMPM
import com.cydara.mytvsuper.databinding.PartPageFragmentScoopPlusRowBinding

class PageScoopPlusRow(
  private val tracking: PageRowTracking,
  private val data: PageScoopPlusRowData,
  private val mpmData: ResponseMPM.NewHomeMPMEditorial? = null
) : BaseRecyclerRow() {

  /**
   * Holder for the section. It exposes the nested list through recycleView so the BaseViewHolder
   * code can reach it, and it carries the editorial data for the section.
   */
  class ViewHolder(binding: PartPageFragmentScoopPlusRowBinding) : BaseViewHolder(binding.root) {
    val titleTextView = binding.recyclerViewTitle
    val recyclerView: RecyclerView = binding.scoopPlusRecyclerView
    override val recycleView: RecyclerView
      get() = recyclerView
    val showMoreTextView = binding.showMoreTextView
    var mpmData: ResponseMPM.NewHomeMPMEditorial? = null
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
    ViewHolder(
      PartPageFragmentScoopPlusRowBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
    ).apply {
      // Copies the row's editorial data onto the holder when it is created, so a new holder has it
      // before its first bind.
      this.mpmData = this@PageScoopPlusRow.mpmData
    }

  override fun bindViewHolderData(
    viewHolder: RecyclerView.ViewHolder,
    position: Int,
    event: BaseRecyclerEvent?
  ) {
    with(viewHolder as ViewHolder) {
      this.mpmData = mpmData
      titleTextView.text = data.title
      titleTextView.setTextColor(data.titleTextColor)
      showMoreTextView.setTextColor(data.titleTextColor)
      // The title and the "show more" label share one listener, so tapping either one has the same
      // effect.
      titleTextView.setOnClickListener(data.showMoreOnClickListener)
      showMoreTextView.setOnClickListener(data.showMoreOnClickListener)

      // These are reassigned on every bind because a recycled holder may still carry another row's
      // tracking values.
      rowTitle = tracking.trackingTitle
      rowRef = tracking.trackingRowRef
      recycleView.apply {
        // A new adapter with new cells is built on each bind. Passing true recycles the views of
        // the old adapter, so cells from an earlier section are not reused with stale data.
        swapAdapter(
          BaseRecyclerAdapter(data.createRecyclerRows() as ArrayList<BaseRecyclerRow>, data.createRecyclerRowTypes()),
          true
        )
        // A holder keeps its layout manager across rebinds. A horizontal one is made only when
        // none is set yet.
        layoutManager
          ?: run { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }

        tracking.setupTracking(this)
      }

    }
  }
}
