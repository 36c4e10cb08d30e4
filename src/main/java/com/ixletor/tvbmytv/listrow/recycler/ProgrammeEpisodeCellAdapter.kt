/*
 * Adapter for programme episode rows that remembers which adapter position each episode cell was
 * last bound to, so download progress can be pushed straight into the visible cell without
 * rebinding. onBindViewHolder keeps the episode-to-position map current, getViewByEpisodeId
 * resolves an id to a ViewHolder, and the four set methods switch that cell's icon, progress bar
 * and status text. Every set method uses null-safe access, so it does nothing when no holder is
 * found.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import java.util.ArrayList
import java.util.HashMap

class ProgrammeEpisodeCellAdapter(val rows: ArrayList<BaseRecyclerRow>, val typeList: ArrayList<String>) :
    ViewHolderAccessRecyclerAdapter<BaseRecyclerRow, RecyclerView.ViewHolder>(rows, typeList) {

    /**
     * Maps episode id to the adapter position where it was last bound.
     */
    private val episodeIdToPos = HashMap<Int, Int>()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = rows[position]
        // Drops any id that previously pointed at this position, because the position now shows
        // another row. Example: episode 42 bound at 3 gives {42:3}; binding episode 57 at 3 then
        // leaves {57:3}.
        episodeIdToPos.values.removeAll { it == position }
        if (item is ProgrammeEpisodeCellNew) {
            episodeIdToPos[item.getEpisodeId()] = position
        }

        super.onBindViewHolder(viewHolder, position)
    }

    private fun getViewByEpisodeId(episodeId: Int): ProgrammeEpisodeCellNew.ViewHolder? {
        val pos = episodeIdToPos[episodeId]

        // An unknown id is passed as -1; the nullable cast lets a null result through as null.
        return getViewByPosition(pos ?: -1) as ProgrammeEpisodeCellNew.ViewHolder?
    }

    fun setDownloadingByEpisodeId(episodeId: Int, progress: Int) {
        val holder = getViewByEpisodeId(episodeId)

        holder?.binding?.imgDownloadProgress?.visibility = View.VISIBLE
        holder?.binding?.imgDownloadProgress?.progress = progress

        holder?.binding?.imgDownload?.setImageResource(R.drawable.btn_pause)

        holder?.binding?.textDownloaded?.visibility = View.GONE
    }

    fun setDownloadedByEpisodeId(episodeId: Int) {
        val holder = getViewByEpisodeId(episodeId)

        holder?.binding?.imgDownload?.setImageResource(R.drawable.btn_play)

        holder?.binding?.imgDownloadProgress?.visibility = View.GONE
        holder?.binding?.layoutDownload?.visibility = View.GONE

        holder?.binding?.textDownloaded?.text = App.me.getAppString(R.string.TXT_Downloaded)
        holder?.binding?.textDownloaded?.visibility = View.VISIBLE
    }

    fun setPauseByEpisodeId(episodeId: Int) {
        val holder = getViewByEpisodeId(episodeId)

        holder?.binding?.imgDownload?.setImageResource(R.drawable.btn_download)
        holder?.binding?.textDownloaded?.visibility = View.GONE
    }

    /**
     * Resets the cell to a downloadable state, then shows the purchased-download text only for a
     * video bought by pay-per-download.
     */
    fun setErrorByEpisodeId(episodeId: Int, videoId: Int) {
        val holder = getViewByEpisodeId(episodeId)

        holder?.binding?.imgDownload?.setImageResource(R.drawable.btn_download)

        holder?.binding?.imgDownloadProgress?.progress = 0
        holder?.binding?.imgDownloadProgress?.visibility = View.GONE
        holder?.binding?.textDownloaded?.visibility = View.GONE

        if (VideoDownloadManagerNew.isVideoPurchasedByPayPerDownload(videoId)) {
            holder?.binding?.textDownloaded?.visibility = View.VISIBLE
            holder?.binding?.textDownloaded?.text = SniperManager.getAppString("smart_download_purchased_download")
        }
    }
}
