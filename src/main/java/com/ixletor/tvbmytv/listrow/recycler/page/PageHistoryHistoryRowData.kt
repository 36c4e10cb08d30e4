/*
 * Builds one history row cell per history item, in list order, and passes the row's portrait flag
 * down to every cell.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import model.history.get_list.HistoryListItem

/**
 * Recycler list row
 */
class PageHistoryHistoryRowData(
    private val historyList: List<HistoryListItem>,
    title: String,
    isImagePortrait: Boolean,
    private val onClickListener: (item: HistoryListItem) -> Unit
) : PageHistoryRowData(
    title = title,
    isImagePortrait = isImagePortrait
) {
    /**
     * Each cell's click lambda captures its own item, so the shared listener learns which history
     * entry was tapped. An empty list yields an empty row.
     */
    override fun createRecyclerRows(): ArrayList<PageHistoryRowCell> {
        return ArrayList(historyList.map { item ->
            PageHistoryRowCell(data = PageHistoryHistoryRowCellData(
                history = item,
                isImagePortrait = isImagePortrait,
                onClickListener = {
                    onClickListener(item)
                }
            ))
        })
    }
}
