/*
 * Shows a grid of programme cells with a horizontal strip of filter buttons above it, all fed by a
 * view model shared with the activity. Programme data arrives through a LiveData observer that
 * adds only the cells not yet shown, and may insert an ad row before each one. A running ad count
 * lets the fragment work out how many data items are already on screen. Filter taps,
 * pull-to-refresh and reaching the bottom of the grid each call the view model, which pushes new
 * data back through the same observers. A rotation rebuilds the rows so that ads fit the new
 * column count.
 */
package com.ixletor.tvbmytv.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.AdId
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.AdRow
import com.ixletor.tvbmytv.listrow.recycler.ViewHolderAccessRecyclerAdapter
import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeFilterRowCell
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeFilterRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeRowCell
import com.ixletor.tvbmytv.manager.AdManager
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.view_model.IShowMoreViewModel
import com.ixletor.tvbmytv.view_model.IShowMoreViewModelCallbacks
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.databinding.FragmentPageProgrammeBinding
import java.lang.ref.WeakReference
import model.profile.ProfileClass

class PageProgrammeFragment: TVBFragment(), IShowMoreViewModelCallbacks {
    /**
     * Scoped to the activity, so it outlives this fragment's view and keeps its lists across view
     * recreation.
     */
    private val viewModel: IShowMoreViewModel by activityViewModels()
    private var _binding: FragmentPageProgrammeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is null outside that
     * window.
     */
    private val binding get() = _binding!!
    /**
     * Holds programme cells and ad rows together, and the adapter reads this list directly, so
     * every change must be followed by a notify call.
     */
    private val recyclerRows = ArrayList<BaseRecyclerRow>()
    private val recyclerRowTypes = arrayListOf("PageProgrammeRowCell", "AdRow")
    private val adapter: BaseRecyclerAdapter = BaseRecyclerAdapter(recyclerRows, recyclerRowTypes)
    private val filterRecyclerRows = ArrayList<PageProgrammeFilterRowCell>()
    private val filterRecyclerRowTypes = arrayListOf("PageProgrammeFilterRowCell")
    private val filterAdapter: ViewHolderAccessRecyclerAdapter<PageProgrammeFilterRowCell, PageProgrammeFilterRowCell.ViewHolder> = ViewHolderAccessRecyclerAdapter(filterRecyclerRows, filterRecyclerRowTypes)
    /**
     * Position of the filter that is currently selected in filterRecyclerRows, or null when no
     * filter is applied.
     */
    private var lastSelectedIndex: Int? = null
    private val filterLinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    /**
     * Built once and kept, so a rotation changes its spanCount in place instead of replacing it.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    private var isShowAd = true
    /**
     * Highest position at which an ad row has been added. It is never reset here, so ads rebuilt
     * at earlier positions are not marked for refresh.
     */
    private var lastAdPos = 0
    /**
     * Number of AdRow entries in recyclerRows, so recyclerRows.count() - adCount is the number of
     * data items already shown.
     */
    private var adCount = 0

    /**
     * Gives 3 columns for portrait images or 2 otherwise on a phone. On a tablet it gives 4 or 3
     * in portrait and 6 or 4 in landscape.
     */
    private fun getSpanCount(): Int {
        var spanCount = if (viewModel.isPortraitImage) 3 else 2
        if (App.getIsTablet()) {
            // Check portrait or landscape
            if (App.me.isPortrait) {
                if (!viewModel.isPortraitImage) {
                    spanCount = 3
                } else {
                    spanCount = 4
                }
            } else {
                if (viewModel.isPortraitImage) {
                    spanCount = 6
                } else {
                    spanCount = 4
                }
            }
        }

        return spanCount
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must exist before setupUI, because every setup step reads its views.
        _binding = FragmentPageProgrammeBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        setupUI()
        // Held weakly so the longer-lived view model does not keep this fragment alive.
        viewModel.callbacks = WeakReference(this)

        // Programme list
        viewModel.cellDataList.observe(viewLifecycleOwner) { cellDataListObserver(it) }
        TrackingManager.startTrackPV(activity,
            TrackingManager.getTrackingHashMap("scnName", viewModel.trackingPath))
        // Filters
        viewModel.filterList.observe(viewLifecycleOwner) { filterListObserver(it) }
        ColorHelper.setupUserThemeBackgroundColor(binding.root)
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Updating the existing manager in place keeps the scroll state that the RecyclerView
        // already holds.
        gridLayoutManager?.let { gridLayoutManager ->
            gridLayoutManager.spanCount = getSpanCount()
        }
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (recyclerRows[position]) {
                    // Programme cells take one column, other rows span the full width
                    is PageProgrammeRowCell -> 1
                    else -> getSpanCount()
                }
            }
        }
        // Clearing the rows and the ad count makes the observer rebuild from the first item, so
        // ads are placed again for the new column count.
        recyclerRows.clear()
        adCount = 0
        viewModel.cellDataList.value?.let { data ->
            cellDataListObserver(data)
        }
    }

    private fun setupUI() {
        setupFilterRecyclerView()
        setupProgrammeRecyclerView()
        setupPullToRefresh()
        binding.titleTextView.text = viewModel.title
        binding.titleTextView.setTextColor(ColorHelper.getDefaultTextColorCode())
        binding.titleTextView.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())
        binding.titleTextView.visibility = View.GONE
    }

    private fun setupFilterRecyclerView() {
        binding.filterRecyclerView.adapter = filterAdapter
        binding.filterRecyclerView.layoutManager = filterLinearLayoutManager
        binding.filterRecyclerView.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())
    }

    private fun setupProgrammeRecyclerView() {
        binding.programmeRecyclerView.adapter = adapter
        // Reused when the view is recreated, because the fragment instance and this field survive.
        if (gridLayoutManager == null) {
            gridLayoutManager = GridLayoutManager(context, getSpanCount())
        }
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (recyclerRows[position]) {
                    // Programme cells take one column, other rows span the full width
                    is PageProgrammeRowCell -> 1
                    else -> getSpanCount()
                }
            }
        }
        binding.programmeRecyclerView.layoutManager = gridLayoutManager
        binding.programmeRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A false result for direction 1 means the grid cannot scroll further down. The
                // loading indicator shows only when loadMore reports that it started a fetch.
                if (!recyclerView.canScrollVertically(1)) {
                    if (viewModel.loadMore()) {
                        fragmentActivity.showLoading()
                    }
                }
            }
        })
    }

    private fun setupPullToRefresh() {
        binding.swipeRefreshLayout.animation = TranslateAnimation(0.0f, 100.0f, 9.0f, 100.0f)
        binding.swipeRefreshLayout.isEnabled = true
        // Clears the selected filter in both the visible button and its row model, then reloads
        // without any filter.
        binding.swipeRefreshLayout.setOnRefreshListener {
            (lastSelectedIndex)?.let { lastSelectedIndex ->
                val viewHolder = filterAdapter.getViewByPosition(lastSelectedIndex)
                viewHolder?.filterButton?.isSelected = false
                filterRecyclerRows[lastSelectedIndex].toggleIsSelected()
            }
            lastSelectedIndex = null
            viewModel.reload()
        }
    }

    internal fun cellDataListObserver(cellDataList: List<IPageProgrammeRowCellParams>) {
        // A list shorter than the data already shown means new content, so the grid is rebuilt.
        // Example: 20 rows with 2 ads cover 18 items. A new list of 10 clears everything, while a
        // list of 30 appends items 18 to 29.
        if (cellDataList.count() < recyclerRows.count() - adCount) {
            recyclerRows.clear()
            adCount = 0
        }
        val curentFetchCount = cellDataList.count()
        for (params in cellDataList.subList(recyclerRows.count() - adCount, curentFetchCount)) {
            params.title
            // Runs before each cell is added, so an ad row can be placed ahead of it at the
            // current end of the list.
            checkAdRow()
            recyclerRows.add(PageProgrammeRowCell(params))
        }
        adapter.notifyDataSetChangedWithAdRow()
        // Hides both the activity-level spinner and the swipe-refresh indicator.
        fragmentActivity.hideLoading()
        hideLoading()
    }

    internal fun filterListObserver(filterList: List<PageProgrammeFilterRowCellParams>) {
        // The whole filter strip is replaced on each update, and each row is built afresh from its
        // params.
        filterRecyclerRows.clear()
        filterRecyclerRows.addAll(filterList.map { PageProgrammeFilterRowCell(it) })
        filterAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        // Posted so it runs on the view's message queue; any exception is swallowed.
        binding.swipeRefreshLayout.post {
            try {
                binding.swipeRefreshLayout.isRefreshing = true
            } catch (e: Exception) {
            }
        }
    }

    override fun hideLoading() {
        try {
            binding.swipeRefreshLayout.post {
                try {
                    binding.swipeRefreshLayout.isRefreshing = false
                } catch (e: Exception) {
                }

            }
        } catch (e: Exception) {
        }
    }

    /**
     * The callback receives the position of a new ad. needRefresh is true only past the previous
     * maximum. Example: the first ad at 6 sets lastAdPos to 6 and refreshes, but after a rebuild
     * an ad at 6 again does not refresh.
     */
    private fun checkAdRow() {
        if (viewModel.callAd) {
            AdManager.checkNeedAddAdRow(
                recyclerRows,
                0,
                1,
                getSpanCount(),
                2,
                2,
            ) { pos ->
                var needRefresh = false
                if (pos > lastAdPos) {
                    needRefresh = true
                    lastAdPos = pos
                }
                Log.e("AdRow", "AdRow addAdRow lastAdPos$lastAdPos needRefresh $needRefresh")
                // adCount must be incremented with every AdRow added, or the data offsets in
                // cellDataListObserver shift.
                recyclerRows.add(AdRow(getAdUnit("bn"), getAdBundle("bn"),
                    "$pos")
                    .setMarginBottom(App.dpToPx(8)).setNeedRefresh(needRefresh).also {
                        it.setIsShowAd(isShowAd)
                    })
                adCount++
            }
        }
    }

    /**
     * Ad rows reload their ads when no splash ad has been shown; otherwise they only resume the
     * ads they already have.
     */
    private fun updateAdStates() {
        val isSplashAdShown = SplashHelper.isSplashAdShown

        recyclerRows.forEachIndexed { i, row ->
            if (row is AdRow) {
                if (!isSplashAdShown) {
                    row.refreshAd()
                } else {
                    row.resumeAd()
                }
            }
        }
        adapter.notifyDataSetChangedWithAdRow()
    }

    /**
     * Returns an empty unit when ads are off. For "bn" it gives AD_HOST/bn, or a path with the
     * kids profile value between host and type when a kids profile is active.
     */
    override fun getAdUnit(type: String): String {
        return if (viewModel.callAd) {
            if (UserAccountProfileHelper.isKidsProfile())
                AdId.AD_HOST + "/" + ProfileClass.KIDS.value + "/" + type
            else
                AdId.AD_HOST + "/" + type
        } else ""
    }

    override fun getAdBundle(type: String): Bundle {
        val bundle = Bundle()
        // Falls back to "x" when the tracking path is null or empty.
        bundle.putString("ad_path", if (!TextUtils.isEmpty(viewModel.adTrackingPath)) viewModel.adTrackingPath else "x")
        return bundle
    }

    override fun onResume() {
        // Ad states are updated before super.onResume runs.
        updateAdStates()
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view is not retained while the fragment lives
        // on.
        _binding = null
    }

    /**
     * Always clears the previous selection first. Tapping another filter selects it and fetches by
     * tagId. Tapping the same filter again leaves nothing selected and fetches with null. Example:
     * with 2 selected, tapping 3 selects 3, while tapping 2 clears it.
     */
    override fun filterOnClick(index: Int, tagId: Int) {
        lastSelectedIndex?.let { lastSelectedIndex ->
            val viewHolder = filterAdapter.getViewByPosition(lastSelectedIndex)
            viewHolder?.filterButton?.isSelected = false
            filterRecyclerRows[lastSelectedIndex].toggleIsSelected()
        }
        if (lastSelectedIndex == null || index != lastSelectedIndex) {
            val viewHolder = filterAdapter.getViewByPosition(index)
            viewHolder?.filterButton?.isSelected = true
            lastSelectedIndex = index
            viewModel.fetchFilteredData(tagId)
            filterRecyclerRows[index].toggleIsSelected()
        } else {
            lastSelectedIndex = null
            viewModel.fetchFilteredData(null)
        }
    }

    companion object {
        /**
         * Takes no arguments, so all state comes from the activity-scoped view model.
         */
        fun newInstance() = PageProgrammeFragment()
    }
}
