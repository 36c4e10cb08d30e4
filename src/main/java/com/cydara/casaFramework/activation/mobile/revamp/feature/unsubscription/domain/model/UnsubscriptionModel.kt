/*
 * Carries three strings between screens by writing them into a Parcel and rebuilding them from it:
 * the page the fragment loads, the fallbackUrl that ends the flow, and tempToken.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.domain.model

import android.os.Parcel
import android.os.Parcelable

data class UnsubscriptionModel(
    val url: String,
    val fallbackUrl: String,
    val tempToken: String
) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them. A null string fails the
     * not-null assertion and throws.
     */
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(fallbackUrl)
        parcel.writeString(tempToken)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnsubscriptionModel> {
        override fun createFromParcel(parcel: Parcel): UnsubscriptionModel {
            return UnsubscriptionModel(parcel)
        }

        override fun newArray(size: Int): Array<UnsubscriptionModel?> {
            return arrayOfNulls(size)
        }
    }

}
