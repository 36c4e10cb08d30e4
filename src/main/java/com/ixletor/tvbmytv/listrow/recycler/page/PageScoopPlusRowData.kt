/*
 * Turns a list of article cell data into cells for the nested list, one cell per item and in
 * order.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

class PageScoopPlusRowData(
  private val cellDataList: List<PageScoopPlusScoopPlusArticleRowCellData>,
  title: String,
  val showMoreOnClickListener: View.OnClickListener
) : PageRowData<PageScoopPlusRowCell>(title) {
  override fun createRecyclerRows(): ArrayList<PageScoopPlusRowCell> =
    ArrayList(cellDataList.map {
      PageScoopPlusRowCell(it)
    })

  /**
   * Every cell in this list uses a single type, keyed by the cell class's simple name.
   */
  override fun createRecyclerRowTypes(): ArrayList<String> =
    arrayListOf(PageScoopPlusRowCell::class.simpleName ?: "")
}
