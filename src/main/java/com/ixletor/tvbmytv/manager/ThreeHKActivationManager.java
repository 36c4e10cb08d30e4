/*
 * Checks whether the signed-in BOSS account is on a 3HK plan and whether the device SIM matches
 * the operator code passed to SimCardUtils.checkSimOperator. When a plan user has a non-matching
 * SIM, a dialog is shown and the user is sent back to login. A reminder preference stores "0" for
 * "keep checking", and an empty value counts the same way.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.cydara.casaFramework.activation.mobile.utils.SimCardUtils;
import com.cydara.mytvsuper.R;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import model.boss.BossUserAccount;

public class ThreeHKActivationManager {

    public static final String PREF_DONT_REMAIND_3HK = "PREF_DONT_REMAIND_3HK";

    /**
     * Returns true when the preference is unset or empty, or when it equals "0"; any other stored
     * value turns the check off.
     */
    public static boolean needCheck3HK() {
        if (TextUtils.isEmpty(App.me.getPref(PREF_DONT_REMAIND_3HK)))
            return true;
        else
            return App.me.getPref(PREF_DONT_REMAIND_3HK).equals("0");
    }

    public static void resetPref() {
        App.me.savePref(PREF_DONT_REMAIND_3HK, "0");
    }

    public static boolean is3HKSimCard() {
        return SimCardUtils.checkSimOperator(App.me, "45403");
    }

    public static boolean isUser3HKPlan() {
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (bossUserAccount == null)
            return false;
        return BossUserAccountExtensionKt.is3HKUser(bossUserAccount);
    }

    /**
     * Unlike isUser3HKPlan, this also requires the SIM check to pass, so it is true only for a
     * plan user on a matching SIM.
     */
    public static boolean checkIs3HKSales3HKSim() {
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (bossUserAccount == null) {
            return false;
        }
        return BossUserAccountExtensionKt.is3HKUser(bossUserAccount) && is3HKSimCard();
    }

    /**
     * Blocks only a plan user whose SIM does not match. A user without an account fails
     * isUser3HKPlan and is never blocked.
     */
    public static boolean shouldBlockThreePlan() {
        if (isUser3HKPlan() &&
                !is3HKSimCard()) {
            // The Handler passed to the dialog calls CasaHelper.goLogin on App.curAct. Because it
            // is built with the no-argument constructor, it binds to the calling thread's Looper,
            // so this must run on a thread that has one.
            Common.showMessageDialog(App.curAct, App.me.getAppString(R.string.TXT_3HK_SIM_Error_09), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    CasaHelper.goLogin(App.curAct, false);
                }
            });
            return true;
        }
        return false;
    }


    //check user 3HK condition
    public static void checkThreeHKFlow() {

        // Each early return skips the SIM check: no signed-in account, the player screen in front,
        // or an account that is not a free user.
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (bossUserAccount == null)
            return;
        if (App.curAct instanceof TVBPlayerActivity)
            return;
        if (!BossUserAccountExtensionKt.isFreeUser(bossUserAccount)) {
            return;
        }

        // The boolean only ends the method here; the actual effect is the dialog and login
        // redirect inside shouldBlockThreePlan.
        if (shouldBlockThreePlan()) {
            return;
        }
    }

    public static void processRemindLaterFlow() {
        // Writes the same "0" as resetPref, which makes needCheck3HK return true again.
        App.me.savePref(PREF_DONT_REMAIND_3HK, "0");
    }
}
