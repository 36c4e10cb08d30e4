/*
 * Starts the external redemption activity by its fixed Intent action. It passes the activation
 * code and mode-dependent flags in a bundle first filled by CasaHelper. The result comes back to
 * act's onActivityResult with request code 110.
 */
package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletor.tvbmytv.fragment.PurchaseListFragment;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;

import java.util.ArrayList;

public class RedeemHelper {
    public static void toCasa(Activity act, String type, String activationCode, ArrayList<String> libs) {
        Intent intent = new Intent("com.cydara.casaFramework.activation.mobile.CONTENT_PASS_REDEMPTION");
        Bundle bundle = CasaHelper.putCasaDefaultBundle(new Bundle());

        bundle.putString("activationCode", activationCode);
        // SVOD, TVOD and linear modes redeem by library, so libs must be non-null for them.
        // Download and pairing set their flags to false, and any other type adds no flag.
        if (PurchaseListFragment.MODE_SVOD.equals(type) || PurchaseListFragment.MODE_TVOD.equals(type) || PurchaseListFragment.MODE_LINEAR.equals(type)) {
            bundle.putBoolean("by_lib", true);
            bundle.putStringArray("lib_ids", convertToArray(libs));
        } else if (PurchaseListFragment.MODE_DOWNLOAD.equals(type)) {
            bundle.putBoolean("by_download", false);
        } else if (PurchaseListFragment.MODE_PAIRING.equals(type)) {
            bundle.putBoolean("by_pairing", false);
        }

        // Only SVOD and TVOD get a cprPrefix.
        if (PurchaseListFragment.MODE_SVOD.equals(type)) {
            bundle.putString("cprPrefix", "svod/");
        }

        if (PurchaseListFragment.MODE_TVOD.equals(type)) {
            bundle.putString("cprPrefix", "tvod/");
        }

        bundle.putString("key_passsword_check_otp_action", CasaHelper.ACTION_REDEEM);

        intent.putExtras(bundle);
        act.startActivityForResult(intent, 110);
    }

    /**
     * True as soon as any item is selected; false for an empty list.
     */
    private static boolean isRedeemCampaignMatched(ArrayList<TVODPurchasableItem> list){
        for(TVODPurchasableItem tvodPurchasableItem : list){
            if(tvodPurchasableItem.selected){
                return true;
            }
        }
        return false;
    }

    private static String[] convertToArray(ArrayList<String> list) {
        return list.toArray(new String[list.size()]);
    }

}
