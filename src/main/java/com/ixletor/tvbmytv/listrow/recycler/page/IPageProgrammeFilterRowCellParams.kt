/*
 * Describes a selectable filter cell: its title, mutable selected state and click handler.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

interface IPageProgrammeFilterRowCellParams {
  var isSelected: Boolean
  val title: String
  val onClickListener: View.OnClickListener
}
