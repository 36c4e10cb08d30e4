/*
 * Derives display settings and analytics strings for a page row. The image orientation, chosen
 * from the device and the row template, feeds the drill-in portrait check. The tracking label and
 * position string turn row references and recommended items into comma-separated text, using "x"
 * where nothing applies.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import android.util.Log
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.repeatWithSeparator
import com.ixletor.tvbmytv.util.UtilLang
import model.page.page_v2.ImageOrientation
import model.page.page_v2.PageLayout
import model.page.page_v2.PageRowV2
import model.page.page_v2.PageType
import java.util.Locale

fun PageRowV2.getTitle(locale: Locale): String? {
    return try {
        return if (locale == Locale.ENGLISH) {
            // Returns the raw field with no fallback, so the result can be null or empty.
            titleEn
        } else {
            titleTc
        }
    } catch (e: Exception) {
        Log.e(LOG_TAG_PAGE_ROW_V2, "getTitle")
        null
    }
}

fun PageRowV2.getTitle() = this.getTitle(UtilLang.getCurLang())

fun PageRowV2.getImageOrientation(): ImageOrientation {
    return if(App.getIsTablet()){
        ImageOrientation.LANDSCAPE
    }
    else{
        template?.imageOrientationApp ?: ImageOrientation.PORTRAIT
    }
}

fun PageRowV2.isDrillInImagePortrait(): Boolean {
    // Ranking rows of the editorial-pick type are never portrait, whatever their template
    // orientation.
    val backgroundGroup = PageLayout.RANKING == template?.layout && PageType.EDITORIAL_PICK == type
    if(backgroundGroup)
        return false

    return ImageOrientation.PORTRAIT == this.getImageOrientation()
}

fun PageRowV2.getTrackingLabel(): String {
    return ref?.let {
        // Takes the first non-null of ref, documentID and programmeID, then the comma-joined tags,
        // and otherwise "x".
        it.ref ?: it.documentID ?: it.programmeID ?: if (it.tags.isNotEmpty()) it.tags.joinToString (",") else "x"
    } ?: "x"
}

// Visible indexes are 1-based; positions without a recommended item are reported as "x".
fun PageRowV2.getPositionID(visibleItemIndexes: List<Int>): String {
    return (
        if (params?.recomItemList.isNullOrEmpty()) {
            "x".repeatWithSeparator(visibleItemIndexes.size, ",")
        } else {
            // The visible indexes must be non-empty, since first() throws otherwise; when the
            // first visible position lies beyond the list, every position is "x".
            if (params!!.recomItemList!!.size < visibleItemIndexes.first()) {
                "x".repeatWithSeparator(visibleItemIndexes.size, ",")
            } else {
                // Example: with 5 items and visible positions 3..7, subList(2,5) gives items 3..5,
                // then 7-5=2 "x" entries, giving "a,b,c,x,x". When last is exactly 5, no entries
                // are added and removeSuffix drops the trailing comma.
                if (params!!.recomItemList!!.size <= visibleItemIndexes.last())
                    (params!!.recomItemList!!.subList(
                        visibleItemIndexes.first() - 1,
                        params!!.recomItemList!!.size
                    ).toString()
                        .removeSurrounding("[", "]") + "," + "x".repeatWithSeparator(
                        visibleItemIndexes.last() - params!!.recomItemList!!.size, ","
                    )).replace(" ", "")
                        .removeSuffix(",")
                else
                    (params!!.recomItemList!!.subList(
                        visibleItemIndexes.first() - 1,
                        visibleItemIndexes.last()
                    ).toString()
                        .removeSurrounding("[", "]")).replace(" ", "")
                            .removeSuffix(",")
            }
        }
    )
}

const val LOG_TAG_PAGE_ROW_V2 = "PageRowV2"
