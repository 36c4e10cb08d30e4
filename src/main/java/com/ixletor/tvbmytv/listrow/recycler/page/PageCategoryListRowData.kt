/*
 * Turns a list of category cell data into one PageCategoryListRowCell per entry, in order, all
 * under a single row type.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

class PageCategoryListRowData(private val cellDataList: List<PageCategoryListRowCellData>) :
  PageRowData<PageCategoryListRowCell>("") {

  override fun createRecyclerRowTypes(): ArrayList<String> {
    return arrayListOf("PageCategoryListRowCell")
  }

  override fun createRecyclerRows(): ArrayList<PageCategoryListRowCell> {
    return ArrayList(cellDataList.map { PageCategoryListRowCell(it) })
  }

}
