/*
 * Caches the first page of watch history for each page row, fetched by tags through
 * ApplicationApi. remove asks HistoryHelper to delete one entry and also drops it from the local
 * list, so the row shrinks without a refetch.
 */
package com.ixletor.tvbmytv.view_model.page_repo

import api.ApplicationApi
import api.Platform
import com.ixletor.tvbmytv.manager.HistoryHelper
import com.ixletor.tvbmytv.manager.Operation
import extension.isSuccess
import model.history.get_list.HistoryListItem

class PageHistoryRepo {
    private val limit = 20
    private val applicationApi = ApplicationApi.getInstance()
    private val rowIdToHistoryList = HashMap<String, MutableList<HistoryListItem>?>()

    fun clear() {
        rowIdToHistoryList.clear()
    }

    fun fetchHistoryListByCategoryTags(rowId: String, tags: List<Int>, categoryTags: List<Int>, callback: () -> Unit) {
            // This always requests the first page (offset 0) of at most 20 items. There is no
            // paging here.
            applicationApi.getHistoryList(
                Platform.ANDROID, (categoryTags + tags),
                offset = 0, limit = limit
            ) { response, page ->
                if (response != null && response.isSuccess()) {
                    // Stored as a mutable list so that remove can drop entries in place. A failed
                    // response leaves the previous list untouched.
                    rowIdToHistoryList[rowId] = page?.items?.toMutableList() ?: mutableListOf()
                }

                callback.invoke()
            }
    }

    fun isEmpty(rowId: String): Boolean {
        return getData(rowId).isEmpty()
    }

    fun getData(rowId: String): List<HistoryListItem> {
        return rowIdToHistoryList[rowId] ?: listOf()
    }

    fun remove(rowId: String, index: Int){
        val ref = rowIdToHistoryList[rowId]?.get(index)?.ref ?: ""
        // The delete request is issued before the local entry is removed, using the ref of the
        // entry at index.
        HistoryHelper.toggleUserProgrammeHistory(Operation.DELETE, ref.toString(), null, 0, null, null)
        rowIdToHistoryList[rowId]?.removeAt(index)
    }
}
