// Stand-in for the Youku player SDK's player settings (not served by any registry).
package com.youku.youkuplayer.data;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YKPlayerConfig {
    /** Answers values that change while the player lives, such as the access token "aToken". */
    public interface DynamicProperties {
        String get(String key);
    }

    private final Application application;
    private final Map<String, Boolean> support = new HashMap<>();
    private DynamicProperties dynamicProperties;

    private YKPlayerConfig(Application application) {
        this.application = application;
    }

    public static YKPlayerConfig createPlayerConfig(Application application) {
        return new YKPlayerConfig(application);
    }

    public Application getApplication() {
        return application;
    }

    public void setSupport(String feature, boolean supported) {
        support.put(feature, supported);
    }

    public boolean isSupport(String feature) {
        return Boolean.TRUE.equals(support.get(feature));
    }

    public void setDynamicProperties(DynamicProperties properties) {
        dynamicProperties = properties;
    }

    public String getDynamicProperty(String key) {
        return dynamicProperties == null ? null : dynamicProperties.get(key);
    }
}
