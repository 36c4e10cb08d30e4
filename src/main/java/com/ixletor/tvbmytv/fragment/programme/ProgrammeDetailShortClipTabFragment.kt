/*
 * Shows a programme's short clips as a grid of cells built from the activity-scoped view model's
 * programmeDetail, rebuilding the rows whenever that data or the device configuration changes.
 * Each short-clip group is laid out in order and padded with blank cells so the next group begins
 * on a fresh grid row. Tapping a clip records a tracking event and opens the episode page for a
 * result; a needReload answer makes the view model reload, which refreshes the observed data and
 * the grid.
 */
package com.ixletor.tvbmytv.fragment.programme

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeShortClipCellNew
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.getTypeTitle
import com.ixletor.tvbmytv.view_model.ProgrammeDetailViewModel
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.databinding.FragmentProgrammeDetailShortClipTabBinding
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_detail.VideosInfo

class ProgrammeDetailShortClipTabFragment : TVBFragment() {
    companion object {
        fun newInstance(): ProgrammeDetailShortClipTabFragment {
            return ProgrammeDetailShortClipTabFragment()
        }
    }

    private var _binding: FragmentProgrammeDetailShortClipTabBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private val recyclerRows: ArrayList<ProgrammeShortClipCellNew> = ArrayList()
    private val recyclerRowTypes: ArrayList<String> = ArrayList()
    /**
     * The adapter holds these same list instances, so clearing and refilling recyclerRows followed
     * by notifyDataSetChanged is enough to update what is shown.
     */
    private val adapter = BaseRecyclerAdapter(recyclerRows as ArrayList<BaseRecyclerRow>, recyclerRowTypes)
    private val viewModel: ProgrammeDetailViewModel by activityViewModels()

    // Reloads the programme data when the episode page reports a change
    private val checkReloadResultLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Null when the episode page returns no data Intent; comparing with true treats
                // that as no reload.
                val needReload = result.data?.getBooleanExtra("needReload", false)
                if (needReload == true) {
                    viewModel.loadApiData()
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProgrammeDetailShortClipTabBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)

        setupRecyclerView()

        // Bound to the view's lifecycle, so updates stop reaching this observer once the view is
        // gone.
        viewModel.programmeDetail.observe(viewLifecycleOwner) { programmeDetailObserver(it) }

        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        (binding.shortClipRecyclerView.layoutManager as GridLayoutManager).apply {
            // Three columns on a landscape tablet, two otherwise.
            spanCount = getSpanCount()
        }

        // Rows must be rebuilt because the padding and the first-row flags depend on the span
        // count.
        viewModel.programmeDetail.value?.also { programmeDetailObserver(it) }
    }

    private fun getSpanCount() = if (App.getIsTablet() && !App.me.isPortrait()) 3 else 2

    private fun setupRecyclerView() {
        recyclerRowTypes.add("ProgrammeShortClipCellNew")

        binding.shortClipRecyclerView.apply {
            adapter = this@ProgrammeDetailShortClipTabFragment.adapter
            layoutManager = GridLayoutManager(this@ProgrammeDetailShortClipTabFragment.context, getSpanCount())
        }
    }

    internal fun programmeDetailObserver(programmeDetail: ProgrammeDetail) {
        recyclerRows.clear()

        // Example with span 2: a group of three clips fills indexes 0 to 2, one blank pads to 4,
        // and the next group starts a new row. Null shortClips leaves the grid empty. The third
        // argument is true only for a group's first clip, the fourth for clips in its first row.
        programmeDetail.shortClips?.forEach { shortClip ->
            shortClip?.videosInfos?.forEachIndexed { i, videosInfo ->
                recyclerRows.add(
                    ProgrammeShortClipCellNew(
                        videosInfo,
                        shortClip.getTypeTitle() ?: "",
                        i == 0,
                        i < getSpanCount()
                    ) {
                        shortClipOnClickListener(videosInfo)
                    }
                )
            }

            // Pad the last row of each group with empty cells
            while (recyclerRows.size % getSpanCount() != 0) {
                // A blank cell with no video and a click action that does nothing.
                recyclerRows.add(ProgrammeShortClipCellNew(null, ""){})
            }
        }

        adapter.notifyDataSetChanged()
    }

    private fun shortClipOnClickListener(videosInfo: VideosInfo) {
        // A missing videoID is sent as 0.
        goPlayerPage(videosInfo.videoID ?: 0)
    }

    private fun goPlayerPage(videoID: Int){
        TrackingManager.startTrackButton(
            fragmentActivity,
            "epi",
            "prog",
            "",
            videoID.toString())

        val intent = Intent(fragmentActivity, ProgrammeDetailEpisodeActivity::class.java)
        val programmeDetail = viewModel.programmeDetail.value
        intent.apply {
            // Carries over every extra from the host activity's Intent before the clip-specific
            // ones are added; programmeId and progName stay null if no detail has loaded.
            putExtras(fragmentActivity.intent)
            putExtra("targetId", videoID.toString())
            putExtra("programmeId", programmeDetail?.programmeID?.toString())
            putExtra("progName", programmeDetail?.getName())
        }

        // The outcome comes back to checkReloadResultLauncher's callback.
        checkReloadResultLauncher.launch(intent)
    }
}
