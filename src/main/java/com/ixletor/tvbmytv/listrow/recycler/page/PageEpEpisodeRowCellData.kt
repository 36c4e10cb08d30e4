/*
 * Adapts one Episode to an episode cell, computing the poster URL, title and id from it on each
 * read; an empty URL makes the cell fall back to its default poster.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.kmm.model.extension.episodeNumberDisplay
import com.ixletor.tvbmytv.util.kmm.model.extension.name

import helper.DisplayEpisodeLabel
import helper.DisplayProgrammeLabel

import model.episode.Episode

class PageEpEpisodeRowCellData(
    private val episode: Episode,
    private val showEpiNumber: Boolean,
    isPurchased: Boolean,
    displayEpisodeLabel: DisplayEpisodeLabel?,
    onClickListener: (position: Int) -> Unit
): PageEpRowCellData(isPurchased, displayEpisodeLabel, onClickListener) {
    override val imageUrl: String
        get() = episode.image?.large ?: ""

    /**
     * Joins the episode number text (only when showEpiNumber is set) and the name, adding " - "
     * only when both are present: number text N with name Pilot gives "N - Pilot", and with both
     * empty the title is an empty string.
     */
    override val title: String
        get() {
            var ret = ""
            if (this.showEpiNumber) {
                ret += episode.episodeNumberDisplay
            }
            if (episode.name.isNotEmpty()) {
                if (ret.isNotEmpty()) {
                    ret += " - "
                }
                ret += episode.name
            }
            return ret
        }

    override val episodeId: String
        get() = episode.episodeID.toString()

    override fun getIsLock(): Boolean {
        App.getToken()
        return super.displayEpisodeLabel?.isPosterDim ?: false
    }

    override val displayProgrammeLabel: DisplayProgrammeLabel?
        get() = null
}
