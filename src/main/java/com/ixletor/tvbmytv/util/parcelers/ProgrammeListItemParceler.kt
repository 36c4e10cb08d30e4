/*
 * Lets Parcelize pass a ProgrammeListItem through a Parcel as one JSON string, encoded with
 * kotlinx.serialization in write and decoded the same way in create.
 */
package com.ixletor.tvbmytv.util.parcelers

import android.os.Parcel
import kotlinx.parcelize.Parceler
import kotlinx.serialization.StringFormat
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import model.programme.programme_list.ProgrammeListItem

object ProgrammeListItemParceler : Parceler<ProgrammeListItem> {

  override fun create(parcel: Parcel): ProgrammeListItem {
    // The read must match the single writeString in write; a null string makes !! throw.
    val encoded = parcel.readString()!!
    val format = Json
    return format.decodeFromString(encoded)
  }

  override fun ProgrammeListItem.write(parcel: Parcel, flags: Int) {
    val format: StringFormat = Json
    val encoded = format.encodeToString(this)
    parcel.writeString(encoded)
  }
}
