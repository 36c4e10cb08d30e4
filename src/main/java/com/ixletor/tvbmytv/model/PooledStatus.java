/*
 * Describes one subscription item's pooled state as the server reports it, with phone and tablet
 * purchase ids and the remaining time. isOwned and canPurchase read the status string ignoring
 * case, and getRemainTime formats the remaining time with a localized day string.
 */
package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.cydara.mytvsuper.R;

public class    PooledStatus {

    public String pooled_status;
    public String subscription_item_name;
    public String subscription_item_type;

    public String getRemainTime() {
        // Multiplies seconds by 1000 to get milliseconds, so 86400 becomes 86,400,000 before
        // Common.longToDayRemain, whose result fills the TXT_SUB_Number_Day format.
        long remainMillionSeconds = remain_time * 1000;
        return String.format(App.me.getAppString(R.string.TXT_SUB_Number_Day), Common.longToDayRemain(remainMillionSeconds));
    }

    public long remain_time;
    public int subscription_item_id;
    public int coin_price;
    public String android_phone_purchase_id;
    public String android_tablet_purchase_id;
    public String programme_id;

    public boolean display_remain_time;

    public boolean isOwned(){
        // Owned only when the status reads "pooled" in any case; a null status gives false.
        return pooled_status != null && pooled_status.equalsIgnoreCase("pooled");
    }


    public boolean canPurchase(){

        // Purchasable only when the status is "available" and a nonzero item id exists.
        return pooled_status != null && pooled_status.equalsIgnoreCase("available") && subscription_item_id != 0;

    }


}
