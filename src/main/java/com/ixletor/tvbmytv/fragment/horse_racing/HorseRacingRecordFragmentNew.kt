/*
 * Shows one horse race's runners as a scrolling grid, taking the race from an activity-scoped view
 * model by the index passed to newInstance. onCreateView reads the race, loads the shared
 * background image and sets up the RecyclerView, whose rows live in recyclerRows and are rebuilt
 * by clearThenAddRows. Phone layout, meaning any non-tablet or a tablet in portrait, gives one
 * column; a landscape tablet gives two, with the title row spanning both. A configuration change
 * resets span count, guideline and decoration before rebuilding rows, and tapping a runner opens
 * the form-records screen with all runners' horse ids and the tapped one's position.
 */
package com.ixletor.tvbmytv.fragment.horse_racing

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.activity.HorseRacingFormRecordsActivityNew
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator
import com.ixletor.tvbmytv.listrow.recycler.ProfileItemDecoration
import com.ixletor.tvbmytv.listrow.recycler.RacingRecordItemRowNew
import com.ixletor.tvbmytv.listrow.recycler.TextRow
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.view_model.HorseRacingRecordViewModel
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.databinding.FragmentHorseRacingRecordBinding
import model.horse_race.horse_race_list.HorseRace

class HorseRacingRecordFragmentNew : TVBFragment() {
    private var horseRace: HorseRace? = null

    private var _binding: FragmentHorseRacingRecordBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private val phoneItemDecoration = ProfileItemDecoration(
        App.dpToPx(38),
        App.dpToPx(38),
        App.dpToPx(7),
        App.dpToPx(7)
    )

    private val tabletItemDecoration = MarginDecorator(App.dpToPx(16))

    /**
     * Chosen on each read, so after a rotation the decoration for the current layout is returned.
     */
    private val itemDecoration: RecyclerView.ItemDecoration
        get() {
            return if (isPhoneLayout()) {
                phoneItemDecoration
            } else {
                tabletItemDecoration
            }
        }

    private val viewModel: HorseRacingRecordViewModel by activityViewModels()


    private val recyclerRows: ArrayList<BaseRecyclerRow> = ArrayList()
    /**
     * Type names handed to BaseRecyclerAdapter along with the rows; they match the two row classes
     * this fragment adds.
     */
    private val recyclerRowTypes = arrayListOf(
        "TextRow",
        "RacingRecordItemRowNew"
    )

    private val spanCount
        get() = if (isPhoneLayout()) 1 else 2

    /**
     * Phone layout covers every non-tablet and tablets held in portrait, so only a landscape
     * tablet takes the two-column branches.
     */
    private fun isPhoneLayout() = !App.getIsTablet() || App.me.isPortrait()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHorseRacingRecordBinding.inflate(inflater)
        super.onCreateView(inflater, container, savedInstanceState)

        // The argument index selects the race from the view model's current list; with no list or
        // no races the result stays null and no rows are added.
        horseRace =
            viewModel.responseHorseRaceList.value?.races?.get(requireArguments().getInt(KEY_INDEX, 0))

        initView()

        return binding.root
    }

    companion object {
        private const val KEY_INDEX = "index"

        /**
         * Stores the race index as an argument, which onCreateView reads back with a default of 0.
         */
        fun newInstance(index: Int): HorseRacingRecordFragmentNew {
            val bundle = Bundle()
            bundle.putInt(KEY_INDEX, index)
            val instance = HorseRacingRecordFragmentNew()
            instance.arguments = bundle
            return instance
        }
    }

    private fun initView() {
        loadImages()
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.addItemDecoration(itemDecoration)

        val layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
        layoutManager.spanCount = spanCount

        // On a landscape tablet a TextRow fills both columns so the title sits above the two card
        // columns; every other row, and every row on phone layout, takes one span.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = recyclerRows[position]
                return if (isPhoneLayout()) {
                    1
                } else {
                    if (item is TextRow) {
                        2
                    } else {
                        1
                    }
                }
            }
        }

        // Removing index 0 before re-adding leaves the RecyclerView with one decoration of the
        // current kind rather than stacking them.
        if (recyclerView.itemDecorationCount != 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter =
            BaseRecyclerAdapter(recyclerRows, recyclerRowTypes)
        recyclerView.layoutManager = layoutManager

        // Rows are filled only after the adapter and layout manager are attached, so
        // notifyDataSetChanged reaches the adapter.
        clearThenAddRows()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Span count and decoration are updated first, so the rebuilt rows are laid out with the
        // new configuration.
        setLayoutConfiguration()
        clearThenAddRows()
    }

    private fun setLayoutConfiguration() {
        val layoutManager = (binding.recyclerView.layoutManager as GridLayoutManager)
        layoutManager.spanCount = spanCount
        if (isPhoneLayout()) {
            binding.guideline.setGuidelinePercent(0.0f)
        } else {
            // Only a landscape tablet with no race sets the guideline to a quarter; with a race
            // present the guideline keeps its current percent.
            if (horseRace == null) {
                binding.guideline.setGuidelinePercent(0.25f)
            }
        }

        if (binding.recyclerView.itemDecorationCount != 0) {
            binding.recyclerView.removeItemDecorationAt(0)
        }

        binding.recyclerView.addItemDecoration(itemDecoration)
    }

    override fun onResume() {
        super.onResume()

        updateHeaderImageVisibility()

        // Page-view tracking restarts on each resume using the screen name held by StateManager.
        TrackingManager.startTrackPV(fragmentActivity, StateManager.getScreenName())
    }

    private fun updateHeaderImageVisibility() {

    }

    /**
     * The background comes from the race list response rather than the single race, so every race
     * page loads the same image.
     */
    private fun loadImages() {
        Glide.with(binding.imgBackground)
            .load(viewModel.responseHorseRaceList.value?.background)
            .into(binding.imgBackground)
    }

    private fun clearThenAddRows() {
        // The list is the one held by the adapter, so it is cleared first; adding without clearing
        // would duplicate every card.
        recyclerRows.clear()
        addRows()
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun addRows() {
        if (isPhoneLayout()) {
            addRowForPhone()
        } else {
            addRowForTablet()
        }
    }

    private fun addRowForPhone() {
        horseRace?.let {
            recyclerRows.add(
                TextRow("第" + it.raceNo + "場 " + it.location + " " + it.raceClass)
                    .setTextAlign(View.TEXT_ALIGNMENT_CENTER)
                    .setTextSize(17)
                    .setTopMargin(App.dpToPx(4))
                    .setBottomMargin(App.dpToPx(8))
                    .setColor(Color.parseColor("#700a0a"))
            )

            // Phone order follows raceCards as given, one card per grid row.
            for (horseRaceCard in it.raceCards) {
                recyclerRows.add(
                    RacingRecordItemRowNew(horseRaceCard, listeners)
                )
            }
        }
    }

    private fun addRowForTablet() {
        horseRace?.let {
            recyclerRows.add(
                TextRow("第" + it.raceNo + "場 " + it.location + " " + it.raceClass)
                    .setLeftMargin(App.dpToPx(8))
                    .setTopMargin(App.dpToPx(12))
                    .setBottomMargin(App.dpToPx(32))
                    .setHeight(App.dpToPx(60))
                    .setTextSize(17)
                    .setColor(Color.parseColor("#700a0a"))
            )

            val horseRaceCards = it.raceCards

            // Two columns: the first half of the cards on the left, the second half on the right,
            // with the middle card of an odd-sized list added last.
            for (i in 0 until horseRaceCards.size / 2) {
                recyclerRows.add(
                    RacingRecordItemRowNew(horseRaceCards[i], listeners)
                )
                // For 5 cards, half is 2 and the odd offset is 1: i=0 pairs card 0 with card 3,
                // i=1 pairs card 1 with card 4, then card 2 follows alone, so the grid reads 0|3,
                // 1|4, 2 in the left column. With 4 cards the pairs are 0|2 and 1|3.
                if (horseRaceCards.size >= i + horseRaceCards.size / 2 + if (horseRaceCards.size % 2 == 0) 0 else 1) {
                    recyclerRows.add(
                        RacingRecordItemRowNew(
                            horseRaceCards[i + horseRaceCards.size / 2 + if (horseRaceCards.size % 2 == 0) 0 else 1],
                            listeners
                        )
                    )
                }
            }

            // With an odd count the loop never places index size/2, so that middle card is added
            // here as the last row.
            if (horseRaceCards.size % 2 != 0) {
                recyclerRows.add(
                    RacingRecordItemRowNew(
                        horseRaceCards[(horseRaceCards.size).div(2)],
                        listeners
                    )
                )
            }
        }
    }

    /**
     * Initialised with the fragment, before onCreateView builds any rows, so each row receives
     * this same listener.
     */
    private val listeners =
        object : RacingRecordItemRowNew.RacingRecordItemHolder.IRacingRecordItemListeners {
            override fun onClick(raceCard: RacingRecordItemRowNew.RacingRecordItemHolder.IHorseRaceCard) {
                // Null horse ids become empty strings so the list keeps one entry per card and
                // positions line up with raceCards.
                val horseIds: List<String> = horseRace?.raceCards?.map { it.horseId ?: "" } ?: listOf()
                // indexOf gives -1 when the tapped card's id is not in the list.
                val index = horseIds.indexOf(raceCard.horseId)
                val raceDate = horseRace?.raceDate ?: ""
                val raceNo = horseRace?.raceNo ?: 0

                // raceDate and raceNo fall back to an empty string and 0 when no race is loaded.
                val intent = HorseRacingFormRecordsActivityNew.getIntentToActivity(
                    horseIds,
                    index,
                    raceDate,
                    raceNo
                )
                startActivity(intent)
            }
        }
}
