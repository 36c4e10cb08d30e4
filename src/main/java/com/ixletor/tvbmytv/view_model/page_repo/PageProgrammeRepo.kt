/*
 * Loads programme lists by tags for each page row and supports load-more paging. A first load
 * replaces the row's list from offset 0. A load-more appends from lastProgrammeListOffset and
 * updates hasMoreProgramme. The offset and hasMoreProgramme are single fields shared by every
 * rowId, and clear resets them along with the lists.
 */
package com.ixletor.tvbmytv.view_model.page_repo

import api.ApplicationApi
import api.Platform
import extension.isSuccess
import model.page.page_v2.PageLayout
import model.programme.programme_list.ProgrammeListItem

class PageProgrammeRepo {
    private val applicationApi = ApplicationApi.getInstance()
    private val rowIdToProgrammeList = HashMap<String, List<ProgrammeListItem>>()
    /**
     * Starts at the MULTILINE page size of 120, so the first load-more requests items from offset
     * 120 onward.
     */
    private var lastProgrammeListOffset = PageLayout.MULTILINE.limit()
    var hasMoreProgramme = true
        private set

    fun clear() {
        rowIdToProgrammeList.clear()
        lastProgrammeListOffset = PageLayout.MULTILINE.limit()
        hasMoreProgramme = true
    }

    fun fetchProgrammeListByTags(rowId: String, tags: List<Int>, pageLayout: PageLayout?, isFreeEpisodeOnly: Boolean, isLoadMore: Boolean, callback: () -> Unit) {
        applicationApi.getProgrammeListByTags(
            Platform.ANDROID,
            offset = if(isLoadMore) lastProgrammeListOffset else 0,
            pageLayout.limit(),
            tags,
            isFreeEpisodeOnly,
        ) { response, programmeList ->
            if (response != null && response.isSuccess()) {
                if (isLoadMore) {
                    programmeList?.items?.let {
                        rowIdToProgrammeList[rowId] = (rowIdToProgrammeList[rowId]?.toMutableList() ?: mutableListOf())
                            .apply {
                                addAll(it)
                            }
                    }

                    // For example, an offset of 120 and a reply of 20 items move the next
                    // load-more to 140. A first load leaves the offset and hasMoreProgramme
                    // unchanged.
                    lastProgrammeListOffset += programmeList?.items?.size ?: 0
                    hasMoreProgramme = programmeList != null && programmeList.hasMore
                } else {
                    rowIdToProgrammeList[rowId] = programmeList?.items ?: listOf()
                }
            }

            callback.invoke()
        }
    }

    fun getData(rowId: String): List<ProgrammeListItem> {
        return rowIdToProgrammeList[rowId] ?: listOf()
    }

    fun isEmpty(rowId: String): Boolean {
        return getData(rowId).isEmpty()
    }

    /**
     * A null layout, or any layout other than these two, gives a limit of 0.
     */
    private fun PageLayout?.limit() = when(this) {
        PageLayout.MULTILINE -> 120
        PageLayout.SUBCAT -> 20
        else -> 0
    }
}
