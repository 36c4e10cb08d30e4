/*
 * Renders the header row of the live programme guide from the channel held in App.curChannel: its
 * number, its title, a chat button and a redirect button. onCreateViewHolder inflates the layout
 * into a Holder that looks up its views once, and bindViewHolderData fills that holder from the
 * shared channel state on each bind. Taps are not handled here. Each one is forwarded to the event
 * passed to bind, tagged with an "action" string in a Bundle, so whatever owns the list decides
 * what happens.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.LSSPlayerHelper
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper
import com.ixletor.tvbmytv.util.kmm.model.extension.getChannelNum
import com.ixletor.tvbmytv.util.kmm.model.extension.getTitle
import com.cydara.mytvsuper.R

class LiveEPGTopRow : BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_live_epg_top, parent, false)
        return Holder(view)
    }

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        event: BaseRecyclerEvent?,
    ) {
        val holder = viewHolder as Holder

        // With no current channel the bind stops here, so a recycled holder keeps whatever it
        // showed before and no listeners are attached on this pass.
        if (App.curChannel == null) return

        // The chat button appears only when LSSPlayerHelper reports the feature available; GONE
        // takes it out of the layout so neighbouring views can use its space.
        if (LSSPlayerHelper.isLSSButtonAvailable()) {
            holder.imChatButton.visibility = View.VISIBLE
        } else {
            holder.imChatButton.visibility = View.GONE
        }

        // PlayerRedirectHelper handles the redirect button's own state, and the click handler is
        // attached below in every case.
        PlayerRedirectHelper.updateRedirectButton(holder.redirectButton)

        holder.textChannelCode.text = App.curChannel!!.getChannelNum(true)
        holder.textTitle.text = App.curChannel!!.getTitle(true)
        // Each listener builds a fresh Bundle with one "action" entry ("epg" here, then "chat" and
        // "interactive_redirect") and hands it, with this row, to onRowBtnClick; when event is
        // null the taps do nothing.
        holder.textEpg.setOnClickListener { v: View? ->
            val bundle = Bundle().apply {
                putString("action", "epg")
            }
            event?.onRowBtnClick(v, this@LiveEPGTopRow, bundle)
        }
        holder.imChatButton.setOnClickListener { v: View ->
            val bundle = Bundle().apply {
                putString("action", "chat")
            }
            event?.onRowBtnClick(v, this@LiveEPGTopRow, bundle)
        }
        holder.redirectButton.setOnClickListener { view: View ->
            val bundle = Bundle().apply {
                putString("action", "interactive_redirect")
            }
            event?.onRowBtnClick(view, this@LiveEPGTopRow, bundle)
        }
        // INVISIBLE rather than GONE keeps the audio label's space in the layout, so the views
        // around it keep their positions.
        holder.textEpgAudio.visibility = View.INVISIBLE
    }

    /**
     * Looks up the six views once per created holder, so binds never repeat findViewById.
     */
    class Holder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val textTitle: TextView = rootView.findViewById(R.id.text_epg_title)
        val textEpg: TextView = rootView.findViewById(R.id.text_epg)
        val textChannelCode: TextView = rootView.findViewById(R.id.text_epg_channel_code)
        val textEpgAudio: TextView = rootView.findViewById(R.id.text_epg_audio)
        val imChatButton: ImageView = rootView.findViewById(R.id.im_chat_button)
        val redirectButton: ImageView = rootView.findViewById(R.id.redirect_button)
    }
}
