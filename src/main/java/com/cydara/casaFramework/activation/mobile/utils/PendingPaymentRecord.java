/*
 * Holds one pending payment as five public strings (type, amount, due date, Chinese and English
 * descriptions), all set together by the five-argument constructor, and declares Android
 * Parcelable support so records can be passed between components.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class PendingPaymentRecord implements Parcelable {

    public String type;
    public String amount;
    public String dueDate;
    public String descriptionChi;
    public String descriptionEng;

    public PendingPaymentRecord(String type,String amount,String dueDate,String descriptionChi,String descriptionEng) {
        this.type = type;
        this.amount = amount;
        this.dueDate = dueDate;
        this.descriptionChi = descriptionChi;
        this.descriptionEng = descriptionEng;
    }

    public void readFromParcel(Parcel parcel) {
    }

    /**
     * Android looks up this static CREATOR field to rebuild records from a Parcel: single records
     * go through the Parcel constructor, and arrays are created empty at the requested size.
     */
    public static final Parcelable.Creator<PendingPaymentRecord> CREATOR = new Parcelable.Creator<PendingPaymentRecord>() {
        public PendingPaymentRecord createFromParcel(Parcel in) {
            return new PendingPaymentRecord(in);
        }

        public PendingPaymentRecord[] newArray(int size) {
            return new PendingPaymentRecord[size];
        }
    };

    public PendingPaymentRecord(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int  describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
