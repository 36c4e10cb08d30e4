/*
 * Shows a programme's recommendations as a grid inside a tab, fed by the activity-scoped
 * ProgrammeDetailViewModel. onCreateView inflates the binding, sets up the grid, then observes
 * responseProgrammeRecommendation. Each emission rebuilds the cell list and refreshes the adapter.
 * Tapping a cell sends a click tracking event, then opens that programme's detail screen with
 * recommendation tracking extras attached.
 */
package com.ixletor.tvbmytv.fragment.programme

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeRecommendationCell
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.util.kmm.model.extension.getItemListIdAt
import com.ixletor.tvbmytv.view_model.ProgrammeDetailViewModel
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.databinding.FragmentProgrammeDetailRecommendationTabBinding
import model.programme.recommendation_list.ProgrammeRecommendation
import model.programme.recommendation_list.ResponseProgrammeRecommendation

class ProgrammeDetailRecommendationTabFragment : TVBFragment() {

    // Binding
    private var _binding: FragmentProgrammeDetailRecommendationTabBinding? = null
    /**
     * Valid only while a view exists, from onCreateView onward; reading it with no inflated view
     * throws NullPointerException.
     */
    private val binding get() = _binding!!

    // View Model
    private val viewModel : ProgrammeDetailViewModel by activityViewModels()

    // Recycler row
    private val recyclerRows = ArrayList<ProgrammeRecommendationCell>()
    private val recyclerRowTypes = ArrayList<String>()
    /**
     * The cast hands the adapter the same list object, so rows added in recommendationObserver
     * show up after notifyDataSetChanged without building a new adapter.
     */
    @Suppress("UNCHECKED_CAST")
    private val adapter = BaseRecyclerAdapter(recyclerRows as ArrayList<BaseRecyclerRow>, recyclerRowTypes)

    /**
     * Recomputed on every read: tablet portrait gives 4 columns, tablet landscape 6, phone always
     * 3.
     */
    private val spanCount: Int
        get() = if (App.getIsTablet()) {
            if (App.me.isPortrait()) 4 else 6
        } else {
            3
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentProgrammeDetailRecommendationTabBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)

        setupRecyclerView()

        // Programme Recommendation
        viewModel.responseProgrammeRecommendation.observe(viewLifecycleOwner, ::recommendationObserver)

        return binding.root
    }

    /**
     * Keeps the column count in step when the configuration changes while this fragment is alive,
     * e.g. a tablet turning from portrait to landscape goes from 4 to 6 columns.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val layoutManager = binding.recommendationRecyclerView.layoutManager as GridLayoutManager
        layoutManager.spanCount = spanCount
    }

    /**
     * Registers the single row type name the adapter uses for every cell, then attaches the
     * adapter and a grid sized by spanCount.
     */
    private fun setupRecyclerView() {
        // Recycler view
        recyclerRowTypes.add("ProgrammeRecommendationCell")

        binding.recommendationRecyclerView.adapter = adapter
        binding.recommendationRecyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }

    /**
     * Clears first, so a null response or null items list leaves the grid empty. Every emission
     * triggers a full refresh rather than per-item updates.
     */
    fun recommendationObserver(responseProgrammeRecommendation: ResponseProgrammeRecommendation?) {
        recyclerRows.clear()

        responseProgrammeRecommendation?.items?.forEach { recommendation ->
            recyclerRows.add(
                ProgrammeRecommendationCell(
                    programmeRecommendation = recommendation,
                    onClickListener = { recommendationCellOnClickListener(recommendation) },
                )
            )
        }

        adapter.notifyDataSetChanged()
    }

    // Programme Recommendation Tab
    private fun recommendationCellOnClickListener(programmeRecommendation: ProgrammeRecommendation) {

        // SFM 2.0
        val postionID = viewModel.responseProgrammeRecommendation.value?.items?.indexOf(programmeRecommendation) ?: 0
        // positionID is the tapped item's index in the current response, or 0 when the response or
        // its items are null. The model type is sent as an empty string when missing.
        TrackingManager.startTracking(
            this.activity,
            TrackingManager.getTrackingHashMap(
                "event", "btnClick",
                "distinguisher", "NEW_IN_PROGRAM_RECOMMENDATION_SFM2.0",
                "positionID", postionID.toString(),
                "ID", programmeRecommendation.programmeID.toString(),
                "modelType", (viewModel.responseProgrammeRecommendation.value?.modelName
                    ?: ""),
                "programID", viewModel.programmeDetail.value?.programmeID?.toString()

            )
        )

        // SFM 2.0: Programme List ID

        val recommendationIndex = viewModel.responseProgrammeRecommendation.value?.items?.indexOf(programmeRecommendation) ?: -1
        // Here the index falls back to -1 instead of 0, and the list ID is looked up at that same
        // index.
        val listID = viewModel.responseProgrammeRecommendation.value?.getItemListIdAt(recommendationIndex)
        val trackingID = viewModel.responseProgrammeRecommendation.value?.trackingID

        val intent = ProgrammeDetailActivity.getIntentToActivity(
            programmeRecommendation.programmeID,
            true
        )
        // Adds the index, list ID and tracking ID to the detail intent so the opened screen
        // carries where the tap came from.
        val bundledIntent = TrackingManager.addRecommendationTrackingBundle(
            intent,
            recommendationIndex,
            listID,
            trackingID
        )

        // The launch runs inside SplashHelper's callback; requireActivity throws if the fragment
        // is detached by the time the block runs.
        SplashHelper.startActionWithSplash {
            requireActivity().startActivity(bundledIntent)
        }
    }

    companion object {
        fun newInstance(): ProgrammeDetailRecommendationTabFragment {
            return ProgrammeDetailRecommendationTabFragment()
        }
    }

}
