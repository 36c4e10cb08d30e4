/*
 * Carries a ResponseMPM.HomeMPMItem through a Parcel by encoding it with kotlinx.serialization
 * Json to one string in write and decoding that string in create.
 */
package com.ixletor.tvbmytv.util.parcelers

import android.os.Parcel
import com.ixletor.tvbmytv.model.ResponseMPM
import kotlinx.parcelize.Parceler
import kotlinx.serialization.StringFormat
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object HomeMPMItemParceler : Parceler<ResponseMPM.HomeMPMItem> {

  override fun create(parcel: Parcel): ResponseMPM.HomeMPMItem {
    // create reads exactly the one string written by write, so both must stay in step; a null
    // string throws.
    val encoded = parcel.readString()!!
    val format = Json
    return format.decodeFromString(encoded)
  }

  override fun ResponseMPM.HomeMPMItem.write(parcel: Parcel, flags: Int) {
    val format: StringFormat = Json
    val encoded = format.encodeToString(this)
    parcel.writeString(encoded)
  }
}
