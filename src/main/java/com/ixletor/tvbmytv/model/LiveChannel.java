/*
 * Live TV channel parsed from JSON, carrying names, codes, EPG entries and multiview child
 * channels, with helpers for display and matching. Several getters take an isLivePage flag. When
 * that flag is true and LiveInteractiveHelper.currentLiveChannel is set, they answer from that
 * shared channel instead of this object's fields. The isVRChannel flag, set through getVRChannel,
 * getNormalChannel and resetToNormalChannel, decides which network code getPlayingNetworkCode
 * returns.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.manager.LiveInteractiveHelper;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveChannel implements Serializable, Cloneable {
    public String channel_no;
    public String name_en;
    public String name_sc;
    public String name_tc;
    public String path;
    public String audio_code;
    public String cur_audio;
    public String network_code;
    public String vr_network_code;

    /**
     * The JSON key "default" is a Java keyword, so the field takes another name and both parsers
     * get an annotation mapping it.
     */
    @SerializedName("default")
    @JsonProperty("default")
    public int isDefaultChannel;

    public boolean is_preview;

    public LiveEpgChannel.ServerEPG curEPG;
    public LiveEpgChannel.ServerEPG nextEPG;
    public LiveEpgChannel.ServerEPG prevEPG;
    public ArrayList<LiveEpgChannel.ServerEPG> epgs = new ArrayList<>();
    public ArrayList<LiveEpgChannel.ServerEPG> todayEpgs = new ArrayList<>();

    public Map<String, Object> stream = new HashMap<>();
    /**
     * Starts false; it changes only through the VR and normal-channel methods below and is read by
     * isPlayingVR.
     */
    boolean isVRChannel = false;

    public int is_multiview;

    /**
     * Child channels searched by audio code in mapMultiViewFromAudio; may be null.
     */
    public ArrayList<LiveChannel> multiview_channels;

    public ArrayList<String> libs;

    public int show_with_subscription;

    public int is_interactive;

    /**
     * A non-zero value marks a VOD playlist channel; 0, the default when the key is absent, means
     * a normal channel.
     */
    public int playlist_lib_id;


    /**
     * Uses vr_network_code only while the VR flag is set, for example after getVRChannel;
     * otherwise uses network_code.
     */
    public String getPlayingNetworkCode() {
        if (isPlayingVR()) {
            return vr_network_code;
        }
        return network_code;
    }

    public String getChannelNum() {
        return getChannelNum(false);
    }

    /**
     * Returns channel_no unless isLivePage is true and a current interactive channel exists; that
     * channel's number is turned into text by concatenation.
     */
    public String getChannelNum(boolean isLivePage) {
        if (isLivePage && LiveInteractiveHelper.currentLiveChannel != null) {
            return "" + LiveInteractiveHelper.currentLiveChannel.getChannelNo();
        }
        return channel_no;
    }

    public String getNetworkCode() {
        return getNetworkCode(false);
    }

    public String getNetworkCode(boolean isLivePage) {
        if (isLivePage && LiveInteractiveHelper.currentLiveChannel != null) {
            return LiveInteractiveHelper.currentLiveChannel.getNetworkCode();
        }
        return network_code;
    }

    public String getChannelString() {
        return network_code;
    }

    /**
     * Prefers Traditional Chinese, then English, and never Simplified; returns an empty string
     * when both are null.
     */
    public String getConvivaTitle() {
        if (name_tc != null) {
            return name_tc;
        } else if (name_en != null) {
            return name_en;
        } else {
            return "";
        }
    }

    public String getTitle() {
        return getTitle(false);
    }

    /**
     * Languages other than the three matched ones fall back to name_tc.
     */
    public String getTitle(boolean isLivePage) {
        if (isLivePage && LiveInteractiveHelper.currentLiveChannel != null) {
            return ChannelExtensionKt.getTitle(LiveInteractiveHelper.currentLiveChannel);
        }
        if (UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE)) {
            return name_tc;
        } else if (UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE)) {
            return name_sc;
        } else if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
            return name_en;
        }
        return name_tc;
    }

    /**
     * Only channel numbers "81" to "85" map to a drawable; null or any other number returns 0.
     */
    public int getChannelIcon() {
        if (channel_no == null) {
            return 0;
        }
        if (channel_no.equalsIgnoreCase("81")) {
            return R.drawable.ic_epg_81;
        } else if (channel_no.equalsIgnoreCase("82")) {
            return R.drawable.ic_epg_82;
        } else if (channel_no.equalsIgnoreCase("83")) {
            return R.drawable.ic_epg_83;
        } else if (channel_no.equalsIgnoreCase("84")) {
            return R.drawable.ic_epg_84;
        } else if (channel_no.equalsIgnoreCase("85")) {
            return R.drawable.ic_epg_85;

        } else {
            return 0;
        }
    }


    /**
     * An exception such as a null network_code is caught and gives false; a null argument simply
     * compares unequal.
     */
    public boolean matchChannelString(String channelString) {
        try {
            if (network_code.equalsIgnoreCase(channelString)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean matchChannelNumber(String ch) {
        try {
            if (channel_no.equalsIgnoreCase(ch)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isMultiView() {
        return is_multiview == 1;
    }

    /**
     * Returns channel_no of the first child whose audio code matches ignoring case. Returns an
     * empty string when no child matches, when there are no children, or when audioCode is null.
     */
    public String mapMultiViewFromAudio(String audioCode) {
        if (multiview_channels != null && multiview_channels.size() > 0) {
            for (LiveChannel childChannel : multiview_channels) {
                if (Common.convertAllTypeToString(childChannel.audio_code).equalsIgnoreCase(audioCode)) {
                    return childChannel.channel_no;
                }
            }
        }
        return "";
    }

    public String mapMultiViewFromAudio() {
        return mapMultiViewFromAudio(cur_audio);
    }

    public boolean getIsPreview() {
        return is_preview;
    }

    /**
     * Always returns false here, whatever vr_network_code holds.
     */
    public boolean hasVR() {
        return false;
    }

    public boolean isPlayingVR() {
        return isVRChannel;
    }

    /**
     * Sets the VR flag on this same object and returns it rather than a copy, so every holder of
     * the reference sees the change.
     */
    public LiveChannel getVRChannel() {
        isVRChannel = true;
        return this;
    }

    public LiveChannel getNormalChannel() {
        isVRChannel = false;
        return this;
    }

    public void resetToNormalChannel() {
        isVRChannel = false;
    }

    public boolean isVODPlayListChannel() {
        return playlist_lib_id != 0;
    }

    public boolean isSameChannel(LiveChannel channel) {
        return isSameChannel(channel, false);
    }

    /**
     * When asked to consider interactive mode and that mode is on, the result is always false.
     * Otherwise network codes are compared ignoring case, using the other channel's non-live-page
     * code. A null network_code on this object throws.
     */
    public boolean isSameChannel(LiveChannel channel, boolean shouldConsiderInteractiveMode) {
        if (shouldConsiderInteractiveMode && LiveInteractiveHelper.getInstance().isInteractiveMode()) {
            return false;
        } else {
            if (network_code.equalsIgnoreCase(channel.getNetworkCode())) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isShowWithSubscription() {
        return show_with_subscription == 1;
    }

    public boolean isInteractive() {
        return is_interactive == 1;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares its EPG entries, lists and stream map
     * with this channel.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
