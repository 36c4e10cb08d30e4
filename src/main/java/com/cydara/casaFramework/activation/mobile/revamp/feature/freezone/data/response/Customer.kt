/*
 * Holds customer details as six strings and implements Parcelable so they can travel in an Android
 * Parcel. writeToParcel writes the fields in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response

import android.os.Parcel
import android.os.Parcelable

data class Customer(
        val id: String,
        val temporary_token: String,
        val current_ui_customer_description_chi: String,
        val current_ui_customer_description_eng: String,
        val platform: String,
        val email: String
) : Parcelable {
    /**
     * The reads must follow the write order in writeToParcel; each !! throws if the Parcel yields
     * a null string.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(temporary_token)
        writeString(current_ui_customer_description_chi)
        writeString(current_ui_customer_description_eng)
        writeString(platform)
        writeString(email)
    }

    class Creator : Parcelable.Creator<Customer> {
        override fun createFromParcel(source: Parcel): Customer = Customer(source)
        override fun newArray(size: Int): Array<Customer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Customer> = Creator()
    }
}
