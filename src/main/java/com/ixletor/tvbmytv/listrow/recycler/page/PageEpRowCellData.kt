/*
 * Base for cells in an episode row, carrying the purchase state, the episode label and the
 * editorial data that PageEpRowCell uses for click tracking.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.model.ResponseMPM

import helper.DisplayEpisodeLabel

sealed class PageEpRowCellData(val isPurchased: Boolean, val displayEpisodeLabel: DisplayEpisodeLabel?, onClickListener: (position: Int) -> Unit):
    PageRowCellData(false, onClickListener) {
    var mpmData: ResponseMPM.NewHomeMPMEditorial? = null

    abstract val episodeId: String

    abstract fun getIsLock(): Boolean
}
