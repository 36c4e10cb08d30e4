// Stand-in for the NPAW Youbora analytics SDK (not served by Maven Central): the view's options, kept as set.
package com.npaw.youbora.lib6.plugin;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Options {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public boolean isEnabled() {
        return !Boolean.FALSE.equals(values.get("enabled"));
    }

    public void setEnabled(boolean enabled) { values.put("enabled", enabled); }
    public void setAutoDetectBackground(boolean value) { values.put("autoDetectBackground", value); }
    public void setAccountCode(String value) { values.put("accountCode", value); }
    public void setUsername(String value) { values.put("username", value); }
    public void setHttpSecure(boolean value) { values.put("httpSecure", value); }
    public void setHost(String value) { values.put("host", value); }
    public void setContentResource(String value) { values.put("content.resource", value); }
    public void setContentIsLive(Boolean value) { values.put("content.isLive", value); }
    public void setContentTitle(String value) { values.put("content.title", value); }
    public void setContentPlaybackType(String value) { values.put("content.playbackType", value); }
    public void setContentMetadata(Bundle value) { values.put("content.metadata", value); }
    public void setContentDrm(String value) { values.put("content.drm", value); }
    public void setContentDuration(Double value) { values.put("content.duration", value); }
    public void setContentGenre(String value) { values.put("content.genre", value); }
    public void setContentLanguage(String value) { values.put("content.language", value); }
    public void setContentSubtitles(String value) { values.put("content.subtitles", value); }
    public void setProgram(String value) { values.put("content.program", value); }
    public void setDeviceCode(String value) { values.put("device.code", value); }
    public void setDeviceType(String value) { values.put("device.type", value); }
    public void setContentCustomDimension1(String value) { values.put("content.customDimension.1", value); }
    public void setContentCustomDimension2(String value) { values.put("content.customDimension.2", value); }
    public void setContentCustomDimension3(String value) { values.put("content.customDimension.3", value); }
    public void setContentCustomDimension4(String value) { values.put("content.customDimension.4", value); }
    public void setContentCustomDimension5(String value) { values.put("content.customDimension.5", value); }
    public void setContentCustomDimension6(String value) { values.put("content.customDimension.6", value); }
    public void setContentCustomDimension7(String value) { values.put("content.customDimension.7", value); }
    public void setContentCustomDimension8(String value) { values.put("content.customDimension.8", value); }
    public void setContentCustomDimension9(String value) { values.put("content.customDimension.9", value); }
    public void setContentCustomDimension10(String value) { values.put("content.customDimension.10", value); }
    public void setContentCustomDimension11(String value) { values.put("content.customDimension.11", value); }
    public void setContentCustomDimension12(String value) { values.put("content.customDimension.12", value); }
}
