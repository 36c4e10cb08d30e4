/*
 * Builds show-more view models behind the single IShowMoreViewModel type and chooses the concrete
 * class by which overload is called. The three options are a tag query with a free-episode flag, a
 * tag query without one, or a list of cells supplied up front. The trailing ad and tracking
 * arguments are passed through unchanged in each case.
 */
package com.ixletor.tvbmytv.view_model

import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams

object PageProgrammeViewModelFactory {
    /**
     * Gives the paged, tag-driven list model that can add a filter tag.
     */
    fun createViewModel(tags : List<Int>,
                        isFreeEpisode : Boolean,
                        title : String,
                        callAd : Boolean = true,
                        adTrackingPath : String = "",
                        trackingPath : String = "") : IShowMoreViewModel {
        return PageProgrammeViewModel(tags, isFreeEpisode, title, callAd, adTrackingPath, trackingPath)
    }

    /**
     * Differs from the first overload only by lacking isFreeEpisode, so a call whose second
     * argument is a String lands here and gets the history model.
     */
    fun createViewModel(tags : List<Int>,
                        title : String,
                        callAd : Boolean = true,
                        adTrackingPath : String = "",
                        trackingPath : String = "") : IShowMoreViewModel {
        return PageProgrammeHistoryViewModel(tags, title, callAd, adTrackingPath, trackingPath)
    }

    /**
     * Uses a separate name because its first argument is a list of cells, not tags.
     */
    fun createViewModelInject(injectData : List<IPageProgrammeRowCellParams>,
                        title : String,
                        callAd : Boolean = true,
                        adTrackingPath : String = "",
                        trackingPath : String = "") : IShowMoreViewModel {
        return PageProgrammeNoFetchViewModel(injectData, title, callAd, adTrackingPath, trackingPath)
    }
}
