/*
 * Works out a video type string for a programme and episode, and builds ad-targeting Bundles for
 * the player. getVType drives isShortClip, isCatchup and isVOD and fills the "vtype" entry. Each
 * builder writes into the caller's Bundle and returns it. The programme overloads first copy
 * StateManager params, then add the user stage, programme fields, AdManager defaults and the
 * episode number. The VideoPath overload only adds a rounded duration.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Bundle;

import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ProgrammeVideo;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import java.util.HashMap;

import model.VideoPath;
import model.boss.BossUserAccount;
import model.channel.channel_list.Channel;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;
import model.programme.programme_detail.VersionType;

public class UtilPlayer {


    public static boolean isShortClip(ProgrammeDetail programmeDetail, Episode episode) {
        return "shortclips".equals(getVType(programmeDetail, episode));
    }

    public static boolean isCatchup(ProgrammeDetail programmeDetail, Episode episode) {
        return "catchup".equals(getVType(programmeDetail, episode));
    }

    public static boolean isVOD(ProgrammeDetail programmeDetail, Episode episode) {
        return "vod".equals(getVType(programmeDetail, episode));
    }

    /**
     * A null detail or version type gives "". A null episode gives "shortclips" whatever the
     * version type; otherwise CATCHUP gives "catchup", VOD gives "vod", and any other type gives
     * "".
     */
    public static String getVType(ProgrammeDetail programmeDetail, Episode episode) {
        if (null == programmeDetail || null == programmeDetail.getVersionType()) {
            return "";
        }

        if (null == episode) {
            return "shortclips";
        } else if (programmeDetail.getVersionType().equals(VersionType.CATCHUP)) {
            return "catchup";
        } else if (programmeDetail.getVersionType().equals(VersionType.VOD)) {
            return "vod";
        }

        return "";
    }


    public static Bundle getLiveAdBundle(Bundle bundle, String adType, Channel channel, String vStage) {
        bundle.putString("adtype", adType);
        bundle.putString("vtype", "live");
        // With no channel, the method returns right after setting "jade", so vstage, uservstage,
        // mode and the AdManager defaults are never added.
        if (channel == null) {
            bundle.putString("channel", "jade");
            return bundle;
        } else if (null != channel) {
            bundle.putString("channel", channel.getPath());
        }

        bundle.putString("vstage", vStage);

        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();

        // Users without a boss account count as "free"
        String customerStage = bossUserAccount != null ? BossUserAccountExtensionKt.getCustomerStage(bossUserAccount) : "free";

        // The stage strings are joined with no separator; "free" with a vStage of "mid" becomes
        // "freemid".
        bundle.putString("uservstage", customerStage + vStage);
        bundle.putString("mode", "streaming");

        AdManager.addDefaultBundle(bundle, adType);

        return bundle;
    }

    public static Bundle getAdBundle(Bundle bundle, String adType, ProgrammeDetail programmeDetail, Episode episode, String vStage) {
        HashMap<String, String> targetParams = StateManager.getParams();

        // StateManager params go in first, so later puts with the same key overwrite them.
        for (String key : targetParams.keySet()) {
            bundle.putString(key, targetParams.get(key));
        }
        // An exception stops the remaining puts, but entries already written stay and the bundle
        // is still returned.
        try {

            BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();

            String customerStage = bossUserAccount != null ? BossUserAccountExtensionKt.getCustomerStage(bossUserAccount) : "free";
            bundle.putString("uservstage", customerStage + vStage);

            bundle.putString("vstage", vStage);

            if (null != programmeDetail) {
                // The extension may return a different Bundle, so it is reassigned and the later
                // puts land in the returned object.
                bundle = ProgrammeDetailExtensionKt.getAdBundle(programmeDetail, bundle);

                String valueType = getVType(programmeDetail, episode);
                bundle.putString("vtype", valueType + "");

            }

            AdManager.addDefaultBundle(bundle, adType);


            if (episode != null) {
                bundle.putString("episode", episode.getEpisodeNo() + "");
            }

            bundle.putString("mode", "streaming");
        } catch (Exception e) {


        }


        return bundle;
    }

    /**
     * Variant for ProgrammeItem and ProgrammeVideo: vtype comes from progType instead of getVType,
     * the channel and progcp come from the programme, and no "mode" entry is written.
     */
    public static Bundle getAdBundle(Bundle bundle, String adType, String progType, ProgrammeItem programme, ProgrammeVideo episode, String vStage) {
        HashMap<String, String> targetParams = StateManager.getParams();

        for (String key : targetParams.keySet()) {
            bundle.putString(key, targetParams.get(key));
        }
        try {

            BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();

            String customerStage = bossUserAccount != null ? BossUserAccountExtensionKt.getCustomerStage(bossUserAccount) : "free";
            bundle.putString("uservstage", customerStage + vStage);

            bundle.putString("vstage", vStage);

            if (programme != null) {
                // A category already present from StateManager params is kept unless it equals
                // "x", ignoring case.
                if (!bundle.containsKey("category") || bundle.get("category").toString().equalsIgnoreCase("x"))
                    bundle.putString("category", programme.getTopAttribute());
                bundle.putString("vtype", progType + "");
                bundle.putString("progcp", programme.getTrackingCustomParamsCP());
                bundle.putString("channel", programme.getChannel() + "");
            }

            AdManager.addDefaultBundle(bundle, adType);


            if (null != episode) {
                bundle.putString("episode", episode.episode_number + "");
            }
        } catch (Exception e) {


        }

        return bundle;
    }

    public static Bundle getAdBundle(Bundle bundle, String adType, VideoPath videoPath) {

        // The duration is added only for ad types other than "bn" and "banner", with a non-null
        // path and a non-zero rounded duration.
        if (!adType.equals("bn") && !adType.equals("banner") && null != videoPath && VideoPathExtensionKt.getRoundDuration(videoPath) != 0) {

            bundle.putString("vodduration", VideoPathExtensionKt.getRoundDuration(videoPath) + "");
        }

        return bundle;
    }

}
