/*
 * Reports player events to a WebView by calling functions on the page's window object. The code
 * first maps the state code to a function name and serializes the Video to JSON as the first
 * argument. It then adds a parameters object and an optional currentTime string, and loads the
 * whole call as a javascript: URL. The static session ID is created on the first event that
 * reaches the WebView and is shared by all later calls until it is reassigned.
 */
package com.cydara.media.shortvideoplayer.util;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cydara.media.shortvideoplayer.bean.Video;

import java.util.UUID;

public class TrackingUtil {

    // Identifies the playback session; created on the first tracking event
    public static String playerSessionID;
    /**
     * These codes sit outside ExoPlayer's Player.STATE_* range, so custom events and real player
     * states go through one switch.
     */
    public static final int STATE_PLAYER_REWIND = 666;
    public static final int STATE_PLAYER_FORWARD = 888;
    public static final int STATE_PLAYER_EVENT = 777;
    public static final int STATE_PLAYER_SEND_VIDEO_START = 555;
    public static final int STATE_ERR = 999;

    public static String JSNAME_PLAYER_EVENT = "_playerEvent";
    public static String JSNAME_VIDEO_START = "_videoStart";
    public static String JSNAME_VIDEO_END = "_videoEnd";
    public static String JSNAME_VIDEO_REWIND = "_videoRewind";
    public static String JSNAME_VIDEO_FORWARD = "_videoForward";
    public static String JSNAME_PLAYER_LOAD = "_playerLoad";
    public static String JSNAME_VIDEO_SEND_START = "_sendVideoStart";
    public static String JSNAME_VIDEO_FAIL = "_videoFail";

    public static String LABEL_PLAY = "play"; //進行中 play
    public static String LABEL_PAUSE = "pause"; //播放暫停 pause
    public static String LABEL_FINISH = "finish"; //播放結束 finish
    public static String LABEL_VIDEO_SKIP = "videoSkip";
    public static String LABEL_VIDEO_PREVIOUS = "videoPrevious";

    public static void playerTrackingEvent(int playerState, String label, WebView trackingWebView, Video video,String currentTime,Long ts) {

        Log.d("testtest", "testtest playerTrackingEvent playbackState "+playerState +";  label = "+ label+"; webView = "+ trackingWebView);

        if(trackingWebView == null){
            return;
        }
        if(playerSessionID == null){
            playerSessionID = getSessionId();
        }

        String pubFunName = "";

        // Any state not listed, such as Player.STATE_IDLE, leaves the name empty and ends the call
        // at the check below without running any script.
        switch (playerState) {
            case Player.STATE_BUFFERING:
                pubFunName = JSNAME_PLAYER_LOAD;
                break;
            case Player.STATE_READY:
                pubFunName = JSNAME_VIDEO_START;
                break;
            case Player.STATE_ENDED:
                pubFunName = JSNAME_VIDEO_END;
                break;
            case STATE_ERR:
                pubFunName = JSNAME_VIDEO_FAIL;
                break;
            case STATE_PLAYER_REWIND:
                pubFunName = JSNAME_VIDEO_REWIND;
                break;
            case STATE_PLAYER_FORWARD:
                pubFunName = JSNAME_VIDEO_FORWARD;
                break;
            case STATE_PLAYER_EVENT:
                pubFunName = JSNAME_PLAYER_EVENT;
                break;
            case STATE_PLAYER_SEND_VIDEO_START:
                pubFunName = JSNAME_VIDEO_SEND_START;
                break;
        }

        if(TextUtils.isEmpty(pubFunName)){
            return;
        }

        Gson gson = new Gson();
        String data = gson.toJson(video);

        Log.d("testtest","testtest playerTrackingEvent video.getDramaInfo() = "+ video.getDramaInfo() + ";   episode_num = "+video.getEpisodeNum());

        Log.d("testtest","testtest playerTrackingEvent data = "+ data);

        JsonObject paramsObj = new JsonObject();
        paramsObj.addProperty("playerSessionID", playerSessionID);
        if(!TextUtils.isEmpty(label)){
            paramsObj.addProperty("label", label);
        }
        // Skip and previous events send the Long ts as currentTime, not the currentTime string
        // argument.
        if(TextUtils.equals(TrackingUtil.LABEL_VIDEO_SKIP,label) || TextUtils.equals(TrackingUtil.LABEL_VIDEO_PREVIOUS,label)){
            paramsObj.addProperty("currentTime", ts);
        }

        StringBuffer jsBuffer = new StringBuffer("javascript:window.");
        jsBuffer.append(pubFunName);
        jsBuffer.append("(");
        jsBuffer.append(data);
        // For rewind, forward and send-start, the parameters object is left out. A ",null" is
        // added only when currentTime follows, so currentTime stays the third argument. For
        // example, rewind with "12.5" gives window._videoRewind({...},null,"12.5"); with no
        // currentTime it gives window._videoRewind({...}).
        if(playerState == STATE_PLAYER_REWIND || playerState ==STATE_PLAYER_FORWARD || playerState ==STATE_PLAYER_SEND_VIDEO_START){
            if(!TextUtils.isEmpty(currentTime)) {
                jsBuffer.append(",null");
            }
        }else{
            jsBuffer.append(",");
            jsBuffer.append(paramsObj.toString());
        }
        Log.d("testtest", "testtest playerTrackingEvent paramsJson = " + paramsObj.toString());

        if(!TextUtils.isEmpty(currentTime)) {
            // passed as an escaped JSON string literal
            jsBuffer.append(",");
            jsBuffer.append(gson.toJson(currentTime));
        }

        jsBuffer.append(")");

        Log.d("testtest","testtest playerTrackingEvent jsBuffer.toString() = "+jsBuffer.toString());

        // Loading a javascript: URL runs the script in the current page, and WebView calls must be
        // made on its UI thread.
        trackingWebView.loadUrl(jsBuffer.toString());
    }

    /**
     * Returns a new random UUID on every call; playerSessionID stores one only when it is null.
     */
    public static String getSessionId(){
        return UUID.randomUUID().toString();
    }
}
