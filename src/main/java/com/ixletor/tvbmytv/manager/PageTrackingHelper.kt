/*
 * Builds the identifiers and key–value maps sent to TrackingManager for page analytics. The
 * getTrackingId overloads each pull one id string out of a content model and fall back to "" where
 * the source can be null. getTrackingBundleForItem builds the map for a single item.
 * getTrackingBundleForRow builds an "impression" map for a whole row: it reads the row holder to
 * find either its visible child positions or the current banner page, then derives the ID,
 * displayID and positionID values from them. In both maps a page index of -1 becomes "x".
 */
package com.ixletor.tvbmytv.manager

import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.recycler.FeatureBannerRowNew
import com.ixletor.tvbmytv.listrow.recycler.page.BaseViewHolder
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.getVisibleItems
import com.ixletor.tvbmytv.util.kmm.model.extension.getPositionID
import com.ixletor.tvbmytv.util.kmm.model.extension.getTrackingLabel
import com.ixletor.tvbmytv.view_model.IPageViewModel
import com.ixletor.tvbmytv.widget.TrackingManager
import model.episode.Episode
import model.history.get_list.HistoryListItem
import model.page.page_v2.PageFlip
import model.page.page_v2.PageFlipProgramme
import model.page.page_v2.PageItem
import model.page.page_v2.PageRefV2Row
import model.page.page_v2.PageRowV2
import model.programme.programme_list.ProgrammeListItem

object PageTrackingHelper {
    @JvmStatic
    val KEY_TRACKING_ROWID = "itm_rowID"

    fun getTrackingId(item: ResponseMPM.HomeMPMItem)  : String {
        return item.ref ?: ""
    }

    /**
     * Only a PageFlipProgramme carries a ref here; any other PageFlip subtype, or a null ref,
     * gives "".
     */
    fun getTrackingId(item: PageFlip) : String {
        return (item as? PageFlipProgramme)?.ref?.toString() ?: ""
    }

    fun getTrackingId(item : ResponseMPM.NewHomeMPMEditorialContent) : String {
        // A null or empty flips list gives "".
        return item.flips?.firstOrNull()?.ref ?: ""
    }

    fun getTrackingId(item: HistoryListItem) : String {
        return item.ref?.toString() ?: ""
    }

    fun getTrackingId(item: Episode) : String {
        return item.episodeID.toString()
    }

    fun getTrackingId(item: ProgrammeListItem) : String {
        return item.programmeID.toString()
    }

    fun getTrackingId(item: PageItem) : String {
        // An empty flips list or a missing ref on the first flip gives "".
        return item.flips.firstOrNull()?.ref?.toString() ?: ""
    }

    fun getTrackingId(item: PageRefV2Row) : String {
        return item.rowId
    }

    /**
     * @param pageListIndex paging index for 'recomListOrderID'
     * @param dataItemsIndex data in page index for 'recomListDisplayOrderID'
     * @param distinguisher default  NEW_PAGE_RECOMMENDATION_SFM2.0
     * */
    fun getTrackingBundleForItem(
        pageListIndex : Int,
        dataItemsIndex : Int,
        distinguisher : String?,
        type : String,
        label : String,
        trackingTitle : String,
        trackingModelType : String?,
        trackingId : String,
    ) : HashMap<String, Any> {
        // Unlike the row bundle, this map has no "event" key. A null trackingModelType becomes "",
        // and a null distinguisher takes the default value.
        return TrackingManager.getTrackingHashMap(
            "ID",
            trackingId,
            "resID", trackingTitle,
            "type",
            type,
            "label", label,
            "modelType", trackingModelType ?: "",
            "recomListOrderID", if (pageListIndex != -1) pageListIndex.toString() else "x",
            "recomListDisplayOrderID", if (dataItemsIndex != -1) dataItemsIndex.toString() else "x",
            "distinguisher", distinguisher ?: "NEW_PAGE_RECOMMENDATION_SFM2.0")

    }
    /**
     * @param pageListIndex paging index for 'recomListOrderID'
     * @param dataItemsIndex data in page index for 'recomListDisplayOrderID'
     * @param distinguisher default  NEW_PAGE_RECOMMENDATION_SFM2.0
     * */
    fun getTrackingBundleForRow(
        viewModel : IPageViewModel,
        pageListIndex : Int,
        dataItemsIndex : Int,
        scnID : String?,
        scnLabel : String?,
        distinguisher : String?,
        pageRow: PageRowV2,
        holder: RecyclerView.ViewHolder,
        pageRowContentIdList : List<String>) : HashMap<String, Any> {

        // Joins the content ids of the visible positions with ","
        fun getPageRowID(list: List<String>, visibleItems: List<Pair<RecyclerView.ViewHolder, Int>>) : String {
            fun reducePositionToIdPairs(list: List<Pair<Int, String>>?) : String {
                return if (list.isNullOrEmpty()) {
                    ""
                }
                else {
                    list.map { it.second }.joinToString(",")
                }
            }

            // The Int in each visible pair is used as the index into list, so positions [2,3] with
            // ids ["a","b","c"] give "c,x". The result is never null; no visible items give "".
            return reducePositionToIdPairs(getPositionToIdPairs(visibleItems.map { it.second }, list))
        }

        // Stays null only while no visible children were found, which triggers the banner fallback
        // below.
        var rowIDList: String? = null
        var displayID = ""
        // Both checks smart-cast holder, which lets the code read pager and recycleView. A banner
        // holder is also a BaseViewHolder, so it still tries the visible-child path first.
        val bannerRow = holder is BaseViewHolder && holder is FeatureBannerRowNew.ViewHolder
        val needVisibility = holder is BaseViewHolder
        val currentBanner = if (bannerRow) {
            holder.pager.currentItem
        }
        else {
            0
        }
        val childViewHolders = if (needVisibility) {
            holder.recycleView?.getVisibleItems(null)
        }
        else {
            null
        }

        // With no visible children and no banner page there is nothing to report, so the caller
        // gets an empty map.
        if (childViewHolders == null && !bannerRow) {
            return hashMapOf()
        }

        val editorialData =  viewModel.getEditorialData(pageRow)

        if (childViewHolders != null) {
            rowIDList = getPageRowID(pageRowContentIdList,  childViewHolders)
        }

        //when rowIDList is not determined, means we cannot determine visible item at all
        // so fallback it to first item
        if (rowIDList == null) {
            // The current banner page must index an existing editorial item. Page 0 with no items
            // gives "x", and an item whose first flip has no ref gives "".
            val btnEnabled = (editorialData?.items?.size ?: 0) > currentBanner
            val fallbackCode =  if (btnEnabled) (editorialData?.items?.get(currentBanner)?.flips?.firstOrNull()?.ref) ?: "" else "x"
            rowIDList = fallbackCode
        }

        if (childViewHolders != null) {
            // Positions are reported 1-based, so visible [0,1,2] become "1,2,3". An empty visible
            // list gives "".
            val viewableItemIndex = childViewHolders.map { (it.second + 1).toString() }
            displayID = if (viewableItemIndex.isNullOrEmpty()) {
                ""
            }
            else {
                viewableItemIndex.joinToString(",") { it }
            }
        }
        else {
            // Banner pages are also 1-based, so page 0 is reported as "1".
            displayID = (currentBanner + 1).toString()
        }

        // The row's English title wins; the editorial title is used only when the row's title is
        // null.
        val itmResID = pageRow.titleEn ?: editorialData?.title_en ?: ""
        val itmType = pageRow.type?.toString()?.lowercase() ?: ""
        val itmLabel = pageRow.getTrackingLabel()

        // When the row has no recomItemList, the editorial data resolves the 1-based positions;
        // otherwise the row does. A null result, or no visible children, gives "x".
        val positionID =
            if (childViewHolders != null) {
                if (pageRow.params?.recomItemList.isNullOrEmpty()) {
                    editorialData?.getPositionID(childViewHolders.map { it.second + 1 })
                } else {
                    pageRow.getPositionID(childViewHolders.map { it.second + 1 })
                } ?: "x"
            }
            else  {
                "x"
            }

        // The row's modelType takes priority over the editorial model_type; "" is used if both are
        // missing.
        val modelType = pageRow.params?.modelType ?: (editorialData?.params?.model_type ?: "");

        // -1 marks an unknown index and is sent as "x", so pageListIndex 3 gives "3".
        val orderID = if (pageListIndex != -1) pageListIndex.toString() else "x"
        val displayOrderID = if (dataItemsIndex != -1) dataItemsIndex.toString() else "x"

        // The arguments are listed as key, value pairs, with the event fixed to "impression" and
        // the screen name read from StateManager at call time.
        return TrackingManager.getTrackingHashMap(
            "event", "impression",
            "scnID",
            scnID ?: "",
            "scnLabel", scnLabel ?: "",
            "scnName", StateManager.getScreenName(),
            "type", itmType,
            "label", itmLabel,
            "resID", itmResID,
            "ID", rowIDList,
            "positionID",
            positionID,
            "displayID",
            displayID,
            "modelType", modelType,
            "recomListOrderID", orderID,
            "distinguisher", distinguisher ?: "NEW_PAGE_RECOMMENDATION_SFM2.0",
            "recomListDisplayOrderID", displayOrderID)
    }

    /**
     * Map the recycler view item position to the id belonging to that page row in the order of the recycler view position.
     * A position without an id is mapped to "x".
     *
     * @param  visiblePositions visible recycler view positions
     * */
    private fun getPositionToIdPairs(visiblePositions : List<Int>, items: List<String>?) : List<Pair<Int, String>> {
        // A null items list or a position past its end maps to "x", so position 5 with three ids
        // gives (5,"x").
        return visiblePositions.map { index ->
            Pair(index, items?.getOrNull(index) ?: "x")
        }
    }
}
