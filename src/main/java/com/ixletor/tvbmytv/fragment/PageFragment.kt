/*
 * Hosts one scrollable content page. It first shows a placeholder row for each page row that has a
 * template, then swaps in real rows as a page view model delivers their data. Four view model
 * streams drive it: a page response rebuilds the placeholders, a loaded row reference replaces
 * matching placeholders, the all-loaded signal drops empty rows, interleaves ad rows, adds a
 * survey row and starts impression tracking, and an error message opens a dialog. The list
 * rowRecyclerRows is shared with rowAdapter, so each batch of changes to it is followed by a
 * notify call on the adapter. The fragment is also the view model's row callback target, handling
 * navigation and click tracking, and it manages splash and transparent ads, upsell views and, on
 * the home page, a draggable player that can go fullscreen or collapse to a floating button.
 */
package com.ixletor.tvbmytv.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApplicationApi
import api.Platform
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.CommonFlow
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.LiveActivity
import com.ixletor.tvbmytv.activity.PageProgrammeActivity
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.activity.TVBDrawerFragmentActivity
import com.ixletor.tvbmytv.app.AdId
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.AdRow
import com.ixletor.tvbmytv.listrow.recycler.FeatureBannerRowNew
import com.ixletor.tvbmytv.listrow.recycler.FeatureBannerRowNewEditorial
import com.ixletor.tvbmytv.listrow.recycler.SurveyButtonRow
import com.ixletor.tvbmytv.listrow.recycler.page.BaseViewHolder
import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageCategoryListRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageEpRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageHistoryRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageLoopRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageMultilineRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageRankingRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageRowPlaceholder
import com.ixletor.tvbmytv.listrow.recycler.page.PageRowPlaceholderData
import com.ixletor.tvbmytv.listrow.recycler.page.PageScoopPlusRow
import com.ixletor.tvbmytv.listrow.recycler.page.PageSubCatRow
import com.ixletor.tvbmytv.manager.AdManager
import com.ixletor.tvbmytv.manager.CategoryManagerNew
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper
import com.ixletor.tvbmytv.manager.GeoHelper
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.PageTrackingHelper
import com.ixletor.tvbmytv.manager.PurchaseHelper
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.manager.SurveyManager
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.manager.TransparentAdHelper
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.BaseViewModelFactory
import com.ixletor.tvbmytv.util.BottomMenuHelper
import com.ixletor.tvbmytv.util.OnScrollTrackingListener
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.runWhenReady
import com.ixletor.tvbmytv.util.kmm.model.extension.getTrackingDistinguisherName
import com.ixletor.tvbmytv.util.kmm.model.extension.getTrackingName
import com.ixletor.tvbmytv.util.kmm.model.extension.getImageOrientation
import com.ixletor.tvbmytv.util.kmm.model.extension.getTitle
import com.ixletor.tvbmytv.util.kmm.model.extension.getTrackingLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.isDrillInImagePortrait
import com.ixletor.tvbmytv.util.kmm.model.extension.getZoneImage
import com.ixletor.tvbmytv.view_model.IPageRowCallbacks
import com.ixletor.tvbmytv.view_model.IPageViewModel
import com.ixletor.tvbmytv.view_model.PageViewModel
import com.ixletor.tvbmytv.widget.OlympicTableDialog
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.media.fragment.AlphaVideoFragment
import com.cydara.media.fragment.BaseVideoPlayerFragment
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentPageBinding
import helper.BossUpsellHelper
import helper.user.UserAccountHelper
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.min
import model.boss.AvailableUpsell
import model.channel.channel_list.Channel
import model.page.page_v2.ImageOrientation
import model.page.page_v2.PageLayout
import model.page.page_v2.PageRowV2
import model.page.page_v2.PageType
import model.page.page_v2.ResponsePageV2
import model.profile.ProfileClass

class PageFragment : TVBFragment(), IPageRowCallbacks {
    companion object {
        /**
         * Argument keys written by the newInstance overloads and read back by the lazy properties
         * and the view model factory.
         */
        private const val PAGE_ID_KEY: String = "pageId"
        private const val CATEGORY_ID_KEY: String = "categoryId"

        /**
         * Leaves arguments null, so categoryId, pageId and category all resolve to null and the
         * upsell banner and ad unit lookups take their no-category branches.
         */
        fun newInstance(): PageFragment {
            return PageFragment()
        }

        fun newInstance(pageId: String): PageFragment {
            val fragment = PageFragment()
            val args = Bundle()
            args.putString(PAGE_ID_KEY, pageId)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(categoryId: Int): PageFragment {
            val fragment = PageFragment()
            val args = Bundle()
            args.putInt(CATEGORY_ID_KEY, categoryId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in setUpRowRecyclerView, which onCreateView runs through setUpView, so trackState
     * must not run before the view is created.
     */
    private lateinit var onScrollTrackingListener: OnScrollTrackingListener
    /**
     * Set in onCreateView; the binding getter throws if it is read before then.
     */
    private var _binding: FragmentPageBinding? = null
    private val binding get() = _binding!!

    /**
     * Created on first access through ViewModelProvider, so the same PageViewModel instance is
     * returned for this fragment's ViewModelStore and the factory lambda runs only when none
     * exists yet. It receives the category id, the page id and the merged category tags.
     */
    private val viewModel: IPageViewModel by lazy {
        ViewModelProvider(
            this, BaseViewModelFactory {
                PageViewModel(
                    arguments?.getInt(CATEGORY_ID_KEY),
                    arguments?.getString(PAGE_ID_KEY),
                    categoryTags
                )
            }
        ).get(PageViewModel::class.java)
    }

    override fun isHomePage(): Boolean {
        return viewModel.isHomePage
    }

    /**
     * Parent tags come first, then the category's own; a missing category or parent adds nothing.
     * For example, parent tags [1, 2] and own tags [3] give [1, 2, 3], and with neither the result
     * is an empty list.
     */
    private val categoryTags by lazy {
        val categoryId = arguments?.getInt(CATEGORY_ID_KEY)
        val category = CategoryManagerNew.getCategoryById(categoryId)
        val parentCategory = CategoryManagerNew.getParentCategoryById(categoryId)
        val parentTags = parentCategory?.tags ?: listOf()
        val curTags = category?.tags ?: listOf()
        parentTags + curTags
    }

    private val category by lazy {
        val categoryId = arguments?.getInt(CATEGORY_ID_KEY)
        CategoryManagerNew.getCategoryById(categoryId)
    }

    private val categoryId by lazy {
        arguments?.getInt(CATEGORY_ID_KEY)
    }

    private val pageId by lazy {
        arguments?.getString(PAGE_ID_KEY)
    }

    /**
     * Y of the first child, recorded on the first scroll event and used as the zero point of the
     * header fade; a value below 1e-6 counts as unset and is read again.
     */
    private var firstItemY = 0f
    /**
     * True while a load-more request is pending. During that time curLoadedRowIdObserver ignores
     * row updates, and isEverythingLoadedObserver appends cells to the last row instead of
     * rebuilding the list.
     */
    private var isLoadMore = false
    /**
     * Highest ad position reported so far by AdManager. An ad row gets needRefresh only when its
     * position is beyond this value; pull-to-refresh resets it to 0.
     */
    private var lastAdPos = 0

    /**
     * Turns auto-scrolling of editorial banner rows on (onResume) or off (onPause). Any exception
     * thrown while walking the rows is caught and ignored.
     */
    private fun updateEnableScrollingTopBannerRow(isEnable: Boolean) {
        try {
            for (row in rowRecyclerRows) {
                if (row is FeatureBannerRowNewEditorial) {
                    row.setNeedScroll(isEnable)
                }
            }
        }catch (e: Exception) {

        }

    }

    /**
     * Order matters here: the binding must exist before setUpView and before binding.root is
     * returned. Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
     * The first API load is posted rather than run at once.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPageBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // do nothing
        }
        // A weak reference lets the view model call back into the fragment without keeping it
        // reachable.
        viewModel.pageRowCallbacks = WeakReference(this)
        viewModel.responsePageV2.observe(viewLifecycleOwner, ::responsePageV2Observer)
        viewModel.isEverythingLoaded.observe(viewLifecycleOwner, ::isEverythingLoadedObserver)
        viewModel.curLoadedRowRef.observe(viewLifecycleOwner, ::curLoadedRowIdObserver)
        viewModel.errorMsg.observe(viewLifecycleOwner, ::errorMsgObserver)
        // Runs loadApiData 250 ms later on the main looper; onDestroy removes the runnable if it
        // has not run yet.
        handler.postDelayed(loadApiRunnable, 250)
        setUpView()
        registerPipFullscreenBackHandler()
        return binding.root
    }

    private var pipBackCallback: OnBackPressedCallback? = null

    /**
     * The callback starts disabled. animatePipContainerFullscreen enables it on entering
     * fullscreen and disables it on exit, so Back collapses the player only while it is
     * fullscreen. Any earlier callback is removed first so that two are never registered, and
     * binding to viewLifecycleOwner drops the callback together with the view.
     */
    private fun registerPipFullscreenBackHandler() {
        val activity = activity ?: return
        pipBackCallback?.remove()
        val callback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // Trigger the player's own fullscreen toggle; the toggle animates and
                // disables this callback when it exits fullscreen.
                pipPlayer?.view?.findViewById<View>(R.id.btn_pip_fullscreen)?.performClick()
            }
        }
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        pipBackCallback = callback
    }

    /**
     * The background flag is read from a different activity field on the home page than on other
     * pages. A splash ad is requested only once per resume cycle, because onPause resets
     * splashShown, and only when the screen was not reopened from the background, ad calls are
     * allowed and no transparent ad is configured for this category or page. When one is
     * configured, playTransparentAd plays it instead.
     */
    override fun onResume() {
        val fromBg =
            if (viewModel.isHomePage) getFragmentActivity().wasResumeFromBg else getFragmentActivity().isFromBg

        if (!splashShown && !fromBg) {
            // Splash only if there is no transparent ad

            val transparentAd =
                categoryId?.let { TransparentAdHelper.getTransparentAdsByCategoryId(it.toString()) }
                    ?: pageId?.let { TransparentAdHelper.getTransparentAdsByPageId(it) }

            if (viewModel.isCallAd && transparentAd == null) {
                SplashHelper.requestSplashAd(
                    getAdUnit("splash"),
                    getAdBundle("splash"),
                    false,
                    object : SplashHelper.SplashCallback {
                        override fun onSplashClosed() {
                            splashShown = true
                        }

                        override fun onNoSplash() {
                            splashShown = true
                        }
                    }
                )
            }
        }
        // Refreshes or resumes the banner ads and re-reads the upsell offers on every resume,
        // before super.onResume runs.
        updateAdStates()
        initUpsellLayouts()
        super.onResume()

        // The bottom menu is rebuilt 300 ms later and made visible only on the home page; on other
        // pages it stays hidden, as onPause left it.
        Handler().postDelayed({
            val mActivity = getFragmentActivity() as? HomeActivity
            if (mActivity != null) {
                val menuId = BottomMenuHelper.homeIndex()
                mActivity.initBottomMenuHelper(menuId)
                val helper = mActivity.bottomMenuHelper
                helper?.setVisible(mActivity, viewModel.isHomePage)

                mActivity.updateBottomMenu(menuId)
            }
        }, 300)
        // The home page forces the side menu to HOME and tries to start the floating player.
        if (viewModel.isHomePage) {
            if (SideMenuManagerNew.mode !== MenuMode.HOME) {
                SideMenuManagerNew.selectItem(MenuMode.HOME)
            }
            startPipPlayer()
        }
        // Clearing the tracked keys lets every row report its impression again after each resume;
        // trackMPMScroll checks this list.
        viewModel.trackedRowIndex = ArrayList()
        updateEnableScrollingTopBannerRow(true)
    }

    /**
     * Set by either splash callback and cleared in onPause, so a splash can be requested again on
     * the next resume.
     */
    private var splashShown = false

    /**
     * Ad rows are paused only when a splash ad is showing. A fullscreen player is collapsed by
     * clicking its own toggle button, so the collapse runs through the same path as a user tap.
     */
    override fun onPause() {
        splashShown = false
        if (SplashHelper.isSplashAdShown) {
            rowRecyclerRows
                .filterIsInstance<AdRow>()
                .forEach {
                    it.setPaused()
                }
            rowAdapter.notifyDataSetChangedWithAdRow()
        }

        val fragmentActivity = getFragmentActivity()
        fragmentActivity?.bottomMenuHelper?.setVisible(fragmentActivity, false)
        updateEnableScrollingTopBannerRow(false)
        pipPlayer?.let {
            if (it.isFullscreen) {
                it.view?.findViewById<View>(R.id.btn_pip_fullscreen)?.performClick()
            }
        }
        hidePipLiveFab()
        super.onPause()
    }

    /**
     * Tears down in this order: the result launcher is released, the pending initial load is
     * cancelled, the view model is told to clean up and the floating player is closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        resultLauncher?.unregister()
        resultLauncher = null
        handler.removeCallbacks(loadApiRunnable)
        viewModel.destory()
        pipPlayer?.closePipPlayer()
    }

    /**
     * The background height depends on the screen size, so it is computed again, and only banner
     * and multiline rows are rebound, presumably the rows whose layout depends on orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateBackgroundImage(viewModel.responsePageV2.value)
        rowRecyclerRows.forEachIndexed { index, row ->
            if (row is FeatureBannerRowNew || row is PageMultilineRow) {
                rowAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Both the content layout and the gradient overlay take the page background colour, so the
     * gradient fades in over the header image with the same colour.
     */
    private fun setUpView() {
        ColorHelper.setPageBackground(binding.layoutContent)
        ColorHelper.setPageBackground(binding.imageGradient)
        setUpPullToRefresh()
        setUpRowRecyclerView()
    }

    /**
     * A refresh resets the ad counters before reloading, so ad positions and needRefresh start
     * again from zero. The spinner is stopped in isEverythingLoadedObserver once every row has
     * loaded.
     */
    private fun setUpPullToRefresh() {
        binding.swipeRefreshLayout.setAnimation(TranslateAnimation(0f, 100f, 9f, 100f))
        binding.swipeRefreshLayout.isEnabled = true
        binding.swipeRefreshLayout.setOnRefreshListener {
            adCount = 0
            lastAdPos = 0
            viewModel.reload()
        }
    }

    /**
     * The single list behind rowAdapter. It holds placeholders, real content rows, AdRow and
     * SurveyButtonRow entries in display order.
     */
    private val rowRecyclerRows = arrayListOf<BaseRecyclerRow>()
    /**
     * Simple class names of the row types, passed to BaseRecyclerAdapter as they are; they include
     * PageRowPlaceholder, AdRow and SurveyButtonRow, which this fragment creates itself.
     */
    private val rowRecyclerRowTypes = arrayListOf(
        "PageLoopRow",
        "PageRankingRow",
        "PageHistoryRow",
        "PageMultilineRow",
        "PageSubCatRow",
        "PageEpRow",
        "PageCategoryListRow",
        "FeatureBannerRowNewEditorial",
        "AdRow",
        "PageRowPlaceholder",
        "SurveyButtonRow",
        "PageScoopPlusRow"
    )
    /**
     * Only the "goMPM" action is handled and any other action is ignored. When ads are allowed,
     * the click runs through SplashHelper.startActionWithSplash.
     */
    private val event = BaseRecyclerEvent { v, _, b ->
        when (b.getString("action")) {
            "goMPM" -> {
                if (viewModel.isCallAd) {
                    SplashHelper.startActionWithSplash { CommonFlow.onRowBtnClick_HomeType(requireActivity(), v, b) }
                } else {
                    CommonFlow.onRowBtnClick_HomeType(requireActivity(), v, b)
                }
            }
        }
    }
    /**
     * Built from the same list object, so changes to rowRecyclerRows reach the adapter once a
     * notify call follows.
     */
    private val rowAdapter = BaseRecyclerAdapter(rowRecyclerRows, rowRecyclerRowTypes, event)
    /**
     * Handed to every AdRow that checkAdRow creates.
     */
    private var isShowAd = true

    private fun setUpRowRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        binding.rowRecyclerView.adapter = rowAdapter
        binding.rowRecyclerView.layoutManager = layoutManager
        // Canonical names of the view holders whose visibility the tracking listener reports;
        // holders for ad and survey rows are not in this list, so they are never sent to
        // trackMPMScroll.
        val scrollingTypes = listOf(
            PageLoopRow.ViewHolder::class.java.canonicalName,
            PageRankingRow.ViewHolder::class.java.canonicalName,
            PageHistoryRow.ViewHolder::class.java.canonicalName,
            PageMultilineRow.ViewHolder::class.java.canonicalName,
            PageSubCatRow.ViewHolder::class.java.canonicalName,
            PageEpRow.ViewHolder::class.java.canonicalName,
            PageCategoryListRow.ViewHolder::class.java.canonicalName,
            FeatureBannerRowNew.ViewHolder::class.java.canonicalName,
            PageRowPlaceholder.ViewHolder::class.java.canonicalName,
            PageScoopPlusRow.ViewHolder::class.java.canonicalName
        )

        onScrollTrackingListener =
            object : OnScrollTrackingListener(scrollingTypes) {
                // On the home page, scrolling up or not moving (dy <= 0) shows the bottom menu and
                // scrolling down hides it.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (viewModel.isHomePage) {
                        if (dy <= 0) {
                            getFragmentActivity()?.bottomMenuHelper?.animateMenu(getActivity(), true)
                        } else {
                            getFragmentActivity()?.bottomMenuHelper?.animateMenu(getActivity(), false)
                        }
                    }
                    if (recyclerView.childCount == 0) {
                        return
                    }
                    // The first child's starting Y is captured once and kept, so later scrolls
                    // measure distance from it.
                    if (firstItemY < 1e-6) firstItemY = recyclerView.getChildAt(0).y
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    val pos = layoutManager.findFirstVisibleItemPosition()
                    // The fade rate is the scrolled distance over 400 px, capped at 1. For
                    // example, with firstItemY 500 and the child now at 300 the rate is 200 / 400
                    // = 0.5, so the gradient alpha is 0.5 and the event button alpha is 0.5. Once
                    // the first visible position is 1 or more, the rate is forced to 1.
                    var rate = min(
                        (firstItemY - recyclerView.getChildAt(
                            0
                        ).y) * 1.0f / 400, 1.0f
                    )
                    if (pos >= 1) {
                        rate = 1.0f
                    }
                    binding.imageGradient.alpha = rate

                    val buttonEventRate = 1.0f - rate
                    binding.buttonEventOlympic.alpha = buttonEventRate
                    // The event button only accepts taps while it is at least 60% opaque, which is
                    // a rate of 0.4 or less, about 160 px of scroll.
                    binding.buttonEventOlympic.isEnabled = binding.buttonEventOlympic.alpha >= 0.6f

                    // load more when reaching the bottom
                    if (!recyclerView.canScrollVertically(1)) {
                        // This runs when the list cannot scroll further down. isLoadMore is set
                        // only when the view model reports that a load started, so the next
                        // all-loaded signal appends cells instead of rebuilding the list.
                        val isSuccessLoadMore = viewModel.loadMoreProgramme()
                        if (isSuccessLoadMore) {
                            isLoadMore = true
                            getFragmentActivity().showLoading()
                        }
                    }
                }
            }.apply {
                // Idle scroll states are also tracked. The idle callback passes each reported
                // holder and position pair to trackMPMScroll.
                trackingEventTypes.add(RecyclerView.SCROLL_STATE_IDLE)
                idleCallback = {
                    this.forEach {
                        trackMPMScroll(it)
                    }
                }
            }

        binding.rowRecyclerView.addOnScrollListener(onScrollTrackingListener)
    }

    /**
     * Main-looper handler that posts the delayed initial load; onDestroy removes that runnable
     * from it.
     */
    var handler = Handler(Looper.getMainLooper())
    private val loadApiRunnable = Runnable {
        viewModel.loadApiData()
    }

    /**
     * Replaces placeholders as each row's data arrives, while no load-more request is pending. One
     * row reference can map to several page rows, and each one is handled.
     */
    private fun curLoadedRowIdObserver(curLoadedRowId: String?) {
        if (curLoadedRowId != null && !isLoadMore) {
            val rowIndexes = viewModel.getPageRowIndicesFromCache(curLoadedRowId)
            if (rowIndexes.isEmpty()) return
            val pageRows = viewModel.responsePageV2.value?.rows ?: return
            for (i in rowIndexes) {
                // Page rows without a template have no entry in the list, so they are skipped.
                if (pageRows.getOrNull(i)?.template == null) continue
                // The list position is the number of templated rows before index i. For example,
                // with rows [T, none, T, T] and i = 3 the position is 2. This assumes the list
                // still holds exactly one entry per templated row, in order.
                val pos = pageRows.take(i).count { it.template != null }
                val newRow = viewModel.createRecyclerRow(i)
                // A row the view model cannot build, or a position beyond the list, leaves the
                // placeholder in place.
                if (newRow != null && pos < rowRecyclerRows.size) {
                    rowRecyclerRows[pos] = newRow
                    rowAdapter.notifyItemChanged(pos)
                }
            }
        }
    }

    /**
     * Each new page response sends the screen-open page view event and the Firebase screen event,
     * then resets the list to placeholders.
     */
    private fun responsePageV2Observer(responsePageV2: ResponsePageV2?) {

        if (responsePageV2 == null) return

        var categoryId = ""
        var categoryName = ""
        // Defaults to "x" and is replaced by the response's ad tracking path when that path is not
        // blank.
        var categoryScnId: String? = "x"
        var categoryResId = ""

        // The id, label and resource id all take the category's tracking name; without a category
        // all three stay empty.
        category?.let {
            categoryId = it.getTrackingName() ?: ""
            categoryName = it.getTrackingName() ?: ""
            categoryResId = it.getTrackingName() ?: ""
        }

        if (!responsePageV2.adTrackingPath.isNullOrBlank()) {
            categoryScnId = responsePageV2.adTrackingPath
        }

        TrackingManager.startTrackPV(
            activity, TrackingManager.getTrackingHashMap(
                "event", "scnOpen",
                "scnID", categoryId,
                "scnLabel", categoryName,
                "scnName", categoryScnId,
                "type", "home",
                "resID", categoryResId,
                "label", "view",
            )
        )

        val bundle = Bundle()
        bundle.putString("screen_name", category?.getTrackingName() ?: "")
        bundle.putString("screen_class", category?.getTrackingName() ?: "")
        TrackingHelper.trackFireBaseScreenOpen(bundle)

        updateBackgroundImage(responsePageV2)

        // Clearing drops any earlier content, ad and survey rows, so a reload starts again from
        // placeholders only.
        rowRecyclerRows.clear()

        // One placeholder per templated page row, in page order. This one-to-one order is what
        // curLoadedRowIdObserver and isEverythingLoadedObserver index against.
        rowRecyclerRows.addAll(
            responsePageV2.rows
                .filter {
                    it.template != null
                }
                .map {
                    getRecyclerRowPlaceholderByPageRow(it)
                }
        )
        rowAdapter.notifyDataSetChanged()
    }

    /**
     * The header height is the smaller of a 16:9 frame at screen width and half the screen height.
     * For example, on a 1080 x 2400 screen, 607 is less than 1200, so the height is 607 px, and
     * the list is padded by 607 px minus 40 dp so the first row overlaps the image. A null or
     * empty URL removes the padding and leaves the image view as it is.
     */
    private fun updateBackgroundImage(responsePageV2: ResponsePageV2?) {
        val backgroundUrl = responsePageV2?.getZoneImage()
        if (!TextUtils.isEmpty(backgroundUrl)) {
            val backgroundHeight = min(
                App.screenWidth() * 9 / 16,
                (App.screenHeight() * 0.5).toInt()
            )
            binding.zoneImageView.layoutParams.height = backgroundHeight
            binding.rowRecyclerView.setPadding(0, backgroundHeight - App.dpToPx(40), 0, 0)
            Glide.with(binding.zoneImageView.context).load(backgroundUrl).into(binding.zoneImageView)
        } else {
            binding.rowRecyclerView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * A dialog is shown for every emitted value, including null, whenever the fragment is attached
     * to an activity.
     */
    private fun errorMsgObserver(errorMsg: String?) {
        getActivity()?.let { mActivity ->
            Common.showMessageDialog(mActivity, errorMsg, object : Handler(Looper.getMainLooper()) {})
        }
    }

    /**
     * Runs once all rows have loaded. A false value is ignored.
     */
    private fun isEverythingLoadedObserver(isEverythingLoaded: Boolean) {
        if (!isEverythingLoaded) return

        val responsePageV2 = viewModel.responsePageV2.value
        val pageRowV2List = responsePageV2?.rows ?: listOf()
        // Load-more path: the new cells are appended to the last list row, which must be a
        // PageMultilineRow. A null result simply ends the load and hides the loading indicator.
        if (isLoadMore) {
            val lastRow = rowRecyclerRows.last() as PageMultilineRow
            val moreCellDataList = viewModel.createLoadMoreRowCellData()
            if (moreCellDataList == null) {
                isLoadMore = false
                getFragmentActivity().hideLoading()
                return
            }
            lastRow.updateProgrammeList(
                moreCellDataList.toMutableList()
            )
            isLoadMore = false
            getFragmentActivity().hideLoading()
            return
        }
        // Collects, in templated-row order, the index of each row whose data is empty. These
        // indices match list positions because the list still holds one entry per templated row.
        // For example, templated rows A, B, C with B empty give [1], and the list keeps A and C.
        val removed = pageRowV2List.filter { it.template != null }.withIndex()
            .filter { (_, pageRowV2) ->
                viewModel.checkIsRowEmpty(pageRowV2)
            }
            .map {
                it.index
            }
        val filteredRowRecyclerRows = rowRecyclerRows.filterIndexed { index, _ ->
            !removed.contains(index)
        }
        rowRecyclerRows.clear()
        // checkAdRow runs before each content row is added, so AdManager sees the list built so
        // far and may append an AdRow ahead of the next content row.
        filteredRowRecyclerRows.forEach {
            checkAdRow()
            rowRecyclerRows.add(it)
        }

        // Any placeholder still left is replaced from its row reference. When the reference maps
        // to several page rows, each one overwrites the same slot, so the last one stays. Setting
        // an element by index is not a structural change, so doing it inside forEachIndexed is
        // allowed.
        rowRecyclerRows.forEachIndexed { index, row ->
            if (row is PageRowPlaceholder) {
                val rowRef = row.data.rowRef
                val rowIndices = rowRef?.let { viewModel.getPageRowIndicesFromCache(it) } ?: listOf()
                for (i in rowIndices) {
                    val newRow = viewModel.createRecyclerRow(i)
                    if (newRow != null && index < rowRecyclerRows.size) {
                        rowRecyclerRows[index] = newRow
                    }
                }
            }
        }

        // The survey row is added after the ad rows, so position 1 is the second entry whatever
        // its type. One notify call then covers every change made above.
        initUpsellLayouts()
        addSurveyRow()
        rowAdapter.notifyDataSetChangedWithAdRow()
        // Ends the pull-to-refresh spinner started in setUpPullToRefresh.
        binding.swipeRefreshLayout.isRefreshing = false
        showSurvey()
        showEventButton()
        // Impression tracking waits until the list has laid out, plus 300 ms, so the visible
        // holders exist when they are reported.
        binding.rowRecyclerView.runWhenReady {
            binding.rowRecyclerView.postDelayed(
                {
                    trackState(RecyclerView.SCROLL_STATE_IDLE)
                }, 300L
            )
        }
        // A transparent ad starts only after the whole page has loaded.
        playTransparentAd()
    }

    /**
     * Upsell views are rebuilt only while the fragment is added, because they write to the
     * binding.
     */
    override fun availableUpsellsUpdated() {
        if (isAdded) {
            initUpsellLayouts()
        }
        super.availableUpsellsUpdated()
    }

    private fun initUpsellLayouts() {
        initUpsellBanner()
        initPageUpsellButton()
    }

    /**
     * The banner is used only when there is no category, as on the home page or a page built from
     * a page id. It shows the first HOME_SCROLL_CELL upsell, and tapping either the banner or its
     * right button starts the same purchase flow.
     */
    private fun initUpsellBanner() {
        if (category == null) {
            val upgradeViewType = BossUpsellHelper.UpgradeViewType.HOME_SCROLL_CELL
            val upsell: AvailableUpsell? = BossUpsellHelper.getAvailableUpsell(upgradeViewType)
                ?.firstOrNull()

            if (upsell != null) {
                binding.upgradeView.root.visibility = View.VISIBLE
                binding.upgradeView.root.setOnClickListener { goPurchaseFromAvailableUpsell(upsell, PurchaseHelper.MODE_UPSELL_MPM_BANNER) }
                binding.upgradeView.root.findViewById<View>(R.id.rightButton).setOnClickListener { goPurchaseFromAvailableUpsell(upsell, PurchaseHelper.MODE_UPSELL_MPM_BANNER) }

                // English is chosen only when the current language equals Locale.ENGLISH; any
                // other language gets the non-English texts.
                val locale = UtilLang.getCurLang()
                val isEn = locale == Locale.ENGLISH

                // Each colour comes from the upsell and falls back to a fixed default when the
                // upsell leaves it null.
                binding.upgradeView.root.setBackgroundColor(
                    Color.parseColor(upsell.promoTextBgColor ?: "#FFDA85")
                )
                binding.upgradeView.downTextView.setTextColor(
                    Color.parseColor(upsell.promoTextColor ?: "#000000")
                )
                binding.upgradeView.upTextView.setTextColor(
                    Color.parseColor(upsell.promoTextColor ?: "#000000")
                )
                binding.upgradeView.rightButton.setTextColor(
                    Color.parseColor(upsell.promoTextButtonTextColor ?: "#FFFFFF")
                )
                binding.upgradeView.rightButton.backgroundTintList = ColorStateList.valueOf(
                    Color.parseColor(upsell.promoTextButtonColor ?: "#FF6633")
                )

                binding.upgradeView.upTextView.text = BossUpsellHelper.getUpgradeBannerTitle(upgradeViewType, isEn)
                binding.upgradeView.downTextView.text = BossUpsellHelper.getUpgradeBannerDesc(upgradeViewType, isEn)
                binding.upgradeView.rightButton.text = BossUpsellHelper.getUpgradeButtonText(upgradeViewType, isEn)
            } else {
                binding.upgradeView.root.visibility = View.GONE
            }
        } else {
            binding.upgradeView.root.visibility = View.GONE
        }
    }

    /**
     * Guest accounts get the guest page upsell type; signed-in and missing accounts get the
     * regular one.
     */
    private fun initPageUpsellButton() {
        val userAccount = UserAccountHelper.currentUserAccount
        val currentUserAccount = userAccount
        val upsellType = if (currentUserAccount != null && currentUserAccount.isGuest) {
            BossUpsellHelper.UpsellType.APP_GUEST_PAGE
        } else {
            BossUpsellHelper.UpsellType.APP_PAGE
        }
        // The category lookup is tried first; the page id is used only when categoryId is null.
        val upsell: AvailableUpsell? = (
                categoryId?.let { categoryId -> BossUpsellHelper.getUpsellForCategory(upsellType, categoryId.toString()) }
                    ?: pageId?.let { pageId -> BossUpsellHelper.getUpsellForPage(upsellType, pageId) }
                )

        if (upsell != null) {
            binding.pageUpsellButton.visibility = View.VISIBLE
            binding.pageUpsellButton.setOnClickListener { goPurchaseFromAvailableUpsell(upsell, PurchaseHelper.MODE_UPSELL_MPM_BANNER) }
            val locale = UtilLang.getCurLang()
            val isEn = locale == Locale.ENGLISH

            binding.pageUpsellButton.setTextColor(
                Color.parseColor(upsell.promoTextButtonTextColor ?: "#FFFFFF")
            )
            binding.pageUpsellButton.backgroundTintList = ColorStateList.valueOf(
                Color.parseColor(upsell.promoTextButtonColor ?: "#FF6633")
            )
            // Label text is chosen by the same English check used for the banner.
            binding.pageUpsellButton.text = if (isEn) {
                upsell.promoTextButtonTextEn
            } else {
                upsell.promoTextButtonTextZh
            }
        } else {
            binding.pageUpsellButton.visibility = View.GONE
        }
    }

    /**
     * Reports the currently visible rows as if scrolling had just stopped, by handing the given
     * state to the listener's initial tracking.
     */
    private fun trackState(scrollState: Int) {
        onScrollTrackingListener.initialTracking(binding.rowRecyclerView, scrollState)
    }

    /**
     * Inserts a SurveyButtonRow when SurveyManager has a survey for this category id; adapter
     * notification is left to the caller.
     */
    private fun addSurveyRow() {
        SurveyManager.getSurveyForPage(arguments?.getInt(CATEGORY_ID_KEY).toString())?.let {
            // The survey row goes at position 1, directly after the first row, or at position 0
            // when the list is empty.
            rowRecyclerRows.add(min(1, rowRecyclerRows.size), SurveyButtonRow(it))
        }
    }

    /**
     * Runs only when there is an activity and the fragment has arguments. It consumes the pending
     * survey for this category, if there is one.
     */
    private fun showSurvey() {
        activity?.let { mActivity ->
            arguments?.getInt(CATEGORY_ID_KEY)?.let {
                SurveyManager.getPendingSurveyPage(arguments?.getInt(CATEGORY_ID_KEY).toString())?.let { surveyItem ->
                    SurveyManager.consumePendingSurvey(surveyItem, mActivity, null)
                }
            }
        }
    }

    /**
     * Never shown on the home page. Elsewhere it is shown only when the view model holds an
     * Olympic event response; the scroll handler then adjusts its alpha and enabled state.
     */
    private fun showEventButton() {
        if (viewModel.isHomePage) {
            binding.buttonEventOlympic.visibility = View.GONE
            return
        }

        // The button uses the response held when this method runs, because the click listener
        // captures that value.
        activity?.let { mActivity ->
            val responseEventOlympic = viewModel.responseEventOlympic.value
            if (responseEventOlympic != null) {
                try {
                    val drawable = AppCompatResources.getDrawable(App.context, R.drawable.rounded_border_solid_grey)
                    val wrappedDrawable = drawable?.let { DrawableCompat.wrap(it) }
                    if (wrappedDrawable != null) {
                        DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#003853"))
                        binding.buttonEventOlympic.background = wrappedDrawable
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                binding.buttonEventOlympic.setTextColor(Color.WHITE)
                binding.buttonEventOlympic.visibility = View.VISIBLE
                // Label from SniperManager, with the given text as fallback.
                binding.buttonEventOlympic.text = SniperManager.getAppString("medal_table_button", "顯示獎牌榜")
                binding.buttonEventOlympic.isEnabled = true

                // Opens the medal table dialog with the response captured above.
                binding.buttonEventOlympic.setOnClickListener {
                    OlympicTableDialog.showDialog(
                        requireActivity(),
                        responseEventOlympic
                    )
                }
            } else {
                binding.buttonEventOlympic.visibility = View.GONE
            }
        }
    }

    /**
     * Picks a placeholder shape from the row layout: TOP_BANNER gives a banner, MULTILINE gives a
     * titled multiline block, and any other layout, including a missing one, gives a horizontal
     * row sized by image orientation.
     */
    private fun getRecyclerRowPlaceholderByPageRow(pageRow: PageRowV2): BaseRecyclerRow {
        val orientation = pageRow.getImageOrientation()
        val isPortrait = orientation == ImageOrientation.PORTRAIT
        val pageRowPlaceholderData = when (pageRow.template?.layout) {
            PageLayout.TOP_BANNER -> PageRowPlaceholderData.HomeBanner
            PageLayout.MULTILINE -> PageRowPlaceholderData.MultilineCell(pageRow.getTitle() ?: "")
            else -> PageRowPlaceholderData.LinearHorizontalCell(pageRow.getTitle() ?: "", isPortrait)
        }
        // rowId is used unless it is empty, in which case the ref's ref is used; this key is later
        // looked up in the view model's row cache. For example, rowId "" with ref "abc" gives
        // "abc".
        pageRowPlaceholderData.rowRef = pageRow.rowId.ifEmpty { pageRow.ref?.ref }
        return PageRowPlaceholder(pageRowPlaceholderData)
    }

    /**
     * Holds the current transparent ad player; playTransparentAd replaces it on each run, and the
     * public accessors let other code read or replace it.
     */
    private var alphaVideoFragment: AlphaVideoFragment? = null

    fun getAlphaVideoFragment() : AlphaVideoFragment? {
        return alphaVideoFragment
    }

    fun setAlphaVideoFragment(fragment: AlphaVideoFragment?) {
        alphaVideoFragment = fragment
    }

    /**
     * Needs the fragment to be added and attached to an activity. The ad is looked up by category
     * id first, then by page id. Any missing ad, directory or .mp4 file ends the method without
     * playing anything.
     */
    @SuppressLint("CommitTransaction")
    private fun playTransparentAd() {
        if (!isAdded) return
        getActivity() ?: return

        val transparentAd = categoryId?.let { TransparentAdHelper.getTransparentAdsByCategoryId(it.toString()) }
            ?: pageId?.let { TransparentAdHelper.getTransparentAdsByPageId(it) }
            ?: return
        // listFiles returns null for a missing or unreadable directory, so that case also returns
        // early.
        val videoFile = File(transparentAd.directory).listFiles()?.firstOrNull { file ->
            file.extension == "mp4"
        } ?: return

        alphaVideoFragment = AlphaVideoFragment.newInstance(
            object : BaseVideoPlayerFragment.TvbPlayerLifeCycleListener {
                override fun onTvbPlayerAction(action: BaseVideoPlayerFragment.PlayerAction?, vararg args: Any?) {}
                override fun onTvbPlayerError(errorStatus: BaseVideoPlayerFragment.PlayerStatus?, vararg args: Any?) {}
                override fun onTvbPlayerShareToSocialNetwork(vararg args: Any?) {}
                override fun onTvbPlayerChangeStatus(playStatus: BaseVideoPlayerFragment.PlayerStatus?, vararg args: Any?) {}
            },
            object : BaseVideoPlayerFragment.TvbPlayerTrackingController {
                override fun doTvbPlayerPageImpressionTracking(vararg args: Any?) {}
                override fun doTvbPlayerClickEventTracking(vararg args: Any?) {}
                override fun doTvbPlayerVideoTracking(vararg args: Any?) {}
                override fun doTvbInStreamAdTracking(trackType: BaseVideoPlayerFragment.TrackingType?, vararg args: Any?) {}
            }
        )
        val bundle = Bundle()
        // The video is given as a file URI, and the timeout is added only when the ad defines one.
        bundle.putString("video_path", "file://${videoFile.absolutePath}")
        transparentAd.timeout?.let { timeout ->
            bundle.putInt("transparent_ad_timeout", timeout)
        }
        alphaVideoFragment?.arguments = bundle
        // The player goes into the activity's alpha_video_container, not this fragment's view.
        // commitAllowingStateLoss lets the commit run even after the activity state has been
        // saved.
        alphaVideoFragment?.let {
            getActivity()?.supportFragmentManager
                ?.beginTransaction()
                ?.replace(
                    R.id.alpha_video_container,
                    it
                )
                ?.commitAllowingStateLoss()
        }
    }

    /**
     * Counts the ad rows added since the last pull-to-refresh.
     */
    private var adCount = 0
    /**
     * Called once per content row while isEverythingLoadedObserver rebuilds the list, and only
     * when ads are allowed. AdManager decides from the list so far and the given numbers whether
     * an ad goes next, and calls the lambda with its position.
     */
    private fun checkAdRow() {
        if (viewModel.isCallAd) {
            AdManager.checkNeedAddAdRow(rowRecyclerRows, 0, 1, 1, 2, 2) { lastAdPosPageLoopRow ->
                val needRefresh = lastAdPosPageLoopRow > lastAdPos
                if (needRefresh) {
                    lastAdPos = lastAdPosPageLoopRow
                }
                Log.e(
                    "AdRow",
                    "AdRow addAdRow lastAdPos" + lastAdPos + " needRefresh " + needRefresh
                )
                // The AdRow is appended at the current end of the list, which puts it just before
                // the content row the loop adds next. Its id string is the reported position.
                rowRecyclerRows.add(
                    AdRow(
                        getAdUnit("bn"),
                        getAdBundle("bn"),
                        "" + lastAdPosPageLoopRow,
                        viewModel.isHomePage
                    )
                        .setMarginBottom(App.dpToPx(8))
                        .setNeedRefresh(needRefresh)
                        .apply { setIsShowAd(this@PageFragment.isShowAd) }
                )
                adCount++

            }
        }
    }

    /**
     * Ads are refreshed when no splash ad is showing and resumed otherwise. The adapter is
     * notified only when the list is idle and not computing a layout, because RecyclerView throws
     * if it is notified during layout.
     */
    private fun updateAdStates() {
        val isSplashAdShown = SplashHelper.isSplashAdShown
        rowRecyclerRows.filterIsInstance<AdRow>()
            .forEach {
                if (!isSplashAdShown) {
                    it.refreshAd()
                } else {
                    it.resumeAd()
                }
            }
        binding.rowRecyclerView.run {
            if (!isComputingLayout && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                rowAdapter.notifyDataSetChangedWithAdRow()
            }
        }
    }

    /**
     * Finds the page row for a visible holder by English title or row reference; holders that are
     * not BaseViewHolder match on empty strings.
     */
    override fun trackMPMScroll(holder: Pair<RecyclerView.ViewHolder, Int>) {
        val rowTitle = if (holder.first is BaseViewHolder) (holder.first as BaseViewHolder).rowTitle else ""
        val rowRef = if (holder.first is BaseViewHolder) (holder.first as BaseViewHolder).rowRef else ""
        val pageRowV2List = viewModel.responsePageV2.value?.rows ?: return
        val pageRowV2 = pageRowV2List.find {
            it.getTitle(Locale.ENGLISH) == rowTitle || it.ref?.ref == rowRef
        } ?: return
        val contentIdList = viewModel.getRowContentIdList(pageRowV2.rowId)
        val rows = viewModel.responsePageV2.value?.rows
        // listDisplayId is the row's index among RECOM_UNIVERSAL rows, or -1 when it is not one;
        // verticalId is its 1-based index among all rows. For example, with rows [U, X, U] and the
        // holder matching the third row, listDisplayId is 1 and verticalId is 3.
        val listDisplayId = rows?.filter {
            it.type == PageType.RECOM_UNIVERSAL
        }?.indexOf(pageRowV2) ?: -1

        val verticalId = rows?.indexOf(pageRowV2)?.plus(1) ?: -1

        val map = PageTrackingHelper.getTrackingBundleForRow(
            viewModel,
            listDisplayId,
            verticalId,
            if (viewModel.isHomePage) "home" else category?.getTrackingName(),
            if (viewModel.isHomePage) "home" else category?.getTrackingName(),
            if (viewModel.isHomePage) "NEW_MPM_RECOMMENDATION_SFM2.0" else category?.getTrackingDistinguisherName(),
            pageRowV2,
            holder.first,
            contentIdList
        )
        // Impressions are keyed by the bundle's recomListDisplayOrderID. A row whose bundle lacks
        // that key uses the empty key, so only the first such row is sent until the list is
        // cleared in onResume.
        val impessionKey = "${map["recomListDisplayOrderID"] as? String ?: ""}"
        if (viewModel.trackedRowIndex.contains(impessionKey)) {
            Log.e(TAG, "$TAG skip impression tracking for $impessionKey")
            return
        }
        viewModel.trackedRowIndex.add(impessionKey)
        TrackingManager.startTracking(activity, map)
    }

    /**
     * With a category, the unit is empty when ads are off; otherwise it is the ad host plus the
     * kids profile segment when a kids profile is active, then the type. For example, type "bn"
     * gives AD_HOST/bn, or AD_HOST/<kids value>/bn. Without a category the home unit comes from
     * StateManager.
     */
    override fun getAdUnit(type: String?): String {
        return category?.let {
            if (viewModel.isCallAd) {
                if (UserAccountProfileHelper.isKidsProfile())
                    AdId.AD_HOST + "/" + ProfileClass.KIDS.value + "/" + type
                else
                    AdId.AD_HOST + "/" + type
            } else {
                ""
            }
        } ?: StateManager.getHomeADUnit(type ?: "")
    }

    /**
     * The type argument does not affect the result: the bundle holds only ad_path, which is the
     * response's ad tracking path, or "x" when that path is empty or there is no response.
     */
    override fun getAdBundle(type: String?): Bundle {
        val valBundle = Bundle()
        val responseV2 = viewModel.responsePageV2.value
        val scnId =
            if (!TextUtils.isEmpty(responseV2?.adTrackingPath)) responseV2?.adTrackingPath else "x"
        valBundle.putString("ad_path", scnId)
        return valBundle
    }

    /**
     * Registered in onCreateView and released in onDestroy; its results are ignored, and launches
     * through it do nothing while it is null.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * The programme detail screen is opened only after SplashHelper.startActionWithSplash runs its
     * action.
     */
    override fun goProgrammePage(
        programmeId: Int,
        isLibShowRecommendation: Boolean,
        episodeId: Int,
        programmeName: String,
        startTime: Long
    ) {
        SplashHelper.startActionWithSplash {
            val intent = ProgrammeDetailActivity.getIntentToActivity(
                programmeId,
                isLibShowRecommendation,
                episodeId,
                programmeName,
                startTime
            )
            resultLauncher?.launch(intent)
        }
    }

    override fun goPageProgrammePage(
        tags: List<Int>,
        isFreeEpisode: Boolean,
        title: String,
        adTrackingPath: String,
        isPortraitImage: Boolean
    ) {
        SplashHelper.startActionWithSplash {
            val shouldCallAd = viewModel.isCallAd
            // The combined path is the page's ad path (or "x"), then a comma and the row's path
            // when the row's path is not empty. For example, page "p" and row "r" give "p,r", and
            // an empty row path gives "p".
            val pageAdTrackingPath = if (!TextUtils.isEmpty(adTrackingPath))
                "${viewModel.responsePageV2.value?.adTrackingPath ?: "x"},$adTrackingPath"
            else
                "${viewModel.responsePageV2.value?.adTrackingPath ?: "x"}"
            val intent = PageProgrammeActivity.getIntentToActivity(
                tags, isFreeEpisode, title, shouldCallAd, pageAdTrackingPath, adTrackingPath, isPortraitImage
            )
            resultLauncher?.launch(intent)
        }
    }

    /**
     * Same splash gate and ad path joining as the overload above, without the free-episode flag.
     */
    override fun goPageProgrammePage(
        tags: List<Int>,
        title: String,
        adTrackingPath: String,
        isPortraitImage: Boolean
    ) {
        SplashHelper.startActionWithSplash {
            val shouldCallAd = viewModel.isCallAd
            val pageAdTrackingPath = if (!TextUtils.isEmpty(adTrackingPath))
                "${viewModel.responsePageV2.value?.adTrackingPath ?: "x"},$adTrackingPath"
            else
                "${viewModel.responsePageV2.value?.adTrackingPath ?: "x"}"
            val intent =
                PageProgrammeActivity.getIntentToActivity(
                    tags, title, shouldCallAd, pageAdTrackingPath, adTrackingPath, isPortraitImage
                )
            resultLauncher?.launch(intent)
        }
    }

    /**
     * Opens the programme list with cells the caller supplies, using the row's drill-in image
     * orientation and the same ad path joining as the other overloads.
     */
    override fun goPageProgrammePageInject(
        row: PageRowV2,
        injectData: List<IPageProgrammeRowCellParams>,
        title: String,
        adTrackingPath: String
    ) {
        SplashHelper.startActionWithSplash {
            val isPortrait = row.isDrillInImagePortrait()
            val shouldCallAd = viewModel.isCallAd
            val pageAdTrackingPath = if (!TextUtils.isEmpty(adTrackingPath))
                "${viewModel.responsePageV2.value?.adTrackingPath ?: "x"},$adTrackingPath"
            else
                "${viewModel.responsePageV2.value?.adTrackingPath ?: "x"}"
            val intent = PageProgrammeActivity.getIntentToActivityInject(
                injectData, title, shouldCallAd, pageAdTrackingPath, adTrackingPath, isPortrait
            )
            resultLauncher?.launch(intent)
        }
    }

    /**
     * Copies every extra from the host activity's intent, then sets targetId and episodeId, so
     * those two override any copied values. No splash gate is used here.
     */
    override fun goPlayerPage(videoId: String, episodeId: String) {
        val intent = Intent(
            getFragmentActivity(),
            ProgrammeDetailEpisodeActivity::class.java
        )
        intent.putExtras(getFragmentActivity().intent)
        intent.putExtra("targetId", videoId)
        intent.putExtra("episodeId", episodeId)
        reloadResultLauncher.launch(intent)
    }

    override fun goSuperUpdateWebActivity(url: String?) {
        startActivity(SuperUpdateWebActivity.getIntent(requireContext(), url, null, false))
    }

    /**
     * Registered as a property initializer, during fragment construction. An RESULT_OK result
     * reloads the page data.
     */
    private val reloadResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.loadApiData()
            }
        }

    /**
     * The item click is forwarded after the splash action.
     */
    override fun mpmItemOnClick(
        mpmItem: ResponseMPM.HomeMPMItem,
        responseMPM: ResponseMPM.NewHomeMPMBase?
    ) {
        SplashHelper.startActionWithSplash {
            CommonFlow.onRowBtnClickMpmItem(activity, mpmItem, responseMPM)
        }
    }

    /**
     * Shows the off-shelf message, then removes the item when the row at rowIndex is a
     * PageHistoryRow. rowIndex indexes rowRecyclerRows directly, so it must be a valid list
     * position.
     */
    override fun removeHistoryCell(rowIndex: Int, itemIndex: Int) {
        Common.showMessageDialog(
            getActivity(),
            App.me.getAppString(R.string.TXT_Programme_Off_Shelf_Popup),
            null
        )
        val pageHistoryRow = rowRecyclerRows[rowIndex] as? PageHistoryRow
        pageHistoryRow?.removeAt(itemIndex)
        rowAdapter.notifyItemChanged(rowIndex)
    }

    /**
     * Builds a click event from the row and item details. The custom page view tag is set before
     * the event is sent.
     */
    override fun trackMPMClick(
        pageRow: PageRowV2,
        trackingId: String,
        displayID: Int,
        positionID: String?,
        trackingTitle: String,
        trackingModelType: String?
    ) {
        val rows = viewModel.responsePageV2.value?.rows
        val listDisplayId = rows?.filter {
            it.type == PageType.RECOM_UNIVERSAL
        }?.indexOf(pageRow) ?: -1
        // Unlike trackMPMScroll, this vertical id is 0-based and is set only for RECOM_UNIVERSAL
        // rows; every other type gets -1.
        val verticalId = if (pageRow.type == PageType.RECOM_UNIVERSAL) rows?.indexOf(pageRow) ?: -1 else -1
        // Universal rows take their check reference from the universal data, personalised rows
        // from the personalise data, and any other type uses its rowId.
        val checkRef = when (pageRow.type) {
            PageType.RECOM_UNIVERSAL -> {
                viewModel.getUniversalData(pageRow.ref?.ref)?.checkRef
            }
            PageType.RECOM_PERSONALISED -> {
                viewModel.getPersonalizeData(pageRow.rowId)?.checkRef
            }
            else -> {
                pageRow.rowId
            }
        }
        val map = PageTrackingHelper.getTrackingBundleForItem(
            listDisplayId,
            verticalId,
            if (viewModel.isHomePage) "NEW_MPM_RECOMMENDATION_SFM2.0" else category?.getTrackingDistinguisherName(),
            pageRow.type.toString().lowercase(),
            pageRow.getTrackingLabel(),
            trackingTitle,
            trackingModelType ?: pageRow.params?.modelType,
            trackingId
        )
        val data = TrackingManager.getTrackingHashMap(
            "event", "btnClick",
        )
        // The display id becomes 1-based, and the position id keeps only the text before the first
        // dot. For example, displayID 0 gives "1", "3.2" gives "3", and a null position id gives
        // "x".
        map["displayID"] = "${displayID + 1}"
        map["positionID"] = positionID?.substringBefore(".") ?: "x"
        StateManager.addCustomPVTags(PageTrackingHelper.KEY_TRACKING_ROWID, checkRef)
        data.putAll(map)
        TrackingManager.startTracking(activity, data)
    }

    /**
     * The floating player instance, created once in showPipPlayer and reused.
     */
    private var pipPlayer: PipPlayer? = null
    /**
     * Last channel shown, so a tap on the floating button can reopen the player on it.
     */
    private var pipLastChannel: Channel? = null
    /**
     * Button translation and raw touch position at ACTION_DOWN; drag offsets and tap detection are
     * measured from these.
     */
    private var pipFabViewStartX = 0f
    private var pipFabViewStartY = 0f
    private var pipFabTouchStartX = 0f
    private var pipFabTouchStartY = 0f

    /**
     * Runs only when the home player is enabled in the video config, the country is supported and
     * an activity exists. It picks the channel whose number matches the current channel, or 81
     * when there is none, and does nothing when no channel matches.
     */
    private fun startPipPlayer() {
        if (!App.videoConfig.isHomePipPlayerEnabled) return
        if (GeoHelper.isUnsupportedCountry()) return
        val activity = getActivity() ?: return

        ApplicationApi.getInstance().getChannel(Platform.ANDROID) { _, response ->
            val channel = response?.channels?.firstOrNull { ch -> ch.channelNo == (App.curChannel?.channelNo ?: 81) } ?: return@getChannel
            // The player is shown from the UI thread, whichever thread the API callback uses.
            activity.runOnUiThread {
                showPipPlayer(channel)
            }
        }
    }

    /**
     * Records the channel for later reopening, hides the floating button and shows the player
     * container.
     */
    private fun showPipPlayer(channel: Channel) {
        if (GeoHelper.isUnsupportedCountry()) return
        val activity = getActivity() ?: return
        pipLastChannel = channel
        hidePipLiveFab()
        view?.findViewById<View>(R.id.pip_player_container)?.visibility = View.VISIBLE

        // The player and its callbacks are built only once, so later calls reuse the instance and
        // its settings.
        if (pipPlayer == null) {
            pipPlayer = PipPlayer().apply {
                isPlayerControllable = false
                isDraggable = true
                // Opens the live screen on the current app channel, falling back to the channel
                // captured here, with CLEAR_TOP set.
                onGoToLive = {
                    val freshChannel = App.curChannel ?: channel
                    val intent = Intent(activity, LiveActivity::class.java)
                    intent.putExtra("targetId", freshChannel.networkCode)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
                onFullscreenToggle = { isFullscreen -> animatePipContainerFullscreen(isFullscreen) }
                // Closing the player leaves the floating button in its place.
                onCloseByUser = { showPipLiveFab() }
            }
        }

        // The player fragment is added only when no fragment with that tag exists. On first add
        // the channel is set 500 ms later; after that it is updated at once.
        val existing = childFragmentManager.findFragmentByTag("PipPlayer")
        if (existing == null) {
            pipPlayer?.let { player ->
                childFragmentManager.beginTransaction()
                    .replace(R.id.pip_player_container, player, "PipPlayer")
                    .commitAllowingStateLoss()

                Handler(Looper.getMainLooper()).postDelayed({
                    player.updateChannel(channel, true)
                }, 500)
            }
        } else {
            pipPlayer?.updateChannel(channel, true)
        }
    }

    private var pipOriginalLayoutParams: FrameLayout.LayoutParams? = null
    private var pipSavedOrientation: Int? = null
    private var pipFullscreenAnimator: android.animation.ValueAnimator? = null

    /**
     * Switches the player container between fullscreen and its saved floating layout. Dragging is
     * disabled while fullscreen, and the side menu, system bars, top and bottom chrome,
     * orientation lock and back callback are switched with it.
     */
    private fun animatePipContainerFullscreen(isFullscreen: Boolean) {
        val activity = getActivity() ?: return
        val fragView = view ?: return
        val container = fragView.findViewById<FrameLayout>(R.id.pip_player_container) ?: return

        // The first call stores a copy of the original layout params; because the constructor
        // makes a new object, later changes to the live params leave it intact. Non-FrameLayout
        // params end the call without changes.
        if (pipOriginalLayoutParams == null) {
            pipOriginalLayoutParams = (container.layoutParams as? FrameLayout.LayoutParams)
                ?.let { FrameLayout.LayoutParams(it) }
                ?: return
        }

        pipFullscreenAnimator?.cancel()
        pipPlayer?.isDraggable = !isFullscreen
        setSideMenuInsetPaddingSuppressed(activity, isFullscreen)

        // Fullscreen fills the parent with no margins and clears any drag translation.
        if (isFullscreen) {
            val lp = container.layoutParams as FrameLayout.LayoutParams
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT
            lp.marginEnd = 0
            lp.bottomMargin = 0
            container.layoutParams = lp
            container.translationX = 0f
            container.translationY = 0f

            setPipSystemBarsHidden(activity, container, true)
            setHomeChromeHidden(activity, true)

            // The orientation is saved only when nothing is saved yet, so repeated fullscreen
            // calls keep the first value.
            if (pipSavedOrientation == null) pipSavedOrientation = activity.requestedOrientation
            activity.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            pipBackCallback?.isEnabled = true
        } else {
            val lp = container.layoutParams as FrameLayout.LayoutParams
            // Set on the first call above, so it is non-null here.
            val orig = pipOriginalLayoutParams!!
            lp.width = orig.width
            lp.height = orig.height
            lp.gravity = orig.gravity
            lp.marginEnd = orig.marginEnd
            lp.bottomMargin = orig.bottomMargin
            container.layoutParams = lp
            // Clearing the translation puts the player back at its original spot, not where it was
            // last dragged.
            container.translationX = 0f
            container.translationY = 0f

            setPipSystemBarsHidden(activity, container, false)
            setHomeChromeHidden(activity, false)

            // Restores the saved orientation, or unspecified when none was saved, then clears the
            // saved value.
            activity.requestedOrientation = pipSavedOrientation ?: android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            pipSavedOrientation = null
            pipBackCallback?.isEnabled = false
        }
    }

    private var pipSavedMenuPadding: IntArray? = null

    /**
     * Works only when the host is a TVBDrawerFragmentActivity with a menu. The menu padding is
     * saved once before it is zeroed, then restored and cleared on exit, and insets are requested
     * again so the menu re-fits the system bars.
     */
    private fun setSideMenuInsetPaddingSuppressed(act: Activity, suppressed: Boolean) {
        val menu = (act as? TVBDrawerFragmentActivity)?.menu ?: return
        menu.updateCutout(suppressed)
        if (suppressed) {
            if (pipSavedMenuPadding == null) {
                pipSavedMenuPadding = intArrayOf(menu.paddingLeft, menu.paddingTop, menu.paddingRight, menu.paddingBottom)
            }
            menu.setPadding(0, 0, 0, 0)
        } else {
            pipSavedMenuPadding?.let { menu.setPadding(it[0], it[1], it[2], it[3]) }
            pipSavedMenuPadding = null
            menu.requestApplyInsets()
        }
    }

    /**
     * Cancelling first keeps a pending fade-out from hiding the view after it is shown again,
     * since the end action runs only when an animation ends normally. Showing sets the view
     * visible before fading in, so the fade can be seen.
     */
    private fun setHomeChromeHidden(act: Activity, hidden: Boolean) {
        listOfNotNull(
            act.findViewById<View>(R.id.layout_nav_top),
            act.findViewById<View>(R.id.bottom_tab_fragment_container)
        ).forEach { view ->
            view.animate().cancel()
            if (hidden) {
                view.animate().alpha(0f).setDuration(300)
                    .withEndAction { view.visibility = View.GONE }.start()
            } else {
                view.visibility = View.VISIBLE
                view.animate().alpha(1f).setDuration(300).start()
            }
        }
    }

    /**
     * Saved window values, restored when fullscreen ends. A separate flag records the background,
     * because a saved background may itself be null.
     */
    private var pipSavedStatusBarColor: Int? = null
    private var pipSavedNavigationBarColor: Int? = null
    private var pipSavedDecorBackground: android.graphics.drawable.Drawable? = null
    private var pipDecorBackgroundSaved = false

    /**
     * Hiding lets content draw behind the system bars, saves the window colours and background
     * only when they are not saved yet, paints them black and hides the bars, which reappear
     * briefly on a swipe. Showing restores each saved value and clears it.
     */
    private fun setPipSystemBarsHidden(act: Activity, anchor: View, hidden: Boolean) {
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(act.window, !hidden)
        val controller = androidx.core.view.WindowInsetsControllerCompat(act.window, anchor)
        if (hidden) {
            if (pipSavedStatusBarColor == null) pipSavedStatusBarColor = act.window.statusBarColor
            if (pipSavedNavigationBarColor == null) pipSavedNavigationBarColor = act.window.navigationBarColor
            if (!pipDecorBackgroundSaved) {
                pipSavedDecorBackground = act.window.decorView.background
                pipDecorBackgroundSaved = true
            }
            act.window.statusBarColor = android.graphics.Color.BLACK
            act.window.navigationBarColor = android.graphics.Color.BLACK
            act.window.decorView.setBackgroundColor(android.graphics.Color.BLACK)
            controller.hide(androidx.core.view.WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior =
                androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            controller.show(androidx.core.view.WindowInsetsCompat.Type.systemBars())
            pipSavedStatusBarColor?.let { act.window.statusBarColor = it }
            pipSavedStatusBarColor = null
            pipSavedNavigationBarColor?.let { act.window.navigationBarColor = it }
            pipSavedNavigationBarColor = null
            if (pipDecorBackgroundSaved) {
                act.window.decorView.background = pipSavedDecorBackground
                pipSavedDecorBackground = null
                pipDecorBackgroundSaved = false
            }
        }
    }

    /**
     * The icon is loaded from the remote config URL, with the bundled drawable as placeholder and
     * on error, or used directly when the URL is blank. Each show starts at the default position.
     */
    private fun showPipLiveFab() {
        val fragView = view ?: return
        val fab = fragView.findViewById<android.widget.ImageView>(R.id.pip_live_fab) ?: return

        val fabUrl = FirebaseRemoteConfigHelper.getPipFabUrl()
        if (fabUrl.isNotBlank()) {
            Glide.with(fab.context)
                .load(fabUrl)
                .placeholder(R.drawable.pip_live_fab)
                .error(R.drawable.pip_live_fab)
                .into(fab)
        } else {
            fab.setImageResource(R.drawable.pip_live_fab)
        }
        fab.translationX = 0f
        fab.translationY = 0f
        fab.visibility = View.VISIBLE
        // The button is dragged with ACTION_MOVE, and a short press reopens the player.
        fab.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pipFabTouchStartX = event.rawX
                    pipFabTouchStartY = event.rawY
                    pipFabViewStartX = v.translationX
                    pipFabViewStartY = v.translationY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Without a parent View the move is consumed and the button stays where it is.
                    val parent = v.parent as? View ?: return@setOnTouchListener true

                    // New position is the translation at press time plus the finger's raw movement
                    // since then.
                    val newX = pipFabViewStartX + (event.rawX - pipFabTouchStartX)
                    val newY = pipFabViewStartY + (event.rawY - pipFabTouchStartY)

                    // Translation bounds that keep the fab inside its parent
                    val minX = -v.left.toFloat()
                    val maxX = (parent.width - v.right).toFloat()
                    val minY = -v.top.toFloat()

                    // Keep the fab clear of the bottom navigation bar
                    val bottomNav = getActivity()?.findViewById<View>(R.id.bottom_tab_fragment_container)
                    val bottomNavHeight = bottomNav?.height ?: 0
                    val maxY = (parent.height - v.bottom - bottomNavHeight).toFloat()

                    // Clamping is skipped when the range is empty, because coerceIn throws when
                    // the minimum is greater than the maximum; this happens when the button does
                    // not fit in its parent.
                    if (minX <= maxX) v.translationX = newX.coerceIn(minX, maxX)
                    if (minY <= maxY) v.translationY = newY.coerceIn(minY, maxY)
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // Tap detection (movement < 10dp)
                    val dx = event.rawX - pipFabTouchStartX
                    val dy = event.rawY - pipFabTouchStartY
                    // The tap threshold is 10 dp in pixels. For example, at density 3 it is 30 px,
                    // so a movement of (20, 20) gives 800 < 900 and counts as a tap that reopens
                    // the player on the last channel.
                    val threshold = 10 * resources.displayMetrics.density
                    if (dx * dx + dy * dy < threshold * threshold) {
                        PipPlayer.trackPipButtonEvent("tv")
                        pipLastChannel?.let { channel ->
                            showPipPlayer(channel)
                        }
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Called on pause and whenever the player is shown.
     */
    private fun hidePipLiveFab() {
        val fragView = view ?: return
        val fab = fragView.findViewById<View>(R.id.pip_live_fab) ?: return
        // Removing the touch listener stops drags and taps while the button is hidden.
        fab.setOnTouchListener(null)
        fab.visibility = View.GONE
        // Reset position for next show
        fab.translationX = 0f
        fab.translationY = 0f
    }

}
