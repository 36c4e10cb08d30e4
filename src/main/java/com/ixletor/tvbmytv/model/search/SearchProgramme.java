/*
 * Models one programme search hit and prepares its text for display. The title and image follow
 * the app's current language, and getYear turns the first air date into a year label.
 * getMatchedField uses the first entry of match_fields together with match_field to explain why
 * the programme matched. The cast fields are kept as Object because each may hold a single String
 * or an ArrayList of Strings.
 */
package com.ixletor.tvbmytv.model.search;

import android.text.TextUtils;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SearchProgramme implements Serializable {


    public int id;
    public String name_en;
    public String name_tc;
    public HashMap<String,String> image;
    public String short_desc_en;
    public String short_desc_tc;
    public String first_time_onair;
    public String path;

    public Object main_cast_human;
    public Object main_cast_credit;
    public Object side_cast_human;
    public String match_field;
    public ArrayList<String> match_fields;


    /**
     * Any exception, such as one from a null image map, yields "". A key missing from the map
     * returns null instead.
     */
    public String getImageByResName(String chLandscapeKey,String enLandscapeKey){


        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                return image.get(enLandscapeKey);
            } else {

                return image.get(chLandscapeKey);
            }
        }
        catch (Exception er){
            return "";
        }
    }

    /**
     * An English locale gives name_en and every other locale gives name_tc, even when that value
     * is null or empty.
     */
    public String getTitle(){

        try {
            if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {

                return name_en;

            } else {

                return name_tc;
            }
        }
        catch (Exception er){

            return "";
        }
    }


    /**
     * Takes the text before the first "-", so "2015-03-01" gives "2015". An empty date, a date
     * without "-", or the year "0000" gives the localized TXT_All string.
     */
    public String getYear(){

        if(TextUtils.isEmpty(first_time_onair)){
            return App.me.getAppString(R.string.TXT_All);
        }
        if(first_time_onair.contains("-")){
            String[] data = (first_time_onair.split("-"));
            String year = data[0];
            return "0000".equals(year)?App.me.getAppString(R.string.TXT_All):year;
        }
        else{
            return App.me.getAppString(R.string.TXT_All);
        }

    }

    public void setMatchField(String match_field) {
        this.match_field = match_field;
    }

    /**
     * Only the first match_fields entry is checked, ignoring case. A title match returns a single
     * space rather than "", and an unrecognised field or an empty list returns "".
     */
    public String getMatchedField() {

        if(match_fields ==null || match_fields.size() ==0) {
            return "";
        }
        String matched_result = "";
        if(match_fields.get(0).equalsIgnoreCase("title")){
            matched_result =" ";
            return matched_result;
        } else if (match_fields.get(0).equalsIgnoreCase("main_cast_human")) {

            String main_cast_human = this.main_cast_human instanceof String?(String)this.main_cast_human:"";

            String main_cast_credit = this.main_cast_credit instanceof String?(String)this.main_cast_credit:"";

            // index links a cast name to the credit at the same position. With names ["A","B"],
            // credits ["X","Y"] and match_field "B", index becomes 1 and the result is "B", the
            // act label, then "Y". If no name contains match_field, the name stays empty and index
            // 0 picks the first credit.
            int index =0;
            if(this.main_cast_human instanceof ArrayList){
                ArrayList<String> castNames = (ArrayList<String>)this.main_cast_human;
                for(String castName:castNames){

                    if(castName.contains(match_field)){
                        main_cast_human = castName;
                        index = castNames.indexOf(castName);
                        break;
                    }

                }
            }


            if(this.main_cast_credit instanceof ArrayList){

                ArrayList<String> castCredits = (ArrayList<String>)this.main_cast_credit;
                main_cast_credit= castCredits.get(index);


            }
            matched_result = main_cast_human+" "+ App.me.getAppString(R.string.TXT_CHA_Info_Act)+" "+main_cast_credit;



        }else if (match_fields.get(0).equalsIgnoreCase("main_cast_credit")) {

            String main_cast_human = this.main_cast_human instanceof String?(String)this.main_cast_human:"";

            String main_cast_credit = this.main_cast_credit instanceof String?(String)this.main_cast_credit:"";
            // This mirrors the branch above: the matching credit sets index, and the cast name is
            // then taken from that position.
            int index =0;
            if(this.main_cast_credit instanceof ArrayList){
                ArrayList<String> castCredits = (ArrayList<String>)this.main_cast_credit;
                for(String castCredit:castCredits){

                    if(castCredit.contains(match_field)){
                        main_cast_credit = castCredit;
                        index = castCredits.indexOf(castCredit);
                        break;
                    }

                }
            }


            if(this.main_cast_human instanceof ArrayList){

                ArrayList<String> castNames = (ArrayList<String>)this.main_cast_human;
                main_cast_human= castNames.get(index);


            }
            matched_result = main_cast_human+" "+ App.me.getAppString(R.string.TXT_CHA_Info_Act)+" "+main_cast_credit;



        }
        else if (match_fields.get(0).equalsIgnoreCase("side_cast_human") ) {

            // A single String is shown as it is, without checking match_field. In a list, the
            // first name containing match_field is used, and no match leaves the result "".
            if(this.side_cast_human instanceof String){
                matched_result = App.me.getAppString(R.string.TXT_Search_Showing)+": "+this.side_cast_human;
            }else{

                if(this.side_cast_human instanceof ArrayList){

                    ArrayList<String> sideCastNames = (ArrayList<String>)this.side_cast_human;
                    for(String sideCastName:sideCastNames){

                        if(sideCastName.contains(match_field)){
                            matched_result = App.me.getAppString(R.string.TXT_Search_Showing)+": "+sideCastName;
                            break;
                        }

                    }

                }
            }



        }else if(match_fields.get(0).equalsIgnoreCase("description") ||match_fields.get(0).equalsIgnoreCase("description_short")  ){
            matched_result = App.me.getAppString(R.string.TXT_Search_Keyword_Match_Desc);

        }else{
            return "";
        }

        return matched_result;
    }
}
