/*
 * Shows one episode number as a selectable chip in an episode picker. Whether checkout can be
 * processed, read from the display label, decides the lock icon, the chip's tint and which of the
 * two listeners handles a tap. The shown rows rely on both listeners being supplied at
 * construction.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.R
import helper.DisplayEpisodeLabel
import model.episode.Episode

/**
 * Open, so subclasses may change how the row is created or bound.
 */
open class EpisodeSelectionRow(
    private val episode: Episode,
    private val episodeLabel: DisplayEpisodeLabel,
    private val onClickPurchaseListener: View.OnClickListener,
    private val onClickEpisodeListener: View.OnClickListener
) : BaseRecyclerRow() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_episode_select, parent, false)
        return Holder(view)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val holder = viewHolder as Holder
        // The chip text is the episode number as a string, with no further formatting.
        holder.textEpisode.text = episode.episodeNo.toString()
        // When checkout cannot be processed, the chip is locked: the lock icon shows, the tint
        // turns grey, and a tap goes to the purchase listener instead of the episode listener.
        if (!episodeLabel.canProcessCheckout) {
            holder.iconLock.visibility = View.VISIBLE

            holder.textEpisode.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6a6a6a")))

            holder.textEpisode.setOnClickListener(onClickPurchaseListener)
        } else {
            holder.iconLock.visibility = View.GONE

            // Uses the application-wide context to look up the green colour resource, so the tint
            // does not depend on the parent's context.
            holder.textEpisode.setBackgroundTintList(ColorStateList.valueOf(App.me.getColor(R.color.green)))

            holder.textEpisode.setOnClickListener(onClickEpisodeListener)
        }
    }

    /**
     * Looks up both views once when the holder is created, so binding does not search the view
     * tree again.
     */
    class Holder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val iconLock: ImageView = convertView.findViewById(R.id.iconLock)
        val textEpisode: TextView = convertView.findViewById(R.id.textEpisode)
    }
}
