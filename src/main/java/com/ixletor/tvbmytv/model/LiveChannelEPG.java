package com.ixletor.tvbmytv.model;

import android.util.Log;

import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A class to represent the channel EPG from the live channel
 */

public class LiveChannelEPG implements Serializable{
    public String channel_code;

    public String programme_id;

    public String title_zh;

    public String programme_title_en;

    public String programme_title_tc;

    public String programme_title_sc;

    public String episode_no;

    public String episode_title;

    public String start_datetime;

    /**
     * Seconds since the epoch as a decimal string; isOnAir multiplies it by 1000 to compare with
     * milliseconds.
     */
    public String start_timestamp;

    public String is_on_air;

    public String has_PP;

    public String onair_codes;

    /**
     * Only a comma-separated String is read; any other type gives no icons and false from isPG and
     * isM.
     */
    public Object air_codes;

    public int alarmIntentRequestCode;


    /** ############################### Air codes related functions ###############*/
    /**
     * get the list of air code icons
     * @return the drawable resource ids of the air code icons
     */
    public ArrayList<Integer> getAirCodeIcons(){
        ArrayList<Integer> icons = new ArrayList<Integer>();
        // An empty list, never null, is returned when there is nothing to read.
        if( air_codes == null) return icons;
        if (air_codes instanceof String == false) return icons;
        try{
            String airCodes = (String)air_codes;
            // Items are not trimmed, so "P, M" splits into "P" and " M", and the second does not
            // start with "M".
            String[] codes = airCodes.split(",");
            Log.d("test", "hihihi: "+air_codes);
            for (String code: codes){

                // P and M are case-sensitive prefix matches; the other codes are whole-code
                // matches ignoring case. Several codes share an icon, so "c1,e" yields two
                // ic_aircode_e entries.
                if( code.startsWith("P")  ) icons.add(R.drawable.ic_aircode_pg);
                if( code.startsWith("M")  ) icons.add(R.drawable.ic_aircode_m);
                if( code.equalsIgnoreCase("c2") || code.equalsIgnoreCase("c3")  ) icons.add(R.drawable.ic_aircode_c);
                if( code.equalsIgnoreCase("lc")  || code.equalsIgnoreCase("sa") ) icons.add(R.drawable.ic_aircode_c);
                if( code.equalsIgnoreCase("c1")  ) icons.add(R.drawable.ic_aircode_e);
                if( code.equalsIgnoreCase("c9")  ) icons.add(R.drawable.ic_aircode_e);
                if( code.equalsIgnoreCase("r")  ) icons.add(R.drawable.ic_aircode_r);
                if( code.equalsIgnoreCase("e")  ) icons.add(R.drawable.ic_aircode_e);
                if( code.equalsIgnoreCase("hd")  ) icons.add(R.drawable.ic_aircode_hd);

            }
        }
        catch ( Exception e )
        {

        }

        return icons;
    }

    /**
     * Boolean to suggest it is P class program
     * @return true - is P class
     *         false - is not P class
     */
    public boolean isPG(){
        // Same rule as the P icon: any code starting with uppercase "P".
        if( air_codes == null) return false;
        if (air_codes instanceof String == false) return false;
        try{
            String airCodes = (String)air_codes;
            String[] codes = airCodes.split(",");
            for (String code: codes){

                if( code.startsWith("P")  ) return true;

            }
        }
        catch ( Exception e )
        {

        }

        return false;
    }

    /**
     *  Boolean to suggest it is M class program
     * @return  true - is M class
     *          false - is not M class
     */
    public boolean isM(){
        // Same rule as the M icon: any code starting with uppercase "M".
        if( air_codes == null) return false;
        if (air_codes instanceof String == false) return false;
        try{
            String airCodes = (String)air_codes;
            String[] codes = airCodes.split(",");
            for (String code: codes){

                if( code.startsWith("M")  ) return true;

            }
        }
        catch ( Exception e )
        {

        }

        return false;
    }

    /**
     * Check the program is on-air by time
     * @param endTime in millisecond
     * @return  true - it is on air between startTime and endTime
     *          false - it is not on air between startTime and endTime
     *          or it fail to process the start_timestamp
     */
    public boolean isOnAir(long endTime){
        // A null or non-numeric start_timestamp throws inside the try and yields false.
        try {

            Calendar currentTime = Calendar.getInstance();
            long currentTimeL = currentTime.getTimeInMillis();

            long startTimeS = Long.parseLong(start_timestamp);
            // For example, "1000" seconds becomes 1,000,000 ms.
            long startTimeL = startTimeS * 1000L;


            // Both bounds are strict and endTime is taken as given in epoch milliseconds, so the
            // exact start or end instant is not on air.
            if ( startTimeL < currentTimeL && currentTimeL < endTime  ) return true;

        }
        catch (Exception e)
        {

        }

        return false;
    }


}
