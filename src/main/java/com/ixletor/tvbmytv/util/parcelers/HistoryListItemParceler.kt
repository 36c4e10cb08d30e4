/*
 * Lets Parcelize carry a HistoryListItem through a Parcel as a single JSON string, which create
 * decodes with the same Json format that write used to encode it.
 */
package com.ixletor.tvbmytv.util.parcelers

import android.os.Parcel
import kotlinx.parcelize.Parceler
import kotlinx.serialization.StringFormat
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import model.history.get_list.HistoryListItem

object HistoryListItemParceler : Parceler<HistoryListItem> {

  override fun create(parcel: Parcel): HistoryListItem {
    // The !! makes a parcel whose next value is a null string throw here, not yield an item.
    val encoded = parcel.readString()!!
    val format = Json
    return format.decodeFromString(encoded)
  }

  override fun HistoryListItem.write(parcel: Parcel, flags: Int) {
    val format: StringFormat = Json
    val encoded = format.encodeToString(this)
    parcel.writeString(encoded)
  }
}
