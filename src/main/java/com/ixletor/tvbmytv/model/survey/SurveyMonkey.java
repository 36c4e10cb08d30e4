/*
 * Survey definition parsed from JSON, plus local state that decides when it may be shown again.
 * isAvailable chains the checks: the survey must be enabled for android, then it is held back
 * while done, skipped or declined until the matching reset, remind or retry period in days has
 * passed since lastUpdateTime, and optionally by the shared frequency cap. setDone, setSkipped and
 * setNotHit, the last also called on a failed isHit draw, each set one flag and restamp that
 * single shared timestamp. getUrl, getMessage and getLocalizedMessage produce the
 * language-specific link and text.
 */
package com.ixletor.tvbmytv.model.survey;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper;
import com.ixletor.tvbmytv.util.UtilLang;
import com.redsoapp.sniper.SniperManager;

import helper.user.UserAccountHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import model.boss.BossUserAccount;

public class SurveyMonkey implements Serializable {
    @SerializedName("survey_id")
    public int id;
    @SerializedName("pop_up_message")
    public Map pop_up_message;
    @SerializedName("survey_url")
    public String survey_url;

    @SerializedName("triggers")
    public ArrayList<String> triggers;
    /**
     * trigger_btn_mobile
     */
    @SerializedName("trigger_btn_mobile")
    public SurveyButton surveyButton;
    /**
     * trigger_btn_stb_highlight
     */
    @SerializedName("trigger_btn_stb_highlight")
    public SurveyButton surveyButtonHighlight;

    @SerializedName("must_do")
    public boolean isMustDo = false;//false = can skip,true = can't skip

    @SerializedName("frequency_cap")
    public boolean isFrequenceyCap = false; //false = without check , true = need to check

    @SerializedName("pop_up_button_left")
    public Map popUpButtonLeft; //eg. {"en":"label","zh_hant":"label"}
    @SerializedName("pop_up_button_right")
    public Map popUpButtonRight; //eg. {"en":"label","zh_hant":"label"}

    /**
     * Chance from 0 to 1 that isHit lets the survey show.
     */
    @SerializedName("pop_up_probability")
    public float ratio;

    /**
     * Days after a skip before the survey may show again; -1 turns reminders off.
     */
    @SerializedName("remind_after")
    public int remind;

    /**
     * Cap on the reminders counted in num_remind; 0 means no cap.
     */
    @SerializedName("remind_times")
    public int max_num_remind;

    /**
     * Days after completion before the survey may show again; -1 keeps a done survey hidden.
     */
    @SerializedName("reset_after")
    public int reset;

    /**
     * Days after a decline or missed draw before another try; -1 means no retry.
     */
    @SerializedName("retry_after")
    public int retry;

    @SerializedName("deleted")
    public boolean deleted;

    @SerializedName("disable_pop_up")
    public boolean isDisablePopUp;

    @SerializedName("priority")
    public int priority;

    @SerializedName("platforms")
    public ArrayList<Map> platforms;

    @SerializedName("library_attr")
    public ArrayList<SurveyLibAttr> triggerLibAttrs;

    @SerializedName("triggers_ids")
    public SurveyTriggersIds surveyTriggersIds;

    @SerializedName("drawable")
    public boolean drawable;

    @SerializedName("triggers_new")
    public ArrayList<SurveyTriggersNew> newTriggers;
    /**
     * Reminders used so far, raised by isSkipSkippedSurvey each time a remind period has passed.
     */
    public int num_remind;
    /**
     * Local state: each flag is set by its setter together with lastUpdateTime and read by the
     * matching isSkip check.
     */
    public boolean isSuspend = false;
    public boolean isDontAsk = false;
    public boolean isDone = false;
    /**
     * Calendar
     */
    public Calendar lastUpdateTime;
    /**
     * Shared by all three flags, so entering any state restarts the period for whichever check
     * applies.
     */
    public String url;

    public SurveyMonkey() {

    }


    public boolean needRemind() {
        // With max_num_remind 2, num_remind 0, 1 and 2 pass and 3 fails; a remind of -1 returns
        // false before the count is looked at.
        if (remind == -1) {// -1 as 0 times
            return false;
        } else if (num_remind <= max_num_remind || max_num_remind == 0) {//check the remind times
            return true;
        } else {
            return false;
        }
    }

    public boolean needReset() {
        return reset != -1;
    }

    public boolean needRetry() {
        return retry != -1;
    }

    public boolean isAvailable() {
        // Order matters: isSkipSkippedSurvey can raise num_remind, and it runs only when the
        // earlier checks have not already returned false, so calling this has side effects.
        if (!isEnable()) {
            return false;
        }
        // check isSkip
        if (isSkipDoneSurvey()) {//survey skip cause done it
            return false;
        }
        if (isSkipSkippedSurvey()) {//survey skip cause skipped and not yet due for a reminder
            return false;
        }
        if (isSkipNotHitSurvey()) {//survey skip cause user click dont want to join
            return false;
        }
        if (isFrequenceyCap && SurveyManager.isSurveyFreqCaped()) {//survey is frequency cap
            return false;
        }
        return true;
    }

    public boolean isSkipDoneSurvey() {
        if (isDone) {
            if (needReset()) {
                // Without a timestamp the period cannot be measured, so the survey is not held
                // back.
                if (lastUpdateTime == null) {
                    return false;
                }
                // Moves now back by reset days; if that point is not after the stamp, the period
                // has not passed. Example: reset 7 and done 3 days ago, so now minus 7 days lies
                // before the stamp and the survey stays skipped.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -reset);

                return !calendar.after(lastUpdateTime);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean isSkipSkippedSurvey() {
        if (isSuspend) {
            if (needRemind()) {
                if (lastUpdateTime == null) {
                    return false;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -remind);
                // Remind period passed: the survey is let through and one more reminder is
                // counted, which makes needRemind fail once a non-zero cap is exceeded.
                if (calendar.after(lastUpdateTime)) {
                    num_remind++;
                    return false;
                }
                return true;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean isSkipNotHitSurvey() {
        if (isDontAsk) {
            if (needRetry()) {
                if (lastUpdateTime == null) {
                    return false;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -retry);

                // Same day arithmetic as isSkipDoneSurvey, using retry.
                return !calendar.after(lastUpdateTime);

            } else {
                return true;
            }
        } else {
            return false;
        }
    }


    public boolean isHit() {
        // With ratio 0.3 about three draws in ten pass, and ratio 1 always passes. A miss is
        // recorded through setNotHit so the retry period applies.
        if (Math.random() <= ratio) {//random value in range 0.0 (inclusive) to 1.0 (exclusive)
            return true;
        }
        setNotHit();
        return false;
    }

    public void setNotHit() {
        isDontAsk = true;
        lastUpdateTime = Calendar.getInstance();
    }


    public void setSkipped() {
        isSuspend = true;
        lastUpdateTime = Calendar.getInstance();
    }

    public void setDone() {
        isDone = true;
        lastUpdateTime = Calendar.getInstance();
    }

    /**
     * True when nothing was stamped or the stamp is more than 12 hours old.
     */
    public boolean isLastUpdateOver12Hours() {
        if (lastUpdateTime == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, -12);
        return lastUpdateTime.before(calendar);
    }

    public boolean isDone() {
        return isDone;
    }


    public String getUrl(String videoId) {
        BossUserAccount boss = UserAccountHelper.Companion.getCurrentBossAccount();
        // Remote app setting, treated as enabled when absent because its default is 1.
        boolean cloudSurvey = "1".equals(SniperManager.getAppString("enable_cloud_survey", "1"));

        // Builds the link from fixed query parameters, including the survey id and profile number;
        // every language other than English is sent as zh-TW, and a missing account or advertising
        // id becomes an empty value.
        if (cloudSurvey) {
            String host = "https://surveys.example";
            return new StringBuilder(host).append("/?survey_id=").append(id)
                    .append("&lang=").append((!UtilLang.getCurLang().equals(Locale.ENGLISH)) ? "zh-TW" : "en")
                    .append("&platform=android")
                    .append("&cid=").append((boss != null) ? boss.getBossId() : "")
                    .append("&vid=").append(videoId)
                    .append("&uid=").append((!TextUtils.isEmpty(AdManager.advertisingId)) ? AdManager.advertisingId : "")
                    .append("&profile_id=").append(UserAccountProfileHelper.getCurrentProfileNumber())
                    .toString();
        } else {

            // Otherwise fills the placeholders in the server-supplied template with the same
            // values; this form substitutes no survey id or profile number.
            return survey_url.replace("%%lang%%", (!UtilLang.getCurLang().equals(Locale.ENGLISH)) ? "zh-TW" : "en")
                    .replace("%%platform%%", "android")
                    .replace("%%cid%%", (boss != null) ? boss.getBossId() : "")
                    .replace("%%vid%%", videoId)
                    .replace("%%uid%%", (!TextUtils.isEmpty(AdManager.advertisingId)) ? AdManager.advertisingId : "");
        }
    }

    /**
     * Picks en or zh_hant by language, falls back to the bi entry, then returns an empty string
     * when neither has non-empty text.
     */
    public String getMessage() {
        String targetText;
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
            targetText = "en";
        } else {
            targetText = "zh_hant";
        }
        if (pop_up_message.containsKey(targetText) && !TextUtils.isEmpty(pop_up_message.get(targetText).toString())) {
            return pop_up_message.get(targetText).toString();

        } else if (pop_up_message.containsKey("bi") && !TextUtils.isEmpty(pop_up_message.get("bi").toString())) {
            return pop_up_message.get("bi").toString();
        }
        return "";
    }


    /**
     * Same lookup as getMessage, for any map shaped like the pop-up button labels.
     */
    public String getLocalizedMessage(Map targetMap) {
        String targetText;
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
            targetText = "en";
        } else {
            targetText = "zh_hant";
        }

        if (targetMap.containsKey(targetText) && !TextUtils.isEmpty(targetMap.get(targetText).toString())) {
            return targetMap.get(targetText).toString();

        } else if (targetMap.containsKey("bi") && !TextUtils.isEmpty(targetMap.get("bi").toString())) {
            return targetMap.get("bi").toString();
        }
        return "";
    }

    /**
     * Enabled only when not deleted and the platforms list has an entry whose platform is android;
     * a missing list disables it.
     */
    public boolean isEnable() {
        if (deleted) {
            return false;
        } else {
            if (platforms != null) {
                for (Map platform : platforms) {
                    if (platform.get("platform").toString().equals("android")) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    public boolean isPlatformQR() {
        if (platforms != null) {
            for (Map platform : platforms) {
                if (platform.get("platform").toString().equals("android-qr")) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Takes the quitable value of the first android entry; with no such entry or no list, the
     * survey counts as quitable.
     */
    public boolean isQuitable() {
        if (platforms != null) {
            for (Map platform : platforms) {
                if (platform.get("platform").toString().equals("android")) {
                    return (Boolean) platform.get("quitable");
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Needs a mobile button whose image url for the current language is non-empty; check this
     * before getButtonUrl, which reads surveyButton directly.
     */
    public boolean hasButton() {
        return (surveyButton != null && !TextUtils.isEmpty(surveyButton.getImage()));
    }

    public String getButtonUrl() {
        return surveyButton.getImage();
    }

    public boolean isDisablePopup() {
        // Pop-ups are off when the server flag is set or when the triggers include instream.
        if (isDisablePopUp || (triggers != null && triggers.contains("instream"))) {
            return true;
        }
        return false;
    }


    public class SurveyLibAttr implements Serializable {
        @SerializedName("library_id")
        public String libraryIds;
        @SerializedName("attr_ids")
        public ArrayList<String> attrIds;
    }

    public class SurveyTriggersNew implements Serializable {
        @SerializedName("trigger")
        public String trigger;
        @SerializedName("category")
        public ArrayList<String> categoryIds;
        @SerializedName("boxset_id")
        public ArrayList<String> boxsetIds;
        @SerializedName("video_id")
        public ArrayList<String> videoIds;
        @SerializedName("page_id")
        public ArrayList<String> pageIds;
        @SerializedName("tag_id")
        public ArrayList<String> tagIds;
        @SerializedName("menu_id")
        public ArrayList<String> menuIds;
    }

}
