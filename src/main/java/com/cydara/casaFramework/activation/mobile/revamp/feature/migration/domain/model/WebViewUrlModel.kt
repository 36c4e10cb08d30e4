/*
 * Holds the URLs for a web view step and flattens them to and from an Android Parcel.
 * writeToParcel writes the three strings and then the list, and the Parcel constructor reads them
 * back in that same order, so the two must change together.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.migration.domain.model

import android.os.Parcel
import android.os.Parcelable

data class WebViewUrlModel(
    val url: String,
    val successUrl: String,
    val cancelUrl: String,
    val outAppUrls: List<String>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(successUrl)
        parcel.writeString(cancelUrl)
        parcel.writeStringList(outAppUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild instances; newArray returns an all-null array
     * for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<WebViewUrlModel> {
        override fun createFromParcel(parcel: Parcel): WebViewUrlModel {
            return WebViewUrlModel(parcel)
        }

        override fun newArray(size: Int): Array<WebViewUrlModel?> {
            return arrayOfNulls(size)
        }
    }

}
