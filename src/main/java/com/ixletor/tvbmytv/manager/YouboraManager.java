/*
 * Fills an Android Bundle with the settings and tags that a Youbora-enabled player reads.
 * putDefaultBundle supplies an enable flag, the player name and the customer key. Each put method
 * then adds an asset name, the current account's id as viewer id, and a youbora_tags map built by
 * addDefaultTags plus its own videoId and page_path. Each method changes and returns the bundle it
 * was given. The two live variants return the bundle untouched when the channel or account is
 * missing, while the VOD variants always apply the defaults and add account data only when an
 * account exists.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Bundle;
import android.util.Log;

import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import helper.user.UserAccountHelper;

import java.util.HashMap;
import java.util.Locale;

import model.VideoPath;
import model.boss.BossUserAccount;
import model.channel.channel_list.Channel;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;

public class YouboraManager {
    static final String TAG = "YouboraManager";


    /**
     * Reads the global App.curChannel, not a parameter. For channel number 81, the tags are
     * videoId live81 and page_path live/81, and the asset name is the number, a dash and the
     * title.
     */
    public static Bundle putLiveBundle(Bundle bundle, VideoPath videoPath) {
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (App.curChannel == null || bossUserAccount == null) {
            return bundle;
        }
        bundle = putDefaultBundle(bundle);
        bundle.putString("youbora_asset_name", ChannelExtensionKt.getChannelNum(App.curChannel, true) + "-" + ChannelExtensionKt.getTitle(App.curChannel));
        bundle.putString("youbora_viewer_id", bossUserAccount.getBossId());
        HashMap<String, String> tags = new HashMap<>();
        tags.put("videoId", "live" + ChannelExtensionKt.getChannelNum(App.curChannel, true));
        tags.put("page_path", "live/" + ChannelExtensionKt.getChannelNum(App.curChannel, true));
        bundle.putSerializable("youbora_tags", addDefaultTags(tags, videoPath));
        return bundle;
    }

    /**
     * Same shape as putLiveBundle but for a passed channel: the asset name joins the channel
     * number and path, and page_path is the current screen name rather than a live/ path.
     */
    public static Bundle putVODLiveBundle(Bundle bundle, VideoPath videoPath, Channel channel) {
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (channel == null || bossUserAccount == null) {
            return bundle;
        }
        bundle = putDefaultBundle(bundle);
        bundle.putString("youbora_asset_name", channel.getChannelNo() + "-" + channel.getPath());
        bundle.putString("youbora_viewer_id", bossUserAccount.getBossId());
        HashMap<String, String> tags = new HashMap<>();
        tags.put("videoId", "live" + channel.getChannelNo());
        tags.put("page_path", StateManager.getScreenName());
        bundle.putSerializable("youbora_tags", addDefaultTags(tags, videoPath));
        return bundle;
    }

    /**
     * Unlike the live variants, this always applies the defaults and tags. The asset name needs
     * both programme and episode, and the viewer id needs a current account.
     */
    public static Bundle putVODBundle(Bundle bundle, ProgrammeDetail programmeDetail, Episode episode, VideoPath videoPath) {
        bundle = putDefaultBundle(bundle);
        // An exception from the name lookup is printed and skipped, leaving youbora_asset_name
        // unset while the rest of the bundle is still filled.
        try {
            if (programmeDetail != null && episode != null) {
                // The programme name is taken in Chinese, so a name X with episode 12 gives X-12.
                bundle.putString("youbora_asset_name", ProgrammeDetailExtensionKt.getName(programmeDetail, Locale.CHINESE) + "-" + episode.getEpisodeNo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (bossUserAccount != null) {
            bundle.putString("youbora_viewer_id", bossUserAccount.getBossId());
        }
        // The default tags are built first here, so videoId and page_path below are put afterwards
        // and replace any keys of the same name.
        HashMap<String, String> tags = addDefaultTags(new HashMap<>(), videoPath);
        if (episode != null) {
            // prefer the video id, fall back to the episode id
            if (episode.getVideoID() != 0) {
                tags.put("videoId", String.valueOf(episode.getVideoID()));
            } else {
                // For example, video id 0 and episode id 123 give videoId 123.
                tags.put("videoId", String.valueOf(episode.getEpisodeID()));
            }
        }
        tags.put("page_path", StateManager.getScreenName());
        bundle.putSerializable("youbora_tags", tags);
        return bundle;
    }



    /**
     * For offline playback there is no VideoPath, so addDefaultTags leaves out video_stage and
     * quality_label, and the offline title becomes the asset name.
     */
    public static Bundle putVODBundle(Bundle bundle, NxbOfflinePlaybackInfo nxbOfflinePlaybackInfo) {
        bundle = putDefaultBundle(bundle);

        // A failure reading the title is printed, and the bundle is still built without an asset
        // name.
        try {
            bundle.putString("youbora_asset_name", nxbOfflinePlaybackInfo.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (bossUserAccount != null) {
            bundle.putString("youbora_viewer_id", bossUserAccount.getBossId());
        }

        HashMap<String, String> tags = addDefaultTags(new HashMap<>(), null);
        tags.put("videoId", nxbOfflinePlaybackInfo.getVideoId());
        tags.put("page_path", StateManager.getScreenName());
        bundle.putSerializable("youbora_tags", tags);
        return bundle;
    }

    /**
     * Writes the same three values into the given bundle and returns that same bundle, so callers
     * may chain the call or ignore the return.
     */
    public static Bundle putDefaultBundle(Bundle bundle) {
        bundle.putBoolean("enable_youbora", true);
        bundle.putString("youbora_player_name", "mytv_super_android");
        bundle.putString("youbora_customer_key", "YOUBORA_ACCOUNT_CODE");
        return bundle;
    }

    /**
     * Adds to and returns the given map rather than a copy. Account tags appear only when there is
     * a current account, and VideoPath tags only when one is passed; the quality label uses the
     * configured quality from App.videoConfig.
     */
    public static HashMap<String, String> addDefaultTags(HashMap<String, String> hashMap, VideoPath videoPath) {
        hashMap.put("deviceId", App.getAppId());
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (bossUserAccount != null) {
            hashMap.put("master", bossUserAccount.isMaster() ? "true" : "false");
            hashMap.put("customer_stage", bossUserAccount.getCustomerStage());
            hashMap.put("user_level", UserSubscriptionManager.getUserMemberTypeDisplayDefaultStandard());
        }
        String networkType = App.me.getNetworkType();
        // An empty type maps to mobile, wifi stays wifi, and anything else gets a prefix, so 4g
        // becomes mobile_4g.
        if (networkType.isEmpty()) {
            hashMap.put("network_type", "mobile");
        } else {
            String networkTypeStr = networkType.equals("wifi") ? networkType : "mobile_" + networkType;
            hashMap.put("network_type", networkTypeStr);
        }

        if (videoPath != null) {
            hashMap.put("video_stage", videoPath.getVideoStage());
            String level = VideoPathExtensionKt.getQualityDisplay(videoPath, App.videoConfig.quality);
            hashMap.put("quality_label", level);
        }

        hashMap.put("advertisingId", AdManager.advertisingId);
        if (UserAccountProfileHelper.isAccountProfileEnabled()) {
            hashMap.put("profile_id", UserAccountProfileHelper.getCurrentProfileNumber());
        }

        // A missing ECID is sent as an empty string, so the key is always present.
        String clientCustomerId = TrackingManager.getEcid() != null ? TrackingManager.getEcid() : "";
        hashMap.put("ECID", clientCustomerId);

        hashMap.put("UUID4", TrackingHelper.getTrackingPrimaryId());

        // Of the custom page-view tags, only the tracking row id is copied, converted to a string
        // with toString.
        HashMap<String, Object> customPVTags = StateManager.consumeCustomPVTags();
        if (customPVTags.containsKey(PageTrackingHelper.getKEY_TRACKING_ROWID())) {
            hashMap.put(PageTrackingHelper.getKEY_TRACKING_ROWID(), customPVTags.get(PageTrackingHelper.getKEY_TRACKING_ROWID()).toString());
        }
        Log.i(TAG, "addDefaultTags" + hashMap);
        return hashMap;
    }
}
