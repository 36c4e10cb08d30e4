/*
 * Fetches up to 20 free-preview items for a page row and caches them by rowId until clear is
 * called. getData and isEmpty read from that cache.
 */
package com.ixletor.tvbmytv.view_model.page_repo

import api.ApplicationApi
import extension.isSuccess
import model.page.page_v2.PageItem

class PageFreePreviewRepo {
    private val limit = 20
    private val applicationApi = ApplicationApi.getInstance()
    private val rowIdToFreePreviewItemList = HashMap<String, List<PageItem>>()

    fun clear() {
        rowIdToFreePreviewItemList.clear()
    }

    fun fetchFreePreview(rowId: String, categoryTags: List<Int>, tags: List<Int>, callback: () -> Unit) {
        // Tags and category tags are sent as one list, with tags first. On a failed response the
        // row keeps its earlier items, but callback still runs.
        applicationApi.getRecommendationFreePreviewRow(limit, (tags + categoryTags)) { response, pageRow ->
            if (response != null && response.isSuccess()) {
                rowIdToFreePreviewItemList[rowId] = pageRow?.items ?: listOf()
            }

            callback.invoke()
        }
    }

    fun isEmpty(rowId: String): Boolean {
        return rowIdToFreePreviewItemList[rowId].isNullOrEmpty()
    }

    fun getData(rowId: String): List<PageItem> {
        return rowIdToFreePreviewItemList[rowId] ?: listOf()
    }
}
