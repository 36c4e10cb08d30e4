/*
 * Drives a search screen built on a row-based list. An empty query shows recent searches and hot
 * keywords, plus a grid of recommended titles from Firestore for kids profiles; typing fetches
 * autocomplete suggestions, and submitting a keyword fetches programme results page by page.
 * reload() is the central entry point: it resets paging and the rows, bumps a generation counter,
 * and fires the hot-search, top-recommend and programme requests. Each callback rebuilds the rows
 * through bindResult(), which picks between the empty-query view, the "All" tab summary and the
 * paged "Program" tab grid. UI events and async callbacks all change the same rows, adapter,
 * results and counters, so callbacks check their captured generation and the current input text
 * before binding.
 */
package com.ixletor.tvbmytv.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import api.ApplicationApi
import api.Platform

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.activity.SearchActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.CustomFabManager
import com.ixletor.tvbmytv.listrow.CustomTextRow
import com.ixletor.tvbmytv.listrow.EditorialGroup1Row
import com.ixletor.tvbmytv.listrow.EditorialGroupHeaderRow
import com.ixletor.tvbmytv.listrow.EditorialItemType1Row
import com.ixletor.tvbmytv.listrow.RecentSearchHorizontalRow
import com.ixletor.tvbmytv.listrow.SepRow
import com.ixletor.tvbmytv.listrow.recycler.GridSpacingItemDecoration
import com.ixletor.tvbmytv.listrow.recycler.TopRecomAdapter
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper
import com.ixletor.tvbmytv.manager.TemplateManager
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.redsobase.list.ListRow
import com.ixletor.tvbmytv.redsobase.list.ListRowAdapter
import com.ixletor.tvbmytv.util.FoldDeviceHelper
import com.ixletor.tvbmytv.widget.DraggableView.DraggableView
import com.ixletor.tvbmytv.widget.SearchManager
import com.ixletor.tvbmytv.widget.TabManager
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutFabBinding

import extension.isSuccess

import kotlinx.serialization.json.Json

import model.search.autocomplete.ResponseSuggestions
import model.search.programme.Programme
import model.search.recommend.Flips
import model.search.recommend.TopRecommend

class SearchFragment : TVBListFragment() {

    /**
     * Selected result tab index: 0 is the "All" summary and 1 is the paged programme grid;
     * bindResult and _onScroll branch on it, and tabCallBack and the "goProgramme" action set it.
     */
    var curTab = 0
    var tabManager: TabManager? = null
    /**
     * Wraps the search header; the text of its et_input is the current query that every request
     * and binder reads back, so keyword taps write into it before calling reload.
     */
    var searchManager: SearchManager? = null
    /**
     * Set to the chosen keyword when a suggestion, hot, recent or top-search row is tapped, and
     * set to empty on every text change.
     */
    var searchKeyword: String? = null

    var binding: LayoutFabBinding? = null
    var draggableView: DraggableView<ConstraintLayout>? = null
    var draggableViewManager: CustomFabManager =
        CustomFabManager { fabOnClick() }

    var fabPopupView: RelativeLayout? = null
    var fabPopupHeight: Float = 0f
    var fabPopupOpened: Boolean = false
    var fabImageUrl: String = ""
    var fabHoverImageUrl: String = ""
    /**
     * Created with the fragment and released in onDestroy.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Null until initView loads it from the "search_recent" preference, which is why later code
     * uses !!; it holds at most ten keywords, most recent first.
     */
    private var recentSearchList: ArrayList<String?>? = null
    /**
     * Becomes true only after a successful programme response for the current query, and reload
     * resets it; bindResult uses it so the no-result panel never appears before the first response
     * arrives.
     */
    private var isKeywordSearched = false
    /**
     * Blocks _onScroll from requesting another page while one is in flight, and makes
     * bindProgrammeResult add nothing meanwhile.
     */
    private var isLoadingProgramme = false
    private var isTopSearch = false
    /**
     * Set to true when a page returns at least `limit` items and set to false when a page comes
     * back empty.
     */
    private var programmeHasMore = false
    /**
     * Offset of the programme page being requested; _onScroll advances it by `limit` before
     * calling, and a failed or superseded response moves it back by `limit`, never below zero.
     */
    private var programmeOffset = 0
    /**
     * Incremented by every reload; async callbacks capture it at request time and drop their
     * result if it has changed since, so a response for an older query cannot overwrite the newer
     * one.
     */
    private var searchGeneration = 0
    /**
     * Used only for its Paint, to measure keyword widths when wrapping tablet keyword rows.
     */
    private var tempTextView: TextView? = null
    /**
     * Looked up in bindTopRecommend; bindResult hides it when results are bound, and bindTopSearch
     * shows it again for the empty-query view.
     */
    private var topRecomrecyclerView: RecyclerView? = null


    /**
     * Snapshot of the input taken at each reload, reported as search_term by the tab-switch
     * analytics event.
     */
    private var keyword = ""
    private var searchHotResult: List<String> = listOf()
    private var searchProgrammeResult: ArrayList<Programme> = arrayListOf()
    /**
     * The last recommended items, at most six, kept so onConfigurationChanged can rebind the grid
     * without fetching again.
     */
    var topRecommends: List<Flips> = listOf()


    /**
     * Tab labels in index order, so label 0 matches curTab 0 ("All") and label 1 matches curTab 1
     * ("Program").
     */
    private var labels =
        ArrayList(listOf(App.me.getAppString(R.string.TXT_All), App.me.getAppString(R.string.TXT_Program)))
    /**
     * Programme page size; it is also the paging step for programmeOffset and the full-page
     * threshold that sets programmeHasMore.
     */
    private var limit = 24
    /**
     * Reported as "type" in the search analytics events: MANUAL for a keyboard submit, HOT_KEYWORD
     * for a keyword picked from a row, a recommendation or the launch arguments.
     */
    private var searchType = SearchType.MANUAL

    /**
     * Names the row types this list shows; every row class that this fragment adds to rows appears
     * here.
     */
    override fun onInitRowType(list: ArrayList<String>) {
        list.add("CustomTextRow")
        list.add("RecentSearchHorizontalRow")
        list.add("SepRow")
        list.add("EditorialItemType1Row")
        list.add("EditorialGroup1Row")
        list.add("TextRow")
        list.add("EditorialGroupHeaderRow")
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Screen path and page view are recorded before the base class builds the view.
        StateManager.setPath("search")
        TrackingManager.startTrackPV(activity, StateManager.getScreenName())

        // Assigned before super.onCreateView so the base class runs with the tablet or phone
        // layout already chosen.
        layoutRes =
            if (App.getIsTablet()) R.layout.fragment_search_tablet else R.layout.fragment_search
        apiPath = ""

        super.onCreateView(inflater, container, savedInstanceState)

        // Must follow super.onCreateView, which provides rootView, and precede reload, which reads
        // searchManager and the recent-search list that initView creates.
        initView()

        // Runs with whatever keyword initView placed in the input, so a keyword passed in the
        // arguments is searched at once; with an empty input the recent/hot view appears when the
        // hot-search response arrives.
        reload()

        return rootView
    }


    override fun _onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // Pages only on the Program tab, once the last visible item reaches the end: e.g. first 20
        // plus 6 visible >= 26 total requests the next page.
        if (curTab == 1 && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            if (programmeHasMore && !isLoadingProgramme) {
                // The offset moves forward before the call; getProgrammeByKeyword moves it back if
                // the request fails or is superseded.
                programmeOffset += limit
                getProgrammeByKeyword()
            }
        }
    }

    override fun onPrepareParams(params: HashMap<String, String>) {
        super.onPrepareParams(params)
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * Only tablets and foldables rebuild on a configuration change, because column counts and grid
     * padding there depend on orientation and width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!App.getIsTablet() && !FoldDeviceHelper.isFoldableDevice) return
        if (rows.size > 0) {
            // Deferred to a later main-thread message rather than run inside this callback; it
            // re-creates the tab strip, replaces the adapter and rebuilds rows so
            // getProgrammeColumnNum and the grid padding use the new orientation.
            Handler().post {
                tabManager!!.init(
                    getFragmentActivity(),
                    rootView.findViewById<LinearLayout>(R.id.tab_manager), tabCallBack, labels
                )
                rows.clear()
                rows.trimToSize()
                resetAdapter()
                bindResult()
                bindTopRecommend(topRecommends)
            }
        }
    }

    /**
     * Invalidates the old adapter and installs a new ListRowAdapter over the same rows list;
     * because rows is shared by reference, callers still add rows afterwards and then call
     * notifyDataSetChanged.
     */
    private fun resetAdapter() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetInvalidated()
        }
        listAdapter = null
        listAdapter = ListRowAdapter(listView, rows, event, rowTypeList)
        listView.adapter = listAdapter
    }

    /**
     * Dispatches row taps by the "action" string in the bundle; a bundle without one is ignored
     * after the base handling.
     */
    override fun _onRowBtnClick(view: View, row: ListRow, bundle: Bundle) {
        super._onRowBtnClick(view, row, bundle)
        if (!bundle.containsKey("action")) return
        val action = bundle.getString("action")
        // "goProgramme" comes from the programme header on the All tab; it switches to tab 1 and
        // rebuilds from results already loaded, without a new request.
        if (action.equals("goProgramme", true)) {
            TrackingManager.startTrackPV(getFragmentActivity(), "search/program")
            tabManager!!.update(1)
            curTab = 1
            rows.clear()
            bindResult()
            listAdapter.notifyDataSetChanged()
        }
        // Each keyword tap moves the keyword to the front of the recent list, writes it into the
        // input, marks the search as HOT_KEYWORD and calls reload, which reads the keyword back
        // from the input; the branches differ only in their tracking labels.
        if (row is CustomTextRow) {
            if (action == "searchResult_autoSuggest") {

                TrackingManager.startTrackButton(App.curAct, "result", "suggest")

                val keyword = bundle.getString("keyword")
                addRecentSearch(keyword)
                searchManager!!.setText(keyword)
                searchKeyword = keyword
                searchType = SearchType.HOT_KEYWORD
                reload()
            }
            if (action == "searchResult") {
                val keyword = bundle.getString("keyword")
                addRecentSearch(keyword)
                searchManager!!.setText(keyword)
                searchKeyword = keyword
                searchType = SearchType.HOT_KEYWORD
                reload()
            }
            if (action == "goTopSearch") {

                TrackingManager.startTrackButton(App.curAct, "result", "hot")

                val keyword = bundle.getString("keyword")
                addRecentSearch(keyword)
                searchManager!!.setText(keyword)
                searchKeyword = keyword
                searchType = SearchType.HOT_KEYWORD
                reload()
            }
        }
        if (row is RecentSearchHorizontalRow) {
            if (action == "goRecentSearch") {

                TrackingManager.startTrackButton(App.curAct, "result", "recent")

                val keyword = bundle.getString("keyword")
                addRecentSearch(keyword)
                searchManager!!.setText(keyword)
                searchKeyword = keyword
                searchType = SearchType.HOT_KEYWORD
                reload()
            }
        }
        // Opens the programme detail page for targetId, after a button track and an event track
        // that carries the Chinese title as its label.
        if (action.equals("goEditorialItem", true)) {
            StateManager.setPath("result")

            TrackingManager.startTrackButton(App.curAct, "prog", "srh", "", bundle.get("targetId") as String?)

            val label = bundle.get("targetNameZh") as String? ?: ""
            val programId = bundle.get("targetId") as String?
            TrackingManager.startTracking(
                getFragmentActivity(),
                TrackingManager.getTrackingHashMap(
                    "event", "btnClick",
                    "type", "searchResult",
                    "label", label,
                    "resID", "programme",
                    "programID", programId ?: ""
                )
            )

            val intent = TemplateManager.getProgrammeDetailIntent(bundle.get("targetId") as String?)
            this.getFragmentActivity().startActivity(intent)
        }
    }


    /**
     * Starts a fresh search from the current input, and the order matters: the generation bump
     * first makes in-flight callbacks from the previous query drop their results, release runs
     * before rows.clear so group rows can free resources, and resetAdapter runs before the
     * requests so their callbacks bind into the new adapter.
     */
    override fun reload() {
        programmeOffset = 0
        searchGeneration++
        isLoadingProgramme = false
        keyword = searchManager!!.et_input.text.toString()
        isKeywordSearched = false
        searchProgrammeResult.clear()

        release()
        rows.clear()
        resetAdapter()
        // The three requests run concurrently; the hot-search and programme callbacks each call
        // bindResult, and the recommendation callback binds its own grid, so the screen is rebuilt
        // as each response arrives.
        getTopRecom()
        getHotSearch()
        getProgrammeByKeyword()

        // The keyboard is hidden only while the fragment is attached to an activity.
        if (activity != null) {
            hideKeyboard(activity, requireActivity().currentFocus)
        }

        var search_term = searchManager!!.et_input.text.toString()

        // The analytics event and the base reload fire only for a non-empty query; for an empty
        // query the recent/hot view is built by the hot-search callback.
        if (search_term.length > 0) {
            FirebaseAnalytics.getInstance(App.me).logEvent("search", Bundle().apply {
                putString("screen_name", StateManager.getScreenName())
                putString("search_term", search_term)
                putString("type", searchType.value)
            })
            super.reload()
        }

    }

    /**
     * Lets each EditorialGroup1Row free its resources before rows are cleared; other row types
     * need no release.
     */
    fun release() {
        for (r in rows) {
            if (r is EditorialGroup1Row) {
                r.release()
            }
        }
    }

    /**
     * Moves the keyword to the front, removing an earlier copy, caps the list at ten and saves it
     * as JSON. E.g. ["a","b"] plus "b" gives ["b","a"]; an eleventh distinct keyword drops the
     * last, oldest entry. A null keyword is stored like any other.
     */
    fun addRecentSearch(_kw: String?) {
        val keyword = _kw
        if (recentSearchList!!.contains(keyword)) {
            recentSearchList!!.remove(keyword)
        }

        recentSearchList!!.add(0, keyword)

        if (recentSearchList!!.size > 10) {
            recentSearchList!!.removeAt(recentSearchList!!.size - 1)
        }

        val json = Gson().toJson(recentSearchList)
        App.me.savePref("search_recent", json)
    }

    /**
     * Sets up the header, the tab strip and the recent-search list, then applies a keyword passed
     * in the arguments; it must run once, before the first reload.
     */
    fun initView() {

        binding = LayoutFabBinding.bind(rootView.findViewById(R.id.layoutFab))

        searchManager = SearchManager(rootView.findViewById(R.id.search_manager), searchHeaderCallBack)


        tabManager = TabManager()
        tabManager!!.setTextNormalColor(ContextCompat.getColor(requireContext(), R.color.grey_text))
        tabManager!!.setTextSelectedColor(ContextCompat.getColor(requireContext(), R.color.white))
        tabManager!!.init(
            getFragmentActivity(),
            rootView.findViewById<LinearLayout>(R.id.tab_manager), tabCallBack, labels
        )

        val localJsonStr = App.me.getPref("search_recent")
        // A missing preference makes Gson return null, which falls back to an empty list.
        recentSearchList =
            Gson().fromJson<ArrayList<String?>>(
                localJsonStr, object :
                    TypeToken<ArrayList<String>>() {}.type
            ) ?: arrayListOf()

        val bundle = arguments
        // A keyword from the launching activity prefills the input, and the reload in onCreateView
        // then searches it as a HOT_KEYWORD search.
        var keyword = bundle?.get(SearchActivity.ARG_SEARCH_KEYWORD)?.toString()

        keyword?.let{
            searchManager?.setText(it)
            searchType = SearchType.HOT_KEYWORD
        }

        checkEventUpsell()
    }

    /**
     * Builds the empty-query view: recent searches, a "Top Search" header, then the hot keywords
     * from bindHotSearch. Phones get one horizontal recent row under a separator; tablets get
     * centred headers and keyword rows wrapped by width.
     */
    fun bindTopSearch() {
        if (tempTextView == null) {
            tempTextView = TextView(rootView.context)
        }

        // isTopSearch keeps bindResult from showing the no-result panel while this view is up.
        isTopSearch = true
        tabManager!!.hide()
        topRecomrecyclerView?.visibility = View.VISIBLE

        if (recentSearchList!!.size > 0) {
            if (!App.getIsTablet()) {
                rows.add(
                    CustomTextRow(
                        getFragmentActivity(),
                        App.me.getAppString(R.string.TXT_Recent_Search),
                        event, 14, ContextCompat.getColor(requireContext(), R.color.grey77), null
                    )
                )
                rows.add(SepRow(getFragmentActivity(), "#444444", event))
                rows.add(RecentSearchHorizontalRow(getFragmentActivity(), recentSearchList, event))
            } else {
                rows.add(
                    CustomTextRow(
                        getFragmentActivity(),
                        App.me.getAppString(R.string.TXT_Recent_Search),
                        event, 14, ContextCompat.getColor(requireContext(), R.color.grey77), null, Gravity.CENTER
                    )
                )
            }
        }

        // On tablets, split the recent searches into rows no wider than 400dp
        if(App.getIsTablet()){
            // Greedy wrap: widths add up until the total passes 400dp, then the current row is
            // emitted and the item starts the next row. E.g. with 400dp = 1000px and widths 600,
            // 300, 200: 600 and 900 fit, 1100 passes, so row one holds two items and the third
            // starts row two at 200.
            var firstRowRecentSearchList: ArrayList<String?> = arrayListOf()
            var totalWidth = 0
            for (t in recentSearchList!!) {
                if (totalWidth < App.dpToPx(400)) {
                    val itemWidth = getTextWidth(tempTextView!!, t)
                    totalWidth += itemWidth
                    if(totalWidth > App.dpToPx(400)){
                        rows.add(
                            RecentSearchHorizontalRow(
                                getFragmentActivity(),
                                firstRowRecentSearchList,
                                event
                            )
                        )
                        firstRowRecentSearchList = arrayListOf()
                        firstRowRecentSearchList.add(t)
                        totalWidth = itemWidth
                    } else {
                        firstRowRecentSearchList.add(t)
                    }
                }
            }
            if(firstRowRecentSearchList.size > 0){
                rows.add(
                    RecentSearchHorizontalRow(
                        getFragmentActivity(),
                        firstRowRecentSearchList,
                        event
                    )
                )
            }
        }

        // The "Top Search" header is added even when the recent list is empty or no hot keywords
        // have arrived yet.
        if (!App.getIsTablet()) {
            rows.add(
                CustomTextRow(
                    getFragmentActivity(),
                    App.me.getAppString(R.string.TXT_Top_Search),
                    event, 14, ContextCompat.getColor(requireContext(), R.color.grey77), null
                )
            )
        } else {
            rows.add(
                CustomTextRow(
                    getFragmentActivity(),
                    App.me.getAppString(R.string.TXT_Top_Search),
                    event, 14, ContextCompat.getColor(requireContext(), R.color.grey77), null, Gravity.CENTER
                )
            )

        }
        if (!App.getIsTablet()) {
            rows.add(SepRow(getFragmentActivity(), "#444444", event))
        }

        bindHotSearch()
    }

    /**
     * Adds the hot keywords: phones get text rows with separators that raise "goTopSearch", and
     * tablets get keyword rows wrapped at 400dp the same way as the recent searches.
     */
    private fun bindHotSearch() {
        if (tempTextView == null) {
            tempTextView = TextView(rootView.context)
        }

        isTopSearch = true
        tabManager!!.hide()
        if (searchHotResult.isNotEmpty()) {
            if(!App.getIsTablet()) {
                addTextItem(searchHotResult, "goTopSearch")
            }
        }

        if(App.getIsTablet())
        {
            var firstRowHotSearchList: ArrayList<String> = arrayListOf()
            var totalWidth = 0
            for (s in searchHotResult) {
                if (totalWidth < App.dpToPx(400)) {
                    val itemWidth = getTextWidth(tempTextView!!, s)
                    totalWidth += itemWidth
                    if(totalWidth > App.dpToPx(400)){
                        rows.add(
                            RecentSearchHorizontalRow(
                                getFragmentActivity(),
                                firstRowHotSearchList,
                                event
                            )
                        )
                        firstRowHotSearchList = arrayListOf()
                        firstRowHotSearchList.add(s)
                        totalWidth = itemWidth
                    } else {
                        firstRowHotSearchList.add(s)
                    }
                }
            }
            if(firstRowHotSearchList.size > 0){
                rows.add(
                    RecentSearchHorizontalRow(
                        getFragmentActivity(),
                        firstRowHotSearchList,
                        event
                    )
                )
            }
        }
    }

    /**
     * Measures text with the TextView's Paint and returns the pixel width of its bounds; text must
     * not be null.
     */
    private fun getTextWidth(textView: TextView, text: String?): Int {
        val bounds = Rect()
        val paint = textView.paint
        paint.getTextBounds(text!!, 0, text.length, bounds)
        return bounds.width()
    }

    /**
     * Only for kids profiles: reads a document id from remote config, fetches that document from
     * "editorial_pick", decodes it as TopRecommend and binds up to six items; a blank id fetches
     * nothing.
     */
    private fun getTopRecom() {
        if(!UserAccountProfileHelper.isKidsProfile()) return
        val documentPath = FirebaseRemoteConfigHelper.getRemoteConfigString("kid_search_collection_name")
        if (documentPath.isBlank()) return
        val refList = listOf(documentPath)
        FirebaseFirestore.getInstance().collection("editorial_pick")
            .whereIn(FieldPath.documentId(), refList.filter { !TextUtils.isEmpty(it) })
            .get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.e("testtest", "Testtest firestore data " + task.result?.metadata?.isFromCache)
                    // The Firestore map is turned into JSON with Gson and then decoded with
                    // kotlinx.serialization; ignoreUnknownKeys lets documents carry fields
                    // TopRecommend does not declare.
                    val json = Json { ignoreUnknownKeys = true }
                    val result = LinkedHashMap<String, TopRecommend>()
                    val gson = Gson()
                    // Documents are matched to the requested ids by position
                    task.result.documents.forEachIndexed { index, document ->
                        val data = gson.toJson(document.data)
                        try {
                            result[refList[index]] = json.decodeFromString(TopRecommend.serializer(), data)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                    // Without a decoded entry for the id, the grid is bound with an empty list;
                    // take(6) fills at most two rows of the three-column grid.
                    topRecommends = result[documentPath]?.items?.take(6) ?: emptyList()
                    bindTopRecommend(topRecommends)
                } else {
                    task.exception?.toString()
                }
            }
    }


    /**
     * On success, stores the keywords and rebuilds through bindResult; a failed response leaves
     * earlier keywords and rows in place. This callback does not check the generation.
     */
    private fun getHotSearch() {
        ApplicationApi.getInstance()
            .getHotSearch(
                Platform.ANDROID
            )
            { response, search ->
                if (response?.isSuccess() ?: false) {
                    searchHotResult = search?.keywords ?: listOf()
                    bindResult()
                }
            }
    }

    /**
     * Requests suggestions for the current text and drops the result if a reload has run since, if
     * there is no adapter yet or if the fragment is detached; bindAutoCompleteV2 then checks that
     * the text is still the same.
     */
    fun getAutoCompleted() {

        val inputKeyword = searchManager!!.et_input.text.toString()
        val generation = searchGeneration

        ApplicationApi.getInstance()
            .getAutoCompleteV2(
                Platform.ANDROID,
                inputKeyword
            )
            { response, search ->
                if (response?.isSuccess() ?: false) {
                    if (listAdapter == null || !isAdded) return@getAutoCompleteV2
                    if (generation != searchGeneration) return@getAutoCompleteV2
                    bindAutoCompleteV2(inputKeyword, search)
                    listAdapter.notifyDataSetChanged()
                }
            }
    }


    /**
     * Fetches one page at programmeOffset; an empty input returns without setting the loading
     * flag.
     */
    private fun getProgrammeByKeyword() {

        val inputKeyword = searchManager!!.et_input.text.toString()
        if (TextUtils.isEmpty(inputKeyword)) return

        isLoadingProgramme = true
        val generation = searchGeneration
        // Offset and generation are captured now so the callback can ignore stale responses and
        // roll back to this offset.
        val offset = programmeOffset

        ApplicationApi.getInstance()
            .getSearchProgrammeByKeyword(
                Platform.ANDROID,
                inputKeyword,
                limit,
                programmeOffset
            )
            { response, programme ->
                if (generation != searchGeneration) return@getSearchProgrammeByKeyword
                // Cleared before the success check so that a failed page does not stop further
                // paging.
                isLoadingProgramme = false

                swipeLayout?.isRefreshing = false

                if (response?.isSuccess() ?: false) {
                    if (listAdapter == null || !isAdded) return@getSearchProgrammeByKeyword
                    // The text changed while the request was in flight: the page is discarded and
                    // the offset is moved back, e.g. limit 24 and offset 48 give 24, so the next
                    // scroll asks for 48 again.
                    if (inputKeyword != searchManager!!.et_input.text.toString()) {
                        programmeOffset = maxOf(0, offset - limit)
                        return@getSearchProgrammeByKeyword
                    }
                    isKeywordSearched = true

                    val programmes = programme?.programmes
                    // An empty page ends paging and leaves the bound rows unchanged; an empty first
                    // page binds the no-result view.
                    if (programmes?.isEmpty() == true) {
                        isLoadingProgramme = false
                        programmeHasMore = false
                        if (searchProgrammeResult.isEmpty()) bindResult()
                        return@getSearchProgrammeByKeyword
                    }
                    programme?.programmes?.forEach {
                        // Each programme records the query it matched.
                        it.matchField = inputKeyword
                    }
                    searchProgrammeResult.addAll(programme?.programmes ?: listOf())
                    if (searchManager!!.et_input.text.length > 0) {
                        TrackingManager.startTrackPV(activity, "search/all")
                    }
                    isLoadingProgramme = false
                    bindResult()
                    listAdapter.notifyDataSetChanged()

                    // A full page of 24 sets programmeHasMore; a shorter page leaves it as it was,
                    // and the next empty page clears it.
                    if (programme?.programmes?.size!! >= limit) {
                        programmeHasMore = true
                    }
                } else {
                    programmeOffset = maxOf(0, offset - limit)
                }
            }
    }


    /**
     * Replaces all rows with suggestion rows, but only if the suggestions' keyword still equals
     * the input, ignoring case; a null response changes nothing.
     */
    private fun bindAutoCompleteV2(
        keyword: String,
        search: ResponseSuggestions?
    ) {
        if (search == null) return
        if (keyword.equals(searchManager!!.et_input.text.toString(), ignoreCase = true)) {
            tabManager!!.hide()
            rows.clear()
            listAdapter.notifyDataSetChanged()
            addTextItem(search.suggestions as ArrayList<String>, "searchResult_autoSuggest")
        }
    }

    /**
     * Central rebuild, reached from the request callbacks, tab switches and configuration changes.
     * It returns early before an adapter exists or once detached, because responses can arrive
     * then. It clears rows, shows the tab strip and hides the recommendation grid, then builds the
     * empty-query view, the All summary or the Program grid.
     */
    private fun bindResult() {
        if (listAdapter == null || !isAdded) return

        topRecomrecyclerView?.visibility = View.GONE
        tabManager!!.show()
        rows.clear()
        // Notifies right after clearing so the adapter does not report the old count while rows is
        // shorter.
        listAdapter.notifyDataSetChanged()
        rows.add(SepRow(getFragmentActivity(), "#444444", event))

        if (searchManager!!.et_input.text.toString().isEmpty()) {
            bindTopSearch()
        } else {
            when (curTab) {
                0 -> {

                    // Clearing isTopSearch here lets the no-result panel appear on the All tab
                    // once a keyword search returns nothing.
                    if (isTopSearch) {
                        isTopSearch = false
                    }

                    if (searchProgrammeResult.isNotEmpty()) {
                        rows.add(
                            EditorialGroupHeaderRow(
                                App.me,
                                "goProgramme",
                                null,
                                App.me.getAppString(R.string.TXT_Program), "#ffffff", event
                            )
                        )
                        rows.add(SepRow(getFragmentActivity(), "#444444", event))
                        var groups: ArrayList<Programme> = arrayListOf()

                        // Only the first ten results, indexes 0 to 9, go into the summary group;
                        // the header row leads to the full grid.
                        for ((index, item) in searchProgrammeResult.withIndex()) {
                            if (index <= 9) {
                                groups.add(item)
                            }
                        }
                        val row = EditorialGroup1Row(null, groups, rows.size - 1, event)
                        row.setForceReload(true)
                        row.setChangeTypeName(false)
                        rows.add(row)
                    }
                    // The panel shows only when nothing was found, the empty-query view is not up,
                    // and a response for this query has arrived.
                    if (searchProgrammeResult.isEmpty() && !isTopSearch && isKeywordSearched) {
                        getFragmentActivity().findViewById<View>(R.id.layout_no_result).visibility =
                            View.VISIBLE
                        getFragmentActivity().findViewById<View>(R.id.layout_no_result).setBackgroundColor(Color.BLACK)
                        getFragmentActivity().findViewById<TextView>(R.id.text_no_result).text =
                            App.me.getAppString(R.string.TXT_MSG_Search_No_Result)
                        getFragmentActivity().findViewById<TextView>(R.id.text_no_result)
                            .setTextColor(Color.WHITE)
                    } else {
                        getFragmentActivity().findViewById<View>(R.id.layout_no_result).visibility =
                            View.GONE
                    }
                }
                1 -> bindProgrammeResult()
            }
        }
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Splits the results into rows of getProgrammeColumnNum items, e.g. 7 results on a phone give
     * rows of 3, 3 and 1. While a page is loading it adds nothing, and the response's own
     * bindResult fills the grid.
     */
    private fun bindProgrammeResult() {
        if (isLoadingProgramme)
            return

        var groups: ArrayList<Programme> = arrayListOf()
        for (program in searchProgrammeResult) {
            if (groups.size < getProgrammeColumnNum())
                groups.add(program)
            if (groups.size == getProgrammeColumnNum()) {
                rows.add(EditorialItemType1Row(groups, event))
                groups = arrayListOf()
            }
        }
        if (groups.size in 1 until getProgrammeColumnNum()) {
            rows.add(EditorialItemType1Row(groups, event))
        }

        if (searchProgrammeResult.isEmpty()) {
            getFragmentActivity().findViewById<View>(R.id.layout_no_result).visibility = View.VISIBLE
            getFragmentActivity().findViewById<View>(R.id.layout_no_result)
                .setBackgroundColor(Color.BLACK)
            getFragmentActivity().findViewById<TextView>(R.id.text_no_result).text =
                App.me.getAppString(R.string.TXT_MSG_Search_No_Result)
            getFragmentActivity().findViewById<TextView>(R.id.text_no_result)
                .setTextColor(Color.WHITE)
        } else {
            getFragmentActivity().findViewById<View>(R.id.layout_no_result).visibility = View.GONE
        }
    }

    /**
     * Sets up the recommendation grid: three columns, side padding a fraction of the current width
     * (tablet 10% in portrait or 15% in landscape, phone 12%), e.g. a 1000px landscape tablet gets
     * 150px each side. Before layout, width is 0 and no padding is added. Tapping an item searches
     * its keyword.
     */
    fun bindTopRecommend(topRecommends: List<Flips>) {
        if (!isAdded || getFragmentActivity() == null) return
        topRecomrecyclerView = getFragmentActivity().findViewById(R.id.topRecomRecyclerView)
        val recyclerView = topRecomrecyclerView ?: return

        val columnCount = 3
        if (App.isTablet) {
            var desiredWidth = recyclerView.width
            val multiplier = if (App.me.isPortrait) .1 else .15
            val paddingHorizontal = (desiredWidth * multiplier).toInt()
            recyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            // The spacing decoration is added only once, so repeated binds after rotation do not
            // stack extra spacing.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                        columnCount,
                        App.dpToPx(14),
                        false
                    )
                )
            }

        } else {
            val multiplier = .12
            val paddingHorizontal = (recyclerView.width * multiplier).toInt()
            recyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                        columnCount,
                        App.dpToPx(8),
                        false
                    )
                )
            }
        }
        recyclerView.layoutManager = GridLayoutManager(getFragmentActivity(), columnCount)
        // A new adapter is installed on every bind; a tap after detachment is ignored.
        recyclerView.adapter = TopRecomAdapter(topRecommends) {
            if (!isAdded) return@TopRecomAdapter
            searchManager?.setText(it)
            searchType = SearchType.HOT_KEYWORD
            reload()
        }
    }

    /**
     * Handles the search header's close, typing, submit and clear events.
     */
    private var searchHeaderCallBack: SearchManager.Callback = object : SearchManager.Callback {
        override fun close() {
            getFragmentActivity().onBackPressed()
        }

        // Empty text goes back to the recent/hot view and hides the no-result panel; other text
        // requests suggestions, which replace the rows when they arrive.
        override fun afterTextChanged(bundle: Bundle) {
            if (listAdapter == null || !isAdded) return
            searchKeyword = ""
            val et_search_result = searchManager!!.et_input.text.toString()
            if (et_search_result.isEmpty()) {
                rows.clear()
                bindTopSearch()
                listAdapter.notifyDataSetChanged()
                try {
                    getFragmentActivity().findViewById<View>(R.id.layout_no_result).visibility =
                        View.GONE
                } catch (e: Exception) {
                }
            } else {
                getAutoCompleted()
                listAdapter.notifyDataSetChanged()
            }
        }

        // Submitting an empty query does nothing; otherwise the query is saved as a recent search
        // and searched as MANUAL.
        override fun onSearch() {
            val et_search_result = searchManager!!.et_input.text.toString()
            if (et_search_result.isEmpty()) return
            addRecentSearch(et_search_result)
            searchType = SearchType.MANUAL
            reload()
        }

        // The clear button installs a fresh adapter showing the recent/hot view, without starting
        // a new request.
        override fun clear() {
            if (listAdapter == null || !isAdded) return
            rows.clear()
            resetAdapter()
            bindTopSearch()
            listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Records the tab, logs a page view and a view_search_results event with the keyword snapshot
     * from the last reload, then rebuilds from results already loaded, without a request.
     */
    var tabCallBack: TabManager.Callback = TabManager.Callback { bundle ->
        curTab = bundle.getInt("curTab")

        if(curTab == 0) {
            TrackingManager.startTrackPV(getFragmentActivity(), "search/all")
        }
        if(curTab == 1) {
            TrackingManager.startTrackPV(getFragmentActivity(), "search/program")
        }

        FirebaseAnalytics.getInstance(App.me).logEvent("view_search_results", Bundle().apply {
            putString("screen_name", StateManager.getScreenName())
            putString("search_term", keyword)
            putString("type", searchType.value)
        })

        rows.clear()
        bindResult()
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Adds one text row per string with separators between them but not after the last, so 3
     * strings give 5 rows; every row carries the same action.
     */
    private fun addTextItem(list: List<String>, action: String) {
        val size = list.size
        for (i in 0 until size) {
            rows.add(
                CustomTextRow(
                    getFragmentActivity(),
                    list[i], event, 16, ContextCompat.getColor(requireContext(), R.color.white), action
                )
            )
            if (i < list.size - 1) rows.add(SepRow(getFragmentActivity(), "#444444", event))
        }
    }

    /**
     * Programme grid columns: 3 on phones, and 4 in portrait or 6 in landscape on tablets.
     */
    private fun getProgrammeColumnNum(): Int = if (App.getIsTablet()) {
        if (App.me.isPortrait) 4 else 6
    } else 3

    /**
     * Uses the focused view's window token, or a new unattached View when nothing has focus; an
     * unattached View has a null token.
     */
    private fun hideKeyboard(context: Context?, view: View?) {
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            (view ?: View(context)).windowToken, 0
        )
    }

    /**
     * Ignores the base class's load result; this screen is filled by its own requests.
     */
    override fun onLoadSuccess(json: Map<*, *>?, meta: Map<*, *>?) {}

    /**
     * The value strings are sent as the "type" parameter of the search analytics events.
     */
    private enum class SearchType(val value: String) {
        MANUAL("manual_search"),
        HOT_KEYWORD("hot_keyword_search"),
    }


}
