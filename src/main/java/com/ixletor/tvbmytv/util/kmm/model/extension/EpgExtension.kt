/*
 * Extension members on the programme-guide model Epg that turn its raw fields into display values:
 * localized title and synopsis, a start timestamp, an on-air check and a list of air-code icon
 * resources. The title and synopsis properties read the current language from UtilLang and pass it
 * to the locale-taking functions, which choose between the En and Tc fields. isOnAir builds on
 * getTimeStamp, so a start string that fails to parse becomes 0 and the programme counts as
 * already started. Failures are caught and returned as 0, false or an empty string rather than
 * thrown.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.util.UtilLang
import com.cydara.mytvsuper.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import model.epg.Epg

const val LOG_TAG_EPG = "Epg"


/**
 * the synopsis of onAir Programme, return in localized language
 */
val Epg.synopsis: String
    get() = this.getSynopsis(UtilLang.getCurLang())

/**
 * the title of onAir Programme, return in localized language
 */
val Epg.title: String
    get() = this.getTitle(UtilLang.getCurLang())


/**
 * Parses startDatetime with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone,
 * since none is set on the format. A ParseException or a null Date gives 0.
 */
fun Epg.getTimeStamp(): Long {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", UtilLang.getCurLang())
    return try {
        val date = simpleDateFormat.parse(startDatetime)
        date?.time ?: 0L
    } catch (e: ParseException) {
        e.printStackTrace()
        0L
    }
}

fun Epg.isOnAir(endTime: Long): Boolean =
    try {
        // The +1 makes the start exclusive, so the programme is on air only from one millisecond
        // after its start; the end is exclusive too, so at currentTime == endTime the result is
        // false.
        val currentTime = Calendar.getInstance().timeInMillis
        (this.getTimeStamp() + 1) <= currentTime && currentTime < endTime
    } catch (e: Exception) {
        false
    }

/**
 * Maps the comma-separated onAirCodes to drawable IDs in input order; codes that match nothing are
 * dropped, and a null field gives an empty list. Pieces are not trimmed, so "P, M" leaves " M",
 * which matches no startsWith check.
 */
fun Epg.getAirCodeIcons(isBig: Boolean): ArrayList<Int> {
    val airCodeIcons = ArrayList<Int>()
    if (this.onAirCodes == null) {
        return airCodeIcons
    }

    val airCodes = (this.onAirCodes!!.split(",")).toMutableList()
    // The big variant handles only rating codes: any code starting with P or M (case-sensitive)
    // becomes the big PG or M icon.
    if (isBig) {
        for (code in airCodes) {
            if (code.startsWith("P")) {
                airCodeIcons.add(R.drawable.ic_aircode_pg_big)
            } else if (code.startsWith("M")) {
                airCodeIcons.add(R.drawable.ic_aircode_m_big)
            }
        }
    } else {
        // C2 and C3 together collapse into one S icon, and both are removed so the loop below does
        // not also add C icons for them. Example: "C2,C3,HD" gives [s, hd], while "C2,HD" gives
        // [c, hd]. This check is case-sensitive, so lower-case c2 and c3 each add a C icon
        // instead.
        if (airCodes.contains("C2") && airCodes.contains("C3")) {
            airCodeIcons.add(R.drawable.ic_aircode_s)
            airCodes.remove("C2")
            airCodes.remove("C3")
        }
        for (code in airCodes) {
            if (code.startsWith("P")) {
                airCodeIcons.add(R.drawable.ic_aircode_pg)
            } else if (code.startsWith("M")) {
                airCodeIcons.add(R.drawable.ic_aircode_m)
            }
            if (code.equals("c2", ignoreCase = true)
                || code.equals("c3", ignoreCase = true)
            ) {
                airCodeIcons.add(R.drawable.ic_aircode_c)
            }
            if (code.equals("lc", ignoreCase = true)
                || code.equals("sa", ignoreCase = true)
            ) {
                airCodeIcons.add(R.drawable.ic_aircode_c)
            }
            // C1, C9 and E all map to the same E icon.
            if (code.equals("c1", ignoreCase = true)) {
                airCodeIcons.add(R.drawable.ic_aircode_e)
            }
            if (code.equals("c9", ignoreCase = true)) {
                airCodeIcons.add(R.drawable.ic_aircode_e)
            }
            if (code.equals("r", ignoreCase = true)) {
                airCodeIcons.add(R.drawable.ic_aircode_r)
            }
            if (code.equals("e", ignoreCase = true)) {
                airCodeIcons.add(R.drawable.ic_aircode_e)
            }
            if (code.equals("hd", ignoreCase = true)) {
                airCodeIcons.add(R.drawable.ic_aircode_hd)
            }
        }
    }

    return airCodeIcons
}

/**
 * the synopsis of onAir Programme, return in the desired language
 */
fun Epg.getSynopsis(locale: Locale): String =
    try {
        // Only an exact Locale.ENGLISH match selects the En field; every other locale uses the Tc
        // field, with no second field listed as a fallback.
        if (locale == Locale.ENGLISH)
            KmmUtil.getNonEmptyString(listOf(this.episodeSynopsisEn))
        else
            KmmUtil.getNonEmptyString(listOf(this.episodeSynopsisTc))
    } catch (e: Exception) {
        // Any exception is logged without its stack trace and turned into an empty string.
        Log.e(LOG_TAG_EPG, "getSynopsis")
        ""
    }

/**
 * the title of onAir Programme, return in the desired language
 */
fun Epg.getTitle(locale: Locale): String =
    try {
        // Same selection rule as getSynopsis, applied to the programme title fields.
        if (locale == Locale.ENGLISH)
            KmmUtil.getNonEmptyString(listOf(this.programmeTitleEn))
        else
            KmmUtil.getNonEmptyString(listOf(this.programmeTitleTc))
    } catch (e: Exception) {
        Log.e(LOG_TAG_EPG, "getTitle")
        ""
    }
