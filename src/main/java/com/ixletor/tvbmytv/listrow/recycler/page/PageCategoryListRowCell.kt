/*
 * Renders one category cell in the horizontal category list, showing its title and passing taps to
 * the callback held in PageCategoryListRowCellData.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartPageFragmentCategoryListCellBinding

class PageCategoryListRowCell(
  private val data: PageCategoryListRowCellData
) : BaseRecyclerRow() {

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return ViewHolder(
      PartPageFragmentCategoryListCellBinding.inflate(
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
    viewHolder.titleTextView.text = data.title
    // The callback gets the position passed to this bind, so the third cell reports 2. The
    // listener is replaced on each bind, so a recycled view reports the cell it currently shows.
    viewHolder.binding.root.setOnClickListener {
      data.onClickListener.invoke(position)
    }
  }

  class ViewHolder(val binding: PartPageFragmentCategoryListCellBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val titleTextView: TextView = binding.titleTextView
  }

}
