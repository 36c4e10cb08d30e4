/*
 * Compares the SIM operator code reported by TelephonyManager against one allowed code or a list
 * of codes, usually built from the constants below; getSimOperator returns the raw code for other
 * checks.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SimCardUtils {
    public final static String CMHK = "45412";
    public final static String SMARTONE = "45406";
    public final static String HKBN = "45432";
    public final static String THREE_HK = "45403";

    /**
     * Holds three of the four codes above; THREE_HK is not included.
     */
    public final static String HKBN_ALL[] = {CMHK, SMARTONE,HKBN};


    public static boolean checkSimOperator(Context context, String validStr) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (validStr != null) {
            // The comparison ignores case, and a null validStr gives false instead of throwing.
            if (validStr.equalsIgnoreCase(telephonyManager.getSimOperator())) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkSimOperator(Context context, String[] validStr) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = telephonyManager.getSimOperator();

        Log.d("SIM", "sim operator: " + sim);

        // A null or empty list returns false; otherwise the first matching entry returns true.
        if ((validStr != null) && (validStr.length > 0)) {
            for (int i = 0; i < validStr.length; i++) {
                if (validStr[i].equalsIgnoreCase(sim)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String getSimOperator(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return  telephonyManager.getSimOperator();
    }

}
