/*
 * Builds recycler rows for a page from several kinds of content: programme lists, editorial
 * blocks, page items, episodes, watch history, category references and articles. Each public
 * createRecyclerRow overload that takes a layoutType switches on it and hands the list to a
 * private builder, and returns null for any layout it does not handle. Each builder maps every
 * source item to a cell data object holding a click lambda, then wraps the cells in row data with
 * a title and an optional show-more listener. The row gets that data plus a PageRowTracking, which
 * createRowTracking can build from a PageRowV2 and an editorial block. Each click lambda captures
 * its source item, so a cell only needs to pass back a position.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.FeatureBannerRowNewEditorial
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.kmm.model.extension.getTitle
import model.episode.Episode
import model.history.get_list.HistoryListItem
import model.page.page_v2.PageFlip
import model.page.page_v2.PageItem
import model.page.page_v2.PageLayout
import model.page.page_v2.PageRefV2Row
import model.page.page_v2.PageRowV2
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_list.ProgrammeListItem
import model.scoop_plus.ScoopPlusArticle

/**
 * Keeps no state between calls, so every builder depends only on its arguments.
 */
object PageRowMaker {
    /**
     * Handles only SUBCAT and MULTILINE. isImagePortrait and showMoreOnClickListener reach only
     * the SUBCAT row. The default show-more listener does nothing when clicked.
     */
    fun createRecyclerRow(
        layoutType: PageLayout?,
        programmeList: List<ProgrammeListItem>,
        isImagePortrait: Boolean,
        title: String,
        onClickListener: ((Int, Int) -> Unit),
        pageRowTracking: PageRowTracking,
        showMoreOnClickListener: View.OnClickListener = View.OnClickListener { }
    ): BaseRecyclerRow? {
        // A null layoutType matches no branch and falls to else, so the caller gets no row.
        return when (layoutType) {
            PageLayout.SUBCAT -> {
                val subCatRowData = createProgrammeSubcatRowData(
                    programmeList,
                    title,
                    isImagePortrait,
                    onClickListener,
                    showMoreOnClickListener
                )

                PageSubCatRow(pageRowTracking, subCatRowData)
            }

            PageLayout.MULTILINE -> {
                val multilineRowData = createProgrammeMultilineRowData(
                    programmeList,
                    title,
                    onClickListener
                )

                PageMultilineRow(multilineRowData, pageRowTracking)
            }

            else -> null
        }
    }


    /**
     * Produces one cell per programme with no filtering, so an empty list gives a row with no
     * cells. On click, the listener receives the programme's programmeID and the position the cell
     * reports.
     */
    private fun createProgrammeMultilineRowData(
        programmeList: List<ProgrammeListItem>,
        title: String,
        onClickListener: (Int, Int) -> Unit
    ): PageMultilineRowData {
        val cellDataList = programmeList.map { programme ->
            PageMultilineProgrammeRowCellData(programme) { position ->
                onClickListener.invoke(programme.programmeID, position)
            }
        }

        // The row data receives a mutable copy of the mapped cells.
        return PageMultilineRowData(cellDataList.toMutableList(), title)
    }

    /**
     * Maps programmes to cells the same way as createProgrammeMultilineRowData but returns only
     * the cells, with no title or row data. At runtime the result is a MutableList, although it is
     * typed as a List.
     */
    fun createMultilineRowCellData(
        programmeList: List<ProgrammeListItem>,
        onClickListener: (Int, Int) -> Unit
    ): List<PageMultilineRowCellData> {
        val cellDataList = programmeList.map { programme ->
            PageMultilineProgrammeRowCellData(programme) { position ->
                onClickListener.invoke(programme.programmeID, position)
            }
        }

        return cellDataList.toMutableList()
    }

    /**
     * The same isImagePortrait value goes into every cell. Unlike the multiline builder, the
     * mapped list is passed on without a mutable copy.
     */
    private fun createProgrammeSubcatRowData(
        programmeList: List<ProgrammeListItem>,
        title: String,
        isImagePortrait: Boolean,
        onClickListener: (Int, Int) -> Unit,
        showMoreOnClickListener: View.OnClickListener
    ): PageSubCatRowData {
        val cellDataList = programmeList.map { programme ->
            PageSubCatProgrammeRowCellData(programme, isImagePortrait) { position ->
                onClickListener.invoke(programme.programmeID, position)
            }
        }

        return PageSubCatRowData(cellDataList, title, showMoreOnClickListener)
    }


    /**
     * Handles MULTILINE, the three LOOP sizes, RANKING and TOP_BANNER. The three loop sizes share
     * one builder and differ only in the layoutType, which is not passed on to the row.
     * isImagePortrait defaults to true and is used only by the loop branch.
     */
    fun createRecyclerRow(
        layoutType: PageLayout?,
        editorial: ResponseMPM.NewHomeMPMBase,
        title: String,
        onClickListener: (ResponseMPM.HomeMPMItem, Int) -> Unit,
        pageRowTracking: PageRowTracking,
        showMoreOnClickListener: View.OnClickListener?,
        isImagePortrait: Boolean = true,
    ): BaseRecyclerRow? {
        return when (layoutType) {
            PageLayout.MULTILINE -> {
                val multilineRowData = createMultilineRowData(
                    editorial,
                    title,
                    onClickListener
                )

                PageMultilineRow(multilineRowData, pageRowTracking)
            }


            PageLayout.LOOP,
            PageLayout.LOOP_MED,
            PageLayout.LOOP_SMALL -> {
                val loopRowData = createLoopRowData(
                    isImagePortrait = isImagePortrait,
                    editorial = editorial,
                    title = title,
                    onClickListener = onClickListener,
                    showMoreOnClickListener = showMoreOnClickListener
                )

                PageLoopRow(pageRowTracking, loopRowData)
            }

            // RANKING always builds cells with isImagePortrait set to false, whatever the caller
            // passed. The show-more listener is asserted non-null, so calling this branch with a
            // null listener throws NullPointerException.
            PageLayout.RANKING -> {
                val rankingRowData = createRankingRowData(
                    isImagePortrait = false,
                    editorial = editorial,
                    title = title,
                    onClickListener = onClickListener,
                    showMoreOnClickListener = showMoreOnClickListener!!
                )
                PageRankingRow(pageRowTracking, rankingRowData)
            }

            // No cell data is built here; the banner row receives the whole editorial block and
            // the click listener directly.
            PageLayout.TOP_BANNER -> {
                FeatureBannerRowNewEditorial(
                    pageRowTracking,
                    editorial,
                    onClickListener
                )
            }

            else -> null
        }
    }

    /**
     * Takes the title from editorial.getTitle() instead of a parameter and forwards everything
     * else. The listener is non-null here, so the RANKING branch's assertion always holds through
     * this overload.
     */
    fun createRecyclerRow(
        layoutType: PageLayout?,
        editorial: ResponseMPM.NewHomeMPMBase,
        isImagePortrait: Boolean,
        onClickListener: (ResponseMPM.HomeMPMItem, Int) -> Unit,
        pageRowTracking: PageRowTracking,
        showMoreOnClickListener: View.OnClickListener
    ): BaseRecyclerRow? {
        return createRecyclerRow(
            layoutType,
            editorial,
            editorial.getTitle(),
            onClickListener,
            pageRowTracking,
            showMoreOnClickListener,
            isImagePortrait
        )
    }

    /**
     * Null items gives an empty cell list. Each item contributes only its first flip, and an item
     * whose flips are null or empty is dropped, so the cell count can be lower than the item
     * count. Example: items A with flips [f1, f2], B with null flips and C with empty flips yield
     * one cell, for f1. On click, the listener receives that flip, not the item.
     */
    private fun createLoopRowData(
        editorial: ResponseMPM.NewHomeMPMBase,
        isImagePortrait: Boolean,
        title: String,
        onClickListener: (ResponseMPM.HomeMPMItem, Int) -> Unit,
        showMoreOnClickListener: View.OnClickListener? = null
    ): PageLoopRowData {
        val cellDataList = editorial.items?.mapNotNull { item ->
            val pageFlip: ResponseMPM.HomeMPMItem? = item.flips?.firstOrNull()
            if (pageFlip != null) {
                PageLoopEditorialRowCellData(pageFlip, isImagePortrait) { position ->
                    onClickListener.invoke(pageFlip, position)
                }
            } else null
        } ?: listOf()
        return PageLoopRowData(cellDataList, title, showMoreOnClickListener)
    }

    /**
     * Uses the same first-flip filtering as createLoopRowData but builds ranking editorial cells,
     * and it requires a non-null show-more listener.
     */
    private fun createRankingRowData(
        editorial: ResponseMPM.NewHomeMPMBase,
        isImagePortrait: Boolean,
        title: String,
        onClickListener: (ResponseMPM.HomeMPMItem, Int) -> Unit,
        showMoreOnClickListener: View.OnClickListener
    ): PageRankingRowData {
        val cellDataList = editorial.items?.mapNotNull { item ->
            val pageFlip: ResponseMPM.HomeMPMItem? = item.flips?.firstOrNull()
            if (pageFlip != null) {
                PageRankingEditorialRowCellData(pageFlip, isImagePortrait) { position ->
                    onClickListener.invoke(pageFlip, position)
                }
            } else null
        } ?: listOf()
        return PageRankingRowData(cellDataList, title, showMoreOnClickListener)
    }


    /**
     * Uses the same first-flip filtering, with no orientation flag. Here the mapped list goes to
     * the row data without a mutable copy.
     */
    private fun createMultilineRowData(
        editorial: ResponseMPM.NewHomeMPMBase,
        title: String,
        onClickListener: (ResponseMPM.HomeMPMItem, Int) -> Unit
    ): PageMultilineRowData {
        val cellDataList = editorial.items?.mapNotNull { item ->
            val pageFlip: ResponseMPM.HomeMPMItem? = item.flips?.firstOrNull()

            if (pageFlip != null) {
                PageMultilineEditorialRowCellData(pageFlip) { position ->
                    onClickListener.invoke(pageFlip, position)
                }
            } else null
        } ?: listOf()


        return PageMultilineRowData(cellDataList, title)
    }


    /**
     * Accepts the same layouts as the editorial overload except TOP_BANNER. Unlike that overload,
     * RANKING here honours isImagePortrait and accepts a null show-more listener.
     */
    fun createRecyclerRow(
        layoutType: PageLayout?,
        pageItemList: List<PageItem>,
        title: String,
        isImagePortrait: Boolean,
        onClickListener: (PageFlip, Int) -> Unit,
        pageRowTracking: PageRowTracking,
        showMoreOnClickListener: View.OnClickListener?
    ): BaseRecyclerRow? {
        return when (layoutType) {
            PageLayout.MULTILINE -> {
                val multilineRowData = createMultilineRowData(
                    pageItemList,
                    title,
                    onClickListener
                )
                PageMultilineRow(
                    multilineRowData,
                    pageRowTracking,
                )
            }


            PageLayout.LOOP, PageLayout.LOOP_MED, PageLayout.LOOP_SMALL -> {
                val loopRowData = createLoopRowData(
                    pageItemList = pageItemList,
                    isImagePortrait = isImagePortrait,
                    title = title,
                    onClickListener = onClickListener,
                    showMoreOnClickListener = showMoreOnClickListener
                )

                PageLoopRow(
                    pageRowTracking,
                    loopRowData
                )
            }

            PageLayout.RANKING -> {
                val rankingRowData = createRankingRowData(
                    pageItemList = pageItemList,
                    isImagePortrait = isImagePortrait,
                    title = title,
                    onClickListener = onClickListener,
                    showMoreOnClickListener = showMoreOnClickListener
                )
                PageRankingRow(
                    pageRowTracking,
                    rankingRowData,
                )
            }

            else -> null
        }
    }


    /**
     * pageItemList and each item's flips are dereferenced without null checks, so there is no
     * empty-list fallback. Items with no flips are still skipped through firstOrNull.
     */
    private fun createLoopRowData(
        pageItemList: List<PageItem>,
        isImagePortrait: Boolean,
        title: String,
        onClickListener: (PageFlip, Int) -> Unit,
        showMoreOnClickListener: View.OnClickListener?
    ): PageLoopRowData {
        val cellDataList = pageItemList.mapNotNull { item ->
            val pageFlip = item.flips.firstOrNull()
            if (pageFlip != null) {
                PageLoopPageFlipRowCellData(pageFlip, isImagePortrait) { position ->
                    onClickListener.invoke(pageFlip, position)
                }
            } else null
        }
        return PageLoopRowData(cellDataList, title, showMoreOnClickListener)
    }


    /**
     * Uses the same first-flip filtering as the page-item loop builder, but each cell is a
     * PageRankingTopSVRowCellData.
     */
    private fun createRankingRowData(
        pageItemList: List<PageItem>,
        isImagePortrait: Boolean,
        title: String,
        onClickListener: (PageFlip, Int) -> Unit,
        showMoreOnClickListener: View.OnClickListener?
    ): PageRankingRowData {
        val cellDataList = pageItemList.mapNotNull { item ->
            val pageFlip = item.flips.firstOrNull()
            if (pageFlip != null) {
                PageRankingTopSVRowCellData(pageFlip, isImagePortrait) { position ->
                    onClickListener.invoke(pageFlip, position)
                }
            } else null
        }
        return PageRankingRowData(cellDataList, title, showMoreOnClickListener)
    }

    /**
     * Each kept item becomes a PageMultilineLatestRowCellData for its first flip. The result is
     * copied to a mutable list before it is wrapped.
     */
    private fun createMultilineRowData(
        pageItemList: List<PageItem>,
        title: String,
        onClickListener: (PageFlip, Int) -> Unit
    ): PageMultilineRowData {
        val cellDataList = pageItemList.mapNotNull { pageItem ->
            val pageFlip = pageItem.flips.firstOrNull()
            if (pageFlip != null) {
                PageMultilineLatestRowCellData(pageFlip) { position ->
                    onClickListener.invoke(pageFlip, position)
                }
            } else null
        }

        return PageMultilineRowData(cellDataList.toMutableList(), title)
    }


    /**
     * Only the EPISODE layout yields a row; any other layout, including null, gives null.
     */
    fun createRecyclerRow(
        layoutType: PageLayout?,
        programmeDetail: ProgrammeDetail?,
        episodeList: List<Episode>,
        showEpiNumber: Boolean,
        isPurchased: Boolean,
        title: String,
        onClickListener: (Int, Episode) -> Unit,
        showMoreOnClickListener: View.OnClickListener,
        pageRowTracking: PageRowTracking
    ): BaseRecyclerRow? {
        return if (layoutType == PageLayout.EPISODE) {
            val epRowData = createEpRowData(
                programmeDetail,
                episodeList,
                showEpiNumber,
                isPurchased,
                title,
                onClickListener,
                showMoreOnClickListener
            )

            PageEpRow(
                pageRowTracking,
                epRowData
            )
        } else {
            null
        }
    }

    /**
     * The episode label is computed only when programmeDetail is non-null; otherwise every cell
     * gets a null label. The full episodeList is passed to getEpisodeLabel for each episode.
     */
    private fun createEpRowData(
        programmeDetail: ProgrammeDetail?,
        episodeList: List<Episode>,
        showEpiNumber: Boolean,
        isPurchased: Boolean,
        title: String,
        onClickListener: (Int, Episode) -> Unit,
        showMoreOnClickListener: View.OnClickListener
    ): PageEpRowData {
        val cellDataList =
            episodeList.mapIndexed { index, episode ->
                val epLabel = programmeDetail?.let { programme ->
                    FreePreviewManager.getEpisodeLabel(programme, episode, episodeList)
                }
                // The click ignores the position the cell reports and sends the episode's index in
                // episodeList instead. Example: clicking the third episode calls
                // onClickListener(2, thatEpisode) wherever the cell sits.
                PageEpEpisodeRowCellData(episode, showEpiNumber, isPurchased, epLabel) { position ->
                    onClickListener.invoke(index, episode)
                }
            }

        return PageEpRowData(cellDataList, title, showMoreOnClickListener)
    }


    fun createRecyclerRow(
        layoutType: PageLayout?,
        historyList: List<HistoryListItem>,
        title: String,
        onClickListener: (HistoryListItem, Int) -> Unit,
        pageRowTracking: PageRowTracking,
        isImagePortrait: Boolean,
        showMoreOnClickListener: View.OnClickListener
    ): BaseRecyclerRow? {
        // Only the HISTORY layout yields a row; anything else gives null.
        return if (layoutType == PageLayout.HISTORY) {
            val historyRowData = createHistoryRowData(
                historyList,
                isImagePortrait,
                title,
                onClickListener,
                showMoreOnClickListener
            )
            PageHistoryRow(pageRowTracking, historyRowData)
        } else {
            null
        }
    }

    /**
     * Produces one cell per history entry with no filtering. The click passes back the entry
     * itself with the reported position. The cells are copied to a mutable list for the row data.
     */
    private fun createHistoryRowData(
        historyList: List<HistoryListItem>,
        isImagePortrait: Boolean,
        title: String,
        onClickListener: (HistoryListItem, Int) -> Unit,
        showMoreOnClickListener: View.OnClickListener
    ): PageHistoryRowData {
        val cellDataList =
            historyList.map { historyListItem ->
                PageHistoryHistoryRowCellData(historyListItem, isImagePortrait) { position ->
                    onClickListener.invoke(historyListItem, position)
                }
            }

        return PageHistoryRowData(cellDataList.toMutableList(), title, showMoreOnClickListener)
    }


    /**
     * Takes no layout or title and always returns a row, even when pageRefRowList is empty.
     */
    fun createRecyclerRow(
        pageRefRowList: List<PageRefV2Row>,
        onClickListener: (String, String, Int) -> Unit,
        pageRowTracking: PageRowTracking
    ): BaseRecyclerRow {
        return PageCategoryListRow(
            pageRowTracking,
            createCategoryListRowData(
                pageRefRowList,
                onClickListener
            )
        )
    }

    private fun createCategoryListRowData(
        pageRefRowList: List<PageRefV2Row>,
        onClickListener: (String, String, Int) -> Unit
    ): PageCategoryListRowData {
        // The title is read once for the cell text, and getTitle() is called again when the cell
        // is clicked rather than reusing that value. The listener receives rowId, that title and
        // the position.
        val cellDataList = pageRefRowList.map { pageRefV2Row ->
            val title = pageRefV2Row.getTitle()
            PageCategoryListRowCellData(title) { position ->
                onClickListener(pageRefV2Row.rowId, pageRefV2Row.getTitle(), position)
            }
        }

        return PageCategoryListRowData(cellDataList)
    }


    /**
     * Like the category row, this takes no layout and always returns a non-null row.
     */
    fun createRecyclerRow(
        articleList: List<ScoopPlusArticle>,
        title: String,
        onClickListener: (String, Int) -> Unit,
        pageRowTracking: PageRowTracking,
        showMoreOnClickListener: View.OnClickListener
    ): BaseRecyclerRow {
        return PageScoopPlusRow(
            pageRowTracking,
            createScoopPlusRowData(
                articleList,
                title,
                onClickListener,
                showMoreOnClickListener
            )
        )
    }

    private fun createScoopPlusRowData(
        articleList: List<ScoopPlusArticle>,
        title: String,
        onClickListener: (String, Int) -> Unit,
        showMoreOnClickListener: View.OnClickListener
    ): PageScoopPlusRowData {
        // Every cell gets null as its first argument and the article as its second. A null article
        // url reaches the listener as an empty string.
        val cellDataList = articleList.map { scoopPlusArticle ->
            PageScoopPlusScoopPlusArticleRowCellData(null, scoopPlusArticle) { position ->
                onClickListener(scoopPlusArticle.url ?: "", position)
            }
        }

        return PageScoopPlusRowData(cellDataList, title, showMoreOnClickListener)
    }


    /**
     * rowRef comes from editorial.checkRef, and the model type is null whenever editorial.params
     * is null. rowIndex and trackingCallback are passed through unchanged; the callback receives a
     * view holder paired with an Int.
     */
    fun createRowTracking(
        row: PageRowV2,
        editorial: ResponseMPM.NewHomeMPMBase,
        rowIndex: Int,
        trackingCallback: (Pair<RecyclerView.ViewHolder, Int>) -> Unit
    ): PageRowTracking {
        // titleEn and trackingRowTitle share the same fallback, row title then editorial title. Only
        // titleEn drops to an empty string when both are null; trackingRowTitle can stay null.
        return PageRowTracking(
            rowIndex,
            titleEn = row.titleEn ?: editorial.title_en ?: "",
            rowRef = editorial.checkRef,
            trackingRowTitle = row.titleEn ?: editorial.title_en,
            editorial.params?.model_type,
            trackingCallback
        )
    }
}
