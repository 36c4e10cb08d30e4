/*
 * Sends playback tracking beacons as URL requests through ServerTaskManager, drives an Adobe
 * MediaHeartbeat session, and logs Firebase Analytics events. All state is static, so every
 * instance shares one heartbeat, one set of per-session lists and one set of counters.
 * customVideoStart appends a base URL and its parameter fragments to parallel lists, one index per
 * started tracker. Play, pause, seek, stop and finish then send one request per index, each with
 * timeKey set to the elapsed seconds times that index's multiple. The first play starts a
 * one-second timer that counts while playing and not seeking and sends a progress beacon every ten
 * seconds; stop or finish clears the lists and zeroes the counters, which ends the timer.
 */
package com.ixletor.tvbmytv.manager.gtm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;

import com.adobe.primetime.va.simple.MediaHeartbeat;
import com.adobe.primetime.va.simple.MediaHeartbeatConfig;
import com.adobe.primetime.va.simple.MediaObject;
import com.google.android.gms.tagmanager.Container;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.TrackingHelper;
import com.ixletor.tvbmytv.network.TVBServerTaskListener;
import com.ixletor.tvbmytv.redsobase.util.Common;
import com.ixletor.tvbmytv.redsobase.util.network.ServerTaskManager;
import com.ixletor.tvbmytv.widget.TrackingManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVBMobileTrackingAgent implements MediaHeartbeat.MediaHeartbeatDelegate {

    /**
     * Used as the Firebase event name in customVideoStart, so that event is literally named
     * eventName.
     */
    private static String EVENT_NAME = "eventName";

    /**
     * Created when the class loads, so timer callbacks run on the looper of the thread that first
     * uses this class, whereas doUrlRequest posts to the main looper.
     */
    static Handler handler = new Handler();
    protected static Container container;
    protected static Context context;
    protected static MediaHeartbeat _heartbeat;

    /**
     * Parallel lists: index i in each belongs to the i-th customVideoStart since the last
     * clearArray, so all eight must grow and shrink together.
     */
    protected static List<String> startType = new ArrayList<>();
    protected static List<String> playType = new ArrayList<>();
    protected static List<String> stopType = new ArrayList<>();
    protected static List<String> actionType = new ArrayList<>();
    protected static List<String> actionName = new ArrayList<>();
    protected static List<String> tag = new ArrayList<>();
    protected static List<String> timeKey = new ArrayList<>();
    protected static List<Integer> timeMultiple = new ArrayList<>();
    /**
     * Holds the last lag_ts or progress key seen by customVideoPlay; getNewQueryString uses it as
     * the playhead parameter name.
     */
    protected static String playheadTimeKey;

    /**
     * timespend counts played seconds since start and scales every beacon. configTimespend counts
     * seconds since the last pause, seek-from, stop or finish and is logged as the interval. The
     * two custom counters feed the getters below.
     */
    protected static int timespend;
    protected static int customDurationSeconds;
    protected static int configTimespend;
    protected static int customIntervalSeconds;

    /**
     * A real null, set by customVideoStart, lets pushDatalayer log; the string "null", set by stop
     * and finish, mutes it.
     */
    protected static String timerType;

    protected static boolean playing = false;
    protected static boolean seeking = false;
    protected static boolean isLive = false;
    protected static double currentPlaybackTime;

    /**
     * Stores the context in the shared static field, so a later instance replaces it, then builds
     * the heartbeat with this object as its delegate.
     */
    public TVBMobileTrackingAgent(Context context) {
        this.context = context;

        initMediaHeartbeat();
    }

    private void initMediaHeartbeat() {

        MediaHeartbeatConfig _config = new MediaHeartbeatConfig();
        _config.trackingServer = "heartbeat-tracking.example";

        _config.channel = "";
        _config.appVersion = "";
        _config.ovp = "";
        _config.playerName = "myTV SUPER STB player";

        _config.ssl = false;
        _config.debugLogging = true;

        // The heartbeat asks this delegate for the playhead through getCurrentPlaybackTime and for
        // QoS data through getQoSObject.
        _heartbeat = new MediaHeartbeat(this, _config);
    }

    /**
     * Each adobe method passes straight to the shared heartbeat, so an instance must be
     * constructed first or _heartbeat is still null.
     */
    public void adobeTrackSessionStart(MediaObject mediaObject, Map<String, String> contextData) {
        _heartbeat.trackSessionStart(mediaObject, contextData);
    }

    public void adobeTrackPlay() {
        _heartbeat.trackPlay();
    }

    public void adobeTrackPause() {
        _heartbeat.trackPause();
    }

    public void adobeTrackComplete() {
        _heartbeat.trackComplete();
    }

    public void adobeTrackSessionEnd() {
        _heartbeat.trackSessionEnd();
    }

    public void adobeTrackEvent(MediaHeartbeat.Event event) {
        // No extra info object or context data is attached to the event.
        _heartbeat.trackEvent(event, null, null);
    }

    /**
     * Kept as a double and handed back to the heartbeat through getCurrentPlaybackTime.
     */
    public void setCurrentPlaybackTime(long time) {
        currentPlaybackTime = time;
    }

    /**
     * tvbTrackingDomain must be present. Every other entry becomes key=URL-encoded value, in the
     * map's iteration order; the first pair is appended straight to the domain and the rest are
     * joined with &. For domain D and entries a=1 and b=x y, the request is Da=1&b=x+y.
     */
    public void customPVTag(Map<String, Object> params) {

        int i = 0;
        String currentUrl = params.get("tvbTrackingDomain").toString();
        String queryString = currentUrl;

        for (Map.Entry<String,Object> entry: params.entrySet()){

            if (!(entry.getKey()).equals("tvbTrackingDomain")) {

                String paramString = (entry.getKey()).toString() + "=" + URLEncoder.encode(entry.getValue().toString());

                if (i==0){
                    queryString = currentUrl + paramString;
                }
                else {
                    queryString += "&" + paramString;
                }

                i++;
            }
        }

        doUrlRequest(queryString);
    }

    /**
     * Adds one more tracker. The control keys read below, plus _ua and upid, must all be present
     * because each is read with toString. Resetting the counters here means that a second start
     * before stop restarts the elapsed time shared by all trackers.
     */
    public void customVideoStart(Map<String, Object> params) {

        Log.d("TrackingAgent","customVideoStart()");
        Common.e("nielsenCustomVideoStart");
        timespend = 0;
        configTimespend = 0;
        customDurationSeconds = 0;
        timerType = null;

        startType.add(params.get("startType").toString());
        playType.add(params.get("playType").toString());
        stopType.add(params.get("stopType").toString());
        actionType.add(params.get("actionType").toString());
        actionName.add(params.get("actionName").toString());
        timeKey.add(params.get("timeKey").toString());
        // Must parse as an int; it scales the elapsed seconds in every later beacon for this
        // tracker.
        timeMultiple.add(Integer.parseInt(params.get("timeMultiple").toString()));

        String currentUrl = params.get("tvbTrackingDomain").toString();
        String queryString = currentUrl;


        int i = 0;
        for (Map.Entry<String,Object> entry: params.entrySet()){

            // Control keys, including heartbeatInterval, stay out of the query; everything else,
            // including _ua and upid, is appended the same way as in customPVTag.
            if (!(entry.getKey()).matches("^(tvbTrackingDomain|startType|playType|stopType|actionType|actionName|timeKey|heartbeatInterval|timeMultiple)$")) {
                String paramString = (entry.getKey()).toString() + "=" + URLEncoder.encode(entry.getValue().toString());

                if (i==0){
                    queryString = currentUrl + paramString;
                }
                else {
                    queryString += "&" + paramString;
                }

                i++;
            }
        }

        // The finished base URL becomes this tracker's entry, at the same index as the values
        // added above.
        tag.add(queryString);


        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(TVBMobileTrackingAgent.context);

        Bundle bundle = new Bundle();
        bundle.putString("ua", params.get("_ua").toString());
        bundle.putString("upid", params.get("upid").toString());

        // The bundle returned by TrackingHelper.updateBundleValue is the one logged.
        bundle = TrackingHelper.updateBundleValue(bundle);

        mFirebaseAnalytics.logEvent(EVENT_NAME, bundle);

    }

    /**
     * Builds the suffix used by most beacons: the playhead, read from
     * localUserProperty_playheadTime, under playheadTimeKey, then the request time as
     * ddMMyyyyHHmmss in local time. For example, key progress with playhead 42 gives
     * &progress=42&p_request_time= followed by fourteen digits.
     */
    public static String getNewQueryString() {
        String newQueryString = "";
        newQueryString = "&" + playheadTimeKey + "=" + TrackingManager.getLocalProperty("localUserProperty_playheadTime").toString();
        Date now = new Date();
        String p_request_time = android.text.format.DateFormat.format("ddMMyyyyHHmmss", now).toString();
        newQueryString += "&" + "p_request_time" + "=" + p_request_time;
        return newQueryString;
    }

    /**
     * Every param becomes an &key=value pair; a key named lag_ts or progress, in any letter case,
     * also becomes the playhead key for later beacons.
     */
    public void customVideoPlay(Map<String, Object> params) {


        Log.d("TrackingAgent","customVideoPlay()");

        String  queryString = "";
        for (Map.Entry<String,Object> entry: params.entrySet()){
            if("lag_ts".equalsIgnoreCase(entry.getKey())||"progress".equalsIgnoreCase(entry.getKey())){
                playheadTimeKey = entry.getKey();
            }
            queryString += "&";
            queryString += (entry.getKey()).toString() + "=" + URLEncoder.encode(entry.getValue().toString());
        }

        // timespend 0 means no second has been counted since start, so this is treated as the
        // first play. Each tracker's start beacon carries timeKey 0, and the timer starts once, at
        // index 0, so with no tracker started no timer runs.
        if (timespend == 0) {
            for (int i = 0; i < tag.size(); i++) {
                String urlString = tag.get(i) + "&" + startType.get(i) + "&" + timeKey.get(i) + "=" + timespend*timeMultiple.get(i);
                urlString += getNewQueryString();

                doUrlRequest(urlString);

                if (i == 0) {
                    timer();
                }
            }
        } else {
            // Later plays are resumes and send act_name=play. For example, 30 seconds with
            // multiple 1000 gives timeKey=30000, followed by this call's own params instead of the
            // playhead suffix.
            for (int i = 0; i < tag.size(); i++) {
                doUrlRequest(tag.get(i) + "&" + actionType.get(i) + "&" + "act_name=play" + "&" + timeKey.get(i) + "=" + timespend*timeMultiple.get(i) + queryString);
            }
        }

        pushDatalayer("sdkFuncCall", timespend, configTimespend);

        // Set after timer() is posted, but the first tick is a second away, so it already sees
        // playing true.
        if (!playing) {
            playing = true;
        }
    }

    public void customVideoPause() {

        Log.d("TrackingAgent","customVideoPause()");

        for (int i = 0; i < tag.size(); i++) {
            doUrlRequest(tag.get(i) + "&" + actionType.get(i) + "&" + "act_name=pause" + "&" + timeKey.get(i) + "=" + timespend*timeMultiple.get(i) + getNewQueryString());
        }

        pushDatalayer("sdkFuncCall", timespend, configTimespend);

        // Zeroed after the push so the next interval counts from this pause. playing false stops
        // counting but not rescheduling, because timespend stays nonzero.
        configTimespend = 0;
        playing = false;
    }


    public void customVideoSeekFrom() {

        for (int i = 0; i < tag.size(); i++) {
            doUrlRequest(tag.get(i) + "&" + actionType.get(i) + "&" + "act_name=seekfrom" + "&" + timeKey.get(i) + "=" + timespend*timeMultiple.get(i) + getNewQueryString());
        }

        pushDatalayer("sdkFuncCall", timespend, configTimespend);

        configTimespend = 0;
        // Freezes counting in the timer until customVideoSeekTo clears it; the interval restarts
        // from here.
        seeking = true;
    }

    /**
     * params may be null; the seekto beacons then carry only the time key, with no playhead
     * suffix.
     */
    public void customVideoSeekTo(Map<String, Object> params) {

        String queryString = "";

        if(params!=null){
            for (Map.Entry<String,Object> entry: params.entrySet()){
                queryString += "&";
                queryString += (entry.getKey()).toString() + "=" + URLEncoder.encode(entry.getValue().toString());
            }
        }

        for (int i = 0; i < tag.size(); i++) {
            doUrlRequest(tag.get(i) + "&" + actionType.get(i) + "&" + "act_name=seekto" + "&" + timeKey.get(i) + "=" + timespend*timeMultiple.get(i) + queryString);
        }

        pushDatalayer("sdkFuncCall", timespend, configTimespend);

        seeking = false;

    }

    public void customVideoStop() {

        Log.d("TrackingAgent","customVideoStop()");

        for (int i = 0; i < tag.size(); i++) {
            // Stop sends each tracker's actionName fragment, whereas customVideoFinish sends its
            // stopType fragment.
            doUrlRequest(tag.get(i) + "&" + actionType.get(i) + "&" + actionName.get(i) + "&"+ timeKey.get(i) + "=" + timespend*timeMultiple.get(i) + getNewQueryString());
        }

        pushDatalayer("sdkFuncCall", timespend, configTimespend);

        // Set after the push, so this last call is still logged. Zeroing timespend lets the
        // pending timer tick see 0 and stop rescheduling, and the string null mutes pushDatalayer
        // until the next customVideoStart.
        timerType = "null";
        timespend = 0;
        configTimespend = 0;
        playing = false;

        clearArray();
    }

    public void customVideoFinish() {

        Log.d("TrackingAgent","customVideoFinish()");

        for (int i = 0; i < tag.size(); i++) {
            doUrlRequest(tag.get(i) + "&" + stopType.get(i) + "&" + timeKey.get(i) + "=" + timespend*timeMultiple.get(i) + getNewQueryString());
        }

        pushDatalayer("sdkFuncCall", timespend, configTimespend);

        timerType = "null";
        timespend = 0;
        configTimespend = 0;
        playing = false;
        clearArray();
    }

    /**
     * Posts to the main looper, so ServerTaskManager is started on the main thread whatever thread
     * the caller is on; responses and errors are ignored.
     */
    private static void doUrlRequest(final String urlString) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                Log.d("Agent","doURLRequest " + urlString);

                new ServerTaskManager().startTask(
                        urlString,
                        new HashMap(),
                        new HashMap(),
                        new TVBServerTaskListener() {
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onSuccess(String response) {
                            }
                            @Override
                            public void onError(String code, String msg, String reason) {

                            }
                        }
                );
            }
        });
    }

    /**
     * Each tick runs a second after the last. While playing and not seeking, it adds one to all
     * four counters, and whenever timespend reaches a multiple of 10 it sends each tracker's
     * playType beacon; for example, 20 seconds with multiple 1 gives timeKey=20. It reschedules
     * only while timespend is nonzero, so a stop, or a pause before the first second is counted,
     * ends the chain.
     */
    private static void timer() {

        Log.d("TrackingAgent","timer()");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.d("TrackingAgent","playing: " + playing);

                if (playing && !seeking) {

                    timespend++;
                    configTimespend++;
                    customDurationSeconds++;
                    customIntervalSeconds++;

                    if (timespend % 10 == 0) {
                        for (int i = 0; i < tag.size(); i++) {
                            Log.e("time", "******doUrlRequest: " + String.valueOf(timespend) );
                            doUrlRequest(tag.get(i) + "&" + playType.get(i) + "&" + timeKey.get(i) + "=" + timespend*timeMultiple.get(i) + getNewQueryString());
                        }
                    }
                }

                if (timespend != 0) {
                    timer();
                }
            }
        }, 1000);
    }

    /**
     * Seconds counted since the last customVideoStart; stop and finish leave this counter as it
     * is.
     */
    public String getCustomDuration() {
        return String.valueOf(customDurationSeconds);
    }

    public String getCustomFormatDuration() {
        return timeFormatted(customDurationSeconds);
    }

    /**
     * Read-and-reset: returns the seconds counted since the previous call, then starts again from
     * 0.
     */
    public String getCustomInterval() {
        int interval = customIntervalSeconds;
        customIntervalSeconds = 0;
        return  String.valueOf(interval);
    }

    /**
     * format is a SimpleDateFormat pattern, applied to the current time in the default locale and
     * time zone.
     */
    public String getCurrentTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    /**
     * Skipped only when timerType equals the string null. Uses App.curAct as the Firebase context
     * and names the event after eventId.
     */
    private static void pushDatalayer(String eventId, int duration, int intervalCounter) {

        if (!"null".equals(timerType)) {

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(App.curAct);
            Bundle bundle = new Bundle();

            bundle.putString("event", eventId);
            bundle.putInt("interval", intervalCounter);
            bundle.putInt("duration", duration);
            bundle.putString("formatDuration", timeFormatted(duration));

            bundle = TrackingHelper.updateBundleValue(bundle);

            mFirebaseAnalytics.logEvent(eventId,bundle);
        }
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds, with hours uncapped: 3725 gives
     * 1, 2 and 5, so 01:02:05, and 360000 gives 100:00:00.
     */
    private static String timeFormatted(int timeInSeconds) {
        int hours;
        int minutes;
        int seconds;

        seconds = timeInSeconds % 60;
        timeInSeconds = timeInSeconds / 60;
        minutes = timeInSeconds % 60;
        hours = timeInSeconds / 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Empties all eight parallel lists together so their indexes stay aligned for the next
     * customVideoStart.
     */
    private static void clearArray() {
        startType.clear();
        playType.clear();
        stopType.clear();
        actionType.clear();
        actionName.clear();
        tag.clear();
        timeKey.clear();
        timeMultiple.clear();
    }

    /**
     * datalayer must be present; it holds comma-separated values and keeps trailing empty fields.
     * Each other key is a comma-separated list of regexes matched position by position against
     * those values. A key matches only if every pattern matches, because a mismatch sets the flag
     * false and later matches cannot raise it again; a pattern with no value at its position also
     * fails. Extra values are ignored, so home,live,81 matches the key home,.* and that key's
     * value is logged.
     */
    public static void dynamicScnName(Map<String, Object> params) {
        String datalayer = params.get("datalayer").toString();
        ArrayList<String> datalayerArray = new ArrayList<>(Arrays.asList(datalayer.split(",", -1)));
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Boolean finalCondition = false;
            if (!(entry.getKey()).equals("datalayer")) {
                ArrayList<String> datalayerFileArray = new ArrayList<>(Arrays.asList((entry.getKey()).split(",")));
                for (int i = 0; i < datalayerFileArray.size(); i++) {

                    if (i < datalayerArray.size() && datalayerArray.get(i).matches(datalayerFileArray.get(i)) && i == 0) {
                        finalCondition = true;
                    } else if (i < datalayerArray.size() && datalayerArray.get(i).matches(datalayerFileArray.get(i))) {
                        finalCondition = finalCondition && true;
                    } else {
                        finalCondition = finalCondition && false;
                    }
                }
                if (finalCondition) {
                    Log.e("Result scnName", entry.getValue().toString());
                }
            }
        }
    }

    // Implement MediaHeartbeatDelegate methods

    @Override
    public Double getCurrentPlaybackTime() {
        // Boxes the value last given to setCurrentPlaybackTime, which is 0.0 until the first call.
        return currentPlaybackTime;
    }

    @Override
    public MediaObject getQoSObject() {
        // No quality-of-service data is supplied to the heartbeat.
        return null;
    }
}
