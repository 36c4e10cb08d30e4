/*
 * Binds a channel row exactly like LiveRow but inflates the list_live_tablet layout instead. It
 * reuses LiveRow.Holder, so that layout must provide the same five view ids, and all selection
 * styling and EPG filling come from the inherited bind.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydara.mytvsuper.R
import model.channel.channel_list.Channel

class LiveTabletRow(
    channelEpgManager: LiveRow.ILiveRowChannelEpgManager?,
    target: Channel,
    onClickListener: View.OnClickListener
) : LiveRow(channelEpgManager, target, onClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_live_tablet, parent,
            false
        )
        return LiveRow.Holder(view)
    }
}
