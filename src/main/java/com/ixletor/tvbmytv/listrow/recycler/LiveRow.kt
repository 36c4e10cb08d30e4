/*
 * Shows one channel as a RecyclerView row: the list_live layout is inflated into a Holder, and
 * each bind fills in the channel number, hands the row to the optional EPG manager for programme
 * details, then styles the row as selected or not. A row is selected when the externally set
 * selectedChannel has the same networkCode as the row's channel, ignoring case. Callers must
 * assign selectedChannel before the row is bound, because the styling is read only during bind.
 * The click listener is attached at the end of every bind.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.R
import model.channel.channel_list.Channel

open class LiveRow (
    private val channelEpgManager: ILiveRowChannelEpgManager?,
    private val target: Channel,
    private val onClickListener: View.OnClickListener
) : BaseRecyclerRow() {
    /**
     * When this is null, Kotlin's nullable equals makes the row count as selected only if the
     * target's networkCode is also null.
     */
    var selectedChannel: Channel? = null
    var maxWidth = App.screenWidth()

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_live, parent,
            false
        )
        return Holder(view)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val holder = viewHolder as Holder
        holder.textChannelCode.text = target.channelNo.toString()
        holder.textView.setTypeface(holder.textView.typeface, Typeface.NORMAL)
        // The manager can write programme text, time or icon into the holder; if it is null, those
        // views keep whatever a recycled holder last showed.
        channelEpgManager?.setEpgHolderInfo(target, holder)

        // The comparison ignores case, so a selected code of "abc" still highlights a target of
        // "ABC".
        if (selectedChannel?.networkCode.equals(target.networkCode, true)) {
            holder.textView.setTypeface(null, Typeface.BOLD)
            holder.textChannelCode.setBackgroundResource(R.drawable.ic_code_base_green)
            // On tablets the root background is left untouched in both branches, so only phones
            // get the white or light grey row colour.
            if (!App.getIsTablet()) {
                holder.rootView.setBackgroundColor(
                    ResourcesCompat.getColor(App.me.resources, R.color.white, null)
                )
            }
        } else {
            holder.textView.setTypeface(null, Typeface.NORMAL)
            holder.textChannelCode.setBackgroundResource(R.drawable.ic_code_base_grey)
            if (!App.getIsTablet()) {
                holder.rootView.setBackgroundColor(
                    ResourcesCompat.getColor(
                        App.me.resources, R.color.light_grey, null
                    )
                )
            }
        }
        // The listener is set again on every bind because holders are reused across different
        // rows.
        holder.rootView.setOnClickListener(onClickListener)
    }

    /**
     * The views are looked up once per inflated view; any layout given to this holder must contain
     * all five ids, or construction fails.
     */
    class Holder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val rootView = itemView
        var textChannel: TextView = convertView.findViewById(R.id.text_channel)
        var textChannelCode: TextView = convertView.findViewById(R.id.text_channel_code)
        var textView: TextView = convertView.findViewById(R.id.text_title)
        var textTime: TextView = convertView.findViewById(R.id.text_time)
        var imgIcon: ImageView = convertView.findViewById(R.id.img_icon)
    }

    interface ILiveRowChannelEpgManager {
        fun setEpgHolderInfo(channel: Channel, holder: Holder?)
    }
}
