/*
 * Sends in-process broadcasts for offline download events, with the event type given by the action
 * string, one of the constants below. Each intent carries the NxbOfflinePlaybackInfo under
 * "nxbOfflinePlaybackInfo", and one overload adds an int under "intInfo".
 */
package com.ixletor.tvbmytv.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixletor.tvbmytv.app.App;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

public class VideoDownloadListenser {
    /**
     * Each constant's value equals its own name. Receivers must register for these exact action
     * strings with LocalBroadcastManager.
     */
    public static String BOARDCAST_DOWNLOADCOMPLETE =  "BOARDCAST_DOWNLOADCOMPLETE";
    public static String BOARDCAST_DOWNLOADSTART =  "BOARDCAST_DOWNLOADSTART";
    public static String BOARDCAST_DOWNLOADPROGRESS =  "BOARDCAST_DOWNLOADPROGRESS";
    public static String BOARDCAST_DOWNLOADERROR =  "BOARDCAST_DOWNLOADERROR";

    /**
     * This form adds "intInfo". The meaning of that value depends on which event action it is sent
     * with.
     */
    public static void sendLocalBoardCast(String boardCastKey,  NxbOfflinePlaybackInfo nxbOfflinePlaybackInfo, int intInfo){
        Intent sendIntent = new Intent(boardCastKey);
        sendIntent.putExtra("nxbOfflinePlaybackInfo", nxbOfflinePlaybackInfo);
        sendIntent.putExtra("intInfo", intInfo);

        // Broadcast it within the app.
        LocalBroadcastManager.getInstance(App.me).sendBroadcast(sendIntent);
    }

    /**
     * This form sends no "intInfo", so a receiver reading it gets the default it passes to
     * getIntExtra.
     */
    public static void sendLocalBoardCast(String boardCastKey,  NxbOfflinePlaybackInfo nxbOfflinePlaybackInfo){
        Intent sendIntent = new Intent(boardCastKey);
        sendIntent.putExtra("nxbOfflinePlaybackInfo", nxbOfflinePlaybackInfo);
        // Broadcast it within the app.
        LocalBroadcastManager.getInstance(App.me).sendBroadcast(sendIntent);
    }
}
