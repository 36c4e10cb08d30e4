/*
 * Carries a paired customer's identifiers and tokens, all nullable, so Android can pass them
 * between components as a Parcelable. The write order in writeToParcel must match the read order
 * in Creator.createFromParcel, because a parcel is read back only by position.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model

import android.os.Parcel
import android.os.Parcelable

data class PairedCustomerModel (
    val id: String?,
    val profile_id: String?,
    val token: String?,
    val refresh_token: String?,
    val access_token: String?,
    val profile_enable: Boolean?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(profile_id)
        parcel.writeString(token)
        parcel.writeString(refresh_token)
        parcel.writeString(access_token)
        // A leading 0 marks a null flag; otherwise 1 is followed by the flag value
        if (profile_enable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (profile_enable) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PairedCustomerModel> {
        /**
         * Reads the five strings in the order they were written, then the marker int: 0 gives
         * null, and otherwise the next int decides the flag, so the pair 1,0 yields false.
         */
        override fun createFromParcel(parcel: Parcel): PairedCustomerModel = PairedCustomerModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<PairedCustomerModel?> = arrayOfNulls<PairedCustomerModel>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PairedCustomerModel> = Creator()
    }
}
