/*
 * Shared base for Scoop Plus cells: it passes false to PageRowCellData and never shows a programme
 * label.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import helper.DisplayProgrammeLabel

sealed class PageScoopPlusRowCellData(
  onClickListener: (index: Int) -> Unit
) : PageRowCellData(
  false,
  onClickListener
) {
  override val displayProgrammeLabel: DisplayProgrammeLabel?
    get() = null
}
