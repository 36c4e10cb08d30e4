/*
 * Chooses the subtitle track and audio language a video player starts with, and writes that choice
 * into a settings Bundle along with the list of available tracks. putSubtitleBundle is the entry
 * point. It starts from the app-wide config that getPlayerConfig returns, and falls back to
 * getDefaultSubtitleConfig when that config is absent or names a track the video lacks. Subtitle
 * codes come in several spellings (eng/en, chi/tc/zh, zh-hant), and getDefaultSubtitleKeyForLive
 * rewrites a code into the spelling that matches the stream's DRM kind. Two static tables, filled
 * once at class load, turn a code into an English or Chinese label for display.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.redsobase.util.Common;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.media.api.dataobject.SubtitleItemObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import model.VideoPath;
import model.VideoPathSubtitle;

public class SubtitleManager {

    /**
     * Subtitle codes in insertion order, filled by the static block below; each of its 19 entries
     * has a label in both subtitle_EN and subtitle_ZH.
     */
    public static ArrayList<String> subtitle_KEY = new ArrayList<>();

    public static final String SUBTITLE_KEY_EN = "subtitle_EN";
    public static final String SUBTITLE_KEY_ZH = "subtitle_ZH";
    /**
     * The script-tagged Chinese codes are the spelling used for AKB streams.
     * getDefaultSubtitleKeyForLive maps traditional codes to zh-hant and simplified codes to
     * zh-hans, and getDefaultSubtitleConfig falls back to zh-hant for such streams.
     */
    public static final String SUBTITLE_KEY_ZH_HANT = "zh-hant";
    public static final String SUBTITLE_KEY_ZH_HANS = "zh-hans";
    static {
        subtitle_KEY.add("eng");
        subtitle_KEY.add("zho");
        subtitle_KEY.add("aar");
        subtitle_KEY.add("jpn");
        subtitle_KEY.add("kor");
        subtitle_KEY.add("others");
        subtitle_KEY.add("chi");
        subtitle_KEY.add("chs");
        subtitle_KEY.add("off");
        subtitle_KEY.add("tc");
        subtitle_KEY.add("sc");
        subtitle_KEY.add("en");
        subtitle_KEY.add("ja");
        subtitle_KEY.add("default");
        subtitle_KEY.add("cht");

        subtitle_KEY.add(SUBTITLE_KEY_EN);
        subtitle_KEY.add(SUBTITLE_KEY_ZH);
        subtitle_KEY.add(SUBTITLE_KEY_ZH_HANT);
        subtitle_KEY.add(SUBTITLE_KEY_ZH_HANS);
    }

    // The config value is read but TTML subtitles are always used.
    public static boolean getConfigIsTTML() {
        Common.e("kConfigVodSubtitleUseHlsV4NO");
        // Because the value is constant, the is_ttml branches in putSubtitleBundle depend only on
        // whether the type is "vod".
        return true;
    }

    /**
     * English labels keyed by subtitle code; several codes share a label, e.g. zho, chi, tc, zh,
     * cht and zh-hant all read "Traditional Chinese".
     */
    static HashMap<String, String> subtitle_EN = new HashMap<>();
    /**
     * Returns the label for a code in the current UI language. A code with no entry gets the
     * generic word for subtitle rather than null; this includes a null key, since neither map
     * holds one and containsKey(null) is false.
     */
    public static String getSubtitleDisplay(String key) {

        // Locale.equals compares language, country and variant, so only a locale equal to
        // Locale.ENGLISH itself picks the English table; any other locale, such as en_US, reads
        // the Chinese table.
        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
            if (subtitle_EN.containsKey(key)) {
                return subtitle_EN.get(key);
            }else {
                return "Subtitle";
            }

        } else {
            if (subtitle_ZH.containsKey(key)) {
                return subtitle_ZH.get(key);
            }else {
                return "字幕";
            }
        }

    }

    static {
        // Unlike subtitle_KEY, this table also has an entry for zh, so the code that
        // getDefaultSubtitleConfig chooses for CENC streams still gets a proper label.
        subtitle_EN.put("eng","English");
        subtitle_EN.put("zho","Traditional Chinese");
        subtitle_EN.put("aar","Simplified Chinese");

        subtitle_EN.put("jpn","Japanese");
        subtitle_EN.put("kor","Korean");
        subtitle_EN.put("others","Subtitle");
        subtitle_EN.put("chi","Traditional Chinese");
        subtitle_EN.put("chs","Simplified Chinese");
        subtitle_EN.put("off","Off");

        subtitle_EN.put("tc","Traditional Chinese");
        subtitle_EN.put("sc","Simplified Chinese");
        subtitle_EN.put("en","English");
        subtitle_EN.put("zh","Traditional Chinese");
        subtitle_EN.put("ja","Japanese");
        subtitle_EN.put("default","Default");
        subtitle_EN.put("cht","Traditional Chinese");



        subtitle_EN.put("subtitle_EN","English");
        subtitle_EN.put("subtitle_ZH","Chinese");
        subtitle_EN.put("zh-hant","Traditional Chinese");
        subtitle_EN.put("zh-hans","Simplified Chinese");
    }


    static HashMap<String, String> subtitle_ZH = new HashMap<>();
    static {
        // Holds exactly the same codes as subtitle_EN, so a code has both labels or neither, and
        // switching UI language never changes which codes fall back to the generic label.
        subtitle_ZH.put("eng","英語");
        subtitle_ZH.put("zho","繁中");
        subtitle_ZH.put("aar","簡中");
        subtitle_ZH.put("jpn","日文");
        subtitle_ZH.put("ja","日文");
        subtitle_ZH.put("kor","韓文");
        subtitle_ZH.put("others","字幕");

        subtitle_ZH.put("chi","繁中");
        subtitle_ZH.put("chs","簡中");
        subtitle_ZH.put("off","關");

        subtitle_ZH.put("tc","繁中");
        subtitle_ZH.put("sc","簡中");
        subtitle_ZH.put("en","英語");
        subtitle_ZH.put("zh","繁中");

        subtitle_ZH.put("default","預設");
        subtitle_ZH.put("cht","繁中");



        subtitle_ZH.put("subtitle_EN","英語");
        subtitle_ZH.put("subtitle_ZH","中文");
        subtitle_ZH.put("zh-hant","繁中");
        subtitle_ZH.put("zh-hans","簡中");


    }
    /**
     * Picks a starting subtitle from the video alone and sets audio to an empty string. With a
     * non-empty subtitle list it uses the language of the helper's default track, or zh-hant for
     * an AKB stream. If the code is still empty it returns null, which putSubtitleBundle treats as
     * subtitles off.
     */
    public static VideoConfig getDefaultSubtitleConfig(VideoPath videoPath) {
        VideoConfig videoConfig = null;

        if (videoPath != null
                && videoPath.getSubtitles() != null
                && videoPath.getSubtitles().size() > 0) {

           VideoPathSubtitle subtitle = VideoPathExtensionKt.getDefaultSubtitle(videoPath);

            String defaultSubtitleKey = "";
            if (subtitle != null) {
                defaultSubtitleKey = subtitle.getLanguage();
            }

            // TextUtils.isEmpty also covers a null language, so a default track without a language
            // and no default track at all take the same path. Example: an AKB stream whose default
            // track has no language ends with subtitle "zh-hant".
            if (TextUtils.isEmpty(defaultSubtitleKey)
                    && VideoPathExtensionKt.isDrmAkb(videoPath)) {
                defaultSubtitleKey = SUBTITLE_KEY_ZH_HANT;
            }

            if (!TextUtils.isEmpty(defaultSubtitleKey)) {
                videoConfig = new VideoConfig();
                videoConfig.audio = "";
                videoConfig.subtitle = defaultSubtitleKey;
            }

        } else {

            // Reached when videoPath is null or its subtitle list is null or empty. This branch
            // always returns a config, and the code chosen here is not checked against any track.
            videoConfig = new VideoConfig();
            videoConfig.audio = "";
            if (VideoPathExtensionKt.isDrmCenc(videoPath)
                    || VideoPathExtensionKt.isDrmCencM(videoPath)) {
                videoConfig.subtitle = "zh";
            } else {
                videoConfig.subtitle = "chi";
            }
        }

        return videoConfig;
    }

    /**
     * Overload that honours a preferred code. With a non-empty list the subtitle is the matched
     * track's language, else the default track's, and it is left unset when both lookups fail;
     * audio is never set here. Without subtitles it returns null, unlike the one-argument form.
     */
    public static VideoConfig getDefaultSubtitleConfig(String preferSubtitleKey, VideoPath videoPath) {
        VideoConfig videoConfig = null;

        if (videoPath != null
                && videoPath.getSubtitles() != null
                && videoPath.getSubtitles().size() > 0) {
            VideoPathSubtitle defautlSubtitle = VideoPathExtensionKt.getDefaultSubtitle(videoPath);
            VideoPathSubtitle subtitle = VideoPathExtensionKt.getSubtitle(videoPath, preferSubtitleKey);
            videoConfig = new VideoConfig();

             if (subtitle != null) {
                videoConfig.subtitle = subtitle.getLanguage();
            } else if (defautlSubtitle != null) {
                 videoConfig.subtitle = defautlSubtitle.getLanguage();
             }

        }

        return videoConfig;
    }

    /**
     * The type argument is ignored: each call returns the app-wide App.videoConfig, which may be
     * null, so the null check and later read in putSubtitleBundle see the same object unless it
     * changes between them.
     */
    public static VideoConfig getPlayerConfig(String type) {
        return App.videoConfig;
    }

    /**
     * Fills settings in place and returns the same Bundle. type must not be null because of
     * equalsIgnoreCase, and "vod" in any letter case enables the track list and TTML handling.
     * Later puts to the same key replace earlier ones.
     */
    public static Bundle putSubtitleBundle(Bundle settings,  VideoPath videoPath,String type) {
        Log.e("putSubtitleBundle", "putSubtitleBundle");
        ArrayList<SubtitleItemObject> subtitleList = new ArrayList<>();

        // For vod, subtitle_list is always written, pairing each track's language with its path;
        // it is an empty list when the video has no subtitle list.
        if (type.equalsIgnoreCase("vod")) {
            if (videoPath != null
                    && videoPath.getSubtitles() != null ) {

                for (VideoPathSubtitle subtitle : videoPath.getSubtitles()) {
                    SubtitleItemObject subtitleItemObject = new SubtitleItemObject(subtitle.getLanguage(), subtitle.getPath());
                    subtitleList.add(subtitleItemObject);
                }
            }
            settings.putParcelableArrayList("subtitle_list", subtitleList);
        }
        // With an app-wide config, its codes come first, and both subtitle keys start with the
        // DRM-mapped spelling. Example: config "chi" on an AKB stream writes "zh-hant" to both.
        if (SubtitleManager.getPlayerConfig(type) != null
                ) {
            VideoConfig videoConfig = SubtitleManager.getPlayerConfig(type);
            Log.e("putSubtitleBundle", "putSubtitleBundle defaultAudioPos"+videoConfig.audio);
            Log.e("putSubtitleBundle", "putSubtitleBundle defaultSubtitleKey"+videoConfig.subtitle);

            settings.putString("audio_language", videoConfig.audio);
            settings.putString("subtitle", getDefaultSubtitleKeyForLive(videoConfig.subtitle, videoPath));
            settings.putString("subtitle_language", getDefaultSubtitleKeyForLive(videoConfig.subtitle, videoPath));

            if (SubtitleManager.getConfigIsTTML() && type.equalsIgnoreCase("vod")) {
                settings.putBoolean("is_ttml", true);

                // For vod the mapped values are overwritten when the configured code has a
                // non-empty path or is "off". subtitle_language gets the raw configured code and
                // subtitle gets the track path. Example: config "chi" with a chi track writes
                // "chi" and that track's path.
                if (videoPath != null && videoPath.getSubtitles() != null
                        && (!TextUtils.isEmpty(VideoPathExtensionKt.getSubtitlePath(videoPath, videoConfig.subtitle)) || videoConfig.subtitle.equals("off"))) {

                    Log.d("putSubtitleBundle", "putSubtitleBundle SUBTITLE" + videoConfig.subtitle);
                    settings.putString("subtitle_language", videoConfig.subtitle);
                    settings.putString("subtitle", VideoPathExtensionKt.getSubtitlePath(videoPath, videoConfig.subtitle));

                } else {

                    // The configured code has no track, so the video's own default is tried, and
                    // only a code with a real path is used; otherwise both keys become "off".
                    VideoConfig videoConfigNew = SubtitleManager.getDefaultSubtitleConfig(videoPath);
                    if (videoConfigNew != null) {
                        if (videoPath.getSubtitles() != null
                                && !TextUtils.isEmpty(VideoPathExtensionKt.getSubtitlePath(videoPath, videoConfigNew.subtitle))
                           ) {
                            Log.d("putSubtitleBundle", "putSubtitleBundle SUBTITLE" + videoConfigNew.subtitle);
                            settings.putString("subtitle_language", videoConfigNew.subtitle);
                            settings.putString("subtitle", VideoPathExtensionKt.getSubtitlePath(videoPath,videoConfigNew.subtitle));
                        } else {

                            Log.d("putSubtitleBundle", "putSubtitleBundle SUBTITLE off");
                            settings.putString("subtitle", "off");
                            settings.putString("subtitle_language", "off");

                        }
                    } else {

                        Log.d("putSubtitleBundle", "putSubtitleBundle SUBTITLE off");
                        settings.putString("subtitle", "off");
                        settings.putString("subtitle_language", "off");

                    }
                }
            }

        } else {


            // No app-wide config, so the choice comes only from the video.
            if (SubtitleManager.getConfigIsTTML() && type.equalsIgnoreCase("vod")) {
                settings.putBoolean("is_ttml", true);
            }


            VideoConfig videoConfig = SubtitleManager.getDefaultSubtitleConfig(videoPath);
            if (videoConfig != null) {
                settings.putString("audio_language", videoConfig.audio);
                settings.putString("subtitle_language", videoConfig.subtitle);

                // subtitle gets the track path when one exists, else the bare code. For a video
                // without a subtitle list, a code such as "chi" or "zh" is passed through as is.
                if (videoPath.getSubtitles() != null
                        && !TextUtils.isEmpty(VideoPathExtensionKt.getSubtitlePath(videoPath, videoConfig.subtitle))) {
                    settings.putString("subtitle", VideoPathExtensionKt.getSubtitlePath(videoPath, videoConfig.subtitle));
                } else {
                    settings.putString("subtitle", videoConfig.subtitle);
                }

                Log.d("putSubtitleBundle", "putSubtitleBundle getDefaultSubtitleConfig" + videoConfig.audio);
            } else {
                // A null config here arises only from a non-empty list whose default yields no
                // code.
                settings.putString("subtitle", "off");
                settings.putString("subtitle_language", "off");
                Log.d("putSubtitleBundle", "putSubtitleBundle getDefaultSubtitleConfig null");
            }

        }
        return settings;
    }

    /**
     * Returns the code unchanged when either argument is null or the code has no mapping for the
     * stream's kind. AKB streams take script-tagged Chinese codes and "en", CENC and CENC-M take
     * "zh" and "en", and other streams take "chi" and "eng". Example: "tc" becomes "zh-hant" on
     * AKB and "zh" on CENC, and stays "tc" elsewhere.
     */
    public static String getDefaultSubtitleKeyForLive(String preferSubtitleKey, VideoPath videoPath) {
        // Maps the subtitle key to the naming used by the stream's DRM type
        String defaultSubtitleKey = preferSubtitleKey;
        // The null check on preferSubtitleKey is needed because switching on a null String throws
        // NullPointerException.
        if (videoPath != null && preferSubtitleKey != null) {

            if (VideoPathExtensionKt.isDrmAkb(videoPath)) {
                switch (preferSubtitleKey) {
                    case "tc":
                    case "chi":
                    case "zho":
                    case "cht":
                    case "zh":
                        defaultSubtitleKey = SUBTITLE_KEY_ZH_HANT;
                        break;
                    case "sc":
                    case "chs":
                    case "aar":
                        defaultSubtitleKey = SUBTITLE_KEY_ZH_HANS;

                        break;
                    case "eng":
                        defaultSubtitleKey = "en";
                        break;
                }
            } else if (VideoPathExtensionKt.isDrmCenc(videoPath)
                    || VideoPathExtensionKt.isDrmCencM(videoPath)) {

                // Only tc, chi and eng are rewritten for CENC streams; other Chinese codes such as
                // zho or cht pass through unchanged.
                switch (preferSubtitleKey) {
                    case "tc":
                        defaultSubtitleKey = "zh";
                        break;
                    case "chi":
                        defaultSubtitleKey = "zh";
                        break;
                    case "eng":
                        defaultSubtitleKey = "en";
                        break;
                }
            } else {
                switch (preferSubtitleKey) {
                    case "zh":
                        defaultSubtitleKey = "chi";
                        break;
                    case "en":
                        defaultSubtitleKey = "eng";
                        break;
                }
            }
        }

        return defaultSubtitleKey;
    }
}
