package com.ixletor.tvbmytv.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ixletor.tvbmytv.app.App;

public class NetworkManager {

    public static boolean isAirplaneModeOn(Context context)
    {

        // A nonzero value means airplane mode is on. An absent setting defaults to 0, meaning off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

    }

    /**
     * True only for mobile or Wi-Fi. Any other active network type yields "" and counts as no
     * network.
     */
    public static boolean checkHasNetwork()
    {
        return !NetworkManager.getNetworkType().equals("");
    }

    public interface CheckNetworkCallback
    {
        void onResult(boolean hasAvailable);
    }

    /**
     * Returns "wifi", a mobile class from getMobileNetworkClass, or "" when there is no active
     * network or it is another type.
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) App.me.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean isMobile = false,isWifi = false;
        if(info!=null){
            if(info.getType()== ConnectivityManager.TYPE_MOBILE){//判断是否使用移动网络
                isMobile=true;
            }else if(info.getType() == ConnectivityManager.TYPE_WIFI){//判断是否使用WIFI网络
                isWifi = true;
            }
            if(!info.isConnected()){//判断是否网络连接
                info.isConnectedOrConnecting();
            }
        }

        if(isMobile) return getMobileNetworkClass(App.me);
        else if(isWifi) return "wifi";
        else return "";
    }

    public static String getMobileNetworkClass(Context context) {
        int subType = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        switch(subType){
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN://International Dispatch Enhanced Network  国际调度增强型网
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            // EVDO_0 is reported as "3G", the same as the other EVDO and HSPA types.
            case TelephonyManager.NETWORK_TYPE_EVDO_0://电信的2G为EVDO 0
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE://LTE（Long Term Evolution，长期演进规划） 可以看做3.9G，小于4G
                return "4G";
            // Any subtype not listed, including unknown ones, is reported as "3G".
            default:
                //中国移动 联通 电信 三种3G制式
                return "3G";
        }
    }
}
