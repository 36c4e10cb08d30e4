/*
 * Bottom sheet for picking an episode of a programme, grouped into episode ranges. Opening the
 * sheet builds one range button per group when there is more than one group, then loads the first
 * group. Each load requests that range's episodes asynchronously and rebuilds the shared row list
 * and adapter. A request counter makes sure only the newest load fills the grid. Choosing an
 * episode row closes the sheet and hands the episode to one of the two constructor callbacks.
 */
package com.ixletor.tvbmytv.fragment.programme

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import api.ApplicationApi
import api.Platform

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.EpisodeSelectionRow
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.DialogSelectEpisodeBinding

import helper.DisplayEpisodeLabel
import helper.LabellingHelper

import model.episode.Episode
import model.programme.programme_detail.EpisodeGroup
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_detail.VersionType

import kotlin.math.max
import kotlin.math.min

class ProgrammeDetailEpisodeSelectDialog(
    val context: Activity,
    val programmeDetail: ProgrammeDetail,
    val onEpisodePurchaseSelected: (episode: Episode, label: DisplayEpisodeLabel) -> Unit,
    val onEpisodeClickSelected: (episode: Episode) -> Unit
) {

    private val rowRecyclerRows = arrayListOf<BaseRecyclerRow>()
    private val rowRecyclerRowTypes = arrayListOf("EpisodeSelectionRow")
    /**
     * This handler does nothing with any callback it receives.
     */
    private var event: BaseRecyclerEvent = BaseRecyclerEvent { view, row, callbackType -> }

    private val rowAdapter = BaseRecyclerAdapter(rowRecyclerRows, rowRecyclerRowTypes, event)

    /**
     * Incremented on every load, so a response can tell whether a newer group was chosen after it
     * was sent.
     */
    private var latestRequestId = 0

    fun showEpisodeSelectBottomSheet() {
        // Binding
        val dialogView = DialogSelectEpisodeBinding.inflate(context.layoutInflater)
        val dialog = BottomSheetDialog(context)
        val sheetLayout: View = dialogView.root

        // Title
        dialogView.textTitle.text = context.getString(R.string.TXT_Select_Episode)

        // Episode Group
        if (programmeDetail.episodeGroups.size > 1) {
            for (episodeGroup in programmeDetail.episodeGroups) {
                val layout = TextView(context)
                layout.setTextColor(Color.BLACK)
                layout.setBackgroundResource(R.drawable.background_episode_group)
                layout.gravity = Gravity.CENTER
                layout.textSize = 14f

                val startEpisodeNo = episodeGroup.startEpisodeNo
                val endEpisodeNo = episodeGroup.endEpisodeNo
                layout.text = "EP $startEpisodeNo-$endEpisodeNo"

                val px2 = App.dpToPx(2)
                val px25 = App.dpToPx(25)
                layout.setPadding(px25, px2, px25, px2)
                // Tapping a range reloads the grid for that group while the sheet stays open.
                layout.setOnClickListener {
                    updateEpisodeList(dialog, episodeGroup)
                }

                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, App.dpToPx(34))
                params.marginEnd = App.dpToPx(10)
                dialogView.layoutScrollView.addView(layout, params)
            }
        } else {
            dialogView.scrollView.visibility = View.GONE
        }

        // Back button
        dialogView.backButton.setOnClickListener {
            dialog.dismiss()
        }

        // The sheet opens fully expanded and can't be dragged, so it can't be collapsed or swiped
        // away.
        dialog.setContentView(sheetLayout)
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Integer division, so a 2001 px screen gives 1000, and the max height becomes 3000, one
        // and a half times the screen.
        val bottomSheetHeight =  App.screenHeight() / 2
        dialog.behavior.maxHeight = 3 * bottomSheetHeight
        dialog.behavior.isDraggable = false
        dialog.show()

        dialogView.recyclerView.adapter = rowAdapter
        dialogView.recyclerView.layoutManager = GridLayoutManager(context, 5)

        // The first group loads only after the adapter is attached, so its rows appear in the
        // five-column grid. With no groups, the grid stays empty.
        programmeDetail.episodeGroups.firstOrNull()?.let {
            updateEpisodeList(dialog, it)
        }

        // Color
        dialogView.textTitle.setTextColor(ColorHelper.getDefaultTextColorCode())
        dialogView.backButton.imageTintList = ColorStateList.valueOf(ColorHelper.getDefaultTextColorCode())
        dialogView.root.setBackgroundColor(ColorHelper.getBackgroundColor())
    }

    fun updateEpisodeList(dialog: BottomSheetDialog, episodeGroup: EpisodeGroup) {
        // Old rows are cleared at once, so the previous group's episodes don't stay visible while
        // the new range loads.
        rowRecyclerRows.clear()
        rowAdapter.updateRow(rowRecyclerRows)

        // Missing bounds become -1, and min/max put them in order. A group from 20 to 1 requests 1
        // to 20. A group with no start and end 30 requests -1 to 30.
        val startEpisodeNo = episodeGroup.startEpisodeNo ?: -1
        val endEpisodeNo = episodeGroup.endEpisodeNo ?: -1
        val firstEpisodeNo = min(startEpisodeNo, endEpisodeNo)
        val lastEpisodeNo = max(startEpisodeNo, endEpisodeNo)
        val catchup = programmeDetail.versionType == VersionType.CATCHUP
        val requestId = ++latestRequestId

        ApplicationApi.getInstance().getEpisodeList(Platform.ANDROID, programmeDetail.programmeID, firstEpisodeNo, lastEpisodeNo, catchup) { v2EpisodeListResponse, epListModel ->
            if (requestId != latestRequestId) return@getEpisodeList
            rowRecyclerRows.clear()
            // Group identity is found by position, so only the group at index 0 passes each
            // episode's own index.
            val isFirstEpisodeGroup = programmeDetail.episodeGroups.indexOf(episodeGroup) == 0
            epListModel?.items?.forEachIndexed { index, episode: Episode ->
                // outside the first episode group the free episode value is set high
                val freeEpisode = if (isFirstEpisodeGroup) index else 50
                LabellingHelper.getCurrentEpisodeLabel(programmeDetail, episode, freeEpisode)
                // The label is worked out against the whole loaded list, not just this episode.
                val episodeLabel = FreePreviewManager.getEpisodeLabel(programmeDetail, episode, epListModel.items)

                val episodeSelectRow = EpisodeSelectionRow(
                    episode,
                    episodeLabel,
                    {
                        // Each row action closes the sheet before calling back, so the caller acts
                        // with the dialog already dismissed.
                        dialog.dismiss()
                        onEpisodePurchaseSelected(episode, episodeLabel)
                    },
                    {
                        dialog.dismiss()
                        onEpisodeClickSelected(episode)
                    }
                )
                rowRecyclerRows.add(episodeSelectRow)
            }
            // The refreshed list is handed to the adapter, then a full data change is signalled to
            // redraw the grid.
            rowAdapter.updateRow(rowRecyclerRows)
            rowAdapter.notifyDataSetChanged()
        }
    }

}
