package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

/**
 * Cell contract for a selectable filter entry; selection can be changed.
 */
interface IPageProgrammeFilterRowCellParams {
  fun isSelected(): Boolean
  fun getTitle(): String
  fun getOnClickListener(): View.OnClickListener
  fun setSelected(isSelected: Boolean)
}
