/*
 * Moves a PageFlip through a Parcel by writing it as a single JSON string and rebuilding it from
 * that string with the same Json format.
 */
package com.ixletor.tvbmytv.util.parcelers

import android.os.Parcel
import kotlinx.parcelize.Parceler
import kotlinx.serialization.StringFormat
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import model.page.page_v2.PageFlip

object PageFlipParceler : Parceler<PageFlip> {

  override fun create(parcel: Parcel): PageFlip {
    // Decoding fails when the next parcel value is null or not JSON for a PageFlip.
    val encoded = parcel.readString()!!
    val format = Json
    return format.decodeFromString(encoded)
  }

  override fun PageFlip.write(parcel: Parcel, flags: Int) {
    val format: StringFormat = Json
    val encoded = format.encodeToString(this)
    parcel.writeString(encoded)
  }
}
