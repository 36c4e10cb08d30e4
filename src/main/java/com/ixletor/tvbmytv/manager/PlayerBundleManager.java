/*
 * Builds the Android Bundles of settings that the video player reads, and the ad tag URL prefixes
 * it requests ads with. Each put* method writes keys into the Bundle it is given and returns that
 * same Bundle, so calls chain, and when two methods write the same key (enable_remote, drm_type)
 * the later call wins. Values are read from static app state at call time: App, AdManager, the
 * current account, remote config and the UI language. The prefix builders return one URL per ad
 * domain, or a single entry; putAdBundles pairs ad natures with those prefixes by list position
 * and stores the resulting AdBundle objects under "adbundles".
 */
package com.ixletor.tvbmytv.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ixletor.app.AppConstant;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.ResponseMPM;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.enums.AdSourceHybridPriority;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdBundle;
import com.cydara.media.info.AdNature;
import com.cydara.media.info.ChapterMarkInfo;
import com.cydara.media.info.InteractiveBundle;
import com.cydara.media.info.InteractiveMode;

import extension.BossUserAccountExtensionKt;

import helper.BossUpsellHelper;
import helper.ConfigHelper;
import helper.user.UserAccountHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import model.VIdeoGameInfoKt;
import model.VideoGameInfo;
import model.VideoPath;
import model.boss.AvailableUpsell;
import model.boss.BossUserAccount;
import model.channel.channel_list.Channel;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;

public class PlayerBundleManager {

    public static String TAG = "PlayerBundleManager";
    /**
     * Segment value returned by getTsSegment when the JSON is empty, cannot be parsed, or has
     * neither a matching URL nor a "default" entry.
     */
    public static int DEFAULT_TS_SEGMENT = 8;

    /**
     * Applies the steps innermost first: common player and ad settings, then user identity, then
     * vmx_env, then intro and outro points from vp. Each step returns the same Bundle, so the
     * order only matters where keys overlap. A null vp is allowed, because putEventPointsBundle
     * then returns the Bundle without adding anything.
     */
    public static Bundle putDefaultBundle(Bundle bundle, VideoPath vp) {
        return putEventPointsBundle(putVideoDRMBundle(putUserRelatedBundle(putCommonBundle(bundle))), vp);
    }

    /**
     * Adds upgrade-button text and colours for two upsell lists. Only the first entry of each list
     * is used. The keys for a list are written only when that list is non-null and non-empty, so
     * with no upsells the Bundle is left without them.
     */
    public static Bundle putVODOnlyBundle(Bundle mBundle) {
        boolean isEn = UtilLang.getCurLang().equals(Locale.ENGLISH);
        String textColor = "#FFFFFF";
        String upsellButtonColor = "#FF6633";
        List<AvailableUpsell> availableUpsells = BossUpsellHelper.Companion.getAvailableUpsell(BossUpsellHelper.UpgradeViewType.PLAYER_TOP_VIEW);
        // The text falls back only when the chosen language's text is null, so an empty string
        // from the upsell is kept as-is. The colours fall back to the defaults above when they are
        // null or empty.
        if (availableUpsells != null && availableUpsells.size() > 0) {
            AvailableUpsell upsell = availableUpsells.get(0);

            String upsellButtonText = isEn ? upsell.getPromoTextButtonTextEn() : upsell.getPromoTextButtonTextZh();
            if (upsellButtonText == null)
                upsellButtonText = "Upgrade";

            String textColorTmp = upsell.getPromoTextButtonTextColor();
            if (!TextUtils.isEmpty(textColorTmp)) {
                textColor = textColorTmp;
            }
            String buttonColor = upsell.getPromoTextButtonColor();
            if (!TextUtils.isEmpty(buttonColor)) {
                upsellButtonColor = buttonColor;
            }

            mBundle.putString("upsell_upgrade_button", upsellButtonText);
            mBundle.putString("upsell_upgrade_button_text_color", textColor);
            mBundle.putString("upsell_upgrade_button_color", upsellButtonColor);
        }

        String adsUpsellButtonTextColor = "#FFFFFF";
        String adsUpsellButtonColor = "#FF6633";
        // The no-ads banner gets the same treatment under separate keys. It keeps its own colour
        // defaults, so colours set by the upgrade upsell above never carry over.
        List<AvailableUpsell> noAdsBanner = BossUpsellHelper.Companion.getNoAdsBanner();
        if (noAdsBanner != null && noAdsBanner.size() > 0) {
            AvailableUpsell upsell = noAdsBanner.get(0);

            String upsellButtonText = isEn ? upsell.getPromoTextButtonTextEn() : upsell.getPromoTextButtonTextZh();

            // A fixed Chinese fallback is used here, regardless of the UI language.
            if (upsellButtonText == null)
                upsellButtonText = "升級免廣告";

            if (!TextUtils.isEmpty(upsell.getPromoTextButtonTextColor())) {
                adsUpsellButtonTextColor = upsell.getPromoTextButtonTextColor();
            }

            if (!TextUtils.isEmpty(upsell.getPromoTextButtonColor())) {
                adsUpsellButtonColor = upsell.getPromoTextButtonColor();
            }

            mBundle.putString("upsell_ad_free", upsellButtonText);
            mBundle.putString("upsell_ad_free_text_color", adsUpsellButtonTextColor);
            mBundle.putString("upsell_ad_free_button_color", adsUpsellButtonColor);
        }
        return mBundle;
    }

    /**
     * When autoplay is off, or there is no next item, both keys are still written with null. A
     * null value overwrites any earlier thumbnail or name left in a reused Bundle.
     */
    public static Bundle putVODNextEpisodeBundle(Bundle mBundle, Episode episode, ResponseMPM.HomeMPMItem nextSerialsKey) {
        if (App.videoConfig.isAutoPlay){
            // An episode takes priority over nextSerialsKey; the serial caption and horizontal
            // image are used only when episode is null.
            if(episode != null){
                mBundle.putString("next_episode_thumbnail_url", episode.getImage() != null && episode.getImage().getLarge() != null ? episode.getImage().getLarge() : "");
                String name = EpisodeExtensionKt.getName(episode);
                // The separator is added only when the name is non-empty. For example, a display
                // of "Ep.5" with name "Title" gives "Ep.5 - Title", while an empty name gives just
                // "Ep.5".
                mBundle.putString("next_episode_name", EpisodeExtensionKt.getEpisodeNumberDisplay(episode) + (name.length() > 0 ? " - " : "") + name);
            } else  if (nextSerialsKey != null) {
                mBundle.putString("next_episode_thumbnail_url", nextSerialsKey.getHorizontalImage());
                mBundle.putString("next_episode_name", nextSerialsKey.getCaption());
            } else {
                mBundle.putString("next_episode_thumbnail_url", null);
                mBundle.putString("next_episode_name", null);
            }
        } else {
            mBundle.putString("next_episode_thumbnail_url", null);
            mBundle.putString("next_episode_name", null);
        }
        return mBundle;
    }

    /**
     * Writes fixed player flags plus ad settings from AdManager and remote config. Each
     * remote-config read sits in its own try block, so a missing or unparsable value drops only
     * the keys of that block and leaves the rest of the Bundle intact.
     */
    private static Bundle putCommonBundle(Bundle bundle) {
        bundle.putBoolean("watermark_enable", true);
        bundle.putBoolean("heartbeat_enable", false);
        bundle.putInt("hls_version", 4);
        bundle.putString("STORE_FONT", "mytv_super");
        bundle.putString("imaPpid", AdManager.getPPId());
        bundle.putInt("qrcode_exceed_time",AdManager.getQRInstreamTime());
        bundle.putString("qrcode_sms_api_url", "https://api.videoapp.example/frontend/customer/ad_sales_sms");
        bundle.putString("instream_qr_url",AdManager.getQrUrl());
        bundle.putInt("adbreak_control_divisor",AdManager.adbkctrl_threshold);
        // The phone number for QR ads is added only when a current account exists; otherwise the
        // key is absent.
        BossUserAccount lastAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if(lastAccount!=null)
            bundle.putString("verified_mobile_number", BossUserAccountExtensionKt.getPhoneNumberForQR(lastAccount));
        // Both keys are in one try, so if the duration value fails to parse (for example, an empty
        // string throws NumberFormatException), enable_sharp_cut is skipped as well.
        try {
            String value = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_PLANNED_DURATION_ADJESTMENT_TIME);
            bundle.putInt("planned_duration_adjestment_time", Integer.parseInt(value));
            bundle.putBoolean("enable_sharp_cut",FirebaseRemoteConfigHelper.getRemoteConfigBoolean("live_sharp_cut_long_ad"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String value = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_AD_FREE_TIME);
            bundle.putInt("disable_midroll_time", Integer.parseInt(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is expected to be a JSON object of names to floats, such as {"k":0.5}. It is
        // stored only when it parses to a non-empty map.
        try {
            String adsVolume = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_ADS_VOLUME_CONTROL);
            HashMap<String, Float> adsVolumeHashMap = new Gson().fromJson(adsVolume, new TypeToken<HashMap<String, Float>>() {
            }.getType());
            if (adsVolumeHashMap!=null && adsVolumeHashMap.size() > 0) {
                bundle.putSerializable("ads_volume_control", adsVolumeHashMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the exact string "1" selects the MAI priority; any other value, including empty,
        // selects GAM. The timeout is parsed as a float and stored only when non-empty. A parse
        // failure there leaves the priority key already written.
        try {
            String hybridPriotiry = FirebaseRemoteConfigHelper.getRemoteConfigString("ad_source_hybrid_priority");
            if(!TextUtils.isEmpty(hybridPriotiry) && "1".equals(hybridPriotiry))
                bundle.putSerializable("adSource_Hybrid_Priority", AdSourceHybridPriority.AdSourceHybridPriorityMAI);
            else
                bundle.putSerializable("adSource_Hybrid_Priority", AdSourceHybridPriority.AdSourceHybridPriorityGAM);

            String hybridTimeout=FirebaseRemoteConfigHelper.getRemoteConfigString("ad_source_hybrid_timeout");
            if(!TextUtils.isEmpty(hybridTimeout))
                bundle.putSerializable("ad_source_hybrid_timeout", Float.parseFloat(hybridTimeout));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            bundle.putBoolean("adSource_hybrid_merge", FirebaseRemoteConfigHelper.getRemoteConfigBoolean("enable_merge_vmap"));
        }catch (Exception e){
            e.printStackTrace();
        }
        bundle.putBoolean("enable_omid", true);

        return bundle;
    }

    /**
     * Passing null means only the device's remote feature is checked.
     */
    public static Bundle putRemoteBundle(Bundle bundle) {
        return putRemoteBundle(bundle, null);
    }

    /**
     * enable_remote is true only when the remote feature exists and either no programme is given
     * or the programme allows broadcasting to TV.
     */
    public static Bundle putRemoteBundle(Bundle bundle, ProgrammeDetail programmeDetail) {
        bundle.putBoolean("enable_remote",
                StbRemoteHelper.Companion.hasRemoteFeature() &&
                        (programmeDetail==null || ProgrammeDetailExtensionKt.canBoardcastToTV(programmeDetail)));
        return bundle;
    }

    /**
     * vp must be non-null; its DRM string and content id are forwarded.
     */
    public static Bundle putVideoDRMBundle(VideoPath vp, Bundle bundle) {
        return putVideoDRMBundle(vp.getDrm(), vp.getContentID(), bundle);
    }

    /**
     * A null drmType writes no drm_type key at all. A non-null value starts as PLAIN, and each
     * substring test that follows can overwrite it, so the last match wins. For example, a string
     * containing both "mps" and "vmx" ends up as VMX.
     */
    public static Bundle putVideoDRMBundle(String drmType, Object contentId, Bundle bundle) {
        if (drmType != null) {
            bundle.putSerializable("drm_type", VideoPlayerFactory.DrmType.PLAIN);
            if (drmType.contains("plain")) {
                bundle.putSerializable("drm_type", VideoPlayerFactory.DrmType.PLAIN);
            }
            if (drmType.contains("mps")) {
                bundle.putSerializable("drm_type", VideoPlayerFactory.DrmType.MPS);
            }
            if (drmType.contains("vmx")) {
                bundle.putSerializable("drm_type", VideoPlayerFactory.DrmType.VMX);
            }
            if (drmType.contains(com.ixletor.tvbmytv.model.VideoPath.DRM_AKB)) {
                bundle.putSerializable("drm_type", VideoPlayerFactory.DrmType.AKB);
            }
            // The two CENC variants are compared by exact equality, not by substring. They set
            // WIDEVINE last, overriding any earlier match, and they also write the licence URL,
            // the device-id URL and the request headers.
            if (drmType.equals(com.ixletor.tvbmytv.model.VideoPath.DRM_CENC) || drmType.equals(com.ixletor.tvbmytv.model.VideoPath.DRM_CENC_M)) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-Service-ID", "super");
                headers.put("X-User-Token", App.getToken());
                headers.put("X-Client-Platform", "android");
                if (drmType.equals(com.ixletor.tvbmytv.model.VideoPath.DRM_CENC)) {
                    // The content id is converted to a string and appended to the licence URL. The
                    // two variants differ only in the licence and device-id paths they use.
                    bundle.putString("wv_key", AppConstant.WideWine_DOMAIN + "/clicense?contentid=" + Common.convertAllTypeToString(contentId));
                    bundle.putString("wv_device_id_server", AppConstant.WideWine_DOMAIN + "/dvserial?contentid=test");
                } else if (drmType.equals(com.ixletor.tvbmytv.model.VideoPath.DRM_CENC_M)) {
                    bundle.putString("wv_key", AppConstant.WideWine_DOMAIN + "/mlicense?contentid=" + Common.convertAllTypeToString(contentId));
                    bundle.putString("wv_device_id_server", AppConstant.WideWine_DOMAIN + "/dvserial_m?contentid=test");
                }
                bundle.putSerializable("drm_type", VideoPlayerFactory.DrmType.WIDEVINE);
                bundle.putSerializable("widevine_key_headers", headers);
            }
        }
        return bundle;
    }

    /**
     * Writes the member token on every call. The account fields are written only when a current
     * account exists.
     */
    private static Bundle putUserRelatedBundle(Bundle bundle) {
        App app = App.me;
        bundle.putString("member_token", App.getToken());
        BossUserAccount lastAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (lastAccount != null) {
            bundle.putString("boss_id", lastAccount.getBossId());
            bundle.putBoolean("is_free_ad_user", lastAccount.getAdFree());
            // Joins boss id and profile id with an underscore; for example, ids "123" and "2" give
            // "123_2".
            bundle.putString("user_id", lastAccount.getBossId() + "_" + lastAccount.getProfileId());
            bundle.putString("youku_access_token", lastAccount.getYoukuAccessToken());
        }
        return bundle;
    }


    /**
     * The two steps are independent. The interactive bundle needs a channel whose isInteractive is
     * non-null and true; it is null-checked before unboxing. The timeshift text depends only on
     * the helper's current mode, so it can be added even when channel is null.
     */
    public static Bundle putInteractiveBundle(Bundle bundle, Channel channel) {
        if (channel != null && channel.isInteractive() != null && channel.isInteractive()){
            InteractiveBundle bundles = new InteractiveBundle();
            bundles.setInteractiveMode(InteractiveMode.None);
            bundles.setEnable(true);
            bundle.putParcelable("inter_active_bundle",  LiveInteractiveHelper.getInstance().putCurrentPlayerInteractiveMode(bundles));
        }
        if (LiveInteractiveHelper.getInstance().isInteractiveMode()) {
            bundle.putString("timeshift_disabled_text", SniperManager.getAppString("error_interactive_timeshift"));
        }
        return bundle;
    }

    /**
     * Private overload used by putDefaultBundle; it writes only vmx_env, unlike the public
     * putVideoDRMBundle overloads. The result depends solely on App.ENV_PROD.
     */
    private static Bundle putVideoDRMBundle(Bundle bundle) {
        if ("prod".equals(App.ENV_PROD))
            bundle.putString("vmx_env", "prod");
        else
            bundle.putString("vmx_env", "dev");
        return bundle;
    }

    /**
     * Converts the optional opening and closing points into whole-second keys. Each key is written
     * only when its point is present and valid.
     */
    private static Bundle putEventPointsBundle(Bundle bundle, VideoPath vp) {
        if (vp == null || vp.getEventpoints() == null)
            return bundle;

        // -1 marks an event point that is not set
        float openingStartPoint = -1;
        float openingEndPoint = -1;
        float closingStartPoint = -1;
        if (vp.getEventpoints().getOpeningStartAt() != null)
            openingStartPoint = vp.getEventpoints().getOpeningStartAt();
        if (vp.getEventpoints().getOpeningEndAt() != null)
            openingEndPoint = vp.getEventpoints().getOpeningEndAt();
        if (vp.getEventpoints().getClosingStartAt() != null)
            closingStartPoint = vp.getEventpoints().getClosingStartAt();

        // Values are floored before the int cast; for example, 12.7 gives 12. A point of -1 or NaN
        // is skipped, so the key stays absent.
        if (isValidEventPoint(openingStartPoint))
            bundle.putInt("intro_start_time", (int) Math.floor(openingStartPoint));
        if (isValidEventPoint(openingEndPoint))
            bundle.putInt("intro_end_time", (int) Math.floor(openingEndPoint));
        if (isValidEventPoint(closingStartPoint))
            bundle.putInt("outro_start_time", (int) Math.floor(closingStartPoint));

        return bundle;
    }

    /**
     * Disables gestures and the remote for the game mode. A later putRemoteBundle on the same
     * Bundle would overwrite enable_remote again, so this call has to come after it.
     */
    public static Bundle putVideoGameBundle(Bundle bundle, VideoGameInfo videoGameInfo) {
        bundle.putString("interactive_vod_dating_goddess_config", VIdeoGameInfoKt.toJsonString(videoGameInfo));
        bundle.putBoolean("enable_gesture", false);
        bundle.putBoolean("enable_remote", false);
        return bundle;
    }

    /**
     * The Float is unboxed for the NaN check and the comparison with -1, which is why null is
     * tested first.
     */
    private static Boolean isValidEventPoint(Float point) {
        return point != null && !point.isNaN() && point != -1.0f;
    }

    /**
     * Appends the device and ad-tracking parameters shared by every live and VOD tag. dth is 4 on
     * tablets and 2 otherwise.
     */
    public static String appendCommonAdPrefix(String adPrefix) {
        adPrefix += "&is_lat=" + AdManager.getAdIsLat() + "&idtype=adid&rdid=" + AdManager.advertisingId + "&devt=stb&plcmt=1&vpa=auto&vpmute=0";

        if (App.isTablet)
            adPrefix += "&dth=4";
        else
            adPrefix += "&dth=2";

        // The pvid pair is added only when getAdIsLat() returns exactly "1". That value must be
        // non-null, since equals is called on it.
        if (AdManager.getAdIsLat().equals("1"))
            adPrefix += "&pvid=" + AdManager.adSetID + "&pvid_s=scope_app";

        return adPrefix;
    }

    /**
     * The first short-circuit returns a list holding one empty string, not an empty list, so
     * callers still get a single element. The second returns only the getSpotXPrefix URL when it
     * is non-empty and adUnit is not a MAI channel. Otherwise the list holds one tag per domain
     * from AdManager.getAdDomains(adUnit).
     */
    public static ArrayList<String> getLiveAdPrefix(String adUnit, String adType, Channel curChannel) {
        ArrayList<String> arrAdPrefix = new ArrayList<>();
        if (GeoHelper.isDisallowInAdStream()) {
            arrAdPrefix.add("");
            return arrAdPrefix;
        }

        // One timestamp, in whole seconds, serves as the correlator for every domain in this call.
        // For example, 1234567 ms gives "1234".
        String timestamp = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        String size = App.getIsTablet() ? "1024x768" : "480x320";

        // The single-argument URLEncoder.encode uses the platform default charset. It escapes the
        // whole URL so that it fits in one query value.
        String description_url = "https://www.videoapp.example/" + App.me.getLangStrShort() + "/getInfo/channel/" + curChannel.getNetworkCode();
        description_url = URLEncoder.encode(description_url);

        String preFix = getSpotXPrefix(adUnit,adType);
        if (!TextUtils.isEmpty(preFix) && !AdManager.isMaiChannel(adUnit)) {
            arrAdPrefix.add(preFix);
            return arrAdPrefix;
        }

        ArrayList<String> arrAdDomain = AdManager.getAdDomains(adUnit);
            for (String preFix_loop : arrAdDomain) {
                // The vid and the network code in description_url both come from curChannel.
                String channelId = ChannelExtensionKt.getChannelNum(curChannel, true);
                preFix = preFix_loop + "?sz=" + size
                        + "&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=com.example.videoapp&correlator=" + timestamp
                        + "&ad_rule=1&cmsid=" + AdManager.getCMSId() + "&vid=" + channelId
                        + "&description_url=" + description_url
                        + "&ppid=" + AdManager.getPPId();

                preFix = appendCommonAdPrefix(preFix);
                // Live tags end with vconp=2, while VOD tags end with vconp=1.
                preFix += "&vconp=2";

                arrAdPrefix.add(preFix);
            }
        return arrAdPrefix;
    }

    /**
     * Same construction as the Channel overload, but the network code and channel id are passed in
     * directly instead of being derived from a Channel.
     */
    public static ArrayList<String> getLiveAdPrefix(String adUnit, String adType, String networkCode, String channelId) {
        ArrayList<String> arrAdPrefix = new ArrayList<>();
        if (GeoHelper.isDisallowInAdStream()) {
            arrAdPrefix.add("");
            return arrAdPrefix;
        }

        String timestamp = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        String size = App.getIsTablet() ? "1024x768" : "480x320";
        String description_url = "https://www.videoapp.example/" + App.me.getLangStrShort() + "/getInfo/channel/" + networkCode;
        description_url = URLEncoder.encode(description_url);

        String preFix = getSpotXPrefix(adUnit,adType);
        if (!TextUtils.isEmpty(preFix) && !AdManager.isMaiChannel(adUnit)) {
            arrAdPrefix.add(preFix);
            return arrAdPrefix;
        }

        ArrayList<String> arrAdDomain = AdManager.getAdDomains(adUnit);
        for (String preFix_loop : arrAdDomain) {
            preFix = preFix_loop + "?sz=" + size
                    + "&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=com.example.videoapp&correlator=" + timestamp
                    + "&ad_rule=1&cmsid=" + AdManager.getCMSId() + "&vid=" + channelId
                    + "&description_url=" + description_url
                    + "&ppid=" + AdManager.getPPId();
            preFix = appendCommonAdPrefix(preFix);
            preFix += "&vconp=2";

            arrAdPrefix.add(preFix);
        }
        return arrAdPrefix;
    }

    /**
     * Passing a null channel id skips the getSpotXChannelId lookup and passes null to
     * getAdDomains.
     */
    public static ArrayList<String> getVodAdPrefix(String vid, String episodeId) {
        return getVodAdPrefix(vid,episodeId,null);
    }

    /**
     * Returns one VOD tag per ad domain, or a single getSpotXChannelId-based URL when channalID
     * maps to a non-zero id and is not a MAI channel. A geo block returns a list holding one empty
     * string.
     */
    public static ArrayList<String> getVodAdPrefix(String vid, String episodeId,String channalID) {
        ArrayList<String> arrAdPrefix = new ArrayList<>();
        if (GeoHelper.isDisallowInAdStream()) {
            arrAdPrefix.add("");
            return arrAdPrefix;
        }

        String preFix = "";

        if(channalID!=null) {
            int bundleChannelId = AdManager.getSpotXChannelId(channalID);
            if (bundleChannelId != 0 && !AdManager.isMaiChannel(channalID)) {
                // Unlike getSpotXPrefix, the playlist id here is fixed and does not depend on an
                // ad type.
                preFix = "https://search.spotxchange.com/vmap/1.0/YOUR_SPOTX_PUBLISHER_ID?adPlaylistId="+ 5755 + "&channelId=" + bundleChannelId + "&VPI=MP4&player_width=1920&player_height=1080&app[bundle]=com.example.videoapp&device[ifa]=" + AdManager.advertisingId + "&media_transcoding=high&omidpn=videoapp&omidpv=1";
                Log.e("getVodAdPrefix", "debugdebug getVodAdPrefix preFix: " + preFix);
                arrAdPrefix.add(preFix);
                return arrAdPrefix;
            }
        }
        ArrayList<String> arrAdDomain = AdManager.getAdDomains(channalID);
        String timestamp = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        String size = App.getIsTablet() ? "1024x768" : "480x320";
        // The description URL points at the episode, whereas the live builders point at the
        // channel.
        String description_url = "https://www.videoapp.example/" + App.me.getLangStrShort() + "/getInfo/episode/" + episodeId;
        description_url = URLEncoder.encode(description_url);

        for (String preFix_loop : arrAdDomain) {
            preFix = preFix_loop + "?sz=" + size
                    + "&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=com.example.videoapp&correlator=" + timestamp
                    + "&ad_rule=1&cmsid=" + AdManager.getCMSId() + "&vid=" + vid
                    + "&description_url=" + description_url
                    + "&ppid=" + AdManager.getPPId();
            preFix = appendCommonAdPrefix(preFix);
            preFix += "&vconp=1";

            arrAdPrefix.add(preFix);
        }

        return arrAdPrefix;
    }

    /**
     * Returns an empty string when adUnit is null or maps to channel id 0. adType must be non-null
     * whenever the id is non-zero, because equals is called on it; "pr" selects one playlist id
     * and any other value selects the other.
     */
    private static String getSpotXPrefix(String adUnit, String adType) {
        String preFix = "";
        if (adUnit != null) {
            int bundleChannelId = AdManager.getSpotXChannelId(adUnit);
            if (bundleChannelId != 0) {
                String ad_play=adType.equals("pr")?"5756":"5843";
                preFix = "https://search.spotxchange.com/vmap/1.0/YOUR_SPOTX_PUBLISHER_ID?adPlaylistId="+ad_play + "&channelId=" + bundleChannelId + "&VPI=MP4&player_width=1920&player_height=1080&app[bundle]=com.example.videoapp&device[ifa]=" + AdManager.advertisingId + "&media_transcoding=high&omidpn=videoapp&omidpv=1";
                Log.e("getVodAdPrefix", "debugdebug getVodAdPrefix preFix: " + preFix);
            }
        }
        return preFix;
    }

    /**
     * Builds a HashMap from the Bundle's keys. Every value is cast to String, so the Bundle may
     * hold only String or null values.
     */
    public static HashMap<String, String> hashMapToBundle(Bundle bundle){
        HashMap<String, String> map = new HashMap<>();
        Set<String> keys = bundle.keySet();
        for(String key: keys){
            map.put(key, (String) bundle.get(key));
        }

        return map;
    }

    public static String[] toStringArray(ArrayList<String> arrayList){
        return arrayList.toArray(new String[0]);
    }

    /**
     * Starts the nature list with adNature. When parallel running is on, the MAI counterpart is
     * appended for the four natures tested below, and any other nature stays alone. Because the
     * second position takes adTagPrefix index 1, the prefix list must put the MAI prefix second.
     */
    public static Bundle putAdBundles(Bundle data, AdNature adNature, ArrayList<String> adTagPrefix, String adUnit, Bundle customParams, String adType, VideoPath mVideoPath, boolean forAirtrack) {

        ArrayList<AdNature> adBundlesList = new ArrayList<>();

        adBundlesList.add(adNature);
        if (AdManager.isParallelRunDoubleClickAndMai()) {
            if (adNature.equals(AdNature.AdInsertionAtLive)) {
                adBundlesList.add(AdNature.AdInsertionAtLiveMAI);
            }
            if (adNature.equals(AdNature.AdInsertionAtMidroll)) {
                adBundlesList.add(AdNature.AdInsertionAtMidrollMAI);
            }
            if (adNature.equals(AdNature.InStreamAd)) {
                adBundlesList.add(AdNature.InStreamAdMAI);
            }
            if(adNature.equals(AdNature.PresetRoll)){
                adBundlesList.add(AdNature.PresetRollMAI);
            }
        }

        // templateIds is passed as null here, so no template ids are set on the created AdBundles.
        return putAdBundles(data,adBundlesList,adTagPrefix, adUnit, customParams, adType,null,mVideoPath,forAirtrack);
    }
    /**
     * Nothing is added when ads are geo-blocked or the video path disables ad calls. The remote
     * switch is checked only against the first nature in the list.
     */
    public static Bundle putAdBundles(Bundle data, ArrayList<AdNature> adNatures, ArrayList<String> adTagPrefix, String adUnit, Bundle customParams, String adType,ArrayList<String> templateIds, VideoPath mVideoPath, boolean forAirtrack) {

        if (GeoHelper.isDisallowInAdStream() || !mVideoPath.getCallAd()) {
            return data;
        }

        //ignore when remote off.
        if (!RemoteConfigAdManager.needCallAd(adNatures.get(0),forAirtrack)) {
            return data;
        }
        // New AdBundles are appended to any list already stored under "adbundles", so repeated
        // calls on the same Bundle accumulate entries rather than replace them.
        ArrayList<AdBundle> adbundles=new ArrayList<>();
        if (data.containsKey("adbundles")) {
            adbundles = data.getParcelableArrayList("adbundles");
        }
        // This map feeds only the log line below; each AdBundle builds its own copy in
        // createAdBundles.
        HashMap<String, String> commonAdCustomParams = AdManager.getSpotXCustomAdParams(hashMapToBundle(customParams));
        for(AdNature adNature:adNatures){//create other ads
            // The prefix index comes from indexOf, so a repeated nature reuses the prefix at its
            // first position. A nature with no prefix at its index is skipped; for example, two
            // natures and one prefix yield a single AdBundle.
            int index=adNatures.indexOf(adNature);
            if(adTagPrefix.size()>index) {
                adbundles.add(createAdBundles(adNature, adTagPrefix.get(index), adUnit, customParams, adType,templateIds,mVideoPath,forAirtrack));
            }
        }
        data.putParcelableArrayList("adbundles", adbundles);

        Log.e("putAdBundles", "putAdBundles \nadPrefix: " + adTagPrefix + "\nadUnit: " + adUnit + "\ncustomParams: " + commonAdCustomParams + "\nadType: " + adType + "\ntemplateId: "+ templateIds+"\n");
        return data;
    }

    /**
     * Builds one AdBundle for a nature. updateAdBundle may return a different instance, so the
     * fields set after that call are written to whatever it returns, and those explicit settings
     * win over remote values.
     */
    public static AdBundle createAdBundles(AdNature adNature, String adTagPrefix, String adUnit, Bundle customParams, String adType, ArrayList<String> templateIds, VideoPath mVideoPath, boolean forAirtrack) {
        HashMap<String, String> commonAdCustomParams = AdManager.getSpotXCustomAdParams(hashMapToBundle(customParams));

        AdBundle adBundle_new = new AdBundle();
        // The isSpotX flag is set before the remote update, so it reaches updateAdBundle as input.
        if (AdManager.isSpotXChannel(adUnit) && !AdManager.isMaiChannel(adUnit)){
            adBundle_new.setIsSpotX(true);
        }
        // get ad bundle by using remote
        adBundle_new = RemoteConfigAdManager.updateAdBundle(adNature, adBundle_new, forAirtrack);
        adBundle_new.setAdNature(adNature);
        // Only AdInsertionAtLive seeks back to the live edge after the ad; every other nature is
        // explicitly set to false.
        if (adNature.equals(AdNature.AdInsertionAtLive)) {
            adBundle_new.setSeekToLiveAfterAd(true);
        }else {
            adBundle_new.setSeekToLiveAfterAd(false);
        }
        adBundle_new.setAdUnit(adUnit);
        commonAdCustomParams.remove("adtype");//adtype is set separately via setCustParamAdtype
        adBundle_new.setCommonCustParams(commonAdCustomParams);
        adBundle_new.setCustParamAdtype(adType);
        if(adTagPrefix!=null){
            adBundle_new.setAdTagPrefix(adTagPrefix);
        }
        if(templateIds!=null)
            adBundle_new.setTemplateId(templateIds.toArray(new String[templateIds.size()]));
        Log.e(TAG, TAG + " createAdBundle \nadPrefix: " + adTagPrefix + "\nadUnit: " + adUnit + "\ncustomParams: " + commonAdCustomParams + "\nadType: " + adType + "\ntemplateId: "+ templateIds+"\n");

        return adBundle_new;
    }

    /**
     * vmapData must hold a list of chapter maps under "chapters". Each chapter needs an Integer
     * "in_time" in seconds and a "chapter_infos" list of maps with "language" and "title". A null
     * map, a missing key or an empty value returns the Bundle without chapter_mark_list.
     */
    public static Bundle putChapterMarkBundle(Bundle bundle, Map vmapData) {
        ArrayList<ChapterMarkInfo> chapterMarkInfos = new ArrayList<>();
        if (vmapData == null) return bundle;
        if (!vmapData.containsKey("chapters")) return bundle;
        if (TextUtils.isEmpty(vmapData.get("chapters").toString())) return bundle;
        ArrayList<Map> chapters = (ArrayList) vmapData.get("chapters");
        for (Map chapter : chapters) {
            ChapterMarkInfo chapterMarkInfo = new ChapterMarkInfo();
            String tc = "";
            String sc = "";
            String en = "";

            ArrayList<Map> chapterInfos = (ArrayList) chapter.get("chapter_infos");
            // Language codes are matched case-insensitively. If the same language appears twice,
            // the later title wins.
            for (Map chapterInfo : chapterInfos) {
                if (chapterInfo.get("language").toString().equalsIgnoreCase("tc")) {
                    tc = chapterInfo.get("title").toString();
                }
                if (chapterInfo.get("language").toString().equalsIgnoreCase("sc")) {
                    sc = chapterInfo.get("title").toString();
                }
                if (chapterInfo.get("language").toString().equalsIgnoreCase("en")) {
                    en = chapterInfo.get("title").toString();
                }
            }
            // Seconds are converted to milliseconds; for example, an in_time of 90 gives 90000.
            chapterMarkInfo.setTime(((Integer) chapter.get("in_time")).intValue() * 1000);
            // The title in the current UI language is preferred when it is non-empty. Otherwise
            // the first non-empty title is used in the order tc, sc, en, and if all three are
            // empty no title is set.
            if (UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE) && tc.length() > 0) {
                chapterMarkInfo.setTitle(tc);
            } else if (UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE) && sc.length() > 0) {
                chapterMarkInfo.setTitle(sc);
            } else if (UtilLang.getCurLang().equals(Locale.ENGLISH) && en.length() > 0) {
                chapterMarkInfo.setTitle(en);
            } else {
                if (tc.length() > 0) {
                    chapterMarkInfo.setTitle(tc);
                } else if (sc.length() > 0) {
                    chapterMarkInfo.setTitle(sc);
                } else if (en.length() > 0) {
                    chapterMarkInfo.setTitle(en);
                }
            }
            chapterMarkInfos.add(chapterMarkInfo);
        }
        bundle.putParcelableArrayList("chapter_mark_list", chapterMarkInfos);
        return bundle;
    }

    /**
     * The JSON maps comma-separated URL lists to segment counts. For example,
     * {"a,b":6,"default":4} gives 6 for url "b", 4 for url "c", and 8 if "default" were absent.
     */
    public static int getTsSegment(String tsSegmentJson, String url) {
        if (TextUtils.isEmpty(tsSegmentJson) || url == null)
            return DEFAULT_TS_SEGMENT;
        try {
            HashMap<String, Integer> tsSegmentMap = new Gson().fromJson(tsSegmentJson, new com.google.gson.reflect.TypeToken<HashMap<String, Integer>>() {
            }.getType());
            for (Map.Entry<String, Integer> entry : tsSegmentMap.entrySet()) {
                // Items are compared exactly and are not trimmed, so a key of "a, b" holds " b"
                // and does not match "b". If a URL appears under two keys, HashMap iteration order
                // decides which value is returned.
                String items[] = entry.getKey().split(",");
                for (String item : items) {
                    if (url.equals(item)) {
                        return entry.getValue();
                    }
                }
            }
            if (tsSegmentMap.containsKey("default")) {
                return tsSegmentMap.get("default");
            }
            //exit without default
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_TS_SEGMENT;
    }

    /**
     * The result starts directly with "ciu_szs" and has no domain or leading separator, so the
     * caller must prepend both.
     */
    public static String getShortPlayerAdPrefix() {
        String timestamp = "" + Calendar.getInstance().getTimeInMillis() / 1000;
        StringBuffer tag = new StringBuffer();
        tag.append("ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=com.example.videoapp&correlator=").append(timestamp)
                .append("&ad_rule=1&cmsid=" + AdManager.getCMSId())
                .append("&ppid=" + AdManager.getPPId());
        // All custom parameters are URL-encoded into this one value, so their own & and = are
        // escaped; for example, "dtype=phone&platform=android" becomes
        // "dtype%3Dphone%26platform%3Dandroid".
        tag.append("&cust_params=");

        StringBuffer paramBuf = new StringBuffer("dtype=phone&platform=android&adtype=short&shots_playlist=x");
        if (!UserSubscriptionManager.isFreeUser()) {
            paramBuf.append("&user=paid");
        } else {
            paramBuf.append("&user=free");
        }
        BossUserAccount mBossAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (mBossAccount != null) {
            paramBuf.append("&saleschannel=" + mBossAccount.getSaleschannel());
            paramBuf.append("&pkgid=" + mBossAccount.getPkgid());
            // The account block is added only for a logged-in account. The stage gets an "x"
            // suffix, and a missing registration location is sent as "x".
            paramBuf.append("&uservstage=" + mBossAccount.getCustomerStage() + "x");
            paramBuf.append("&entry=others");
            paramBuf.append("&cid=" + mBossAccount.getBossId());
            String bossLocation = "x";
            if (!TextUtils.isEmpty(mBossAccount.getRegistrationMobileLocation())) {
                bossLocation = mBossAccount.getRegistrationMobileLocation();
            }
            paramBuf.append("&registration_mobile_location=" + bossLocation);
        }
        // The advertising id is sent only in hashed form, and only when it is non-empty. A missing
        // ecid is still sent, as an empty value.
        if (!TextUtils.isEmpty(AdManager.advertisingId))
            paramBuf.append("&hdid=" + AdManager.getSHA(AdManager.advertisingId));
        paramBuf.append("&service=" + UserSubscriptionManager.getUserMemberTypeDisplayDefaultStandard());
        paramBuf.append("&subservice=" + UserSubscriptionManager.getUserMemberSubTypeDisplayDefaultStandard());
        String ecid = "";
        if (!TextUtils.isEmpty(TrackingManager.getEcid())) {
            ecid = TrackingManager.getEcid();
        }
        paramBuf.append("&ecid=" + ecid);

        if (UserAccountProfileHelper.isAccountProfileEnabled()) {
            paramBuf.append("&cidup=" + UserAccountProfileHelper.getCurrentProfileNumberForYoubora());
        }

        // Only English maps to "english"; every other UI language, both Chinese variants included,
        // is sent as "chinese".
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
            paramBuf.append("&uilanguage=english");
        } else {
            paramBuf.append("&uilanguage=chinese");
        }

        paramBuf.append("&ip_location=" + ConfigHelper.Companion.getDeviceRegion().getNonCapValue());
        String customParams = paramBuf.toString();
        tag.append(URLEncoder.encode(customParams));
        return tag.toString();
    }
}
