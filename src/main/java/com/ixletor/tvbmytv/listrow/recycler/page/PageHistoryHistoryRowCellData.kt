/*
 * Adapts one watch-history item to a history cell, choosing portrait or landscape artwork and the
 * cell height from isImagePortrait.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import androidx.recyclerview.widget.RecyclerView

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.util.kmm.model.extension.getName

import extension.isGoldMember

import helper.DisplayProgrammeLabel
import helper.user.UserAccountHelper

import model.history.get_list.HistoryListItem

class PageHistoryHistoryRowCellData(
    private val history: HistoryListItem,
    isImagePortrait: Boolean,
    onClickListener: (Int) -> Unit,
) : PageHistoryRowCellData(isImagePortrait, onClickListener) {
    override val imageUrl: String
        get() = history.image?.run { if (isImagePortrait) this.portraitMedium else this.landscapeMedium } ?: ""

    /**
     * Heights are given in dp and converted to pixels: 175 for portrait and 125 for landscape.
     */
    override fun didBindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as PageHistoryRowCell.ViewHolder).run {
            if (isImagePortrait) {
                binding.root.layoutParams.height = App.dpToPx(175)
            } else {
                binding.root.layoutParams.height = App.dpToPx(125)
            }
        }
    }

    override val title: String
        get() = history.getName()

    /**
     * Percentage watched, using integer division: 30 of 120 gives 3000 / 120 = 25. A missing or
     * zero duration, or a missing playback time, gives 0.
     */
    override val progress: Int
        get() {
            if (history.lastSeenEpisodeVideoDuration != null) {
                if (history.lastSeenEpisodeVideoDuration != 0 && history.lastSeenEpisodePlaybackTime != null) {
                    return (history.lastSeenEpisodePlaybackTime!! * 100) / history.lastSeenEpisodeVideoDuration!!
                }
            }
            return 0
        }

    /**
     * The label depends on whether the current account is a gold member (false when there is no
     * current account) and on the item's ref, which is 0 when missing.
     */
    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = FreePreviewManager.getProgrammeLabel(UserAccountHelper.currentBossAccount?.isGoldMember() ?: false, history.ref ?: 0)
}
