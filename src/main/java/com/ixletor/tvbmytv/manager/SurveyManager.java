/*
 * Keeps a shared, static list of surveys, saves it as JSON under the "survey" preference, and
 * picks which survey to show for each kind of screen trigger. loadSurvey first restores the saved
 * list. It then loads frequency-cap settings, fetches the server surveys and then the boss
 * account's survey list, in that order. Only server surveys also named by the boss list are kept,
 * and local flags are copied onto them. updatePendingSurvey later picks a pending survey from that
 * list. The page getters weigh it against any must-do survey for the trigger, and
 * consumePendingSurvey either launches SurveyActivity at once or asks first with a yes/no dialog.
 */
package com.ixletor.tvbmytv.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.SurveyActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.survey.Repository;
import com.ixletor.tvbmytv.model.survey.SurveyBossResponse;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.ixletor.tvbmytv.model.survey.SurveyResponse;
import com.ixletor.tvbmytv.model.survey.SurveySetting;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;

import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import model.boss.BossUserAccount;

import retrofit2.Call;
import retrofit2.Response;

public class SurveyManager {
    /**
     * getAvailableSurvey sorts this list in place, so the saved JSON keeps the sorted order.
     * checkAndUpdateSurvey replaces it on every server load.
     */
    private static ArrayList<SurveyMonkey> surveys = new ArrayList<>(); //all target survey list, include cloud and boss
    /**
     * Set only by updatePendingSurvey and cleared by resetPendingSurvey. The page getters compare
     * against it by reference.
     */
    private static SurveyMonkey pendingSurvey; //need display survey on curr page

    /**
     * One-shot flag: getSurveyForVideoEnd clears it each time it runs.
     */
    static boolean needSurveyForVideoEnd; //if video end need display survey
    /**
     * Read when matching video_end triggers and when building tracking events and the survey URL.
     * resetPendingSurvey sets it to null, so video-end matching fails until new params are set.
     */
    static SurveyParams surveyParams;

    /**
     * Each map is read for the "survey_id" and "answered" keys. It becomes null after a failed
     * boss request and keeps its old value after an unsuccessful response.
     */
    private static List<Map> bossSurveys = new ArrayList<>();
    /**
     * Time the last frequency-capped survey was accepted, in epoch milliseconds. Zero means none
     * has been recorded, which turns the cap check off.
     */
    private static long lastFrequencyCapAnsweredSurvey = 0;
    /**
     * Stays null until one server load succeeds. Until then isSurveyFreqCaped always returns
     * false.
     */
    private static SurveySetting surveySetting;

    public static void setSurveyParams(SurveyParams surveyParams){
        SurveyManager.surveyParams = surveyParams;
    }

    /**
     * Replaces the shared surveyParams as well as the flag, so a later video-end match uses these
     * ids.
     */
    public static void setNeedSurveyForVideoEnd(boolean need, SurveyParams videoIds){
        needSurveyForVideoEnd = need;
        surveyParams = videoIds;
    }

    public static boolean isNeedSurveyForVideoEnd(){
        return needSurveyForVideoEnd;
    }

    public static void setNeedSurveyForVideoEnd(boolean need){
        needSurveyForVideoEnd = need;
    }

    /**
     * Chainable holder for the ids that video_end triggers are matched against.
     */
    public static class SurveyParams{
        public String videoId;
        public String programmeId; //box set id
        public ArrayList<String> attrId;
        public ArrayList<String> libId;
        public List<String> tagIds;

        /**
         * Sets programmeId to "", which matches a boxsetIds entry only if that list holds an empty
         * string.
         */
        public SurveyParams setVideoId(String videoId) {
            return setVideoId(videoId, "");
        }

        public SurveyParams setVideoId(String videoId, String programmeId) {
            this.videoId = videoId;
            this.programmeId = programmeId;
            return this;
        }

        public SurveyParams setTagIds(List<String> tagIds) {
            this.tagIds = tagIds;
            return this;
        }
    }

    private static final String LAST_FREQ_CAP_SURVEY = "LAST_FREQ_CAP_SURVEY";
    /**
     * Parses the stored value as a long. saveLastFreqCapAnswer writes it as decimal milliseconds,
     * and an empty or missing value leaves the field as it was.
     */
    private static void fetchLastFreqCapAnswer(){
        String lastFreqCapAnswer = App.me.getPref(LAST_FREQ_CAP_SURVEY);
        if(!TextUtils.isEmpty(lastFreqCapAnswer)){
            lastFrequencyCapAnsweredSurvey = Long.parseLong(lastFreqCapAnswer);
        }
    }

    private static void saveLastFreqCapAnswer(){
        lastFrequencyCapAnsweredSurvey = Calendar.getInstance().getTimeInMillis();
        App.me.savePref(LAST_FREQ_CAP_SURVEY, "" + lastFrequencyCapAnsweredSurvey);
    }

    /**
     * Capped while the last answer time plus frequency_cap days is still at or after now. Example:
     * answered on day 0 with a cap of 7 means capped up to and including the same time on day 7,
     * and free after that.
     */
    public static boolean isSurveyFreqCaped(){
        if (surveySetting != null && lastFrequencyCapAnsweredSurvey != 0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastFrequencyCapAnsweredSurvey);
            calendar.add(Calendar.DATE, surveySetting.frequency_cap);
            if (calendar.getTimeInMillis() >= Calendar.getInstance().getTimeInMillis()){
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads the stored answer time before the request, so the cap check uses the saved value
     * even after a restart. The callback runs on success, on an unsuccessful response and on
     * failure alike, and it is called without a null check.
     */
    public static void loadFreqCapFromServer(SettingCallback callback){
        fetchLastFreqCapAnswer();
        Repository.getInstance().getSurveysFreqCap().enqueue(new retrofit2.Callback<SurveySetting>() {
            @Override
            public void onResponse(Call<SurveySetting> call, Response<SurveySetting> response) {
                if (response.isSuccessful() && response.body() != null){
                    // On an unsuccessful response, any earlier surveySetting is kept.
                    surveySetting = response.body();
                }
                callback.onSettingLoaded();
            }

            @Override
            public void onFailure(Call<SurveySetting> call, Throwable t) {
                callback.onSettingLoaded();
            }
        });
    }

    public static void loadSurveyFromServer(Callback callback){
        // Guest accounts skip every request and finish at once, leaving the stored list and the
        // pending survey untouched.
        if (UserAccountHelper.Companion.isCurrentAccountGuest()){
            callback.onSurveyLoaded();
            return;
        }
        // The survey request is made only after the frequency-cap settings come back, whatever
        // their outcome.
        loadFreqCapFromServer(() -> {
            String type = "1";
            // The app string defaults to "1" when unset. Any other value switches to the non-cloud
            // endpoint with type "2".
            boolean isAppStringCheckOnFromSniper = "1".equals(SniperManager.getAppString("enable_cloud_survey", "1"));

            if (!isAppStringCheckOnFromSniper){
                type = "2";
            }

            if (isAppStringCheckOnFromSniper){
                String finalType = type;
                Repository.getInstance().getSurveysCloud(finalType).enqueue(new retrofit2.Callback<SurveyResponse>() {
                    @Override
                    public void onResponse(Call<SurveyResponse> call, Response<SurveyResponse> response) {
                        // The boss list is fetched after the survey response arrives, successful
                        // or not, so filterSurvey sees the newest bossSurveys.
                        loadBossSurveyFromSurvey(() -> {
                            if (response.isSuccessful() && response.body() != null) {
                                ArrayList<SurveyMonkey> serverSurvey = new ArrayList<SurveyMonkey>();
                                serverSurvey.addAll(response.body().results);
                                // If bossSurveys is null or empty, filterSurvey returns an empty
                                // list, and the stored survey list becomes empty too.
                                checkAndUpdateSurvey(filterSurvey(serverSurvey, bossSurveys));
                                // Clears the pending survey and surveyParams. A new pending survey
                                // is picked only when updatePendingSurvey is called again.
                                resetPendingSurvey();
                                if(callback!=null){
                                    callback.onSurveyLoaded();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onSurveyLoaded();
                                }
                            }
                        });
                    }
                    @Override
                    public void onFailure(Call<SurveyResponse> call, Throwable t) {
                        if(callback!=null){
                            callback.onSurveyLoaded();
                        }
                    }
                });
            } else {
                // Same flow as the cloud branch, using the type "2" endpoint.
                Repository.getInstance().getSurveys(type).enqueue(new retrofit2.Callback<SurveyResponse>() {
                    @Override
                    public void onResponse(Call<SurveyResponse> call, Response<SurveyResponse> response) {
                        loadBossSurveyFromSurvey(() -> {
                            if (response.isSuccessful() && response.body() != null) {
                                ArrayList<SurveyMonkey> serverSurvey = new ArrayList<SurveyMonkey>();
                                serverSurvey.addAll(response.body().results);
                                checkAndUpdateSurvey(filterSurvey(serverSurvey, bossSurveys));
                                resetPendingSurvey();
                                if (callback != null) {
                                    callback.onSurveyLoaded();
                                }
                            } else if (callback != null) {
                                callback.onSurveyLoaded();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<SurveyResponse> call, Throwable t) {
                        if (callback != null) {
                            callback.onSurveyLoaded();
                        }
                    }
                });
            }
        });

    }

    public static void loadBossSurveyFromSurvey(Callback callback){
        // With no boss account, the callback runs at once and bossSurveys keeps its previous
        // value.
        BossUserAccount userAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (userAccount == null) {
            if (callback != null) callback.onSurveyLoaded();
            return;
        }
        Repository.getCBossInstance().getBossAvailableSurvey(
                userAccount.getCustomerType(),
                userAccount.getSalesChannel(),
                "YOUR_API_KEY",
                App.getToken()
        ).enqueue(new retrofit2.Callback<SurveyBossResponse>() {
            @Override
            public void onResponse(Call<SurveyBossResponse> call, Response<SurveyBossResponse> response) {
                if (response.isSuccessful() && response.body() != null){
                    bossSurveys = response.body().surveys;
                }
                if (callback != null){
                    callback.onSurveyLoaded();
                }
            }

            @Override
            public void onFailure(Call<SurveyBossResponse> call, Throwable t) {
                bossSurveys = null;
                if (callback != null){
                    callback.onSurveyLoaded();
                }
            }
        });
    }

    /**
     * Must run after loading so that the page getters have a pending survey to compare against.
     */
    public static void updatePendingSurvey() {
        pendingSurvey = getAvailableSurvey();
        Log.e("SurveyManager", "SurveyManager updatePendingSurvey " + (pendingSurvey != null ? "" + pendingSurvey.id : "null"));
    }

    private static class SurveyMonkeyComparator implements Comparator<SurveyMonkey>{
        @Override
        public int compare(SurveyMonkey a, SurveyMonkey b) {
            // A smaller priority number sorts first, and ties put the larger id first. Example:
            // (priority 1, id 5) comes before (priority 2, id 9), and (1, 7) comes before (1, 5).
            return a.priority < b.priority || (a.priority == b.priority && a.id > b.id) ? -1 : +1;
        }
    }

    /**
     * Returns the first survey in sorted order that is drawable and available.
     */
    private static SurveyMonkey getAvailableSurvey() {
        if (surveys == null) return null;

        Collections.sort(surveys, new SurveyMonkeyComparator());
        for(SurveyMonkey item : surveys) {
            if(item.drawable && item.isAvailable()) {
                return item;
            }
        }
        // The list is saved here only when no survey qualifies. The found case returns without
        // saving.
        saveSurvey();
        return null;
    }

    private static void saveSurvey() {
        String json = new Gson().toJson(surveys);
        App.me.savePref("survey", json);
    }

    /**
     * Output order follows the boss list, not the server list. For each boss entry, only the first
     * server survey with the same id is taken. Both ids go through Common.convertAllTypeToString
     * before they are compared as strings.
     */
    private static ArrayList<SurveyMonkey> filterSurvey(ArrayList<SurveyMonkey> serverSurvey, List<Map> boss) {
        ArrayList<SurveyMonkey> filteredSurvey = new ArrayList<>();

        if (boss == null || boss.size() == 0) { return filteredSurvey; }
        for (Map bossCurrItem: boss) {
            for (SurveyMonkey surveyItem: serverSurvey) {
                if (Common.convertAllTypeToString(bossCurrItem.get("survey_id")).equals(Common.convertAllTypeToString(surveyItem.id))) {
                    // Overwrites isDone on the server object with the boss "answered" value, cast
                    // to Boolean. checkAndUpdateSurvey may override it again with the local value.
                    surveyItem.isDone = (Boolean) bossCurrItem.get("answered");
                    filteredSurvey.add(surveyItem);
                    break;
                }
            }
        }
        return filteredSurvey;
    }

    /**
     * Merges by id: flags kept on the device are copied onto the fresh server objects, and then
     * the server list replaces the stored one. Surveys that are stored locally but missing from
     * the server list are dropped.
     */
    private static void checkAndUpdateSurvey(ArrayList<SurveyMonkey> serverSurvey) {
        if (surveys == null) {
            // With no list held, the server list is taken as it is, without any merge.
            surveys = serverSurvey;
            saveSurvey();
        } else {
            for (SurveyMonkey diskOne : surveys) {
                for (SurveyMonkey serverOne : serverSurvey) {
                    if (diskOne.id == serverOne.id) {
                        serverOne.isDontAsk = diskOne.isDontAsk;
                        serverOne.isSuspend = diskOne.isSuspend;

                        // A local isDone survives only if its last update is within 12 hours.
                        // Otherwise the value set from the boss "answered" flag is kept.
                        if (!diskOne.isLastUpdateOver12Hours())
                            serverOne.isDone = diskOne.isDone;
                        serverOne.num_remind = diskOne.num_remind;
                        if (diskOne.lastUpdateTime != null)
                            serverOne.lastUpdateTime = diskOne.lastUpdateTime;
                    }
                }
            }
            surveys = serverSurvey;
            for(SurveyMonkey item : surveys)
                Log.e("SurveyManager", "SurveyManager survey " + item.id + " isDone " + item.isDone + " isSuspend " + item.isSuspend + " isDontAsk " + item.isDontAsk);
            saveSurvey();
        }
    }


    /**
     * An empty or missing preference leaves the current in-memory list as it is.
     */
    public static void loadSurveyFromLocal() {
        if (TextUtils.isEmpty(App.me.getPref("survey")))
            return;

        surveys = new Gson().fromJson(App.me.getPref("survey"), new TypeToken<ArrayList<SurveyMonkey>>(){}.getType());
    }

    /**
     * The local list is restored first so that the server merge in checkAndUpdateSurvey can carry
     * its flags over.
     */
    public static void loadSurvey(Callback callback) {
        loadSurveyFromLocal();
        loadSurveyFromServer(callback);
    }

    /**
     * Uses the current pendingSurvey, which may be null. In that case it resets and returns false.
     */
    public static boolean consumePendingSurvey(Activity activity, SurveyCallback callback) {
        return consumePendingSurvey(pendingSurvey, activity, callback);
    }

    public static boolean consumePendingSurvey(SurveyMonkey survey, Activity activity, SurveyCallback callback) {
        return consumePendingSurvey(survey, activity, callback, 0);
    }

    /**
     * Returns true when the survey was launched or the dialog was shown. The user's dialog choice
     * arrives later through the Handler. A pending notification route makes it return false
     * without clearing anything.
     */
    public static boolean consumePendingSurvey(SurveyMonkey survey, Activity activity, SurveyCallback callback, int requestCode) {
        if(TVBNotificationManager.hasNotificationRoutePending()) {
            return false;
        }

        if (survey == null) {
            resetPendingSurvey();
            return false;
        }

        if (survey != null && survey.isHit()) {
            // The frequency-cap time is recorded as soon as the survey is shown, before the user
            // accepts or declines the popup.
            if (survey.isFrequenceyCap){
                saveLastFreqCapAnswer();
            }
            saveSurvey();

            // Popup disabled: start the survey directly without asking
            if (survey.isDisablePopup()) {
                startSurvey(activity, survey, requestCode);

                if (callback != null) {
                    callback.onStartSurvey();
                }
                // Compared by reference, so consuming a survey passed in explicitly does not clear
                // a different pending survey.
                if (survey == pendingSurvey) {
                    resetPendingSurvey();
                }
            } else {
                TrackingManager.startTrackEvent(App.curAct, "popUp", TrackingManager.getTrackingHashMap(
                        "resID", "survey",
                        "type", "native",
                        "label", "surveymsg01",
                        "ID", survey == null ? "" : ("" + survey.id),
                        "videoID", surveyParams != null ? surveyParams.videoId : ""
                ));

                // The dialog is shown on App.curAct, while startSurvey later uses the activity
                // passed in. Each button label falls back to the app string when the survey's
                // localized text is null.
                Common.showYesNoDialog(App.curAct,
                        survey.getMessage(),
                        getStringFromSurveyString(
                                survey.getLocalizedMessage(survey.popUpButtonRight),
                                SniperManager.getAppString("button_survey_confirm")),
                        getStringFromSurveyString(
                                survey.getLocalizedMessage(survey.popUpButtonLeft),
                                SniperManager.getAppString("button_survey_remind")),
                        new Handler() {
                            public void handleMessage(Message msg) {
                                // What value 1 is the confirm (right) button. Any other value is
                                // handled as "later".
                                if (msg.what == 1) {
                                    TrackingManager.startTrackEvent(App.curAct, "btnClick", TrackingManager.getTrackingHashMap(
                                            "resID", "confirm",
                                            "type", "survey",
                                            "label", "surveymsg01",
                                            "ID",  survey == null ? "" : ("" + survey.id),
                                            "videoID", surveyParams != null ? surveyParams.videoId : ""
                                    ));

                                    startSurvey(activity, survey, requestCode);

                                    if (callback != null) {
                                        callback.onStartSurvey();
                                    }
                                    if (survey == pendingSurvey) {
                                        resetPendingSurvey();
                                    }
                                } else {
                                    TrackingManager.startTrackEvent(App.curAct, "btnClick", TrackingManager.getTrackingHashMap(
                                            "resID", "later",
                                            "type", "survey",
                                            "label", "surveymsg01",
                                            "ID", survey == null ? "" : ("" + survey.id),
                                            "videoID", surveyParams != null ? surveyParams.videoId : ""
                                    ));

                                    if (survey != null) {
                                        // Marks the survey as skipped and saves it, then reports
                                        // onLater to the caller.
                                        survey.setSkipped();
                                    }
                                    saveSurvey();

                                    if (callback != null) {
                                        callback.onLater();
                                    }
                                    if (survey == pendingSurvey) {
                                        resetPendingSurvey();
                                    }
                                }
                            }
                        });
            }
            return true;
        } else {
            resetPendingSurvey();
            return false;
        }
    }

    public static void startSurvey(Activity activity, SurveyMonkey survey) {
        startSurvey(activity, survey, 0);
    }

    /**
     * A requestCode of 0 means startActivity with no result. Any other value uses
     * startActivityForResult. The survey is marked done right after launch and the list is saved.
     */
    public static void startSurvey(Activity activity, SurveyMonkey survey, int requestCode) {
        Intent intent = new Intent(activity, SurveyActivity.class);
        // Builds the URL from surveyParams.videoId, or from "" when no params are set.
        intent.putExtra("url", survey.getUrl(surveyParams == null ? "" : surveyParams.videoId));
        // Putting the survey in the Intent requires SurveyMonkey to be Serializable or Parcelable.
        intent.putExtra("surveyMonkey", survey);

        if (requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if(survey != null){
            survey.setDone();
        }
        saveSurvey();
    }

    /**
     * Matches on the id's string form, so "12" finds a survey whose id is 12. A null id returns
     * null.
     */
    public static SurveyMonkey findSurveyById(String id) {
        if(id == null)
            return null;

        for(SurveyMonkey item : surveys) {
            if (id.equals("" + item.id))
                return item;
        }
        return null;
    }

    /**
     * Also clears surveyParams, so video-end matching and tracking lose their video ids.
     */
    static void resetPendingSurvey() {
        pendingSurvey = null;
        surveyParams = null;
    }

    /**
     * Compares the current language against each Locale exactly. Any locale not listed returns
     * "zh_HK".
     */
    public static String getLang() {
        if(UtilLang.getCurLang().equals(java.util.Locale.TRADITIONAL_CHINESE)) {
            return "zh_HK";
        } else if(UtilLang.getCurLang().equals(java.util.Locale.SIMPLIFIED_CHINESE)) {
            return "zh_CN";
        } else if(UtilLang.getCurLang().equals(java.util.Locale.ENGLISH)) {
            return "en_US";
        } else {
            return "zh_HK";
        }
    }

    /**
     * Matches on the plain triggers list rather than newTriggers. It returns the first match in
     * the list's current order, which is the order left by the last sort.
     */
    private static SurveyMonkey getMustDoSurveyByTrigger(String trigger){
        for(SurveyMonkey item : surveys) {
            if(item.isMustDo && item.isAvailable() && item.triggers.contains(trigger)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Example: a must-do survey with priority 1 against a pending one with priority 3 returns the
     * pending survey.
     */
    private static SurveyMonkey getMustDoOrPendingSurveyToDisplay(SurveyMonkey mustDoSurvey, SurveyMonkey pendingVideoEndSurvey){
        if (mustDoSurvey == null && pendingVideoEndSurvey == null)
            return null;
        if (mustDoSurvey != null && pendingVideoEndSurvey == null)
            return mustDoSurvey;
        if (mustDoSurvey == null && pendingVideoEndSurvey != null)
            return pendingVideoEndSurvey;

        // Higher priority wins, and a tie goes to mustDoSurvey, the must-do survey. For example, must-do
        // priority 2 against pending priority 2 returns the must-do one.
        return mustDoSurvey.priority >= pendingVideoEndSurvey.priority ? mustDoSurvey : pendingVideoEndSurvey;
    }

    public static SurveyMonkey getPendingSurveyHome(){
        // The pending survey counts for home if any of its newTriggers is "home" or
        // "home_after_login". The must-do lookup checks only the "home" string in triggers.
        return getMustDoOrPendingSurveyToDisplay(getMustDoSurveyByTrigger("home"), isPendingSurveyHome(pendingSurvey) ? pendingSurvey : null);
    }

    public static SurveyMonkey getPendingSurveyVideoStart(){
        return getMustDoOrPendingSurveyToDisplay(getMustDoSurveyByTrigger("video_start"), (pendingSurvey != null && pendingSurvey.triggers.contains("video_start")) ? pendingSurvey : null);
    }

    public static SurveyMonkey getPendingSurveyVideoExit(){
        return getMustDoOrPendingSurveyToDisplay(getMustDoSurveyByTrigger("video_exit"), isPendingSurveyVideoEndWithTargetId(pendingSurvey) ? pendingSurvey : null);
    }

    /**
     * Returns true as soon as any newTriggers entry is "home" or "home_after_login". A null survey
     * or a null trigger list gives false.
     */
    private static boolean isPendingSurveyHome(SurveyMonkey item)
    {
        if (item == null || item.newTriggers == null)
            return false;

        ArrayList<SurveyMonkey.SurveyTriggersNew> triggers = item.newTriggers;
        for(int i = 0; i<triggers.size() ; i++) {
            if (Objects.equals(triggers.get(i).trigger, "home_after_login") || Objects.equals(triggers.get(i).trigger, "home"))
                return true;
        }
        return false;
    };

    private static SurveyMonkey getMustDoSurveyProg(String pageId){
        for(SurveyMonkey item : surveys) {
            if(item.isMustDo && item.isAvailable() && isPendingSurveyProg(item, pageId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only the first "prog_page" entry decides the result. Example: if the first lists pages [A]
     * and a later one lists [B], page B gives false.
     */
    private static boolean isPendingSurveyProg(SurveyMonkey item, String pageId)
    {
        if (item == null || item.newTriggers == null)
            return false;

        ArrayList<SurveyMonkey.SurveyTriggersNew> triggers = item.newTriggers;
        for(int i = 0; i<triggers.size() ; i++) {
            if (Objects.equals(triggers.get(i).trigger, "prog_page"))
                return triggers.get(i).pageIds != null && triggers.get(i).pageIds.contains(pageId);
        }
        return false;
    };

    public static SurveyMonkey getPendingSurveyPage(String menuId){
        return getMustDoOrPendingSurveyToDisplay(getMustDoSurveyPage(menuId), isPendingSurveyPage(pendingSurvey, menuId) ? pendingSurvey : null);
    }

    private static SurveyMonkey getMustDoSurveyPage(String menuId){
        for(SurveyMonkey item : surveys) {
            if(item.isMustDo && item.isAvailable() && isPendingSurveyPage(item, menuId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * As with prog_page, only the first "sp_zone" entry is checked, and its menuIds must contain
     * menuId.
     */
    private static boolean isPendingSurveyPage(SurveyMonkey item, String menuId)
    {
        if (item == null || item.newTriggers == null)
            return false;

        ArrayList<SurveyMonkey.SurveyTriggersNew> triggers = item.newTriggers;
        for(int i = 0; i<triggers.size() ; i++) {
            if (Objects.equals(triggers.get(i).trigger, "sp_zone"))
                return triggers.get(i).menuIds != null && triggers.get(i).menuIds.contains(menuId);
        }
        return false;
    };

    public static SurveyMonkey getPendingSurveyProg(String pageId){
        return getMustDoOrPendingSurveyToDisplay(getMustDoSurveyProg(pageId), isPendingSurveyProg(pendingSurvey, pageId) ? pendingSurvey : null);
    }

    /**
     * Uses the plain triggers list together with spZoneTriggerIdList. Every link in the chain must
     * be non-null for a true result.
     */
    public static boolean isPendingSurveyTemplate(SurveyMonkey item, String triggerId)
    {
        return item != null
                && item.triggers != null && item.triggers.contains("sp_zone")
                && item.surveyTriggersIds != null && item.surveyTriggersIds.spZoneTriggerIdList != null
                && item.surveyTriggersIds.spZoneTriggerIdList.contains(triggerId);
    }

    private static SurveyMonkey getMustDoSurveyTemplate(String triggerId){
        for(SurveyMonkey item : surveys) {
            if(item.isMustDo && item.isAvailable() && isPendingSurveyTemplate(item, triggerId)) {
                return item;
            }
        }
        return null;
    }

    public static SurveyMonkey getPendingSurveyTemplate(String triggerId){
        return getMustDoOrPendingSurveyToDisplay(getMustDoSurveyTemplate(triggerId), isPendingSurveyTemplate(pendingSurvey, triggerId) ? pendingSurvey : null);
    }

    /**
     * Every video_end entry is checked, unlike the prog_page and sp_zone checks. A match on
     * videoId, on programmeId among boxsetIds, or on any one shared tag id is enough.
     */
    private static boolean isPendingSurveyVideoEndWithTargetId(SurveyMonkey item)
    {
        if (item == null || surveyParams == null)
            return false;

        if (item.newTriggers == null)
            return false;

        ArrayList<SurveyMonkey.SurveyTriggersNew> triggers = item.newTriggers;
        for(int i = 0; i<triggers.size() ; i++) {
            if(Objects.equals(triggers.get(i).trigger, "video_end") && triggers.get(i).videoIds != null && triggers.get(i).videoIds.contains(surveyParams.videoId))
                return true;
            if(Objects.equals(triggers.get(i).trigger, "video_end") && triggers.get(i).boxsetIds != null && triggers.get(i).boxsetIds.contains(surveyParams.programmeId))
                return true;
            if (Objects.equals(triggers.get(i).trigger, "video_end") && triggers.get(i).tagIds != null && surveyParams.tagIds != null) {
                for (String tagId : surveyParams.tagIds){
                    if (triggers.get(i).tagIds.contains(tagId)) return true;
                }
            }
        }
        return false;
    }
    private static SurveyMonkey getMustDoSurveyVideoEnd(){
        for(SurveyMonkey item : surveys) {
            if(item.isMustDo && item.isAvailable() && isPendingSurveyVideoEndWithTargetId(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Both candidates are worked out before the flag is cleared. The flag is cleared even when no
     * survey is found.
     */
    public static SurveyMonkey getSurveyForVideoEnd(){
        SurveyMonkey mustDoSurvey = getMustDoSurveyVideoEnd();
        SurveyMonkey pendingVideoEndSurvey = isPendingSurveyVideoEndWithTargetId(pendingSurvey) ? pendingSurvey : null;
        setNeedSurveyForVideoEnd(false);
        return getMustDoOrPendingSurveyToDisplay(mustDoSurvey, pendingVideoEndSurvey);
    }

    /**
     * Returns the first survey with a matching "prog_page_btn" page id. Unlike the must-do
     * lookups, it does not check isMustDo or isAvailable.
     */
    public static SurveyMonkey getSurveyForProgPage(String pageId){
        for(SurveyMonkey item : surveys) {
            ArrayList<SurveyMonkey.SurveyTriggersNew> triggers = item.newTriggers;
            if (triggers == null) continue;
            for (int i = 0; i < triggers.size(); i++) {
                if (Objects.equals(triggers.get(i).trigger, "prog_page_btn"))
                    if (triggers.get(i).pageIds != null && triggers.get(i).pageIds.contains(pageId))
                        return item;
            }
        }
        return null;
    }

    /**
     * Matches the given id against menuIds of "sp_zone_btn" entries, again without any
     * availability check.
     */
    public static SurveyMonkey getSurveyForPage(String pageId){
        for(SurveyMonkey item : surveys) {
            ArrayList<SurveyMonkey.SurveyTriggersNew> triggers = item.newTriggers;
            if  (triggers == null) continue;
            for (int i = 0; i < triggers.size(); i++) {
                if (Objects.equals(triggers.get(i).trigger, "sp_zone_btn"))
                    if (triggers.get(i).menuIds != null && triggers.get(i).menuIds.contains(pageId))
                        return item;
            }
        }
        return null;
    }

    /**
     * Needs "sp_zone_btn" in the plain triggers list and the id in spZoneBtnTriggerIdList.
     * Availability is not checked.
     */
    public static SurveyMonkey getSurveyForTemplate(String triggerId){
        for(SurveyMonkey item : surveys) {
            if(item.triggers.contains("sp_zone_btn"))
                if(item.surveyTriggersIds != null && item.surveyTriggersIds.spZoneBtnTriggerIdList != null)
                    if(item.surveyTriggersIds.spZoneBtnTriggerIdList.contains(triggerId))
                        return item;
        }
        return null;
    }

    public static SurveyMonkey getPendingSurvey(){
        return pendingSurvey;
    }

    /**
     * Returns the text between "survey/page/" and the first "?". Example:
     * ".../survey/page/abc?x=1" gives "abc". For "x/survey/page/", the split has no second part,
     * so the catch returns "".
     */
    public static String getCurrentPage(String url){
        if (url.contains("survey/page/")){
            try {
                return url.split("survey/page/")[1].split("\\?")[0];
            }catch (Exception e){
                return "";
            }
        }
        return "";
    }

    /**
     * onSurveyLoaded runs on success and on failure alike, so it marks the end of loading, not
     * that loading worked.
     */
    public interface Callback{
        void onSurveyLoaded();
    }

    public interface SettingCallback{
        void onSettingLoaded();
    }

    public interface SurveyCallback {
        void onStartSurvey();
        void onLater();
    }

    /**
     * Only null falls back to the default. An empty specific string is returned as it is.
     */
    private static String getStringFromSurveyString(String specificString, String defaultString) {
        if (specificString != null) return specificString;
        return defaultString;
    }
}
