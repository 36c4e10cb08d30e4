/*
 * Loads a page layout, either the home page or a page picked by category or page id, and keeps
 * every row's content ready for a recycler list. getPageV2 publishes the layout, clears the
 * per-type repositories, and then starts one fetch for each row according to its PageType. Each
 * fetch sets a loading flag before it starts and clears it in its callback. Finished rows are
 * announced through curLoadedRowRef, and isEverythingLoaded combines the page flag, the
 * universal-list flag and every per-row flag. The view builds rows on demand with
 * createRecyclerRow, which reads from the repositories. Clicks and tracking go through the weakly
 * held pageRowCallbacks.
 */
package com.ixletor.tvbmytv.view_model

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import api.ApplicationApi
import api.Platform
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageMultilineRowCellData
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeRowEditorialCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeRowFlipCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageRowMaker
import com.ixletor.tvbmytv.listrow.recycler.page.PageRowTracking
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.manager.PageTrackingHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.kmm.model.extension.getImageOrientation
import com.ixletor.tvbmytv.util.kmm.model.extension.isDrillInImagePortrait
import com.ixletor.tvbmytv.util.kmm.model.extension.isProfileClassMatchedContent
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.getTitle
import com.ixletor.tvbmytv.view_model.page_repo.PageEditorialRepo
import com.ixletor.tvbmytv.view_model.page_repo.PageEpisodeRepo
import com.ixletor.tvbmytv.view_model.page_repo.PageFreePreviewRepo
import com.ixletor.tvbmytv.view_model.page_repo.PageHistoryRepo
import com.ixletor.tvbmytv.view_model.page_repo.PageProgrammeRepo
import com.ixletor.tvbmytv.view_model.page_repo.PageRecomPersonalRepo
import com.ixletor.tvbmytv.view_model.page_repo.PageRecomUniversalRepo
import com.ixletor.tvbmytv.view_model.page_repo.PageScoopPlusRepo
import com.redsoapp.sniper.SniperManager
import extension.isSuccess
import io.ktor.client.statement.HttpResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import model.episode.Episode
import model.history.get_list.HistoryListItem
import model.olympic.ResponseOlympic
import model.page.page_v2.ImageOrientation
import model.page.page_v2.PageFlip
import model.page.page_v2.PageFlipProgramme
import model.page.page_v2.PageLayout
import model.page.page_v2.PageRowV2
import model.page.page_v2.PageType
import model.page.page_v2.ResponsePageV2

/**
 * categoryId and pageId select which page getPageV2 requests: when both are null the home endpoint
 * is used, and when pageId is set the categoryId is not sent. categoryTags is appended to each
 * row's own tags for programme, history and free-preview fetches and for drill-in navigation.
 */
class PageViewModel(
    private val categoryId: Int?,
    private val pageId: String?,
    private val categoryTags: List<Int>,
) : ViewModel(), IPageViewModel {

    /**
     * Must be assigned before any row is clicked or scrolled, because reading a lateinit property
     * before assignment throws. It is held weakly so the view model does not keep the screen
     * alive. Every use goes through get()?.also, so once the referent is collected, clicks and
     * tracking do nothing.
     */
    override lateinit var pageRowCallbacks: WeakReference<IPageRowCallbacks>

    private val applicationApi = ApplicationApi.getInstance()

    /**
     * Created lazily and exposed read-only below through a cast to LiveData. Callers can observe
     * it but cannot set it. Only getPageV2 and destory write it, and they write null when a
     * request fails or on teardown.
     */
    private val _responsePageV2: MutableLiveData<ResponsePageV2> by lazy { MutableLiveData<ResponsePageV2>() }
    override val responsePageV2 = _responsePageV2 as LiveData<ResponsePageV2>
    /**
     * Only filled when a page response has isOlympic set. getEventOlympic resets it to null at the
     * start of each medal request.
     */
    private val _responseEventOlympic: MutableLiveData<ResponseOlympic> by lazy { MutableLiveData<ResponseOlympic>() }
    override val responseEventOlympic = _responseEventOlympic as LiveData<ResponseOlympic>
    /**
     * The custom setter recomputes isEverythingLoaded on every assignment. The initializer writes
     * the backing field directly, so no recompute happens during construction, before the map and
     * LiveData declared further down exist.
     */
    private var isPageLoading = false
        set(value) {
            field = value
            updateIsEverythingLoaded()
        }

    /**
     * Set only when the page response fails the profile-class check in either getPageV2 branch.
     * The value is the localized text fetched from SniperManager.
     */
    private val _errorMsg: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    override val errorMsg = _errorMsg as LiveData<String>

    /**
     * The home page always asks for ads. Other pages follow the response's callAd flag, and fall
     * back to true when there is no response yet or the flag is null.
     */
    override val isCallAd: Boolean
        get() = if (isHomePage) {
            true
        } else {
            responsePageV2.value?.callAd ?: true
        }

    /**
     * Reads the mutable isHome, so changing isHome after construction changes both the endpoint
     * getPageV2 calls and whether history rows are fetched without tags.
     */
    override val isHomePage: Boolean
        get() = isHome

    // get editotial row list item list
    override fun getEditorialData(pageRow: PageRowV2): ResponseMPM.NewHomeMPMBase? {
        // Each repository is keyed differently: universal rows by ref.ref, personalised rows by
        // rowId, and editorial rows by ref.documentID, with an empty string when documentID is
        // missing. Any other row type returns null.
        return if (pageRow.type == PageType.RECOM_UNIVERSAL) {
            recomUniversalRepo.getData(pageRow.ref?.ref)
        } else if (pageRow.type == PageType.RECOM_PERSONALISED) {
            recomPersonalRepo.getData(pageRow.rowId)
        } else if (pageRow.type == PageType.EDITORIAL_PICK) {
            editorialRepo.getData(pageRow.ref?.documentID ?: "")
        } else {
            null
        }
    }

    /**
     * Covers the single batched universal-recommendation fetch, not one row. Like isPageLoading,
     * its setter republishes isEverythingLoaded, and its initializer does not call the setter.
     */
    private var isUniversalListLoading = false
        set(value) {
            field = value
            updateIsEverythingLoaded()
        }

    /**
     * Each repository caches the data for one row type. getPageV2 clears them on every successful
     * response, and createRecyclerRow, checkIsRowEmpty and getRowContentIdList read from them.
     */
    private val editorialRepo = PageEditorialRepo()
    private val historyRepo = PageHistoryRepo()
    private val recomPersonalRepo = PageRecomPersonalRepo()
    /**
     * Public, unlike the other repositories. fetchUniversalList fills it with one batched request
     * for all universal refs on the page.
     */
    val recomUniversalRepo = PageRecomUniversalRepo()
    private val freePreviewRepo = PageFreePreviewRepo()
    private val episodeRepo = PageEpisodeRepo()
    private val scoopPlusRepo = PageScoopPlusRepo()
    private val programmeRepo = PageProgrammeRepo()

    /**
     * Maps a loading key to true while its fetch is in flight. Most keys are rowIds, but editorial
     * fetches use the documentID prefix before '/' as the key. Rows that were never fetched have
     * no entry, which loadMoreProgramme treats as not loading.
     */
    private val isRowLoadingHashMap = HashMap<String, Boolean>()
    /**
     * Starts at false, so observers see the page as not loaded until the first recompute.
     */
    private val _isEverythingLoaded = MutableLiveData(false)

    /**
     * Decided once from the constructor arguments: for example, pageId null and categoryId null
     * give true, and categoryId 5 gives false.
     */
    var isHome = (pageId == null && categoryId == null)
    /**
     * Cleared at the start of every getPageV2 call, so row-tracking state starts fresh for each
     * page load.
     */
    override var trackedRowIndex = arrayListOf<String>()

    override val isEverythingLoaded = _isEverythingLoaded as LiveData<Boolean>

    /**
     * Receives row ids, editorial refs, universal refs and editorial group keys as their data
     * arrives. Observers can turn each value into row positions with getPageRowIndicesFromCache,
     * which matches all three kinds of identifier.
     */
    private val _curLoadedRowRef: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    override val curLoadedRowRef = _curLoadedRowRef as LiveData<String>


    /**
     * loadApiData and reload behave the same: both run a full getPageV2 request.
     */
    override fun loadApiData() {
        getPageV2()
    }

    override fun reload() {
        getPageV2()
    }

    /**
     * Publishes a null layout to observers and drops the cached data of the history, personal,
     * free-preview, episode and programme repositories. It also empties the per-row loading map.
     */
    override fun destory() {
        _responsePageV2.value = null
        isRowLoadingHashMap.clear()
        historyRepo.clear()
        recomPersonalRepo.clear()
        freePreviewRepo.clear()
        episodeRepo.clear()
        programmeRepo.clear()
    }

    /**
     * Starts a paging fetch only when the last non-empty row is a PROGRAMME_LIST with MULTILINE
     * layout, that row has no fetch in flight, and programmeRepo reports more items. It returns
     * true only in that case. Because the type check already requires lastRow to be non-null, the
     * let body always runs in that branch, and the trailing false is only a fallback for the
     * compiler.
     */
    override fun loadMoreProgramme(): Boolean {
        // Depends on repository state, so the same layout can give a different last row before and
        // after fetches finish.
        val lastRow = getLastNonEmptyRow()
        val isProgrammeListLayout  =
            (lastRow?.type == PageType.PROGRAMME_LIST)
        val isMultilineLayout = lastRow?.template?.layout == PageLayout.MULTILINE
        // Uses != true so that a row with no entry in the map counts as idle, the same as an entry
        // set to false.
        val isRowViewAbleAndContentMissing = isRowLoadingHashMap[lastRow?.rowId] != true
        val hasMoreProgramme = programmeRepo.hasMoreProgramme

        return if (isProgrammeListLayout && isMultilineLayout && isRowViewAbleAndContentMissing && hasMoreProgramme){
            lastRow?.let {
                getProgrammeListByTags(lastRow, isLoadMore = true)
                return@loadMoreProgramme true
            }
            false
        } else false
    }
    /**
     * An expression when over every PageType plus null, so adding a PageType constant fails to
     * compile here until it is handled. A null type always counts as empty. SCOOP_PLUS asks one
     * shared repository with no row key, so every scoop row on a page shares the same answer.
     */
    override fun checkIsRowEmpty(row: PageRowV2) : Boolean {
        return when (row.type) {
            null -> true
            PageType.PROGRAMME_LIST -> programmeRepo.isEmpty(row.rowId)
            PageType.EDITORIAL_PICK -> editorialRepo.isEmpty(row.ref?.documentID ?: "")
            // These three types carry their items inside the layout row itself, so no repository
            // is involved. A null items list counts as empty.
            PageType.LATEST ,
            PageType.TOP_SV ,
            PageType.TRENDY -> row.items?.isEmpty() ?: true
            PageType.HISTORY -> historyRepo.isEmpty(row.rowId)
            PageType.EPISODE_LIST -> episodeRepo.isEmpty(row.rowId)
            PageType.RECOM_UNIVERSAL -> recomUniversalRepo.isEmpty(row.ref?.ref)
            PageType.RECOM_PERSONALISED -> recomPersonalRepo.isEmpty(row.rowId)
            PageType.RECOM_FREE_PREVIEW -> freePreviewRepo.isEmpty(row.rowId)
            // A category row is empty when ref or its rowList is null or has no entries.
            PageType.CATEGORY_LIST -> row.ref?.rowList.isNullOrEmpty()
            PageType.SCOOP_PLUS -> scoopPlusRepo.isEmpty()
        }
    }

    /**
     * Returns null when there is no layout yet, when checkIsRowEmpty says the row is empty, when
     * the type is null, or when the editorial, universal or personalised data is missing. get on
     * the rows list throws for an index outside the list. Each branch builds click lambdas that
     * first report a tracking click and then navigate.
     */
    override fun createRecyclerRow(rowIndex: Int): BaseRecyclerRow? {
        return responsePageV2.value?.rows?.get(rowIndex)?.let { v ->

            if(checkIsRowEmpty(row = v)) return null

            var row: BaseRecyclerRow? = null
            // Forwards scroll-tracking events from the row's view holders to the screen. When the
            // callback target is gone, the event is dropped.
            val trackingEventAction = fun(pair: Pair<RecyclerView.ViewHolder, Int>) {
                pageRowCallbacks.get()?.also {
                    it.trackMPMScroll(pair)
                }
            }
            // The shared tracking object for most branches. The universal and personalised
            // branches build their own with createRowTracking.
            val tracking = PageRowTracking(
                rowIndex,
                v.titleEn ?: "",
                v.ref?.ref ?: "",
                trackingCallback = trackingEventAction
            )

            val layout = v.template?.layout
            val rowId = v.rowId
            val title = v.getTitle() ?: ""
            // Computed once and captured by every drill-in lambda below, so later changes to the
            // row do not affect rows that were already created.
            val isDrillInPortrait = v.getImageOrientation() == ImageOrientation.PORTRAIT
            when (v.type) {
                null -> {}
                PageType.PROGRAMME_LIST -> {
                    // The programme id doubles as the tracking id. positionID is the recomItemList
                    // entry at the clicked position, or null when the list is shorter: for
                    // example, position 4 with 3 entries gives null.
                    val onItemClick = fun(refId: Int, position: Int) {
                        pageRowCallbacks.get()?.also {
                            it.trackMPMClick(
                                pageRow = v,
                                trackingId = "$refId",
                                displayID = position,
                                positionID = v.params?.recomItemList?.getOrNull(position),
                                trackingTitle = v.titleEn ?: ""
                            )
                        }

                        pageRowCallbacks.get()?.also {
                            it.goProgrammePage(refId)
                        }
                    }
                    // Drill-in tags are the row's own tags followed by the page's categoryTags:
                    // for example, [3] and [10, 11] give [3, 10, 11]. A row with no tags sends
                    // only categoryTags.
                    val onHeadClick = fun(_v: View) {
                        pageRowCallbacks.get()?.also {
                            it.goPageProgrammePage(
                                tags = v.ref?.tags.orEmpty() + categoryTags,
                                isFreeEpisode = v.freeEpisodeOnly ?: false,
                                title = v.getTitle() ?: "",
                                adTrackingPath = v.adTrackingPath ?: "",
                                isPortraitImage = isDrillInPortrait
                            )
                        }
                    }
                    val programmeList = programmeRepo.getData(v.rowId)
                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        programmeList,
                        isDrillInPortrait,
                        v.getTitle() ?: "",
                        onItemClick,
                        tracking,
                        onHeadClick,
                    )
                }
                PageType.EDITORIAL_PICK -> {
                    // return null leaves createRecyclerRow itself, not just this branch, because
                    // let is inline. An editorial row whose document has not arrived yet produces
                    // no row.
                    val content = editorialRepo.getData(v.ref?.documentID ?: "")
                        ?: return null
                    val onItemClick =
                        fun(contentItem: ResponseMPM.HomeMPMItem, position: Int) {
                            pageRowCallbacks.get()?.also {
                                it.trackMPMClick(
                                    pageRow = v,
                                    trackingId = PageTrackingHelper.getTrackingId(contentItem),
                                    displayID = position,
                                    positionID = v.params?.recomItemList?.getOrNull(position),
                                    trackingTitle = v.titleEn ?: ""
                                )
                            }

                            pageRowCallbacks.get()?.also {
                                it.mpmItemOnClick(contentItem, content)
                            }
                        }

                    // Rows whose documentID starts with "event" never get a head click.
                    val isEventPageRow = v.ref?.documentID?.startsWith("event") == true

                    // The head action is omitted for event rows and LOOP_MED layouts. Otherwise
                    // the drill-in list is built now from the first flip of each item, and items
                    // without flips are skipped, so later repository changes do not reach it.
                    val onHeadClick = if (!isEventPageRow && v.template?.layout != PageLayout.LOOP_MED) {
                        val itemList = content.items?.mapNotNull { item ->
                            item.flips?.firstOrNull()?.let {
                                PageProgrammeRowEditorialCellParams(
                                    it,
                                    content,
                                    v.isDrillInImagePortrait()
                                )
                            }
                        } ?: listOf()

                        fun(_v: View) {
                            pageRowCallbacks.get()?.also {
                                it.goPageProgrammePageInject(
                                    row = v,
                                    injectData = itemList,
                                    title = v.getTitle() ?: "",
                                    adTrackingPath = v.adTrackingPath ?: ""
                                )
                            }
                        }
                    } else null

                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        content,
                        v.getTitle() ?: "",
                        onItemClick,
                        tracking,
                        onHeadClick,
                        isDrillInPortrait
                    )
                }
                // Items come straight from the layout row. The head action is null, so these rows
                // offer no drill-in.
                PageType.LATEST,
                PageType.TRENDY -> {
                    val onItemClick = fun(flip: PageFlip, position: Int) {

                        pageRowCallbacks.get()?.also {
                            it.trackMPMClick(
                                pageRow = v,
                                trackingId = PageTrackingHelper.getTrackingId(flip),
                                displayID = position,
                                positionID = v.params?.recomItemList?.getOrNull(position),
                                trackingTitle = v.titleEn ?: ""
                            )
                        }

                        // Only programme flips navigate, and a missing ref becomes -1. Other flip
                        // kinds are tracked but open nothing.
                        if (flip is PageFlipProgramme) {
                            pageRowCallbacks.get()?.also {
                                it.goProgrammePage(flip.ref ?: -1)
                            }
                        }
                    }
                    val itemList = v.items.map { PageProgrammeRowFlipCellParams(it.flips[0], v.isDrillInImagePortrait()) }
                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        v.items,
                        title,
                        isImagePortrait = isDrillInPortrait,
                        onItemClick,
                        tracking,
                        null,
                    )
                }
                // Built like LATEST and TRENDY, except that this row has a show-more action
                // opening the tag drill-in.
                PageType.TOP_SV -> {
                    val onItemClick = fun(recomObj: PageFlip, position: Int) {

                        pageRowCallbacks.get()?.also {
                            it.trackMPMClick(
                                pageRow = v,
                                trackingId = PageTrackingHelper.getTrackingId(recomObj),
                                displayID = position,
                                positionID = v.params?.recomItemList?.getOrNull(position),
                                trackingTitle = v.titleEn ?: ""
                            )
                        }

                        if (recomObj is PageFlipProgramme) {
                            pageRowCallbacks.get()?.also {
                                it.goProgrammePage(recomObj.ref ?: -1)
                            }
                        }
                    }
                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        v.items,
                        title,
                        isImagePortrait = isDrillInPortrait,
                        onItemClick,
                        tracking,
                        showMoreOnClickListener = { _v: View ->
                            pageRowCallbacks.get()?.also {
                                it.goPageProgrammePage(
                                    tags = v.ref?.tags.orEmpty() + categoryTags,
                                    isFreeEpisode = v.freeEpisodeOnly ?: false,
                                    title = v.getTitle() ?: "",
                                    adTrackingPath = v.adTrackingPath ?: "",
                                    isPortraitImage = isDrillInPortrait
                                )
                            }
                        }
                    )
                }
                PageType.HISTORY -> {
                    // History cells behave differently depending on whether the programme is still
                    // on shelf.
                    val onItemClick = fun(history: HistoryListItem, position: Int) {

                        pageRowCallbacks.get()?.also {
                            it.trackMPMClick(
                                pageRow = v,
                                trackingId = PageTrackingHelper.getTrackingId(history),
                                displayID = position,
                                positionID = v.params?.recomItemList?.getOrNull(position),
                                trackingTitle = v.titleEn ?: ""
                            )
                        }
                        // An on-shelf programme opens at the last-seen episode and resumes from
                        // the saved playback time, which defaults to 0 when missing. The episode
                        // id defaults to -1.
                        if (history.isOnshelf == true) {
                            pageRowCallbacks.get()?.also {
                                it.goProgrammePage(
                                    programmeId = history.ref ?: -1,
                                    false,
                                    history.lastSeenEpisodeId ?: -1,
                                    history.getName(),
                                    history.lastSeenEpisodePlaybackTime?.toLong() ?: 0
                                )
                            }
                        } else {
                            // The repository entry is removed before the view is told to drop the
                            // cell at (rowIndex, position). This way the view's follow-up reads
                            // see the shortened list.
                            removeHistoryListItem(rowId, position)
                            pageRowCallbacks.get()?.also {
                                it.removeHistoryCell(
                                    rowIndex,
                                    position
                                )
                            }
                        }
                    }
                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        historyRepo.getData(rowId),
                        title,
                        onItemClick,
                        tracking,
                        isImagePortrait = isDrillInPortrait,
                        showMoreOnClickListener = { _v: View ->
                            pageRowCallbacks.get()?.also {
                                // Unlike the other drill-ins, isFreeEpisode is not passed here, so
                                // the callback's own default for it applies.
                                it.goPageProgrammePage(
                                    tags = v.ref?.tags.orEmpty() + categoryTags,
                                    title = v.getTitle() ?: "",
                                    adTrackingPath = v.adTrackingPath ?: "",
                                    isPortraitImage = isDrillInPortrait
                                )
                            }
                        }
                    )
                }
                // Episode clicks pass the position first, then the episode, and open the player
                // with the video and episode ids as strings.
                PageType.EPISODE_LIST -> {
                    val onItemClick =
                        fun(position: Int, episode: Episode) {

                            pageRowCallbacks.get()?.also {
                                it.trackMPMClick(
                                    pageRow = v,
                                    trackingId = PageTrackingHelper.getTrackingId(episode),
                                    displayID = position,
                                    positionID = v.params?.recomItemList?.getOrNull(position),
                                    trackingTitle = v.titleEn ?: ""
                                )
                            }

                            pageRowCallbacks.get()?.also {
                                it.goPlayerPage(
                                    episode.videoID.toString(),
                                    episode.episodeID.toString()
                                )
                            }
                        }
                    // A missing programmeID becomes "-1" and then -1. toInt throws
                    // NumberFormatException if programmeID is not numeric.
                    val onHeadClick: (View) -> Unit = { _v: View ->
                        pageRowCallbacks.get()?.also {
                            it.goProgrammePage(
                                (v.ref?.programmeID ?: "-1").toInt()
                            )
                        }
                    }
                    // All four values are read from episodeRepo by the same rowId that
                    // fetchEpisodeList used during getPageV2.
                    val episodeList = episodeRepo.getData(rowId)
                    val isLocked = episodeRepo.getIsPurchased(rowId)
                    val showEpiNumber = episodeRepo.getShowEpiNumber(rowId)
                    val programmeDetail = episodeRepo.getProgrammeDetail(rowId)
                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        programmeDetail,
                        episodeList,
                        showEpiNumber = showEpiNumber,
                        isPurchased = isLocked,
                        title,
                        onItemClick,
                        onHeadClick,
                        pageRowTracking = tracking
                    )
                }

                PageType.RECOM_UNIVERSAL -> {
                    // Keyed by ref.ref, not rowId, so several rows sharing one ref show the same
                    // data. The whole function returns null when that data is absent.
                    val universalObj = recomUniversalRepo.getData(v.ref?.ref) ?: return null
                    // Tracking for universal rows takes its title, its recom_item_list entry
                    // (converted to a string) and its model_type from the fetched object, not from
                    // the layout row.
                    val onItemClick =
                        fun(recomObj: ResponseMPM.HomeMPMItem, position: Int) {

                            pageRowCallbacks.get()?.also {
                                it.trackMPMClick(
                                    pageRow = v,
                                    trackingId = PageTrackingHelper.getTrackingId(recomObj),
                                    displayID = position,
                                    positionID = universalObj.params?.recom_item_list?.getOrNull(position)?.toString(),
                                    trackingTitle = universalObj.title_en ?: "",
                                    trackingModelType = universalObj.params?.model_type
                                )
                            }

                            pageRowCallbacks.get()?.also {
                                it.mpmItemOnClick(recomObj, universalObj)
                            }
                        }

                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        universalObj,
                        isDrillInPortrait,
                        onItemClick,
                        PageRowMaker.createRowTracking(
                            row = v,
                            editorial = universalObj,
                            rowIndex = rowIndex,
                            trackingCallback = trackingEventAction
                        ),
                        { _v ->
                            pageRowCallbacks.get()?.also {
                                // Drill-in tags come from the fetched universal object's tags plus
                                // categoryTags, not from the layout row's ref.tags.
                                it.goPageProgrammePage(
                                    tags = universalObj.tags.orEmpty() + categoryTags,
                                    isFreeEpisode = v.freeEpisodeOnly ?: false,
                                    title = universalObj.getTitle(),
                                    adTrackingPath = v.adTrackingPath ?: "",
                                    isPortraitImage = isDrillInPortrait
                                )
                            }
                        },
                    )
                }

                PageType.RECOM_PERSONALISED -> {
                    // Keyed by rowId. Returns null from createRecyclerRow while the personalised
                    // data is missing.
                    val base = recomPersonalRepo.getData(v.rowId) ?: return null
                    val onItemClick =
                        fun(recomObj: ResponseMPM.HomeMPMItem, position: Int) {

                            pageRowCallbacks.get()?.also {
                                it.trackMPMClick(
                                    pageRow = v,
                                    trackingId = PageTrackingHelper.getTrackingId(recomObj),
                                    displayID = position,
                                    positionID = base.params?.recom_item_list?.getOrNull(position)?.toString(),
                                    trackingTitle = v.titleEn ?: "",
                                    trackingModelType = base.params?.model_type
                                )
                            }

                            pageRowCallbacks.get()?.also {
                                it.mpmItemOnClick(recomObj, base)
                            }
                        }

                    // Built once when the row is created, from the first flip of each item. Items
                    // without flips are dropped, and the result feeds the show-more drill-in.
                    val itemList = base.items?.mapNotNull { item ->
                        item.flips?.firstOrNull()?.let {
                            PageProgrammeRowEditorialCellParams(
                                it,
                                base,
                                isPortraitImage = v.isDrillInImagePortrait()
                            )
                        }
                    } ?: listOf()

                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        base,
                        title,
                        onItemClick,
                        PageRowMaker.createRowTracking(
                            row = v,
                            base,
                            rowIndex = rowIndex,
                            trackingEventAction,
                        ),
                        showMoreOnClickListener = { _v ->
                            pageRowCallbacks.get()?.also {
                                it.goPageProgrammePageInject(
                                    row = v,
                                    injectData = itemList,
                                    title = v.getTitle() ?: "",
                                    adTrackingPath = v.adTrackingPath ?: ""
                                )
                            }
                        },
                        isImagePortrait = isDrillInPortrait
                    )
                }
                // Clicks only navigate for programme flips, with -1 when the ref is missing.
                PageType.RECOM_FREE_PREVIEW -> {
                    val onItemClick =
                        fun(recomObj: PageFlip, position: Int) {

                            pageRowCallbacks.get()?.also {
                                it.trackMPMClick(
                                    pageRow = v,
                                    trackingId = PageTrackingHelper.getTrackingId(recomObj),
                                    displayID = position,
                                    positionID = v.params?.recomItemList?.getOrNull(position),
                                    trackingTitle = v.titleEn ?: ""
                                )
                            }

                            if (recomObj is PageFlipProgramme) {
                                pageRowCallbacks.get()?.also {
                                    it.goProgrammePage(recomObj.ref ?: -1)
                                }
                            }
                        }
                    val itemList = freePreviewRepo.getData(rowId)

                    // The show-more drill-in injects FreePreviewManager's list, not this row's
                    // repository items. So the drill-in can differ from what the row shows.
                    val freePreviewList = FreePreviewManager.freePreviewList
                        .map { PageProgrammeRowFlipCellParams(it, v.isDrillInImagePortrait()) }
                    row = PageRowMaker.createRecyclerRow(
                        layout,
                        itemList,
                        title,
                        isImagePortrait = isDrillInPortrait,
                        onItemClick,
                        tracking,
                        showMoreOnClickListener = { _v ->
                            pageRowCallbacks.get()?.also {
                                it.goPageProgrammePageInject(
                                    row = v,
                                    injectData = freePreviewList,
                                    title = v.getTitle() ?: "",
                                    adTrackingPath = v.adTrackingPath ?: ""
                                )
                            }
                        }
                    )
                }
                PageType.CATEGORY_LIST -> {
                    val onItemClick =
                        fun (pageRowRefRowId: String, pageTitle: String, position: Int) {
                            val pageRowTags = responsePageV2.value?.rows?.find { it.rowId == pageRowRefRowId }?.ref?.tags.orEmpty()

                            pageRowCallbacks.get()?.also {
                                // Category cells have no content id, so the tracking id is an
                                // empty string.
                                it.trackMPMClick(
                                    pageRow = v,
                                    trackingId = "",
                                    displayID = position,
                                    positionID = v.params?.recomItemList?.getOrNull(position),
                                    trackingTitle = v.titleEn ?: ""
                                )
                            }

                            pageRowCallbacks.get()?.also {
                                it.goPageProgrammePage(
                                    tags = pageRowTags,
                                    isFreeEpisode = v.freeEpisodeOnly ?: false,
                                    title =  pageTitle,
                                    adTrackingPath = v.adTrackingPath ?: "",
                                    isPortraitImage = isDrillInPortrait
                                )
                            }
                        }
                    row = PageRowMaker.createRecyclerRow(
                        v.ref?.rowList ?: listOf(),
                        onItemClick,
                        tracking,
                    )
                }
                PageType.SCOOP_PLUS -> {
                    // The URL comes from the cell. The article data is re-read from scoopPlusRepo
                    // by position to derive the tracking position id.
                    val onItemClick = fun(_url: String, position: Int) {
                        val response = scoopPlusRepo.response
                        val article = response?.data?.get(position)
                        // A setId of 0 means the article id is used, and null is used when that is
                        // also 0. Otherwise the set id is used. For example, setId 0 and articleId
                        // 42 give "42", and setId 7 gives "7".
                        val articleId = if (article != null && article.setId == 0L) {
                            if (article.articleId == 0L) {
                                null
                            } else {
                                article.articleId.toString()
                            }
                        }
                        else {
                            article?.setId.toString()
                        }

                        pageRowCallbacks.get()?.also {
                            // Uses the same position to index the id list: for example,
                            // "article_42" or "set_7", built by getRowContentIdList.
                            val contentIdList = getRowContentIdList(rowId)
                            it.trackMPMClick(
                                pageRow = v,
                                trackingId = contentIdList[position],
                                displayID = position,
                                positionID = articleId,
                                trackingTitle = v.titleEn ?: ""
                            )
                        }

                        pageRowCallbacks.get()?.also {
                            it.goSuperUpdateWebActivity(_url)
                        }
                    }

                    val scoopPlusArticleList = scoopPlusRepo.response?.data ?: listOf()
                    row = PageRowMaker.createRecyclerRow(
                        scoopPlusArticleList,
                        v.getTitle() ?: "",
                        onItemClick,
                        tracking,
                        { _v ->
                            pageRowCallbacks.get()?.also {
                                // The head action opens the web screen with a null URL instead of
                                // an article link.
                                it.goSuperUpdateWebActivity(null)
                            }
                        }
                    )
                }
            }
            // Still null when the type was null, since that branch sets nothing.
            row
        }
    }

    /**
     * Builds multiline cells from programmeRepo for the last non-empty row, whatever its type.
     * Returns null when no row is non-empty. loadMoreProgramme is what restricts paging to
     * PROGRAMME_LIST rows.
     */
    override fun createLoadMoreRowCellData() : List<PageMultilineRowCellData>? {
        val lastRow = getLastNonEmptyRow() ?: return null
        return programmeRepo.getData(lastRow.rowId)?.let {
            PageRowMaker.createMultilineRowCellData(
                it,
                onClickListener = fun(refId: Int, position: Int) {
                    pageRowCallbacks.get()?.also {
                        it.trackMPMClick(
                            pageRow = lastRow,
                            trackingId = "$refId",
                            displayID = position,
                            positionID = lastRow.params?.recomItemList?.getOrNull(position),
                            trackingTitle = lastRow.titleEn ?: ""
                        )
                    }

                    pageRowCallbacks.get()?.also {
                        it.goProgrammePage(refId)
                    }
                }
            )
        }
    }

    /**
     * Duplicates are kept. If one row matches the argument by more than one rule, its index
     * appears once per match, with rowId matches listed first.
     */
    override fun getPageRowIndicesFromCache(arg: String): MutableList<Int> {
        // matches by row id, then by ref.documentID, then by ref.ref
        return (getPageRowIndicesFromCacheByRowId(arg) +
            getPageRowIndicesFromCacheByEditorialRef(arg) +
            getPageRowIndicesFromCacheByUniversalRef(arg)).toMutableList()
    }

    /**
     * Delegates to the universal repository, which resolves the ref to its first index.
     */
    override fun getUniversalListEditorialIndex(ref: String?) =
        recomUniversalRepo.getFirstIndex(ref)

    override fun getUniversalData(ref: String?): ResponseMPM.NewHomeMPMBase? =
        recomUniversalRepo.getData(ref)

    /**
     * A null ref is looked up as an empty string.
     */
    override fun getPersonalizeData(ref: String?): ResponseMPM.NewHomeMPMBase? =
        recomPersonalRepo.getData(ref ?: "")
    /**
     * Scans from the bottom, using checkIsRowEmpty. Returns null when there is no layout or every
     * row is empty.
     */
    override fun getLastNonEmptyRow(): PageRowV2? {
        val rows = responsePageV2.value?.rows?: listOf()
        return rows.reversed().find { !checkIsRowEmpty(it) }
    }

    /**
     * Returns one id string per item, in the order the row shows its items, so callers can index
     * it by cell position. An unknown rowId, a null type or missing data all give an empty list.
     */
    override fun getRowContentIdList(rowId: String): List<String> {
        return responsePageV2.value?.rows?.find { it.rowId == rowId }?.let {
            when (it.type) {
                null -> null
                PageType.LATEST,
                PageType.TOP_SV,
                PageType.TRENDY -> {
                    // Uses the first flip's ref of each item, so every item must have at least one
                    // flip.
                    it.items.map { it.flips[0].ref.toString() }
                }
                PageType.CATEGORY_LIST -> {
                    it.ref?.rowList?.map { it.rowId }
                }
                PageType.PROGRAMME_LIST ->  {
                    programmeRepo.getData(rowId).map { it.programmeID.toString() }
                }
                PageType.EDITORIAL_PICK ->  {
                    editorialRepo.getData(it.ref?.documentID ?: "")?.run {
                        // Items with no first flip or no ref get "x", so the list stays the same
                        // length as the item list.
                        items?.map { (it.flips?.getOrNull(0))?.ref ?: "x" }
                    }
                }
                PageType.HISTORY ->  {
                    historyRepo.getData(rowId).map { it.ref?.toString() ?: "x" }
                }
                PageType.EPISODE_LIST ->  {
                    episodeRepo.getData(rowId).map { it.episodeID.toString() }
                }
                PageType.RECOM_UNIVERSAL -> {
                    recomUniversalRepo.getData(it.ref?.ref)?.run {
                        items?.map { (it.flips?.getOrNull(0))?.ref ?: "x" }
                    }
                }
                PageType.RECOM_PERSONALISED -> {
                    recomPersonalRepo.getData(rowId)?.run {
                        items?.map { (it.flips?.getOrNull(0))?.ref ?: "x" }
                    }
                }
                PageType.RECOM_FREE_PREVIEW -> {
                    freePreviewRepo.getData(rowId).map { it.flips[0].ref.toString() }
                }
                PageType.SCOOP_PLUS -> {
                    scoopPlusRepo.response?.data?.map {

                        // A set id of 0 means a standalone article: for example, setId 0 and
                        // articleId 42 give "article_42", and setId 7 gives "set_7".
                        if (it.setId == 0L)
                            "article_${it.articleId}"
                        else "set_${it.setId}"
                    }
                }
            }
        } ?: listOf()
    }

    /**
     * Runs only from the getPageV2 callbacks, and only for a response with isOlympic set.
     * isPageLoading therefore stays true until the medal callback, so the page does not report
     * loaded without its medal data.
     */
    private fun getEventOlympic() {
        _responseEventOlympic.value = null

        // Update page loading state to block every page-level function
        isPageLoading = true

        applicationApi.getOlympicMedal(
            fun(it: HttpResponse?, olympic: ResponseOlympic?) {
                // A null medal result leaves the LiveData at the null set above, but loading is
                // still released.
                olympic?.let { _olympic ->
                    _responseEventOlympic.value = _olympic
                }

                // Update page loading state to release page-level functions
                isPageLoading = false
            })
    }

    /**
     * Sets the page flag and resets tracking before the request. The callback then publishes the
     * layout, resets every repository and the loading map, and starts the per-row fetches.
     */
    private fun getPageV2() {
        isPageLoading = true
        trackedRowIndex.clear()

        applicationApi.run {
            if (isHome) getHome(fun(_it: HttpResponse?, response: ResponsePageV2?) {
                // Any failure, including a null HttpResponse, publishes a null layout instead of
                // keeping the previous page.
                if (_it != null && _it.isSuccess()) {
                    // setValue on LiveData must be called on the main thread, so this callback is
                    // expected to arrive there.
                    _responsePageV2.value = response

                    isRowLoadingHashMap.clear()
                    editorialRepo.clear()
                    episodeRepo.clear()
                    freePreviewRepo.clear()
                    historyRepo.clear()
                    recomPersonalRepo.clear()
                    programmeRepo.clear()

                    // Content not allowed for the current profile: report and keep the page loading
                    if (response != null && !response.isProfileClassMatchedContent()) {
                        _errorMsg.value = SniperManager.getAppString("profile_kids_content_not_available")
                        return
                    }

                    // Editorial refs are grouped and universal refs are collected while looping
                    // over the rows. Both are fetched after the loop: one request per editorial
                    // group and one batch for all universal refs.
                    response?.also { res ->
                        val editorialKeys = hashMapOf<String, ArrayList<String>>()
                        val universalArgs = arrayListOf<String>()
                        res.rows?.forEach {
                            when (it.type) {
                                // These types need no fetch, so their rowId is announced as loaded
                                // at once. A null type is announced the same way.
                                null,
                                PageType.LATEST,
                                PageType.TOP_SV,
                                PageType.TRENDY,
                                PageType.CATEGORY_LIST -> {
                                    _curLoadedRowRef.value = it.rowId
                                }

                                PageType.PROGRAMME_LIST -> getProgrammeListByTags(it)

                                PageType.RECOM_UNIVERSAL -> it.ref?.ref?.let { ref ->
                                    universalArgs.add(ref)
                                }

                                PageType.EPISODE_LIST -> {
                                    // toInt runs on the programmeID string, so a non-numeric id
                                    // throws. Only a null programmeID skips the row.
                                    it.ref?.programmeID?.toInt()?.let { programmeId ->

                                        updateIsRowLoadingHashMap(it.rowId, true)
                                        episodeRepo.fetchEpisodeList(programmeId, it.rowId) {
                                            updateIsRowLoadingHashMap(it.rowId, false)
                                        }
                                    }
                                }

                                // Groups documentIDs by the part before '/': for example,
                                // "news/a1" and "news/b2" become key "news" with [a1, b2]. Without
                                // a '/', both parts equal the whole string, so "abc" becomes key
                                // "abc" with [abc].
                                PageType.EDITORIAL_PICK -> it.ref?.documentID?.also {
                                    val before = it.substringBefore('/')
                                    val after = it.substringAfter('/')

                                    if (editorialKeys.containsKey(before)) {
                                        editorialKeys[before]?.add(after)
                                    } else {
                                        editorialKeys[before] = arrayListOf(after)
                                    }
                                }

                                PageType.HISTORY -> {
                                    getHistoryListByCategoryTags(
                                        it.rowId,
                                        it.ref?.tags.orEmpty()
                                    )
                                }

                                PageType.RECOM_PERSONALISED -> {
                                    fetchPersonalRecom(
                                        it.rowId,
                                        it.ref?.tags.orEmpty()
                                    )
                                }

                                PageType.RECOM_FREE_PREVIEW -> {
                                    // The free-preview fetch is skipped when the display level is
                                    // 1. The row then has no data, and checkIsRowEmpty reports it
                                    // as empty.
                                    if (UserSubscriptionManager.getUserUiDisplayLevel() != 1) {
                                        updateIsRowLoadingHashMap(it.rowId, true)
                                        freePreviewRepo.fetchFreePreview(
                                            it.rowId,
                                            categoryTags,
                                            it.ref?.tags.orEmpty()
                                        ) {
                                            updateIsRowLoadingHashMap(it.rowId, false)
                                        }
                                    }
                                }
                                PageType.SCOOP_PLUS -> {
                                    updateIsRowLoadingHashMap(it.rowId, true)
                                    scoopPlusRepo.fetchScoopPlus {
                                        updateIsRowLoadingHashMap(it.rowId, false)
                                    }
                                }
                            }
                        }

                        // The loading flag is keyed by the group key, not by a rowId. On success
                        // every ref in the group is announced, and then the key itself. On failure
                        // only the flag is cleared, so the group's rows stay empty.
                        for (entry in editorialKeys) {
                            // distinct drops repeated refs, so [a1, a1, b2] requests only [a1,
                            // b2].
                            val refList = arrayListOf<String>().apply {
                                addAll(entry.value)
                            }.distinct()
                            if (refList.isNotEmpty()) {
                                updateIsRowLoadingHashMap(entry.key, true)
                                editorialRepo.fetchData(
                                    entry.key, refList,
                                    fun() {
                                        updateCurLoadedRowRef(refList, false)
                                        updateIsRowLoadingHashMap(entry.key, false)
                                    },
                                    fun() {
                                        updateIsRowLoadingHashMap(entry.key, false)
                                    })
                            }
                        }

                        // Only one universal request runs, even when several rows use universal
                        // refs.
                        if (universalArgs.isNotEmpty()) fetchUniversalList(universalArgs)
                    }
                } else {
                    _responsePageV2.value = null
                }

                // Runs after both success and failure. A null response always releases loading,
                // and only an olympic response defers the release to getEventOlympic.
                if (response != null && response.isOlympic) getEventOlympic() else isPageLoading = false
            }) else getPageV2(Platform.ANDROID, categoryId.takeIf { pageId == null }, pageId,
                fun(_it: HttpResponse?, response: ResponsePageV2?) {
                    // Handles the response exactly like the home branch: the request sends
                    // categoryId only when pageId is null, so a given pageId takes precedence.
                    if (_it != null && _it.isSuccess()) {
                        _responsePageV2.value = response

                        isRowLoadingHashMap.clear()
                        editorialRepo.clear()
                        episodeRepo.clear()
                        freePreviewRepo.clear()
                        historyRepo.clear()
                        recomPersonalRepo.clear()
                        programmeRepo.clear()

                        // Content not allowed for the current profile: report and keep the page loading
                        if (response != null && !response.isProfileClassMatchedContent()) {
                            _errorMsg.value = SniperManager.getAppString("profile_kids_content_not_available")
                            return
                        }

                        response?.also { res ->
                            val editorialKeys = hashMapOf<String, ArrayList<String>>()
                            val universalArgs = arrayListOf<String>()
                            res.rows?.forEach {
                                when (it.type) {
                                    null,
                                    PageType.LATEST,
                                    PageType.TOP_SV,
                                    PageType.TRENDY,
                                    PageType.CATEGORY_LIST -> {
                                        _curLoadedRowRef.value = it.rowId
                                    }

                                    PageType.PROGRAMME_LIST ->
                                        getProgrammeListByTags(it)

                                    PageType.RECOM_UNIVERSAL -> it.ref?.ref?.let { ref ->
                                        universalArgs.add(ref)
                                    }

                                    PageType.EPISODE_LIST -> {
                                        // toInt can throw here for a non-numeric programmeID, as
                                        // in the home branch.
                                        it.ref?.programmeID?.toInt()?.let { programmeId ->

                                            updateIsRowLoadingHashMap(it.rowId, true)
                                            episodeRepo.fetchEpisodeList(
                                                programmeId,
                                                it.rowId
                                            ) {
                                                updateIsRowLoadingHashMap(it.rowId, false)
                                            }
                                        }
                                    }

                                    PageType.EDITORIAL_PICK -> it.ref?.documentID?.also {
                                        // Groups editorial documentIDs by the prefix before '/',
                                        // in the same way as the home branch.
                                        val before = it.substringBefore('/')
                                        val after = it.substringAfter('/')

                                        if (editorialKeys.containsKey(before)) {
                                            editorialKeys[before]?.add(after)
                                        } else {
                                            editorialKeys[before] = arrayListOf(after)
                                        }
                                    }

                                    PageType.HISTORY -> {
                                        getHistoryListByCategoryTags(
                                            it.rowId,
                                            it.ref?.tags.orEmpty()
                                        )
                                    }

                                    PageType.RECOM_PERSONALISED -> {
                                        fetchPersonalRecom(
                                            it.rowId,
                                            it.ref?.tags.orEmpty()
                                        )
                                    }

                                    PageType.RECOM_FREE_PREVIEW -> {
                                        // The free-preview fetch is skipped when the display level
                                        // is 1, leaving that row empty.
                                        if (UserSubscriptionManager.getUserUiDisplayLevel() != 1) {
                                            updateIsRowLoadingHashMap(it.rowId, true)
                                            freePreviewRepo.fetchFreePreview(
                                                it.rowId,
                                                categoryTags,
                                                it.ref?.tags.orEmpty()
                                            ) {
                                                updateIsRowLoadingHashMap(it.rowId, false)
                                            }
                                        }
                                    }
                                    PageType.SCOOP_PLUS -> {
                                        updateIsRowLoadingHashMap(it.rowId, true)
                                        scoopPlusRepo.fetchScoopPlus {
                                            updateIsRowLoadingHashMap(it.rowId, false)
                                        }
                                    }
                                }
                            }

                            // One editorial fetch per group key, with duplicate refs removed. The
                            // refs and the key are announced only on success.
                            for (entry in editorialKeys) {
                                val refList = arrayListOf<String>().apply {
                                    addAll(entry.value)
                                }.distinct()
                                if (refList.isNotEmpty()) {
                                    updateIsRowLoadingHashMap(entry.key, true)
                                    editorialRepo.fetchData(
                                        entry.key, refList,
                                        fun() {
                                            updateCurLoadedRowRef(refList, false)
                                            updateIsRowLoadingHashMap(entry.key, false)
                                        },
                                        fun() {
                                            updateIsRowLoadingHashMap(entry.key, false)
                                        })
                                }
                            }

                            if (universalArgs.isNotEmpty()) fetchUniversalList(universalArgs)
                        }
                    } else {
                        _responsePageV2.value = null
                    }

                    // An olympic response keeps the page loading until the medal callback. Any
                    // other response, or a failure, releases it here.
                    if (response != null && response.isOlympic) getEventOlympic() else isPageLoading = false
                }
            )
        }
    }


    // getProgramme list
    private fun getProgrammeListByTags(row: PageRowV2, isLoadMore: Boolean = false) {
        // The flag is set before the fetch and cleared in its callback. The row's tags are merged
        // with categoryTags, and isLoadMore is passed to the repository unchanged;
        // loadMoreProgramme calls this with true for paging.
        updateIsRowLoadingHashMap(row.rowId, true)
        programmeRepo.fetchProgrammeListByTags(
            rowId = row.rowId,
            tags = row.ref?.tags.orEmpty() + categoryTags,
            pageLayout = row.template?.layout,
            row.freeEpisodeOnly ?: false,
            isLoadMore,
            callback = {
                updateIsRowLoadingHashMap(row.rowId, false)
            }
        )
    }

    // get history list
    private fun getHistoryListByCategoryTags(rowId: String, programmeTags: List<Int>) {
        // History is fetched on the home page, or when the page or the row has any tags. Otherwise
        // no flag is set and the row stays empty.
        if (isHomePage || categoryTags.isNotEmpty() || programmeTags.isNotEmpty()) {
            updateIsRowLoadingHashMap(rowId, true)
            historyRepo.fetchHistoryListByCategoryTags(
                rowId,
                programmeTags,
                categoryTags,
                callback = fun() {
                    updateIsRowLoadingHashMap(rowId, false)
                }
            )
        }
    }

    /**
     * Does nothing while loading. Otherwise it sets each ref in turn. setValue delivers each value
     * to active observers before the next one overwrites it.
     */
    private fun updateCurLoadedRowRef(rowRefs: List<String>, isLoading: Boolean) {
        if (!isLoading) {
            for (rowRef in rowRefs) _curLoadedRowRef.value = rowRef
        }
    }
    /**
     * The flag is recorded first, then the ref is announced when finished, then the aggregate is
     * recomputed. So an observer of curLoadedRowRef sees the row before isEverythingLoaded can
     * turn true.
     */
    private fun updateIsRowLoadingHashMap(rowId: String, isLoading: Boolean) {
        isRowLoadingHashMap[rowId] = isLoading

        updateCurLoadedRowRef(listOf(rowId), isLoading)
        updateIsEverythingLoaded()
    }

    // get recommends
    private fun fetchPersonalRecom(rowId: String, tags: List<Int>) {
        // The observer ignores emitted data. createRecyclerRow later reads the row through
        // recomPersonalRepo.getData. Both error and completion clear the flag, so a failed fetch
        // still counts as finished.
        updateIsRowLoadingHashMap(rowId, true)
        recomPersonalRepo.fetchPersonalRecom(
            rowId, tags, categoryTags,
            object : Observer<ResponseMPM.NewHomeMPMBase> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: ResponseMPM.NewHomeMPMBase) {
                }

                override fun onError(e: Throwable) {
                    updateIsRowLoadingHashMap(rowId, false)
                }

                override fun onComplete() {
                    updateIsRowLoadingHashMap(rowId, false)
                }
            }
        )
    }

    // Fetch recom universal value
    private fun fetchUniversalList(refs: List<String>) {
        // Duplicate refs are dropped before the batch request. Loading is tracked by
        // isUniversalListLoading alone, so universal rows never enter the per-row map.
        val distinctRefs = refs.distinct()
        isUniversalListLoading = true

        object : Observer<List<ResponseMPM.NewHomeMPMBase>> {
            override fun onSubscribe(d: Disposable) {
            }

            /**
             * Every ref in the batch is announced on each onNext, whatever the list contains.
             */
            override fun onNext(data: List<ResponseMPM.NewHomeMPMBase>) {
                updateCurLoadedRowRef(distinctRefs, false)
            }

            override fun onError(e: Throwable) {
                isUniversalListLoading = false
            }

            override fun onComplete() {
                isUniversalListLoading = false
            }

        }.let { recomUniversalRepo.fetchUniversalList(distinctRefs, it) }
    }

    private fun removeHistoryListItem(rowId: String, index: Int) {
        historyRepo.remove(rowId, index)
    }

    private fun getPageRowIndicesFromCacheByRowId(rowId: String): List<Int> {
        // Returns every layout index whose rowId equals the argument, or an empty list when there
        // is no layout.
        return responsePageV2.value?.rows?.mapIndexedNotNull { index, pageRowV2 ->
            if (pageRowV2.rowId == rowId) index else null
        } ?: listOf()
    }

    private fun getPageRowIndicesFromCacheByEditorialRef(editorialRef: String): List<Int>{
        // Compares only the part after '/' of each documentID: for example, "news/a1" matches
        // "a1". A documentID without '/' is compared whole.
        return responsePageV2.value?.rows?.mapIndexedNotNull { index, pageRowV2 ->
            if (pageRowV2.ref?.documentID?.let {
                    it.substringAfter('/')
                } == editorialRef) index else null
        } ?: listOf()
    }

    private fun getPageRowIndicesFromCacheByUniversalRef(universalRef: String): List<Int>{
        // Matches on ref.ref, the same key used for the universal repository, so several rows
        // sharing one ref are all returned.
        return responsePageV2.value?.rows?.mapIndexedNotNull { index, pageRowV2 ->
            if (pageRowV2.ref?.ref == universalRef) index else null
        } ?: listOf()
    }

    private fun updateIsEverythingLoaded() {
        // True only when the page is not loading, the universal batch is not loading, and every
        // map entry is false. An empty map passes all, so a page with no row fetches counts as
        // loaded once the page flags clear.
        _isEverythingLoaded.value = (!isPageLoading && !isUniversalListLoading) && isRowLoadingHashMap.all { !it.value }
    }
}
