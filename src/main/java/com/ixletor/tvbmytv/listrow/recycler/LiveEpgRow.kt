/*
 * Renders one programme of the live guide as a compact row with its start time, title and a strip
 * of air-code icons. The Epg is fixed at construction. onCreateViewHolder inflates list_live_epg
 * into a Holder, and bindViewHolderData fills it on each bind without attaching any click
 * handling.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.util.DateTimeConverter
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.kmm.model.extension.getAirCodeIcons
import com.ixletor.tvbmytv.util.kmm.model.extension.title
import com.cydara.mytvsuper.R
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import model.epg.Epg

class LiveEpgRow : BaseRecyclerRow {
    /**
     * The single programme this row displays; every bind reads it.
     */
    private val target: Epg

    constructor(target: Epg) {
        this.target = target
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_live_epg, parent, false)
        return Holder(view)
    }

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        event: BaseRecyclerEvent?,
    ) {
        val holder = viewHolder as Holder

        // The formatter is rebuilt on each bind from the current language, so a language switch
        // appears on the next rebind.
        val sdf: SimpleDateFormat
        // English replaces the AM/PM symbols with lower case, so 20:30 shows as "8:30 pm". Other
        // languages put the marker first and use that locale's own symbols.
        if (UtilLang.getCurLang() == Locale.ENGLISH) {
            sdf = SimpleDateFormat("h:mm a", UtilLang.getCurLang())
            val dfs = DateFormatSymbols(Locale.ENGLISH)
            dfs.setAmPmStrings(arrayOf("am", "pm"))
            sdf.dateFormatSymbols = dfs
        } else {
            sdf = SimpleDateFormat("a h:mm", UtilLang.getCurLang())
        }

        // DateTimeConverter turns startDatetime into text using the formatter chosen above.
        val startDate = DateTimeConverter.format(target.startDatetime, sdf!!)
        holder.textTitle.text = target.title
        holder.textTime.text = startDate
        // Clears the icons from the holder's previous bind before adding this programme's, since
        // holders are reused.
        holder.imgIcon.removeAllViews()

        // Passes true to getAirCodeIcons, whereas LiveEpgDetailRow passes false.
        val eachAiring = target.getAirCodeIcons(true)
        for (icon in eachAiring) {
            addEPGIcon(holder.itemView.context, holder.imgIcon, icon!!)
        }
    }

    /**
     * Adds a 15dp square image with 2dp margins on every side; nothing happens when parent is
     * null.
     */
    private fun addEPGIcon(
        context: Context,
        parent: LinearLayout?,
        @DrawableRes icon: Int,
    ) {
        if (parent == null) {
            return
        }
        val layoutParams = LinearLayout.LayoutParams(App.dpToPx(15), App.dpToPx(15))
        layoutParams.setMargins(App.dpToPx(2), App.dpToPx(2), App.dpToPx(2), App.dpToPx(2))
        val imageView = ImageView(context)
        imageView.setImageResource(icon)
        parent.addView(imageView, layoutParams)
    }

    /**
     * imgIcon is the LinearLayout that holds the icons, not an ImageView.
     */
    class Holder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var textTitle: TextView = rootView.findViewById(R.id.text_title)
        var textTime: TextView = rootView.findViewById(R.id.text_time)
        var imgIcon: LinearLayout = rootView.findViewById(R.id.layout_icon)
    }
}
