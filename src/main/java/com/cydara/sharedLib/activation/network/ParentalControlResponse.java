/*
 * Unwraps the parental_control object of a reply into a ParentalControl model; the getter returns
 * null when that key is absent.
 */
package com.cydara.sharedLib.activation.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cydara.sharedLib.activation.network.model.ParentalControl;

public class ParentalControlResponse extends BaseResponse {
    @SerializedName("parental_control")
    @Expose
    private ParentalControl parentalControl;

    public ParentalControl getParentalControl() {
        return parentalControl;
    }
}
