/*
 * Holds one deserialized subscription record and derives its availability from status and
 * contract_end. isSubscriptionAvailable requires status to be exactly active and
 * getRemainTimeInLong to return a positive gap in milliseconds between contract_end and now. A
 * contract_end that fails to parse yields 0, so that subscription counts as unavailable. The TVOD
 * check delegates to the attached item.
 */
package com.ixletor.tvbmytv.model.local;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Subscription {

    public String effective_from;

    public int id;

    public String status;

    public String contract_start;

    public String contract_end;
    public long contract_end_ts;

    public ArrayList<String> libs;

    public TVODPurchasableItem item;

    public ArrayList<String> subscription_tags;

    public boolean allow_to_unsubscribe;

    public boolean unsubscribe_reminder;

    public boolean isSubscriptionAvailable()
    {
        // The comparison is case-sensitive, so a status of "Active" makes the subscription
        // unavailable.
        if (false == (Common.convertAllTypeToString(status).equals("active"))) return false;

        long diff = getRemainTimeInLong();
        if ( diff >  0   ) return true;
        return false;
    }

    public String getContractEnd(){

        SimpleDateFormat formatter ;
        if (Common.convertAllTypeToString(contract_end).length() == 10)
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        else
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        try {

            Date endDate = formatter.parse(contract_end);
            return contract_end;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contract_end;
    }

    public long getRemainTimeInLong(){


        SimpleDateFormat formatter ;
        // A 10-character value is parsed as yyyy-MM-dd, which gives midnight local time; any other
        // length uses the pattern with hours, minutes and seconds.
        if (Common.convertAllTypeToString(contract_end).length() == 10)
                formatter = new SimpleDateFormat("yyyy-MM-dd");
        else
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            Date endDate = formatter.parse(contract_end);
            Calendar today = Calendar.getInstance();

            Calendar dateObj = Calendar.getInstance();
            dateObj.setTime (endDate);

            // The result is positive while the end is in the future; for example, an end one hour
            // ahead gives 3600000.
            long diff = dateObj.getTimeInMillis () - today.getTimeInMillis ();

            return diff ;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse failure returns 0, which isSubscriptionAvailable treats the same as an expired
        // contract.
        return 0;
    }
    public String getRemainTimeFormatted() {
        try {
            return formatRemainTime (getRemainTimeInLong ());
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return "NA";
    }
    public static String formatRemainTime(long diff)
    {
        String displayString = "NA";
        if (diff < 0) return "NA";
        return displayString;
    }

    /**
     * A subscription without an item is never TVOD.
     */
    public boolean isTVOD()
    {
        if( item == null ) return false;
        return item.isTVOD();
    }

    public boolean needRemindUnsubscribe(){
        return unsubscribe_reminder;
    }
}
