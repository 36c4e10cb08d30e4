/*
 * Shows one programme from the live guide as a row with its start time, title, air-code icons,
 * optional synopsis, a left-hand label and an alarm toggle. Each row is built for a single Epg
 * plus the programme after it. The next programme's start time goes to isOnAir, which decides
 * whether the title is bold and a live badge is added. onCreateViewHolder inflates through view
 * binding and colours the texts once, while bindViewHolderData refills the recycled Holder on each
 * bind and clears the icon containers first. Synopsis taps go to the supplied listener, and alarm
 * taps flip the icon's selected state and report the programme and the new state to
 * alarmOnClickListener.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.kmm.model.extension.getAirCodeIcons
import com.ixletor.tvbmytv.util.kmm.model.extension.synopsis
import com.ixletor.tvbmytv.util.kmm.model.extension.getTimeStamp
import com.ixletor.tvbmytv.util.kmm.model.extension.title
import com.ixletor.tvbmytv.util.kmm.model.extension.isOnAir
import com.ixletor.tvbmytv.widget.EllipsizingTextView
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ListLiveEpgDetailBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import model.epg.Epg

class LiveEpgDetailRow : BaseRecyclerRow {

    private val target: Epg
    /**
     * When null, the on-air check is skipped and the title stays normal weight.
     */
    private val next: Epg?
    private val leftTitle: String?
    private val descriptionOnClickListener: View.OnClickListener
    /**
     * Called after a tap has flipped the alarm icon, with the programme and the icon's new
     * selected state; for example, tapping an unselected icon passes true.
     */
    private val alarmOnClickListener: ((Epg, Boolean) -> Unit)

    constructor(
        target: Epg,
        next: Epg?,
        leftTitle: String?,
        descriptionOnClickListener: View.OnClickListener,
        alarmOnClickListener: ((Epg, Boolean) -> Unit)
    ) : super() {
        this.target = target
        this.next = next
        this.leftTitle = leftTitle
        this.descriptionOnClickListener = descriptionOnClickListener
        this.alarmOnClickListener = alarmOnClickListener
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListLiveEpgDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // the texts in the theme's text colour, on the guide's background (ColorHelper's black or white)
        for (text in listOf(binding.textNow, binding.textTime, binding.textTitle, binding.textDescription))
            text.setTextColor(ColorHelper.getDefaultTextColorCode())
        return Holder(binding)
    }

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        event: BaseRecyclerEvent?
    ) {
        val holder = viewHolder as Holder

        // The whole container holding textNow is hidden in portrait, not just the text, so
        // leftTitle shows only in landscape.
        if (App.me.isPortrait()) {
            (holder.textNow.parent as View).visibility = View.GONE
        } else {
            (holder.textNow.parent as View).visibility = View.VISIBLE
        }

        // The description click listener is attached only when there is synopsis text; an empty
        // synopsis hides the whole description block.
        if (target.synopsis.length > 0) {
            holder.layoutDescription.visibility = View.VISIBLE
            holder.textDescription.text = target.synopsis
            holder.textDescription.setOnClickListener(descriptionOnClickListener)
        } else {
            holder.layoutDescription.visibility = View.GONE
        }

        // The air-code drawables for this programme, added as icons further down.
        val eachAiring = target.getAirCodeIcons(false)
        // Holders are recycled, so both icon containers are emptied first; without this, icons
        // from earlier binds would pile up.
        holder.layoutAirCodes.removeAllViews()
        holder.layoutOnAir.removeAllViews()
        if (next != null) {

            // When isOnAir is true for the next programme's start time, a wrapper LinearLayout is
            // added to layoutOnAir and the live badge goes inside it.
            if (target.isOnAir(next!!.getTimeStamp())) {

                val layoutOnAirIcon = LinearLayout(holder.binding.root.context)
                val layoutOParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
                )

                holder.layoutOnAir.addView(layoutOnAirIcon, layoutOParams)

                // The typeface is set in every branch because a recycled holder may still have the
                // bold title from an on-air programme.
                holder.textTitle.setTypeface(null, Typeface.BOLD)

                addLiveIcon(holder.binding.root.context, layoutOnAirIcon)
            } else {
                holder.textTitle.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            holder.textTitle.setTypeface(null, Typeface.NORMAL);
        }

        for (icon in eachAiring) {
            // Adds one 15dp square ImageView per drawable, in list order.
            addEPGIcon(holder.binding.root.context, holder.layoutAirCodes, icon!!)
        }

        holder.textTitle.text = target.title
        holder.textTime.text = dateTime
        // A null leftTitle clears the label explicitly, so a recycled row never shows another
        // row's text.
        if (leftTitle != null) {
            holder.textNow.text = leftTitle
        } else {
            holder.textNow.text = ""
        }

        // The selected state mirrors whether App already holds an alarm for this programme and is
        // re-read on each bind.
        holder.imgAlarm.isSelected = App.me.isAlarmSet(target)
        // The alarm is offered only for programmes that have not started. With a 20:00 start, a
        // bind at 19:59 shows the icon and a bind at 20:00 or later hides it. Any exception here
        // is swallowed and leaves the visibility unchanged.
        try {
            val now: Calendar = Calendar.getInstance()
            val startTime: Calendar = Calendar.getInstance()
            startTime.timeInMillis = target.getTimeStamp()
            if (now.before(startTime)) {
                holder.imgAlarm.visibility = View.VISIBLE
            } else {
                holder.imgAlarm.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
        // The selected flag is toggled first and its new value passed on, so the callback receives
        // the state the user just chose.
        holder.imgAlarm.setOnClickListener { view -> holder.imgAlarm.setSelected(!view.isSelected); alarmOnClickListener.invoke(target!!,  view.isSelected) }
    }



    /**
     * Adds a 15dp by 15dp icon with 2dp margins on every side; a null parent makes this a no-op.
     */
    private fun addEPGIcon(
        context: Context,
        parent: LinearLayout?,
        @DrawableRes icon: Int
    ) {
        if (parent == null) {
            return
        }
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            App.dpToPx(15), App.dpToPx(15)
        )
        layoutParams.setMargins(App.dpToPx(2), App.dpToPx(2), App.dpToPx(2), App.dpToPx(2))
        val imageView = ImageView(context)
        imageView.setImageResource(icon)
        parent.addView(imageView, layoutParams)
    }

    /**
     * Builds the on-air badge as a TextView 20dp tall that wraps its width. It has 6dp side
     * padding, centred white text from the app strings, the rounded_red_solid_16 background and
     * 4dp/2dp left/right margins.
     */
    private fun addLiveIcon(
        context: Context,
        parent: LinearLayout?
    ) {
        if (parent == null) {
            return
        }
        val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
            App.dpToPx(20)
        )
        layoutParams.setMargins(App.dpToPx(4), 0, App.dpToPx(2), 0)
        val textView = TextView(context)
        textView.setPadding(App.dpToPx(6), 0, App.dpToPx(6), 0)
        textView.text = App.me.getAppString(R.string.TXT_LIVE_On_Air)
        textView.setTextColor(App.me.resources.getColor(R.color.white))
        textView.gravity = Gravity.CENTER
        textView.setBackgroundResource(R.drawable.rounded_red_solid_16)
        parent.addView(textView, layoutParams)
    }

    /**
     * Recomputed with a new SimpleDateFormat on each access. English puts the AM/PM marker after
     * the time and other languages put it first, so a 20:30 start gives "8:30 PM" in English and
     * the locale's marker followed by "8:30" elsewhere.
     */
    private val dateTime: String
        get() {
            var sdf = SimpleDateFormat("aa h:mm", UtilLang.getCurLang())
            if (UtilLang.getCurLang() == Locale.ENGLISH) {
                sdf = SimpleDateFormat("h:mm aa", UtilLang.getCurLang())
            }
            return sdf.format(
                Date(
                    target.getTimeStamp()
                )
            )
        }


    /**
     * Keeps the binding for its root context and copies out the views that the bind step touches.
     */
    class Holder(binding: ListLiveEpgDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding = binding
        var textTitle: TextView = binding.textTitle
        var textTime: TextView = binding.textTime
        var textNow: TextView = binding.textNow
        var layoutAirCodes: LinearLayout = binding.layoutAirCodes
        var layoutOnAir: LinearLayout = binding.layoutOnAir
        var imgAlarm: ImageView = binding.imgAlarm
        var layoutDescription: RelativeLayout = binding.layoutDescription
        var textDescription: EllipsizingTextView = binding.textDescription

    }

}
