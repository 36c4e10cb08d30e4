/*
 * Supplies the rows of one widget's EPG list. loadData, run on creation and on every data-set
 * change, reloads the theme and language flags and the stored programmes for widgetId, then keeps
 * at most two of them in epgItems. getCount and getViewAt read only that cached list, so a new
 * time window appears only after the next onDataSetChanged. Each row shows a lowercased start
 * time, either an on-air tag or up to four air code icons, and a title in the chosen language.
 * Each row also carries a fill-in intent that the provider's row template completes.
 */
package com.ixletor.tvbmytv.widget.appwidget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.cydara.mytvsuper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import model.epg.Epg

/**
 * Supplies rows for the EPG list inside the home screen widget.
 *
 * Picks up to 2 rows from the channel's EPG list: the currently on-air programme
 * and the next one. Only the first row can get the "ON AIR" tag.
 */
class EpgWidgetRemoteViewsFactory(
    private val context: Context,
    private val widgetId: Int
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * This is the window of at most two programmes chosen by loadData; getCount and getViewAt
     * index it directly.
     */
    private var epgItems: List<Epg> = emptyList()
    private var isDark: Boolean = false
    private var isEnglish: Boolean = false

    /**
     * Produces, for example, "8:30AM" in the device's default time zone, which getViewAt then
     * lowercases.
     */
    private val timeFormat = SimpleDateFormat("h:mma", Locale.ENGLISH)
    // Parses Epg.startDatetime (yyyy-MM-dd HH:mm:ss).
    private val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    override fun onCreate() {
        loadData()
    }

    override fun onDataSetChanged() {
        loadData()
    }

    override fun onDestroy() {
        // no-op
    }

    private fun loadData() {
        isDark = EpgWidgetHelper.isGoldUser(context)
        isEnglish = EpgWidgetHelper.isLangEnglish(context)

        // Sorting goes through parseStart, so unparseable entries get Long.MAX_VALUE, sort to the
        // end and never count as started.
        val all = EpgWidgetHelper.loadEpg(context, widgetId)
            .sortedBy { parseStart(it) }

        val now = System.currentTimeMillis()
        // The "current" event is the latest one whose start time is <= now.
        // If none have started yet (pre-show), fall back to the first upcoming one.
        var currentIndex = all.indexOfLast { parseStart(it) <= now }
        if (currentIndex < 0) {
            currentIndex = all.indexOfFirst { parseStart(it) > now }
        }

        // With starts at 8:00, 9:00 and 10:00 and now at 9:30, currentIndex is 1 and the window
        // holds 9:00 and 10:00. At 7:00 the fallback picks index 0, giving 8:00 and 9:00. If
        // everything has started, only the last entry remains. An empty list leaves both searches
        // at -1, so there are no rows.
        epgItems =
            if (currentIndex >= 0) all.subList(currentIndex, minOf(currentIndex + 2, all.size))
            else emptyList()
    }

    private fun parseStart(epg: Epg): Long {
        return try {
            // A null parse result, or any exception such as a missing or malformed string, yields
            // Long.MAX_VALUE instead of failing the row.
            parser.parse(epg.startDatetime)?.time ?: Long.MAX_VALUE
        } catch (e: Exception) {
            Long.MAX_VALUE
        }
    }

    override fun getCount(): Int = epgItems.size

    override fun getViewAt(position: Int): RemoteViews {
        val epg = epgItems[position]
        val start = parseStart(epg)
        val now = System.currentTimeMillis()
        // Only the first row can be on air, and only once it has started; in the pre-show fallback
        // the first row starts after now and gets no tag.
        val isOnAir = position == 0 && start <= now

        val titleColor = if (isDark) Color.WHITE else Color.BLACK
        val timeColor = Color.parseColor(if (isDark) "#B3B3B3" else "#595959")

        val row = RemoteViews(context.packageName, R.layout.widget_epg_item)

        // Time column, e.g. "8:30am" with lowercase am/pm.
        val formatted = timeFormat.format(Date(start))
        row.setTextViewText(R.id.epg_item_time, formatted.lowercase(Locale.ROOT))
        row.setTextColor(R.id.epg_item_time, timeColor)

        // Air code icons are shown only on rows that are not on air.
        // The title sits beside the ON AIR tag or icons; otherwise it is centered.
        val icons = if (!isOnAir) resolveAirCodeIcons(epg.onAirCodes) else emptyList()
        // This picks the title view: the left-aligned one beside a tag or icons, or the centred
        // one when the row has neither.
        val showAirCodeIcons = isOnAir || icons.isNotEmpty()

        // ON-AIR row: "直播中" tag instead of air code icons.
        if (isOnAir) {
            row.setViewVisibility(R.id.epg_item_on_air, android.view.View.VISIBLE)
            row.setTextViewText(
                R.id.epg_item_on_air,
                if (isEnglish) "ON AIR" else "直播中"
            )
            row.setViewVisibility(R.id.epg_item_aircode_container, android.view.View.GONE)
        } else {
            row.setViewVisibility(R.id.epg_item_on_air, android.view.View.GONE)
            applyAirCodeIcons(row, icons)
        }

        val title = getTitle(epg)
        if (showAirCodeIcons) {
            row.setViewVisibility(R.id.epg_item_title, android.view.View.VISIBLE)
            row.setViewVisibility(R.id.epg_item_title_centered, android.view.View.GONE)
            row.setTextViewText(R.id.epg_item_title, title)
            row.setTextColor(R.id.epg_item_title, titleColor)
        } else {
            row.setViewVisibility(R.id.epg_item_title, android.view.View.GONE)
            row.setViewVisibility(R.id.epg_item_title_centered, android.view.View.VISIBLE)
            row.setTextViewText(R.id.epg_item_title_centered, title)
            row.setTextColor(R.id.epg_item_title_centered, titleColor)
        }

        // The separator is hidden on the last row, which is row 0 when the window holds a single
        // programme.
        row.setViewVisibility(
            R.id.epg_item_separator,
            if (position == epgItems.lastIndex) android.view.View.GONE else android.view.View.VISIBLE
        )

        // The data URI is merged into the template PendingIntent set by the provider. It is built
        // from the widget's stored channel number and language, not from this programme, so every
        // row opens the same live page.
        val fillIn = Intent().apply {
            data = Uri.parse(buildItemUri(epg))
        }
        row.setOnClickFillInIntent(R.id.epg_item_root, fillIn)

        return row
    }

    /**
     * There are four icon slots in display order; resolveAirCodeIcons can return more, and any
     * icon past the fourth is not shown.
     */
    private val AIR_CODE_ICON_IDS = listOf(
        R.id.epg_item_aircode_1,
        R.id.epg_item_aircode_2,
        R.id.epg_item_aircode_3,
        R.id.epg_item_aircode_4
    )

    private fun applyAirCodeIcons(row: RemoteViews, resIds: List<Int>) {
        // Every slot is set explicitly to visible or gone, so unused slots stay hidden whatever
        // the layout's defaults are.
        if (resIds.isEmpty()) {
            row.setViewVisibility(R.id.epg_item_aircode_container, android.view.View.GONE)
            for (id in AIR_CODE_ICON_IDS) {
                row.setViewVisibility(id, android.view.View.GONE)
            }
        } else {
            row.setViewVisibility(R.id.epg_item_aircode_container, android.view.View.VISIBLE)
            AIR_CODE_ICON_IDS.forEachIndexed { index, viewId ->
                if (index < resIds.size) {
                    row.setImageViewResource(viewId, resIds[index])
                    row.setViewVisibility(viewId, android.view.View.VISIBLE)
                } else {
                    row.setViewVisibility(viewId, android.view.View.GONE)
                }
            }
        }
    }

    /**
     * Maps onAirCodes string (comma-separated, e.g. "C2,C3,LC,R,HD,M1") to widget icon resources.
     * C2+C3 combined into a single S badge; codes starting with M all map to the same M badge.
     */
    private fun resolveAirCodeIcons(onAirCodes: String?): List<Int> {
        // Codes are trimmed, matched case-insensitively and mapped in order of first appearance,
        // with each icon added at most once; unknown codes are dropped. For "C2,C3,LC,R,HD,M1",
        // having both C2 and C3 puts S first and skips them. LC then adds C, followed by R, HD and
        // M, giving five icons of which four fit.
        if (onAirCodes.isNullOrBlank()) return emptyList()
        val codes = onAirCodes.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val icons = mutableListOf<Int>()

        val hasS = codes.any { it.equals("C2", true) } && codes.any { it.equals("C3", true) }
        if (hasS) icons.add(R.drawable.widget_ic_aircode_s)

        for (code in codes) {
            val up = code.uppercase()
            if (hasS && (up == "C2" || up == "C3")) continue
            when {
                up == "C2" || up == "C3" || up == "LC" || up == "SA" -> {
                    if (!icons.contains(R.drawable.widget_ic_aircode_c)) icons.add(R.drawable.widget_ic_aircode_c)
                }
                up == "C1" || up == "C9" || up == "E" -> {
                    if (!icons.contains(R.drawable.widget_ic_aircode_e)) icons.add(R.drawable.widget_ic_aircode_e)
                }
                up == "R" -> {
                    if (!icons.contains(R.drawable.widget_ic_aircode_r)) icons.add(R.drawable.widget_ic_aircode_r)
                }
                up == "HD" -> {
                    if (!icons.contains(R.drawable.widget_ic_aircode_hd)) icons.add(R.drawable.widget_ic_aircode_hd)
                }
                // Prefix checks come after the exact matches, so any other code starting with M or
                // P maps to the M or PG badge.
                up.startsWith("M") -> {
                    if (!icons.contains(R.drawable.widget_ic_aircode_m)) icons.add(R.drawable.widget_ic_aircode_m)
                }
                up.startsWith("P") -> {
                    if (!icons.contains(R.drawable.widget_ic_aircode_pg)) icons.add(R.drawable.widget_ic_aircode_pg)
                }
            }
        }
        return icons
    }

    /**
     * Falls back to the other language's title when the preferred one is blank; if both are
     * missing, the row shows an empty title.
     */
    private fun getTitle(epg: Epg): String {
        val en = epg.programmeTitleEn.orEmpty()
        val tc = epg.programmeTitleTc.orEmpty()
        return if (isEnglish) en.ifBlank { tc } else tc.ifBlank { en }
    }

    private fun buildItemUri(epg: Epg): String {
        val channelNo = EpgWidgetHelper.loadWidgetChannelNo(context, widgetId)
        val lang = if (isEnglish) "en" else "tc"
        val path = if (channelNo > 0) "/$lang/live/$channelNo" else "/$lang/live"
        return "https://www.tv-service.example$path?utm_source=live_EPG_medium&utm_medium=widget&utm_campaign=tvService"
    }

    /** Shown while an item is being prepared. Must be lightweight. */
    override fun getLoadingView(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_epg_item).apply {
            setTextViewText(R.id.epg_item_time, "")
            setTextViewText(R.id.epg_item_title, "")
            setViewVisibility(R.id.epg_item_on_air, android.view.View.GONE)
            setViewVisibility(R.id.epg_item_aircode_container, android.view.View.GONE)
        }
    }

    /**
     * All rows inflate widget_epg_item, so one view type suffices, and item IDs are simply
     * positions.
     */
    override fun getViewTypeCount(): Int = 1
    override fun getItemId(position: Int): Long = position.toLong()
    override fun hasStableIds(): Boolean = true
}
