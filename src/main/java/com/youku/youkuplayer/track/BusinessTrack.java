/*
 * Turns VPM monitor callbacks into user-tracking events. For the "onePlay" point, a playType of
 * "begin" sends event 12002 and "end" sends event 12003 through UserTrackerImpl. Each event map
 * gets base fields (the pid from GlobalConfig and a fixed play type) plus user fields read from
 * the player service's current PlayInfo. Other monitor points, and onNewTrack, only log.
 */
package com.youku.youkuplayer.track;

import android.text.TextUtils;

import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.toolkit.util.NumberParser;
import com.youku.vpm.ITrack;
import com.youku.vpm.VpmMonitor;
import com.youku.youkuplayer.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

public class BusinessTrack extends AbsTrack {

    private static final String TAG = "BusinessTrack";

    /**
     * Queried at each event, so user fields reflect whatever play info is current when the point
     * fires, and may be empty.
     */
    private final IPlayerService mPlayerService;
    private final UserTrackerImpl mUserTrackerImpl;

    public BusinessTrack(IPlayerService playerService) {
        this.mPlayerService = playerService;
        this.mUserTrackerImpl = new UserTrackerImpl();
    }

    @Override
    public void onNewTrack(ITrack track) {
        AxpLogger.logTagged(TAG, "onNewTrack ... ");
    }

    @Override
    public void onMonitorPoint(ITrack track, String params, VpmMonitor.PointData stats) {
        AxpLogger.logTagged(TAG, "onMonitorPoint ... monitorPoint : " + params);
        Map<String, String> utInfo;
        String vid, vvId, log;
        // Only "onePlay" with playType "begin" or "end" produces an event; any other point or
        // playType is ignored.
        if ("onePlay".equals(params)) {
            if (stats != null && !TextUtils.isEmpty(stats.getString("playType"))) {
                if (stats.getString("playType").equals("begin")) {
                    vid = stats.getString("vid");
                    vvId = stats.getString("vvId");
                    utInfo = new HashMap<>();
                    fillBaseInfo(utInfo);
                    fillUserInfo(utInfo);
                    // A beginStage of exactly 2 reports play_code "200"; a missing value or any
                    // other number takes the track's errorCode instead.
                    Double beginStage = stats.getDouble("beginStage");
                    utInfo.put("play_code", (beginStage != null && beginStage == 2) ? "200" : track.getString("errorCode"));
                    mUserTrackerImpl.track("businessTrack", 12002, vid, vvId, "", utInfo);
                    log = "begin ut-12002----vid:" + vid + "  vvid:" + vvId + "  " + utInfo;
                    AxpLogger.logTagged(TAG, log);
                } else if (stats.getString("playType").equals("end")) {
                    vid = stats.getString("vid");
                    vvId = stats.getString("vvId");
                    // The text is parsed with 0 as the fallback and then divided by 1000, so
                    // "4500" becomes 4.5, and a missing or unparsable value becomes 0.0.
                    double playTime = NumberParser.parseDouble(stats.getString("playTime"), 0) / 1000;
                    Double videoPlayDuration = stats.getDouble("videoPlayDuration");
                    utInfo = new HashMap<>();
                    fillBaseInfo(utInfo);
                    fillUserInfo(utInfo);
                    // If videoPlayDuration is absent, String.valueOf yields the text "null" rather
                    // than omitting the key.
                    utInfo.put("video_time", String.valueOf(videoPlayDuration));
                    utInfo.put("play_code", track.getString("errorCode"));
                    // The fifth argument carries the play time as text, while the begin event
                    // passes an empty string in that slot.
                    mUserTrackerImpl.track("businessTrack", 12003, vid, vvId, String.valueOf(playTime), utInfo);
                    log = "end ut-12003----vid:" + vid + "  vvid:" + vvId + "  ts:" + playTime + "  " + utInfo;
                    AxpLogger.logTagged(TAG, log);
                }
            }
        }
    }

    private void fillBaseInfo(Map<String, String> out) {
        out.put("pid", GlobalConfig.getInstance().getPid());
        out.put("play_types", "net");
    }

    /**
     * The same ytid fills both ytid and user_id, and it is null whenever the play-info chain is
     * incomplete.
     */
    private void fillUserInfo(Map<String, String> out) {
        String ytid = getYTid();
        out.put("ytid", ytid);
        out.put("user_id", ytid);
        out.put("is_vip", isVip() ? "1" : "0");
    }

    /**
     * Walks PlayInfo, play video info, Mtop base info, Mtop video info and user, null-checking
     * each link; any missing link yields false.
     */
    private boolean isVip() {
        PlayInfo playInfo = mPlayerService.getPlayInfo();
        if (playInfo != null && playInfo.getPlayVideoInfo() != null
                && playInfo.getPlayVideoInfo().getMtopBaseInfo() != null
                && playInfo.getPlayVideoInfo().getMtopBaseInfo().getMtopVideoInfo() != null
                && playInfo.getPlayVideoInfo().getMtopBaseInfo().getMtopVideoInfo().getUser() != null) {
            return playInfo.getPlayVideoInfo().getMtopBaseInfo().getMtopVideoInfo().getUser().vip;
        }
        return false;
    }

    /**
     * Uses the same null-checked chain as isVip, returning null if any link is missing.
     */
    private String getYTid() {
        PlayInfo playInfo = mPlayerService.getPlayInfo();
        if (playInfo != null && playInfo.getPlayVideoInfo() != null
                && playInfo.getPlayVideoInfo().getMtopBaseInfo() != null
                && playInfo.getPlayVideoInfo().getMtopBaseInfo().getMtopVideoInfo() != null
                && playInfo.getPlayVideoInfo().getMtopBaseInfo().getMtopVideoInfo().getUser() != null) {
            return playInfo.getPlayVideoInfo().getMtopBaseInfo().getMtopVideoInfo().getUser().ytid;
        }
        return null;
    }
}
