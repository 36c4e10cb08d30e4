/*
 * Translates the app's own settings into the player service's request objects. One overload builds
 * a PlayerConfig from the process-wide GlobalConfig singleton plus per-player YKPlayerConfig
 * flags. The other turns a PlayParam into PlayParams for on-demand, live or URL playback.
 * GlobalConfig.init must run before the first overload is used, or GlobalConfig.getInstance throws
 * IllegalStateException.
 */
package com.youku.youkuplayer;

import android.content.Context;
import android.text.TextUtils;

import com.youku.playerservice.axp.PlayerConfig;
import com.youku.playerservice.axp.AuthKey;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.playparams.PlayIdParams;
import com.youku.playerservice.axp.playparams.PlayParams;
import com.youku.playerservice.axp.playparams.PlayUrlParams;
import com.youku.youkuplayer.converts.QualityConverts;
import com.youku.youkuplayer.data.PlayParam;
import com.youku.youkuplayer.data.YKPlayerConfig;

import java.util.Map;

public class Converts {

    /**
     * Copies credentials and environment fields from GlobalConfig into a fresh PlayerConfig. An
     * empty app key falls back to a built-in default and an empty key index to "key01". A null
     * auth code becomes an empty string, so AuthKey is never given null for it.
     */
    public static PlayerConfig convert(Context context, YKPlayerConfig ykPlayerConfig) {
        GlobalConfig globalConfig = GlobalConfig.getInstance();
        PlayerConfig config = PlayerConfig.create(context);
        String appKey = globalConfig.getAppKey();
        config.setAppKey(TextUtils.isEmpty(appKey) ? "YOUR_APP_KEY" : appKey);    // 没有就用一套默认的key
        config.setCCode(globalConfig.getCCode());
        config.putString("clientId", globalConfig.getClientId());
        config.setExternal(globalConfig.isExternal());
        config.putString("networkType", globalConfig.getNetworkType());
        config.putString("pid", globalConfig.getPid());
        String keyIndex = globalConfig.getKeyIndex();
        String authCode = globalConfig.getAuthCode();
        keyIndex = TextUtils.isEmpty(keyIndex) ? "key01" : keyIndex;
        authCode = authCode == null ? "" : authCode;
        config.setAuthKey(new AuthKey(keyIndex, authCode));

        // String.valueOf turns a missing playerSource into the text "null" rather than a null
        // value.
        config.putString("playerSource", String.valueOf(ykPlayerConfig.get("playerSource")));

        // Both playLog and subtitle stay off unless the per-player config explicitly enables them.
        config.putBoolean("playLog", ykPlayerConfig.isSupport("playLog", false));
        config.putBoolean("subtitle", ykPlayerConfig.isSupport("subtitle", false));
        return config;
    }

    /**
     * Picks the playback kind from the first non-empty identifier, in the order play id, live id,
     * URL. For example, a param with both a live id and a URL plays live. If all three are empty
     * it throws IllegalArgumentException. Start position and ext config are applied after the
     * branch, so every kind gets them.
     */
    public static PlayParams convert(PlayParam param, YKPlayerConfig config) {
        PlayParams playParams = null;

        long startPosition = param.getStartTime();
        if (!TextUtils.isEmpty(param.getPlayId())) {
            PlayIdParams params = new PlayIdParams(param.getPlayId(), null);
            params.setPlayJson(param.getPlayJson());
            // When the player config does not support ads, ads are always disabled. Only when it
            // does support them does the caller's own disableAd choice count.
            boolean disableAd = config.isSupportAd() ? param.isDisableAd() : true;
            params.setDisableAd(disableAd);
            params.setLocalPlay(param.isLocalPlay());
            playParams = PlayParams.createForId(PlayDefinition.PlayType.VOD, PlayDefinition.PlayScene.LONG_VIDEO, params);

            // Extras, quality, language and subtitle code are set only for play-id playback; live
            // and URL requests carry none of them.
            Map<String, String> extMap = param.getExtMap();
            if (extMap != null && !extMap.isEmpty()) {
                playParams.getIdParams().getExtras().putAll(extMap);
            }

            playParams.getIdParams().setQuality(QualityConverts.convertQuality(param.getQualityCode()));
            playParams.getIdParams().setLanguageCode(param.getLangCode());

            playParams.putExtra("reqSubtitleCode", (Object) param.getSubtitleLangCode());
        } else if (!TextUtils.isEmpty(param.getLiveId())) {
            PlayIdParams params = new PlayIdParams(param.getLiveId(), null);
            playParams = PlayParams.createForId(PlayDefinition.PlayType.LIVE, PlayDefinition.PlayScene.LIVE_YOUKU, params);
        } else if (!TextUtils.isEmpty(param.getUrl())) {
            PlayUrlParams params = PlayUrlParams.create(param.getUrl(), PlayDefinition.PlayFormat.UNKNOWN);
            playParams = PlayParams.createForUrl(params);
        }

        if (playParams == null) {
            throw new IllegalArgumentException("PlayParams is null");
        }

        playParams.setStartPosition(startPosition);

        final Map<String, String> extConfig = config.getExtConfig();
        // The ext config map is attached under "ext_config" only when it is non-null and
        // non-empty.
        if (extConfig != null && !extConfig.isEmpty()) {
            playParams.putExtra("ext_config", extConfig);
        }

        return playParams;
    }
}
