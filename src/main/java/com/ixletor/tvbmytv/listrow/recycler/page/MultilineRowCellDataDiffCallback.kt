/*
 * Tells DiffUtil how two lists of multiline cell data differ, matching old and new positions by
 * title.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import androidx.recyclerview.widget.DiffUtil

class MultilineRowCellDataDiffCallback(private val oldCellDataList: List<PageMultilineRowCellData>, private val newCellDataList: List<PageMultilineRowCellData>) : DiffUtil.Callback() {
  override fun getOldListSize() = oldCellDataList.size

  override fun getNewListSize() = newCellDataList.size

  override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    return oldCellDataList[oldItemPosition].title == newCellDataList[newItemPosition].title
  }

  override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
    val oldItem = oldCellDataList[oldItemPosition]
    val newItem = newCellDataList[newItemPosition]
    // Contents are compared by title alone, so a change only in other fields is not dispatched as
    // an item change.
    return oldItem.title == newItem.title
  }
}
