/*
 * Declares the navigation and tracking actions that page rows pass back to their host. These cover
 * opening programme lists, players, programme pages, web pages and MPM items, removing a history
 * cell, and reporting MPM scrolls and clicks. Implementations receive row-level data such as tag
 * lists, PageRowV2 rows and ViewHolder positions, and decide where each action leads.
 */
package com.ixletor.tvbmytv.view_model

import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams
import com.ixletor.tvbmytv.model.ResponseMPM
import model.page.page_v2.PageRowV2

interface IPageRowCallbacks {
    fun goPageProgrammePage(
        tags: List<Int>,
        title: String,
        adTrackingPath: String,
        isPortraitImage: Boolean
    )

    /**
     * This overload takes the same arguments as the one above plus isFreeEpisode. Kotlin picks
     * between them by argument list, so implementers must handle both.
     */
    fun goPageProgrammePage(
        tags: List<Int>,
        isFreeEpisode: Boolean,
        title: String,
        adTrackingPath: String,
        isPortraitImage: Boolean
    )

    fun goPlayerPage(videoId: String, episodeId: String)

    fun goProgrammePage(
        programmeId: Int,
        isLibShowRecommendation: Boolean = false,
        episodeId: Int = -1,
        programmeName: String = "",
        startTime: Long = 0,
    )

    fun goPageProgrammePageInject(
        row: PageRowV2,
        injectData: List<IPageProgrammeRowCellParams>,
        title: String,
        adTrackingPath: String
    )

    fun goSuperUpdateWebActivity(url: String?)

    fun mpmItemOnClick(mpmItem: ResponseMPM.HomeMPMItem, responseMPM: ResponseMPM.NewHomeMPMBase?)

    fun removeHistoryCell(rowIndex: Int, itemIndex: Int)

    fun trackMPMScroll(holder: Pair<RecyclerView.ViewHolder, Int>)

    fun trackMPMClick(
        pageRow: PageRowV2,
        trackingId: String,
        displayID: Int,
        positionID: String?,
        trackingTitle: String,
        trackingModelType : String? = null
    )
}
