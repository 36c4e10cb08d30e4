/*
 * Shows one horse's past race records as a list grouped by year, under a header with the race
 * date, race number and horse name, and up/down arrows that step through the horses. Data comes
 * from a view model shared across the activity: each `horseDetail` emission refreshes the header
 * name, rebuilds the rows and stops the pull-to-refresh spinner. The layout holds both a phone
 * header and a tablet header but shows only one, chosen by `isPhoneLayout`, and a configuration
 * change re-runs header setup and visibility. Pull-to-refresh asks the view model to reload, and
 * tapping a record opens `RacingClipActivity`.
 */
package com.ixletor.tvbmytv.fragment.horse_racing

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixletor.tvbmytv.activity.RacingClipActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.ProfileItemDecoration
import com.ixletor.tvbmytv.listrow.recycler.RaceFormRecordRowNew
import com.ixletor.tvbmytv.listrow.recycler.RaceFormRecordsAdapterNew
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.util.DateTimeConverter
import com.ixletor.tvbmytv.view_model.HorseRacingFormRecordsViewModel
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentHorseRacingFormRecordsNewBinding
import model.horse_race.horse_detail.HorseDetail
import model.horse_race.horse_detail.HorseHistory

class HorseRacingFormRecordsFragmentNew : TVBFragment() {

    private var _binding: FragmentHorseRacingFormRecordsNewBinding? = null
    /**
     * Valid only once `onCreateView` has assigned `_binding`; before that the `!!` throws.
     */
    private val binding get() = _binding!!

    private val viewModel by activityViewModels<HorseRacingFormRecordsViewModel>()
    /**
     * Reads the LiveData's current value on every access, so it is null until the view model has
     * posted a detail.
     */
    private val horseDetail get() = viewModel.horseDetail.value

    /**
     * The adapter is built on this same list through the cast, so clearing and refilling it, then
     * calling `notifyDataSetChanged`, updates the list without a new adapter.
     */
    private val recyclerRows: ArrayList<RaceFormRecordRowNew> = arrayListOf()
    private val recyclerRowTypes: ArrayList<String> = arrayListOf("RaceFormRecordRowNew")
    private val recyclerAdapter = BaseRecyclerAdapter(
        recyclerRows as ArrayList<BaseRecyclerRow>,
        recyclerRowTypes
    )

    companion object {
        fun newInstance(): HorseRacingFormRecordsFragmentNew {
            return HorseRacingFormRecordsFragmentNew()
        }
    }

    private fun isPhoneLayout(): Boolean {
        // Non-tablets always get the phone header, and tablets get it in portrait, so only a
        // tablet in landscape uses the tablet header.
        return !App.getIsTablet() || App.me.isPortrait()
    }

    private fun getDateSessionText(): String {
        // Any exception from the view model values or the date formatting gives an empty string,
        // leaving the header text blank instead of crashing.
        return try {
            val raceDate = viewModel.raceDate
            val isoDate = DateTimeConverter.formatISO8601(raceDate, "yyyy年MM月dd日")
            // With race number 3 this gives "第3場", and the result is the date line followed by the
            // race line.
            val raceNumber = "第${viewModel.raceNumber}場"

            """
                $isoDate
                $raceNumber
                """.trimIndent()
        } catch (e: Exception) {
            ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHorseRacingFormRecordsNewBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation can switch between the phone and tablet headers, so the texts and arrow
        // listeners are reapplied to the header that will now be shown.
        setHeaderView()
        setLayoutConfiguration()
    }

    private fun setLayoutConfiguration() {

        if (isPhoneLayout()) {
            binding.formRecordPhoneHeaderLayout.root.visibility = View.VISIBLE
            binding.formRecordTabletHeaderLayout.root.visibility = View.GONE
        } else {
            binding.formRecordPhoneHeaderLayout.root.visibility = View.GONE
            binding.formRecordTabletHeaderLayout.root.visibility = View.VISIBLE
        }

        // Removes the decoration at index 0 before adding a new one, so repeated calls on
        // configuration changes do not stack extra spacing.
        if (binding.recyclerView.itemDecorationCount != 0) {
            binding.recyclerView.removeItemDecorationAt(0)
        }
        binding.recyclerView.addItemDecoration(
            ProfileItemDecoration(0, 0, App.dpToPx(8), App.dpToPx(8))
        )
        // The size depends only on whether the device is a tablet, not on orientation.
        binding.noRecordText.textSize = if (App.getIsTablet()) 36f else 24f

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setHeaderView()
        StateManager.setPath("horse")

        // Tied to `viewLifecycleOwner`, so the observer stops with the view. LiveData delivers its
        // latest value on observe, so an already loaded detail fills the header and rows at once.
        viewModel.horseDetail.observe(viewLifecycleOwner, {
            updateHeaderView()
            clearAndAddRows()
        })
    }

    override fun onResume() {
        super.onResume()
        StateManager.setPath("horse")
        // Runs on every resume, after the path is set, so the screen name comes from the "horse"
        // path.
        TrackingManager.startTrackPV(fragmentActivity, StateManager.getScreenName())
    }

    private fun initView() {
        setLayoutConfiguration()
        setPullToRefresh()
        setRecyclerView()
    }

    private fun setPullToRefresh() {
        binding.swipeContainer.setOnRefreshListener {
            // The spinner is only turned off in `clearAndAddRows`, when the next `horseDetail`
            // emission arrives.
            viewModel.reload()
        }
    }

    /**
     * One listener object serves every row. `horseDetail` is read at click time, so the ID sent is
     * that of the horse shown then, and it may be null.
     */
    private val listeners =
        object : RaceFormRecordsAdapterNew.HorseRaceFormRecordDataHolder.IHorseRaceFormRecordOnClickListeners {
            override fun reviewGameOnClick(horseRaceFormRecord: RaceFormRecordsAdapterNew.HorseRaceFormRecordDataHolder.IHorseRaceFormRecord) {
                startActivity(
                    RacingClipActivity.getIntentToActivity(
                        horseDetail?.horseID,
                        horseRaceFormRecord.reviewGameVideoId,
                        ArrayList(horseRaceFormRecord.reviewGameVideoTags)
                    )
                )
            }

            override fun patrolOnClick(horseRaceFormRecord: RaceFormRecordsAdapterNew.HorseRaceFormRecordDataHolder.IHorseRaceFormRecord) {
                startActivity(
                    RacingClipActivity.getIntentToActivity(
                        horseDetail?.horseID,
                        horseRaceFormRecord.patrolVideoId,
                        ArrayList(horseRaceFormRecord.patrolVideoTags)
                    )
                )
            }
        }

    private fun setRecyclerView() {
        binding.recyclerView.apply {
            adapter = recyclerAdapter
            layoutManager = LinearLayoutManager(context)
        }
        binding.recyclerView.scrollToPosition(0)
    }

    private fun setHeaderView() {
        Log.e("FK","RUN")
        val headerLayout = if (isPhoneLayout())
            binding.formRecordPhoneHeaderLayout.root
        else
            binding.formRecordTabletHeaderLayout.root

        headerLayout.findViewById<TextView>(R.id.dateSessionText).text = getDateSessionText()
        headerLayout.findViewById<TextView>(R.id.horseNameText).text =
            "${viewModel.selectedIndex + 1} ${horseDetail?.nameTc ?: ""}"

        updateUpDownButtons(headerLayout)

        headerLayout.findViewById<View>(R.id.upImage).apply {
            setOnClickListener {
                // Taps are ignored while a refresh is running or before any detail has loaded.
                // Only the arrows are updated here; the name and rows change when `horseDetail`
                // next emits.
                if (!binding.swipeContainer.isRefreshing && horseDetail != null) {
                    viewModel.selectedIndex--
                    updateUpDownButtons(headerLayout)
                }
            }
        }


        headerLayout.findViewById<View>(R.id.downImage).apply {
            setOnClickListener {
                if (!binding.swipeContainer.isRefreshing && horseDetail != null) {
                    viewModel.selectedIndex++
                    updateUpDownButtons(headerLayout)
                }
            }
        }
    }

    private fun updateUpDownButtons(headerLayout: View) {
        // The up arrow is hidden at the first horse and the down arrow at `horseIds.lastIndex`:
        // with 12 IDs, index 11 hides the down arrow, and a single ID hides both. `INVISIBLE`
        // keeps each arrow's space in the layout.
        headerLayout.findViewById<View>(R.id.upImage).visibility =
            if (viewModel.selectedIndex == 0) View.INVISIBLE else View.VISIBLE
        headerLayout.findViewById<View>(R.id.downImage).visibility =
            if (viewModel.selectedIndex == viewModel.horseIds.lastIndex) View.INVISIBLE else View.VISIBLE

    }

    private fun updateHeaderView() {
        // Refreshes only the name line; the date and session text set in `setHeaderView` is left
        // as it was.
        val layout = if (isPhoneLayout())
            binding.formRecordPhoneHeaderLayout.root
        else
            binding.formRecordTabletHeaderLayout.root
        layout.findViewById<TextView>(R.id.horseNameText).text = "${viewModel.selectedIndex + 1} ${horseDetail?.nameTc ?: ""}"
    }

    private fun showNoRaceFormRecordHint() {
        binding.noRecordText.visibility = View.VISIBLE
    }

    private fun hideNoRaceFormRecordHint() {
        binding.noRecordText.visibility = View.GONE
    }

    private fun clearAndAddRows() {
        recyclerRows.clear()
        // With no detail the rows are only cleared, but the spinner below is still stopped.
        horseDetail?.let {
            // Histories from 2021, 2023 and 2021 give two groups, and the 2021 group keeps its two
            // records in input order.
            val yearGroups = HashMap<Int, ArrayList<HorseHistory>>()
            it.history.forEach { history ->
                if (!yearGroups.contains(history.year))
                    yearGroups[history.year] = ArrayList()
                yearGroups[history.year]!!.add(history)
            }

            // Newest year first, with one row per year: the example gives a 2023 row and then a
            // 2021 row.
            yearGroups.keys.sortedDescending().forEach { year ->
                recyclerRows.add(
                    RaceFormRecordRowNew(
                        yearGroups[year]!!.toList(),
                        listeners
                    )
                )
            }

            recyclerAdapter.notifyDataSetChanged()
        }
        binding.swipeContainer.isRefreshing = false
    }
}
