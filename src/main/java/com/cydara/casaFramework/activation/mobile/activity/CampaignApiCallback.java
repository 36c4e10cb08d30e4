/*
 * Dialog callback whose OK button sends the "loginRegNow" tracking broadcast and then starts the
 * given activity's campaign request, while cancel does nothing. Anonymous subclasses override
 * either button to change which one registers.
 */
package com.cydara.casaFramework.activation.mobile.activity;

import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

class CampaignApiCallback implements MyAlertDialog.Callback {

    /**
     * Package-private so anonymous subclasses can reach the activity's package-private members,
     * such as intentExtras and callT0CampaignApi.
     */
    final MobileActivationActivity activity;
    CampaignApiCallback(MobileActivationActivity activity) {
        this.activity = activity;
    }

    public void onClickOKButton() {
        TrackingBroadcast.sendTrackingBroadcast(activity, "loginRegNow");
        activity.callT0CampaignApi();
    }

    public void onClickCancelButton() {}
}
