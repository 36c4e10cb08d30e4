/*
 * Answers HKBN-related questions and shows one tracked error prompt. The checks are a constant
 * plan-block flag, whether the SIM matches the HKBN operator set, and whether the current account
 * is an HKBN user. All members are static and read global app state through App.me and App.curAct.
 */
package com.ixletor.tvbmytv.feature.hkbn;

import android.os.Handler;
import android.os.Message;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.casaFramework.activation.mobile.utils.SimCardUtils;
import com.cydara.mytvsuper.R;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

public class HKBNMigrationManager {
    public static boolean shouldBlockHKBNPlan() {
        return false;
    }

    public static boolean isHKBNSimCard() {
        boolean result = false;
        // The SIM check runs against the application context held in App.me.
        if (SimCardUtils.checkSimOperator(App.me, SimCardUtils.HKBN_ALL)) {
            result = true;
        }
        return result;
    }

    public static boolean isUserHKBNPlan() {
        // Returns false when there is no current account, so the extension function is never
        // called with null.
        if (UserAccountHelper.Companion.getCurrentBossAccount() == null) return false;
        return BossUserAccountExtensionKt.isHKBNUser(UserAccountHelper.Companion.getCurrentBossAccount());
    }

    public static void displayErrorMessage08() {

        TrackingManager.startTrackEvent(App.curAct, "popUp", TrackingManager.getTrackingHashMap("resID", "prompt", "type", "hkbn", "label", "hkbnsimmsg08"));
        // When the dialog's handler receives a message, the confirm click is tracked first and
        // activation is then started on the current activity.
        Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_3HK_SIM_Msg_08), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                TrackingManager.startTrackEvent(App.curAct, "btnClick", TrackingManager.getTrackingHashMap("resID", "confirm", "type", "prompt", "label", "hkbnsimmsg08"));
                App.me.startActivation(App.curAct);
            }
        });
    }

}
