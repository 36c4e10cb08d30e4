/*
 * Static helpers shared across the app's screens: they convert between stored option keys and
 * localized labels, pick the entry or title that matches a locale from JSON-like data, format
 * millisecond durations, and build alert, list, custom-view and bottom-sheet dialogs. Several
 * helpers round-trip an arbitrary object through Gson into a Map or list of Maps so they can read
 * keys such as "language" or "tc_title" without knowing its class. The dialog helpers and
 * deferActivityWhileInPip share one static pending-action slot: while the activity is in
 * picture-in-picture, a dialog or activity start is stored instead of shown, and showPendingAction
 * must be called later to replay it. Dialogs shown on a TVBFragmentActivity are also recorded
 * through saveDialog, so that closeOpenedDialog can dismiss the last one before the next yes/no
 * dialog opens.
 */
package com.ixletor.tvbmytv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.util.Pair;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.model.EditorialGroup;
import com.ixletor.tvbmytv.model.MultiLangModel;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class Common {
    public final static String DETAIL="boxset_detail";
    public final static String RECOMMEND="boxset_recommend";
    public final static String VOD="boxset_vod";
    public final static String CATCHUP="boxset_catchup";
    public final static String CAST="bonus_cast";
    public final static String CLIP="bonus_short_clip";
    public final static String PHOTO="bonus_photo";
    public final static String RELATED="bonus_programme_related";
    public final static String STORYLINE="story_line";
    public final static String CAST_MAP="bonus_cast_map";

    /**
     * At most one deferred action is held at a time: either a dialog (title, message, handler) or
     * an activity start (intent, request code). hasPendingAction treats a non-null message or
     * intent as an occupied slot.
     */
    private static String pendingDialogTitle;
    private static String pendingDialogMessage;
    private static Handler pendingDialogHandler;
    private static Intent pendingIntent;
    private static int pendingIntentRequestCode;

    /**
     * Paints the view with the group's bgcolor, or transparent when the group or its colour is
     * null or empty.
     */
    public static void setHomeViewsBg(EditorialGroup editorialGroup,View v)
    {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
        // "12345", and the catch then falls back to transparent. A null view is not guarded, so it
        // fails again inside the catch.
        try {
            if (editorialGroup != null && editorialGroup.bgcolor != null && !editorialGroup.bgcolor.equalsIgnoreCase("")) {
                v.setBackgroundColor(Color.parseColor(editorialGroup.bgcolor));
            } else {

                v.setBackgroundColor(Color.TRANSPARENT);

            }
        }
        catch (Exception e)
        {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Converts a stored quality key to its localized label, ignoring case, so "HIGH" gives the
     * TXT_Quality_HD text. Unknown keys give "", and a null argument throws NullPointerException.
     */
    public static String mapVideoQualityDisplay(String videoQuality) {
        if (videoQuality.equalsIgnoreCase("high"))
            return App.me.getAppString(R.string.TXT_Quality_HD);
        else if (videoQuality.equalsIgnoreCase("medium"))
            return App.me.getAppString(R.string.TXT_Quality_High);
        else if (videoQuality.equalsIgnoreCase("low"))
            return App.me.getAppString(R.string.TXT_Quality_Low);
        else if (videoQuality.equalsIgnoreCase("auto"))
            return App.me.getAppString(R.string.TXT_Quality_Auto);
        else
            return "";
    }

    /**
     * Inverse of mapVideoQualityDisplay: the label is compared against the current language's
     * strings. A label produced under another language therefore matches nothing and gives "".
     */
    public static String mapVideoQualityKey(String videoQuality) {
        if (videoQuality.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Quality_HD)))
            return "high";
        else if (videoQuality.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Quality_High)))
            return "medium";
        else if (videoQuality.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Quality_Low)))
            return "low";
        else if (videoQuality.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Quality_Auto)))
            return "auto";
        else
            return "";
    }

    /**
     * Converts an audio-language key such as "Mandarin" to its localized label, ignoring case.
     * Unknown keys give "", and null throws.
     */
    public static String mapVideoAudioDisplay(String videoAudio) {
        if (videoAudio.equalsIgnoreCase("Cantonese"))
            return App.me.getAppString(R.string.TXT_Cantonese);
        else if (videoAudio.equalsIgnoreCase("Mandarin"))
            return App.me.getAppString(R.string.TXT_Mandarin);
        else if (videoAudio.equalsIgnoreCase("English"))
            return App.me.getAppString(R.string.TXT_English);
        else if (videoAudio.equalsIgnoreCase("Korean"))
            return App.me.getAppString(R.string.TXT_Korean);
        else if (videoAudio.equalsIgnoreCase("Japanese"))
            return App.me.getAppString(R.string.TXT_Japanese);
        else if (videoAudio.equalsIgnoreCase("Others"))
            return App.me.getAppString(R.string.TXT_Others);
        else
            return "";
    }

    /**
     * Inverse of mapVideoAudioDisplay, compared against the labels of the current language.
     */
    public static String mapVideoAudioKey(String videoAudio) {
        if (videoAudio.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Cantonese)))
            return "Cantonese";
        else if (videoAudio.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Mandarin)))
            return "Mandarin";
        else if (videoAudio.equalsIgnoreCase(App.me.getAppString(R.string.TXT_English)))
            return "English";
        else if (videoAudio.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Korean)))
            return "Korean";
        else if (videoAudio.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Japanese)))
            return "Japanese";
        else if (videoAudio.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Others)))
            return "Others";
        else
            return "";
    }

    /**
     * Converts a subtitle key ("tc", "sc", "en") to its label. English shares TXT_English with the
     * audio mapping.
     */
    public static String mapVideoSubtitleDisplay(String subtitle) {
        if (subtitle.equalsIgnoreCase("tc"))
            return App.me.getAppString(R.string.TXT_Traditional_Chinese);
        else if (subtitle.equalsIgnoreCase("sc"))
            return App.me.getAppString(R.string.TXT_Simplified_Chinese);
        else if (subtitle.equalsIgnoreCase("en"))
            return App.me.getAppString(R.string.TXT_English);
        else return "";
    }

    /**
     * Inverse of mapVideoSubtitleDisplay. Because TXT_English is shared, the label maps back to
     * "en" here and to "English" in mapVideoAudioKey.
     */
    public static String mapVideoSubtitleKey(String videoSubtitle) {
        if (videoSubtitle.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Traditional_Chinese)))
            return "tc";
        else if (videoSubtitle.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Simplified_Chinese)))
            return "sc";
        else if (videoSubtitle.equalsIgnoreCase(App.me.getAppString(R.string.TXT_English)))
            return "en";
        else return "";
    }

    /**
     * Returns the index of the first element whose language code matches the locale. Locale.equals
     * is exact, so a locale with a different country or variant matches nothing. No match gives 0,
     * and so does an empty list, even though 0 is not a valid index there.
     */
    public static int getLangPos(ArrayList<? extends MultiLangModel > array, Locale mLocale) {
        for (MultiLangModel multiLangModel : array) {
            String lang= multiLangModel.language;
            // indexOf finds the first element equal to this one, which is the current element
            // unless an earlier element is equal to it.
            if(lang.equals("en")&& mLocale.equals(Locale.ENGLISH))return array.indexOf(multiLangModel);
            if(lang.equals("tc")&& mLocale.equals(Locale.TRADITIONAL_CHINESE))return array.indexOf(multiLangModel);
            if(lang.equals("sc")&& mLocale.equals(Locale.SIMPLIFIED_CHINESE))return array.indexOf(multiLangModel);

        }
        return 0;
    }

    /**
     * Same lookup using the locale returned by UtilLang.getCurLang().
     */
    public static int getLangPos(ArrayList<? extends MultiLangModel> array) {
        return getLangPos(array, UtilLang.getCurLang());
    }


    /**
     * Serializes obj with Gson and reads it back as a list of Maps, so any list of objects with a
     * "language" field can be searched. If obj is not a JSON array, or any step throws, the result
     * is 0.
     */
    public static int getLangArray(Object obj) {
        try {
            String json = new Gson().toJson(obj);
            ArrayList<Map> array = new Gson().fromJson(json, new TypeToken<ArrayList<Map>>() {
            }.getType());
            return getLangArray(array);
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Like getLangArray(Object), but matches against the given locale instead of the current one.
     */
    public static int getLangArrayByLocale(Object obj,Locale mLocale) {
        try {
            String json = new Gson().toJson(obj);
            ArrayList<Map> array = new Gson().fromJson(json, new TypeToken<ArrayList<Map>>() {
            }.getType());
            return getLangArray(array,mLocale);
        } catch (Exception ex) {
        }
        return 0;
    }


    /**
     * Returns the index of the first map whose "language" value matches the current locale. A map
     * without that key throws NullPointerException, which the catch turns into 0 even if a later
     * element would match.
     */
    public static int getLangArray(ArrayList<Map> array) {
        try {
            for (Map map : array) {
                String lang= map.get("language").toString();
                if(lang.equals("en")&& UtilLang.getCurLang().equals(Locale.ENGLISH))return array.indexOf(map);
                if(lang.equals("tc")&& UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE))return array.indexOf(map);
                if(lang.equals("sc")&& UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE))return array.indexOf(map);

            }
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Same search as the one-argument version, with the locale passed in. For example, with
     * [{language:"tc"},{language:"en"}] and Locale.ENGLISH the result is 1.
     */
    public static int getLangArray(ArrayList<Map> array,Locale mLocale) {
        try {
            for (Map map : array) {
                String lang= map.get("language").toString();
                if(lang.equals("en")&& mLocale.equals(Locale.ENGLISH))return array.indexOf(map);
                if(lang.equals("tc")&& mLocale.equals(Locale.TRADITIONAL_CHINESE))return array.indexOf(map);
                if(lang.equals("sc")&& mLocale.equals(Locale.SIMPLIFIED_CHINESE))return array.indexOf(map);
            }
        } catch (Exception ex) {
        }
        return 0;
    }
    /**
     * Converts obj into a Map through Gson and picks its title for the current locale. Unlike the
     * other Gson helpers, a conversion failure here is not caught and reaches the caller.
     */
    public static String getTitleObject(Object obj)
    {
        String json = new Gson().toJson(obj);
        Map map = new Gson().fromJson(json, new TypeToken<Map>() {
        }.getType());
        return getTitleMap(map);
    }

    /**
     * First tries the title of the locale's own language; otherwise it falls back in the order tc,
     * sc, en, skipping keys that are missing or empty. At most one of the first three checks can
     * match, because the locale equals only one constant. A null value throws inside toString and
     * the catch returns "".
     */
    public static String getTitleMapByLocale(Map map, Locale mLocale) {
        try
        {
            // Example: with Locale.TRADITIONAL_CHINESE and {tc_title:"", en_title:"E"}, this check
            // fails on the empty string, the tc and sc fallbacks fail too, and "E" is returned.
            if(map.containsKey("tc_title") && mLocale.equals(Locale.TRADITIONAL_CHINESE) && map.get("tc_title").toString().length() > 0)
                return map.get("tc_title").toString();

            if(map.containsKey("en_title") && mLocale.equals(Locale.ENGLISH) && map.get("en_title").toString().length() > 0)
                return map.get("en_title").toString();

            if(map.containsKey("sc_title") && mLocale.equals(Locale.SIMPLIFIED_CHINESE) && map.get("sc_title").toString().length() > 0)
                return map.get("sc_title").toString();

            if(map.containsKey("tc_title") && map.get("tc_title").toString().length() > 0)
                return map.get("tc_title").toString();

            if(map.containsKey("sc_title") && map.get("sc_title").toString().length() > 0)
                return map.get("sc_title").toString();

            if(map.containsKey("en_title") && map.get("en_title").toString().length() > 0)
                return map.get("en_title").toString();
        }
        catch (Exception ex){}
        return "";
    }

    /**
     * Uses the locale returned by UtilLang.getCurLang().
     */
    public static String getTitleMap(Map map) {
        return getTitleMap(map, UtilLang.getCurLang());
    }

    /**
     * Same rules as getTitleMapByLocale, checking the locale-specific keys in the order en, tc,
     * sc. Since only one of those can match, the result is identical.
     */
    public static String getTitleMap(Map map, Locale mLocale) {
        try
        {
            if(map.containsKey("en_title") && mLocale.equals(Locale.ENGLISH) && map.get("en_title").toString().length() > 0)
                return map.get("en_title").toString();

            if(map.containsKey("tc_title") && mLocale.equals(Locale.TRADITIONAL_CHINESE) && map.get("tc_title").toString().length() > 0)
                return map.get("tc_title").toString();

            if(map.containsKey("sc_title") && mLocale.equals(Locale.SIMPLIFIED_CHINESE) && map.get("sc_title").toString().length() > 0)
                return map.get("sc_title").toString();

            if(map.containsKey("tc_title") && map.get("tc_title").toString().length() > 0)
                return map.get("tc_title").toString();

            if(map.containsKey("sc_title") && map.get("sc_title").toString().length() > 0)
                return map.get("sc_title").toString();

            if(map.containsKey("en_title") && map.get("en_title").toString().length() > 0)
                return map.get("en_title").toString();
        }
        catch (Exception ex){}
        return "";
    }

    /**
     * Returns the *_name value for the current locale only. There is no fallback to another
     * language, so a missing key gives "". A present key with an empty string also comes back as
     * "".
     */
    public static String getNameMap(Object obj) {
        try
        {
            String json = new Gson().toJson(obj);
            Map map = new Gson().fromJson(json, new TypeToken<Map>() {
            }.getType());

            if(map.containsKey("en_name") && UtilLang.getCurLang().equals(Locale.ENGLISH))
                return map.get("en_name").toString();
            if(map.containsKey("tc_name") && UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE))
                return map.get("tc_name").toString();
            if(map.containsKey("sc_name") && UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE))
                return map.get("sc_name").toString();
        }
        catch (Exception ex){}
        return "";
    }

    /**
     * Parses the JSON text into a Map and returns the value under key as a string. A missing key
     * or invalid JSON gives "". A numeric value is parsed by Gson as a Double, so 5 comes back as
     * "5.0".
     */
    public static String parsePhotoJson(String result,String key) {
        try {
            Map map = new Gson().fromJson(result, new TypeToken<Map>() {
            }.getType());
            return map.get(key).toString();
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Formats milliseconds as MM:SS, or HH:MM:SS once at least an hour is reached. Example:
     * 3725000 ms gives 3725 s, 62 min and 1 h, so the result is "01:02:05". 125000 ms gives
     * "02:05". Milliseconds are truncated, not rounded.
     */
    public static String longToDurationMin(long current) {
        current=current/1000;
        long min=current/60;
        long hour=min/60;
        if(hour>0)return String.format("%02d",hour)+":"+String.format("%02d",min%60)+":"+String.format("%02d",current%60);
        else return String.format("%02d",min%60)+":"+String.format("%02d",current%60);
    }

    /**
     * Always uses HH:MM:SS, but returns "" when the time is under one second (current is 0 after
     * division). Example: 59000 ms gives "00:00:59".
     */
    public static String longToDuration(long current) {
        current=current/1000;
        long min=current/60;
        long hour=min/60;
        // After integer division, current being 0 already forces min and hour to 0, so the whole
        // condition reduces to a total under 1000 ms.
        if(current==0&&min==0&&hour==0)return "";
        return String.format("%02d",hour)+":"+String.format("%02d",min%60)+":"+String.format("%02d",current%60);
    }

    /**
     * Converts milliseconds to whole days, rounding up: 36 hours (129600000 ms) is 1.5 days, which
     * gives "2". A negative result is raised to "1", while exactly 0 ms stays "0".
     */
    public static String longToDayRemain(long current) {
        int remain = (int) Math.ceil((float)current/(float)1000/(float)60/(float)60/(float)24);
        if(remain<0)remain=1;
        return remain+"";
    }

    /**
     * Resolves the string resource id and delegates to the String overload, which may defer the
     * dialog while in picture-in-picture.
     */
    public static void showMessageDialog(Activity activity, int msg, final Handler h) {
        Common.showMessageDialog(activity, App.me.getResources().getString(msg), h);
    }

    /**
     * The slot counts as taken if either a dialog message or an intent is stored. The title and
     * handler alone do not count.
     */
    private static boolean hasPendingAction()
    {
        return pendingDialogMessage != null || pendingIntent != null;
    }

    /**
     * Returns true when the caller must not show the dialog now. In picture-in-picture it stores
     * the dialog unless another action is already stored, in which case the new dialog is dropped
     * but true is still returned. TVBPlayerActivity is asked to show its own PiP notice in place
     * of the dialog.
     */
    private static boolean deferDialogWhileInPip(Activity activity, String title, String msg, final Handler h)
    {
        if (activity != null && activity.isInPictureInPictureMode())
        {
            if (hasPendingAction())
                return true;
            pendingDialogTitle = title;
            pendingDialogMessage = msg;
            pendingDialogHandler = h;
            if (activity instanceof TVBPlayerActivity)
            {
                ((TVBPlayerActivity)activity).showPipMessage();
            }
            return true;
        }
        return false;
    }

    /**
     * Public counterpart for activity starts: in picture-in-picture it stores the intent and
     * request code and returns true, so the caller skips its own start. If the slot is already
     * taken, the new intent is dropped. A null intent or an activity outside PiP returns false.
     */
    public static boolean deferActivityWhileInPip(Activity activity, Intent intent, int requestCode)
    {
        if (activity != null && intent != null && activity.isInPictureInPictureMode())
        {
            if (hasPendingAction())
                return true;
            pendingIntent = intent;
            pendingIntentRequestCode = requestCode;
            if (activity instanceof TVBPlayerActivity)
            {
                ((TVBPlayerActivity)activity).showPipMessage();
            }
            return true;
        }
        return false;
    }

    /**
     * Resets every slot field, including the title and handler that hasPendingAction does not
     * check.
     */
    public static void clearPendingAction()
    {
        pendingDialogTitle = null;
        pendingDialogMessage = null;
        pendingDialogHandler = null;
        pendingIntent = null;
        pendingIntentRequestCode = 0;
    }

    /**
     * Copies the stored action and clears the slot before acting, so a dialog deferred again
     * during replay can take the slot. A null activity therefore discards the stored action. An
     * intent takes precedence over a message, although only one of them can be stored at a time.
     */
    public static void showPendingAction(Activity activity)
    {
        String title = pendingDialogTitle;
        String msg = pendingDialogMessage;
        Handler h = pendingDialogHandler;
        Intent intent = pendingIntent;
        int requestCode = pendingIntentRequestCode;
        clearPendingAction();
        if (activity == null)
            return;
        if (intent != null)
        {
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        if (msg == null)
            return;
        // The title is kept only for actions deferred from the titled overload, so the matching
        // overload is chosen to rebuild the same dialog.
        if (title != null)
            showMessageDialog(activity, title, msg, h);
        else
            showMessageDialog(activity, msg, h);
    }

    /**
     * Non-cancelable dialog with a title and one confirm button. On tap it dismisses and sends
     * what=0 to h if h is non-null. While in picture-in-picture it is deferred through the shared
     * slot instead. Failures to build or show, such as a finishing activity, are swallowed.
     */
    public static void showMessageDialog(Activity activity,String title, String msg, final Handler h)
    {
        if (deferDialogWhileInPip(activity, title, msg, h))
            return;
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setTitle(title).setCancelable(false).setMessage(msg).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (h != null)
                        h.sendEmptyMessage(0);
                }
            }).show();
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Same single-button dialog with a caller-chosen button label and no title. It does not check
     * picture-in-picture, so it is never deferred.
     */
    public static void showMessageDialogWithButton(Activity activity,String msg,String buttonName, final Handler h)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setCancelable(false).setMessage(msg).setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (h != null)
                        h.sendEmptyMessage(0);
                }
            }).setCancelable(false).show();
        }catch (Exception ex)
        {

        }


    }

    /**
     * Untitled message dialog. When msg is exactly the network-error text (case ignored), it gets
     * a Back button and a button that opens downloads; any other text gets one confirm button.
     * Both paths send what=0 to h before anything else. A null msg throws inside the try and is
     * only printed.
     */
    public static void showMessageDialog(Activity activity, String msg, final Handler h) {
        if (deferDialogWhileInPip(activity, null, msg, h))
            return;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setCancelable(false).setMessage(msg);
            if (msg.equalsIgnoreCase(App.me.getAppString(R.string.TXT_MSG_Network_Error))) {
                builder.setPositiveButton(R.string.TXT_Back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (h != null)
                            h.sendEmptyMessage(0);
                    }
                });

                // Sends the handler message first, so listeners such as the no-network flag reset
                // run before the app jumps to HomeActivity. The menu selection is set before the
                // start, and the two flags replace the current task with the new HomeActivity.
                builder.setNegativeButton(R.string.TXT_Go_MyDownload, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (h != null)
                            h.sendEmptyMessage(0);

                        SideMenuManagerNew.INSTANCE.selectItem(MenuMode.MY_DOWNLOAD);
                        Intent intent = new Intent(App.curAct, HomeActivity.class);
                        intent.putExtra("isFromOffline", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        App.curAct.startActivity(intent);
                    }
                });
            } else {
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (h != null)
                            h.sendEmptyMessage(0);
                    }
                });

            }
            // Posting show to the UI thread lets this overload be called from a background thread,
            // unlike the other dialog helpers, which call show directly.
            activity.runOnUiThread(builder::show);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when getNetworkType reports "", meaning no network, and false otherwise,
     * including when the check itself throws. App.isNoNetworkDialogShown keeps a second dialog
     * from stacking while one is visible. It is reset only when the dialog's button sends its
     * handler message.
     */
    public static boolean checkAndShowNoNetworkDialog(Activity activity)
    {

        try
        {
            if(App.me.getNetworkType().equalsIgnoreCase(""))
            {
                if (App.isNoNetworkDialogShown)
                    return true;
                // In picture-in-picture with another action already stored, the dialog would be
                // dropped, so the flag is left unset.
                if (activity != null && activity.isInPictureInPictureMode() && hasPendingAction())
                    return true;
                // The flag is set before showing. If showMessageDialog defers the dialog in
                // picture-in-picture, it stays set until the replayed dialog is confirmed.
                App.isNoNetworkDialogShown = true;

                    if(activity instanceof ProgrammeDetailActivity || activity instanceof ProgrammeDetailEpisodeActivity|| activity instanceof LiveActivity)
                        Common.showMessageDialog(activity,App.me.getAppString(R.string.TXT_MSG_Network_Error), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                App.isNoNetworkDialogShown = false;
                            }
                        });
                    else
                        Common.showMessageDialog(activity,App.me.getAppString(R.string.TXT_MSG_Network_Error), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            App.isNoNetworkDialogShown = false;
                        }
                    });

                return true;
            }
            else  return false;
        }catch (Exception ex){
            return false;
        }

    }
    /**
     * Resolves the three string resources and delegates to the String overload with the same
     * argument order.
     */
    public static void showYesNoDialog(Activity activity, int message, int neg_n, int pos_p, final Handler h) {
        Common.showYesNoDialog(activity, App.me.getResources().getString(message), App.me.getResources().getString(neg_n), App.me.getResources().getString(pos_p), h);
    }

    /**
     * Passes an empty title so the dialog is built without a title bar.
     */
    public static AlertDialog showYesNoDialog(Activity activity, String message, String neg_n, String pos_p, final Handler h) {
        return showYesNoDialog(activity, "", message, neg_n, pos_p, h);
    }

    /**
     * Closes the last saved dialog first, so at most one tracked dialog is visible. The negative
     * button sends what=0 and the positive button what=1. h is used without a null check, so a
     * null handler throws on tap. Returns the shown dialog, or null if building or showing threw.
     */
    public static AlertDialog showYesNoDialog(Activity activity, String title, String message, String pos_p, String neg_n, final Handler h) {
        try
        {
            closeOpenedDialog(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.StackedAlertDialogStyle);
            builder.setCancelable(false).setMessage(message).setNegativeButton(neg_n, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    h.sendEmptyMessage(0);
                }
            }).setPositiveButton(pos_p, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    h.sendEmptyMessage(1);
                }
            });
            if(!TextUtils.isEmpty(title))
            {
                builder.setTitle(title);
            }
            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns null until the dialog has been shown, so the caps change has to
            // come after show. Leaving it out would keep the theme's all-caps button text.
            if (dialog.getButton(dialog.BUTTON_POSITIVE) != null)
                dialog.getButton(dialog.BUTTON_POSITIVE).setAllCaps(false);
            if (dialog.getButton(dialog.BUTTON_NEGATIVE) != null)
                dialog.getButton(dialog.BUTTON_NEGATIVE).setAllCaps(false);

            // Recording the dialog lets the next yes/no or neutral dialog close it through
            // closeOpenedDialog.
            saveDialog(activity,dialog);
            return dialog;
        }
        catch (Exception ex){
            return null;
        }

    }

    /**
     * Three-button variant: negative sends what=0, positive what=1 and neutral what=2. It closes
     * any saved dialog first. h must be non-null, and any failure is swallowed with nothing
     * returned.
     */
    public static void showYesNoNeutralDialog(Activity activity, String message, String neg_n, String pos_p, String neu_n, final Handler h) {
        try {
            closeOpenedDialog(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setCancelable(false).setMessage(message).setNegativeButton(neg_n, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    h.sendEmptyMessage(0);
                }
            }).setPositiveButton(pos_p, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    h.sendEmptyMessage(1);
                }
            }).setNeutralButton(neu_n, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    h.sendEmptyMessage(2);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            // The dialog is remembered whether or not the tablet check fails
            try {
                App.getIsTablet();
                saveDialog(activity,dialog);
            } catch (Exception ex) {
                saveDialog(activity,dialog);

            }
        } catch (Exception ex) {
        }
    }

    /**
     * List dialog whose item tap sends what=0 with obj set to the chosen CharSequence. AlertDialog
     * dismisses list dialogs on item selection, so no explicit dismiss is needed. It is neither
     * saved nor closed through the TVBFragmentActivity slot, and exceptions are not caught here.
     */
    public static void showSelectionDialog(Activity cur, final CharSequence[] items, final Handler h) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cur);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Message msg = h.obtainMessage();
                msg.what = 0;
                msg.obj = items[item];
                h.sendMessage(msg);
            }
        });

        AlertDialog dialog = builder.create();
        // requestWindowFeature has to be called before the content is installed, which happens on
        // show, so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Defaults to the transparent window background.
     */
    public static Pair<ViewDataBinding, AlertDialog> showCustomViewDialog(Activity activity, ViewDataBinding binding, boolean isCancelable) {
        return showCustomViewDialog(activity, binding, isCancelable, true);
    }

    /**
     * Shows the binding's root view in an alert dialog and returns the binding with the dialog, or
     * null if anything threw. The root view must not already have a parent, or setView fails at
     * show and null is returned.
     */
    public static Pair<ViewDataBinding, AlertDialog> showCustomViewDialog(Activity activity, ViewDataBinding binding, boolean isCancelable, boolean useTransperentBackground) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);

            AlertDialog dialog = builder.setCancelable(isCancelable)
                    .setView(binding.getRoot())
                    .create();
            Window window = dialog.getWindow();
            if (window != null && useTransperentBackground) {
                window.setBackgroundDrawable(activity.getDrawable(R.drawable.transparent_background));
            }
            dialog.show();

            // Saved so a later yes/no dialog will dismiss this one.
            saveDialog(activity,dialog);
            return Pair.create(binding, dialog);

        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Shows the binding's root in a bottom sheet. This dialog is not passed to saveDialog, so
     * closeOpenedDialog never dismisses it. Exceptions reach the caller.
     */
    public static Pair<ViewDataBinding, BottomSheetDialog> showCustomViewBottomSheetDialog(Activity activity, ViewDataBinding binding) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomSheetTransparentStyle);
        dialog.setContentView(binding.getRoot());
        dialog.show();
        return Pair.create(binding, dialog);
    }

    /**
     * Maps a channel name to a one-letter code, ignoring case. Both "hdj" and "hdjade" map to "A".
     * Unknown names give "", and null throws.
     */
    public static String mapChannelIdString(String channel) {
        if (channel.equalsIgnoreCase("jade"))
            return "J";
        else if (channel.equalsIgnoreCase("hdj") || channel.equalsIgnoreCase("hdjade"))
            return "A";
        else if (channel.equalsIgnoreCase("j2"))
            return "B";
        else if (channel.equalsIgnoreCase("inews"))
            return "C";
        else return "";
    }

    /**
     * Inverse of mapChannelIdString. "A" always maps back to "hdjade", so a round trip from "hdj"
     * ends as "hdjade".
     */
    public static String mapChannelDisplayString(String channel) {
        if (channel.equalsIgnoreCase("J"))
            return "jade";
        else if (channel.equalsIgnoreCase("A"))
            return "hdjade";
        else if (channel.equalsIgnoreCase("B"))
            return "j2";
        else if (channel.equalsIgnoreCase("C"))
            return "inews";
        else return "";
    }

    /**
     * Renders scalar or list values as text. A Double is truncated, so 5.0 gives "5" and 3.7 gives
     * "3". A list is joined with commas and each element is converted recursively, so [1, "a",
     * 2.0] gives "1,a,2". Empty lists, null and any other type give "".
     */
    public static String convertAllTypeToString(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        } else if (obj instanceof Integer) {
            return obj + "";
        } else if (obj instanceof Long) {
            return obj + "";
        } else if (obj instanceof Double) {
            return ((Double) obj).intValue()+"";
        } else if (obj instanceof java.util.ArrayList<?> && ((java.util.ArrayList<?>) obj).size() > 0) {
            java.util.ArrayList<?> list = (java.util.ArrayList<?>) obj;
            String result = "";
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    result = convertAllTypeToString(list.get(i));
                } else {
                    result += "," + convertAllTypeToString(list.get(i));
                }
            }
            return result;
        } else {
            return "";
        }
    }




    /**
     * Inputs of eight or more characters are treated as a packed value and split 4/2/2 with
     * slashes: "12345678" becomes "1234/56/78", and characters after the eighth are dropped.
     * Shorter inputs are returned unchanged. A null input becomes "null" (length 4) in s, so null
     * is returned.
     */
    public static String getEpisodeNumber(String input)
    {
        String s = "" + input;
        if(s.length() >= 8)
        {
            s = s.substring(0,4)+"/"+s.substring(4,6)+"/"+s.substring(6,8);
            return s;
        }
        else
        {
            return input;
        }
    }

    /**
     * Same slash split for inputs of eight or more characters. Shorter inputs are inserted into
     * the TXT_Episode format string, so "12" becomes that text with 12 filled in.
     */
    public static String getEpisodeNumberDisplay(String input)
    {
        String s = "" + input;
        if(s.length() >= 8)
        {
            s = s.substring(0,4)+"/"+s.substring(4,6)+"/"+s.substring(6,8);
            return s;
        }
        else
        {
            return String.format(App.me.getAppString(R.string.TXT_Episode),input);
        }
    }

    /**
     * True only for a non-null object whose toString is non-empty: "" gives false, while 0 gives
     * true because its text is "0". A toString that throws or returns null counts as false.
     */
    public static boolean isObjectValid(Object object)
    {
        if(object == null)
        {
            return false;
        }
        else
        {
            try
            {
                if(object.toString().length() > 0)
                {
                    return true;
                }
            }
            catch(Exception e)
            {

            }
            return false;
        }
    }

    /**
     * Only a TVBFragmentActivity has the dialog slot. For any other activity, or a slot that is
     * empty or not showing, this does nothing.
     */
    public static void closeOpenedDialog(Activity activity) {
        if (activity instanceof TVBFragmentActivity) {
            TVBFragmentActivity cur = (TVBFragmentActivity) activity;
            if (cur.dialog != null && cur.dialog.isShowing())
                cur.dialog.dismiss();
        }
    }

    /**
     * Overwrites the single slot, so only the most recently saved dialog can be closed by
     * closeOpenedDialog. Earlier ones stay open and untracked.
     */
    public static void saveDialog(Activity activity,Dialog dialog){
        if (activity instanceof TVBFragmentActivity) {
            TVBFragmentActivity cur = (TVBFragmentActivity) activity;
            cur.dialog=dialog;
        }
    }

}
