/*
 * A serializable TV-programme record that Jackson fills from JSON, holding loosely typed flags
 * (Object fields) and a raw nested box_sets map alongside plain fields. Its getters turn these
 * into display strings and booleans; most flags count as true only when their string form equals
 * "1", ignoring case. Several getters read nested box_sets entries, catch any failure and return
 * "" or "x" instead of throwing. copyForFirestore builds a trimmed copy whose images map must be
 * set before convertToMyPlaylist or convertToMyHistory is called, since both read images directly.
 */
package com.ixletor.tvbmytv.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.firebase.Timestamp;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.local.DefaultCatalog;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unknown JSON properties are skipped rather than failing the parse, and the many Object-typed
 * fields accept a value whether it arrives as a string or a number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"rawtypes", "unchecked"})
public class ProgrammeItem implements BaseProgrammeItem, Serializable {
    public String objClass;

    // getProgrammeId reads id before programme_id, so when both are present programme_id is
    // ignored.
    public Object programme_id;
    public Object id;
    public String item_type;
    // The three last_seen fields feed convertToMyHistory; only the episode id and playback time
    // are copied there.
    public int last_seen_episode_id;
    public int last_seen_episode_playback_time;
    public int last_seen_episode_video_duration;
    public String programme_path;
    public String firestoreDocumentId;
    public String template;

    // Raw nested map that getVType, getChannel, getYear, getDramaNature, getCastDisplay and the
    // title getters read through string keys and unchecked casts.
    public Map box_sets;

    public String programme_name;

    // Each entry is a map with item_type and item_id keys; addTab appends such maps, and hasTab
    // and getTabId search them.
    public ArrayList<Map> tabs = new ArrayList<>();

    public String title;
    // title_en and title_tc are the fallback when box_sets yields no title, and copyForFirestore
    // stores resolved titles back into them.
    public String title_en;
    public String title_tc;

    public int latest_episode;
    public String first_time_onair;
    public String number_of_episodes;

    public String description;
    public String description_short;
    public String thumbnail;
    public String he_programme_start_time;
    public String editorial_group_id;
    public String editorial_group_item_id;
    public DefaultCatalog default_cat;
    public Timestamp updatedAt;

    //Cast
    public ArrayList<Cast> main_cast = new ArrayList<Cast>();
    public ArrayList<Cast> producer = new ArrayList<Cast>();
    public ArrayList<Cast> supervisor = new ArrayList<Cast>();
    public ArrayList<Cast> writer = new ArrayList<Cast>();
    public ArrayList<String> types = new ArrayList<String>();

    //poster
    public ArrayList<ImageUrlItem> poster_image = new ArrayList<>();
    public ArrayList<Map> template_images = new ArrayList<>();

    public ArrayList<ImageUrlItem> poster = new ArrayList<>();

    public String highest_quality;
    // An empty list makes isGOTVPay true and isPay false, because isGOTVPay fails only on a 0
    // entry and isPay succeeds only on a 1 entry.
    public ArrayList<Integer> is_pay = new ArrayList<>();

    public ArrayList<String> primary_top_attribute = new ArrayList<>();
    public ArrayList<String> top_attribute_id = new ArrayList<>();

    public List<String> tag = new ArrayList<>();


    // getEndTime returns anything only while is_show_offshelf is true, preferring end_time over
    // free_end_time.
    public boolean is_show_offshelf;
    public String end_time;
    public String free_end_time;

    // Each entry is a map with a position and a urls map; getImage uses only the first entry, and
    // getImageMapFromPosters picks entries by position.
    public ArrayList<Map> posters = new ArrayList<>();

    public ArrayList<Map> box_set_infos = new ArrayList<>();

    public ArrayList<Integer> lib = new ArrayList<>();


    // Returns the version_name value from box_sets, or "" when that key is absent.
    public String getVType() {
        if (box_sets.containsKey("version_name")) {
            return (String) box_sets.get("version_name");
        }
        return "";
    }

    // Reads channel_path from the first box_set_onairs entry; a missing key, empty list or wrong
    // type all end in the catch, which returns "x".
    public String getChannel() {
        try {
            ArrayList box_set_onairs = (ArrayList) box_sets.get("box_set_onairs");
            return ((Map) box_set_onairs.get(0)).get("channel_path").toString();
        } catch (Exception ex) {
            return "x";
        }
    }

    // Always returns a new list; a null lib yields an empty list rather than null.
    public ArrayList<String> getLibs() {
        ArrayList<String> myList = new ArrayList<>();
        if (lib != null) {
            for (Integer libId : lib) {
                myList.add(Common.convertAllTypeToString(libId));
            }
        }
        return myList;
    }

    public boolean is4K() {
        return Common.convertAllTypeToString(this.highest_quality).equalsIgnoreCase("4k");
    }

    public Object possess_video;
    public String getViewCount() {
        return Common.convertAllTypeToString(view_count);
    }

    public Object view_count;

    // Takes onair_at from the first onair entry and keeps the text before the first "-", so a
    // value shaped like "2021-05-03" gives "2021". A year of "0000" becomes "", and any lookup
    // failure also returns "".
    public String getYear() {
        try {
            ArrayList boxSetOnair = (ArrayList) box_sets.get("box_set_onairs");
            String strDate = ((Map) boxSetOnair.get(0)).get("onair_at").toString();
            if (strDate.contains("-")) {
                strDate = strDate.split("-")[0];
            }
            if (strDate.equalsIgnoreCase("0000")) {
                strDate = "";
            }
            return strDate;

        } catch (Exception ex) {
            return "";
        }
    }

    // True when either gocoin or sys_gocoin reads as "1"; sys_gocoin is consulted only when gocoin
    // does not.
    public boolean isGoCoin() {
        if (Common.convertAllTypeToString(gocoin).equalsIgnoreCase("1")) {
            return true;
        }
        return Common.convertAllTypeToString(sys_gocoin).equalsIgnoreCase("1");
    }

    public Object gocoin;
    public Object sys_gocoin;

    // isPayOnly chooses the gate: true needs no is_pay entry equal to 0, false needs at least one
    // equal to 1. A null gotv_channel then returns false before sys_gotv_channel is looked at. For
    // example, with is_pay [1], gotv_channel "0" and sys_gotv_channel "1", both modes return true.
    public boolean isGoTV(boolean isPayOnly) {
        if (isPayOnly && !isGOTVPay()) {
            return false;
        }
        if (!isPayOnly && !isPay()) {
            return false;
        }
        if (gotv_channel == null) {
            return false;
        }
        if (Common.convertAllTypeToString(gotv_channel).equalsIgnoreCase("1")) {
            return true;
        }
        return Common.convertAllTypeToString(sys_gotv_channel).equalsIgnoreCase("1");
    }

    public boolean isGOTVPay() {
        // false as soon as any is_pay entry is 0
        if(is_pay!=null) {
            for (Integer v : is_pay) {
                if (v == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isPay() {
        // true as soon as any is_pay entry is 1
        if(is_pay!=null) {
            for (Integer v : is_pay) {
                if (v == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public Object gotv_channel;
    public Object sys_gotv_channel;

    // Builds a "year | status" label, with the separator only when getYear is non-empty.
    // Unpossessed items show Coming Soon; episode numbers above 9999999 (eight or more digits,
    // such as 12345678) use the Updated To text; positive numbers use Updated Episode or All
    // Episode depending on catch-up. An episode number of 0 leaves the year alone.
    public String getYearDesc() {

        if (isHideEpisodeNo()) {
            return "";
        }
        String yearDesc = "";

        yearDesc = getYear();
        String sep = "";
        if (yearDesc.length() > 0) {
            sep = " | ";
        }
        if (!isPossess()) {
            yearDesc += sep + App.me.getAppString(R.string.TXT_Coming_Soon);
        } else if (getEpisodeNumInt() > 9999999) {
            String s = App.me.getAppString(R.string.TXT_Updated_To);
            yearDesc += sep + String.format(s, "" + getEpisodeNumStr());
        } else if (getEpisodeNumInt() > 0) {
            String s;
            if (isHasCatchUp()) {
                s = App.me.getAppString(R.string.TXT_Updated_Episode);
                yearDesc += sep + String.format(s, "" + Common.getEpisodeNumber(getEpisodeNumStr()));
            } else {
                s = App.me.getAppString(R.string.TXT_All_Episode);
                yearDesc += sep + String.format(s, "" + Common.getEpisodeNumber(getEpisodeNumStr()));
            }
        }
        return yearDesc;
    }

    public Object episode_number;
    public Object has_catchup;

    // String values are parsed as long, while Double and Integer go through intValue, so 30.7
    // gives 30. Other types, null, or an unparsable string such as "abc" give 0 because the
    // exception is swallowed.
    public long getEpisodeNumInt() {
        long episodeNumber = 0;
        try {
            if (episode_number instanceof String) {
                episodeNumber = Long.parseLong((String) episode_number);
            }
            if (episode_number instanceof Double) {
                episodeNumber = ((Double) episode_number).intValue();
            }
            if (episode_number instanceof Integer) {
                episodeNumber = ((Integer) episode_number).intValue();
            }
        } catch (Exception e) {

        }
        return episodeNumber;
    }

    // Gives the text form of episode_number by the same type checks, with "" for any other type or
    // null.
    public String getEpisodeNumStr() {
        String episodeNumber = "";
        try {
            if (episode_number instanceof String) {
                episodeNumber = (String) episode_number;
            }
            if (episode_number instanceof Double) {
                episodeNumber = String.valueOf(((Double) episode_number).intValue());
            }
            if (episode_number instanceof Integer) {
                episodeNumber = String.valueOf(((Integer) episode_number).intValue());
            }
            // Only results of exactly eight characters, such as "12345678", are passed through
            // Common.getEpisodeNumber; shorter or longer values are returned unchanged.
            if (episodeNumber.length() == 8) {
                episodeNumber = Common.getEpisodeNumber(episodeNumber);
            }
        } catch (Exception e) {

        }
        return episodeNumber;
    }

    public boolean isHasCatchUp() {
        return Common.convertAllTypeToString(has_catchup).equalsIgnoreCase("1");
    }

    // The returned string also serves as getId, and convertToMyPlaylist passes it to
    // Integer.valueOf, so it must be numeric there.
    public String getProgrammeId() {
        if (id != null) {
            return Common.convertAllTypeToString(id);
        }
        if (programme_id != null) {
            return Common.convertAllTypeToString(programme_id);
        }
        return "";
    }

    // These four flags, like possess_video, are read as true only when their string form equals
    // "1".
    public Object show_episode_no;
    public Object hide_episode_no;
    public Object allow_share;
    public Object show_recommendation;

    public boolean isPossess() {
        return Common.convertAllTypeToString(possess_video).equalsIgnoreCase("1");
    }

    public boolean isAllowShare() {
        return Common.convertAllTypeToString(allow_share).equalsIgnoreCase("1");
    }

    public boolean isShowEpisodeNo() {
        return Common.convertAllTypeToString(show_episode_no).equalsIgnoreCase("1");
    }

    public boolean isHideEpisodeNo() {
        return Common.convertAllTypeToString(hide_episode_no).equalsIgnoreCase("1");
    }

    // Prefers the box_sets title for the locale. When that is empty, only a locale equal to
    // Locale.ENGLISH picks title_en; any other locale, including one such as en_US, picks
    // title_tc. Any exception gives "".
    public String getTitle(Locale locale) {
        try {
            String result = "";
            if (box_sets != null) {
                result = Common.getTitleMap(box_sets, locale);
            }
            if (TextUtils.isEmpty(result)) {
                result = locale.equals(Locale.ENGLISH) ? title_en : title_tc;
            }
            return result;
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public String getTitle() {
        return getTitle(UtilLang.getCurLang());
    }

    // Skips box_sets entirely and reads only the flat title fields for the current language.
    public String getExtractedTitle() {
        return UtilLang.getCurLang().equals(Locale.ENGLISH) ? title_en : title_tc;
    }

    // Always asks box_sets for the Chinese-locale title and, unlike getTitle, has no fallback to
    // title_en or title_tc, so a null box_sets gives "".
    public String getConvivaTitle() {
        try {
            String title = "";
            if (box_sets != null) {
                title = Common.getTitleMapByLocale(box_sets, Locale.CHINESE);
            }
            return title;
        } catch (Exception ex) {
            return "";
        }
    }

    // Can return null when is_show_offshelf is set, end_time is empty and free_end_time was never
    // filled.
    public String getEndTime() {
        if (!is_show_offshelf) {
            return "";
        }

        if (!TextUtils.isEmpty(end_time)) {
            return end_time;
        } else {
            return free_end_time;
        }
    }

    // Parses the end time as "yyyy-MM-dd HH:mm:ss" and shows it as "yyyy/MM/dd" after the
    // localised End Date label. Both formats use the default time zone, so the calendar day is
    // kept; text that does not parse logs a stack trace and yields "".
    public String getDisplayEndTime() {
        String result = "";
        if (!TextUtils.isEmpty(getEndTime())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;

            try {
                date = format.parse(getEndTime());
                format = new SimpleDateFormat("yyyy/MM/dd");
                result = App.me.getString(R.string.TXT_End_Date) + ": " + format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String getId() {
        return getProgrammeId();
    }

    // The size argument is a key into the urls map of the first posters entry; an empty list,
    // missing key or wrong type gives "".
    @Override
    public String getImage(String size) {
        try {
            return ((Map) posters.get(0).get("urls")).get(size).toString();
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getTopAttribute() {
        String value = "";
        String sep = "";
        if (primary_top_attribute == null || primary_top_attribute.size() == 0) {
            return "x";
        }
        // Only the first entry gets no separator, so ["1","2"] becomes "1%2C2", with
        // the comma URL-encoded. An empty or null list yields "x".
        int index = 0;
        for (String id : primary_top_attribute) {
            sep = "";
            if (index++ != 0) {
                sep = "%2C";
            }
            value += sep;
            value += id;
        }
        return value;
    }

    // Both attribute getters keep the text before the first dot, so "12.3.4" gives "12"; this one
    // reads the first entry and getLastAttribute the last, with "" for a null or empty list.
    public String getFirstAttribute() {
        return (top_attribute_id == null || top_attribute_id.size() == 0) ? "" :
                top_attribute_id.get(0).split("\\.")[0];
    }

    public String getLastAttribute() {
        return (top_attribute_id == null || top_attribute_id.size() == 0) ? "" :
                top_attribute_id.get(top_attribute_id.size() - 1).split("\\.")[0];
    }


    // Joins the non-blank drama nature names with commas and no spaces, then strips the trailing
    // comma, so names "A", " ", "B" give "A,B". Any exception discards the partial result and
    // returns "".
    public String getDramaNature() {
        try {
            ArrayList drama_nature = (ArrayList) box_sets.get("drama_natures");
            String name = "";
            for (Object nature : drama_nature) {
                Map natureMap = (Map) nature;
                if (natureMap.get("name").toString().trim().length() > 0) {
                    name += natureMap.get("name").toString() + ",";
                }
            }
            if (name.length() > 0) {
                return name.substring(0, name.length() - 1);
            }

        } catch (Exception ex) {
        }
        return "";
    }


    public String getCastDisplay() {
        return getCastDisplay(UtilLang.getCurLang());
    }

    // For each cast entry, only the first artiste's artiste_infos list is read. The name at the
    // index from Common.getLangArray is used if non-empty, otherwise the first non-empty name in
    // that list. result is set only after the loop, so one malformed entry makes the whole method
    // return "".
    public String getCastDisplay(Locale locale) {
        String result = "";
        try {
            ArrayList casts = (ArrayList) box_sets.get("casts");
            StringBuilder value = new StringBuilder();
            for (Object cast : casts) {
                ArrayList artiste_infos = (ArrayList) ((Map) ((ArrayList) ((Map) cast).get("artistes")).get(0)).get("artiste_infos");
                if (artiste_infos != null) {
                    int index = Common.getLangArray(artiste_infos);
                    String name = ((Map) artiste_infos.get(index)).get("name") != null ? ((Map) artiste_infos.get(index)).get("name").toString() : "";
                    if (!TextUtils.isEmpty(name)) {
                        value = appendCast(((Map) artiste_infos.get(index)).get("name").toString(), value);
                    } else {
                        for (Object artiste_info : artiste_infos)  {
                            name = ((Map) artiste_info).get("name") != null ? ((Map) artiste_info).get("name").toString() : "";
                            if (!TextUtils.isEmpty(name)) {
                                value = appendCast(((Map) artiste_info).get("name").toString(), value);
                                break;
                            }
                        }
                    }
                }
            }
            result = value.toString();
        } catch (Exception ex) {
        }
        return result;
    }

    // Blank names are skipped, and the first real name replaces the builder with a new instance,
    // so callers must keep the returned builder. For example, "A" and then "B" give "A, B".
    public StringBuilder appendCast(String cast, StringBuilder value) {
        if (cast.trim().length() > 0) {
            if (value.length() == 0) {
                value = new StringBuilder(cast);
            } else {
                value.append(", ");
                value.append(cast);
            }
        }
        return value;
    }

    // Falls back to getImage only when template_images is null; an empty list returns "". The loop
    // does not break, so the last entry whose position matches wins, and an exception stops the
    // scan with whatever was found before it.
    public String getPosterImage(String position, String size) {
        if (template_images == null) {
            return getImage(size);
        }
        String result = "";
        try {
            for (Map map : template_images) {
                if (map.containsKey("position")) {
                    if (map.get("position").toString().equalsIgnoreCase(position)) {
                        result = ((Map) map.get("urls")).get(size).toString();
                    }
                }
            }
        } catch (Exception ex) {

        }
        return result;
    }

    public String getTime() {
        return first_time_onair;
    }

    // Only a value of exactly 1 counts as locked; the int field defaults to 0 when absent.
    public boolean isParentalLock() {
        return (parental_lock == 1);
    }

    public int parental_lock;

    // Duplicates are not checked; getTabId returns the item_id of the first entry whose type
    // matches.
    public void addTab(String itemType, String itemId) {
        Map map = new HashMap();
        map.put("item_type", itemType);
        map.put("item_id", itemId);
        tabs.add(map);
    }

    public boolean isShowRecommendation() {
        return Common.convertAllTypeToString(show_recommendation).equalsIgnoreCase("1");
    }

    // item_type is compared case-insensitively, and every entry is expected to carry an item_type
    // key.
    public boolean hasTab(String itemType) {
        if (tabs == null) {
            return false;
        }
        for (Map map : tabs) {
            String m_item_type = map.get("item_type").toString();
            if (m_item_type.equalsIgnoreCase(itemType)) {
                return true;
            }
        }
        return false;
    }

    // The hasTab pre-check means a missing type returns "" before any item_id is read.
    public String getTabId(String itemType) {
        if(!hasTab(itemType)){
            return "";
        }
        for (Map map : tabs) {
            String m_item_type = map.get("item_type").toString();
            String m_item_id = map.get("item_id").toString();
            if(m_item_type.equalsIgnoreCase(itemType)){
                return m_item_id;
            }
        }
        return "";
    }

    public Integer call_ad;

    // defaults to 1 when the field is missing
    public Integer getCallAd() {
        return call_ad == null ? Integer.valueOf(1) : call_ad;
    }

    // A missing call_ad counts as enabled, because getCallAd substitutes 1.
    public boolean isCallAd() {
        return getCallAd() == 1;
    }

    // An empty or null progcp is reported as "x".
    public String getTrackingCustomParamsCP() {
        return TextUtils.isEmpty(progcp) ? "x" : progcp;

    }

    public String progcp;
    public String primary_cat_id;
    public String primary_cat_path;
    public String adPath;

    // These flat poster URLs are used by getImageMapFromFields only when posters is null or empty.
    public String poster_h_ori;
    public String poster_h_615_346;
    public String poster_h_324_182;
    public String poster_ori;
    public String poster_200;
    public String poster_128;

    // A non-empty posters list takes priority over the flat poster fields; both paths fill the
    // same six landscape and portrait keys.
    public Map<String, String> getImagePathForFirestore() {
        return posters != null && posters.size() != 0 ? getImageMapFromPosters() : getImageMapFromFields();
    }

    private Map<String, String> getImageMapFromFields() {
        Map<String, String> imgMap = new HashMap<>();
        imgMap.put("landscape_large", poster_h_ori);
        imgMap.put("landscape_medium", poster_h_615_346);
        imgMap.put("landscape_small", poster_h_324_182);
        imgMap.put("portrait_large", poster_ori);
        imgMap.put("portrait_medium", poster_200);
        imgMap.put("portrait_small", poster_128);

        return imgMap;
    }

    // HORIZONTAL entries fill the landscape keys from the ori, 615_346 and 324_182 urls, and
    // VERTICAL entries fill the portrait keys from ori, 200 and 128. Other positions are ignored,
    // and a later entry with the same position overwrites an earlier one.
    public Map<String, String> getImageMapFromPosters() {
        Map<String, String> imgMap = new HashMap<>();

        for (Map map : posters) {
            if ("HORIZONTAL".equals(map.get("position"))) {
                Map urlMap = (Map) map.get("urls");
                imgMap.put("landscape_large", (String) urlMap.get("ori"));
                imgMap.put("landscape_medium", (String) urlMap.get("615_346"));
                imgMap.put("landscape_small", (String) urlMap.get("324_182"));
            }
            if ("VERTICAL".equals(map.get("position"))) {
                Map urlMap = (Map) map.get("urls");
                imgMap.put("portrait_large", (String) urlMap.get("ori"));
                imgMap.put("portrait_medium", (String) urlMap.get("200"));
                imgMap.put("portrait_small", (String) urlMap.get("128"));
            }
        }

        return imgMap;
    }

    // Needs images to be set and getProgrammeId to be a numeric string; otherwise the images
    // lookup or Integer.valueOf throws.
    public MyPlaylist convertToMyPlaylist() {
        MyPlaylist playlist = new MyPlaylist();
        playlist.programme_id =
                Integer.valueOf(getProgrammeId());
        playlist.poster_h_324_182 =
                images.get("landscape_small");
        playlist.poster_200 =
                images.get("portrait_medium");
        playlist.title = getTitle(UtilLang.getCurLang());
        playlist.programme_path = programme_path;
        playlist.firestoreDocumentId = firestoreDocumentId;
        playlist.adPath = adPath;
        playlist.libraryId = primary_cat_id;
        return playlist;
    }

    // Also reads images, so the same precondition applies; the id is kept as a string here, not
    // converted to an integer.
    public MyHistory convertToMyHistory() {
        MyHistory history = new MyHistory();
        history.poster_ori = images.get("portrait_large");
        history.programme_title = getTitle();
        history.programme_id = getProgrammeId();
        history.programme_path = programme_path;
        history.firestoreDocumentId = firestoreDocumentId;
        history.adPath = adPath;
        history.episode_id = last_seen_episode_id;
        history.playback_time = last_seen_episode_playback_time;
        return history;
    }

    // Keys match those from getImagePathForFirestore; copyForFirestore sets this map and both
    // conversion methods read it.
    public Map<String, String> images;

    /**
     * return ProgrammeItem which parameters are handled
     * and stored in Firestore
     * @param firestoreDocumentId Firestore Document Id
     **/
    public ProgrammeItem copyForFirestore(String firestoreDocumentId) {
        // The copy has no box_sets, so its getTitle falls back to the title fields, which are
        // filled here with titles already resolved for English and Traditional Chinese.
        ProgrammeItem saveItem = new ProgrammeItem();
        saveItem.id = id;
        saveItem.title_en = getTitle(Locale.ENGLISH);
        saveItem.title_tc = getTitle(Locale.TRADITIONAL_CHINESE);
        saveItem.programme_path = programme_path;
        saveItem.firestoreDocumentId = firestoreDocumentId;
        saveItem.images = getImagePathForFirestore();
        saveItem.adPath = adPath;
        saveItem.primary_cat_id = primary_cat_id;
        return saveItem;
    }

}
