/*
 * Builds a multiline page row that turns each entry of cellDataList into one PageMultilineRowCell,
 * and all of those cells share a single row type.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

class PageMultilineRowData(var cellDataList: List<PageMultilineRowCellData>, title: String)
    : PageRowData<PageMultilineRowCell>(title)
{
    override fun createRecyclerRows(): ArrayList<PageMultilineRowCell>
    {
        return ArrayList<PageMultilineRowCell>(cellDataList.map { PageMultilineRowCell(it) })
    }

    override fun createRecyclerRowTypes(): ArrayList<String>
    {
        return arrayListOf("PageMultilineRowCell")
    }
}
