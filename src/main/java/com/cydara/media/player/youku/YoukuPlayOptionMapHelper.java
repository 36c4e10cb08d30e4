/*
 * Translates playback option codes between the Youku SDK's codes and the app's own codes for
 * quality, audio language and subtitles, and matches SDK ItemData entries against app codes. A
 * Builder fills six lowercase-keyed maps, two per option type, seeded with defaults in its
 * constructor. The helper copies them into read-only maps, so an instance is fixed once built.
 * getInstance lazily builds a default instance, while Builder.apply swaps in a new one under the
 * same class lock. The ItemData methods read each item's code and reuse getAppCode, and the list
 * variants loop over the single-item ones.
 */
package com.cydara.media.player.youku;

import com.youku.youkuplayer.data.ItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优酷选项 <-> 应用选项 映射工具类
 * 支持：优酷码 <-> 应用码（通用） + ItemData <-> 应用码 + List 批量映射
 */
public class YoukuPlayOptionMapHelper {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built helper; Builder.apply
     * replaces it wholesale.
     */
    private static volatile YoukuPlayOptionMapHelper instance;

    // 码转换映射（核心逻辑依赖）
    private final Map<String, String> qualityYoukuToApp;
    /**
     * Reverse maps are keyed by the lowercased app code and hold the Youku code in the case given
     * to addMapping, so the low entry yields SD, not sd.
     */
    private final Map<String, String> qualityAppToYouku;
    private final Map<String, String> audioYoukuToApp;
    private final Map<String, String> audioAppToYouku;
    private final Map<String, String> subtitleYoukuToApp;
    private final Map<String, String> subtitleAppToYouku;

    /**
     * 参数类型枚举
     */
    public enum OptionType {
        QUALITY,        // 画质
        AUDIO_LANGUAGE, // 音频语言
        SUBTITLE        // 字幕
    }

    // ========== 构造与单例 ==========
    private YoukuPlayOptionMapHelper(Builder builder) {
        // Each map is copied before wrapping, so addMapping calls on the same Builder after
        // construction do not change this instance.
        this.qualityYoukuToApp = Collections.unmodifiableMap(new HashMap<>(builder.qualityYoukuToApp));
        this.qualityAppToYouku = Collections.unmodifiableMap(new HashMap<>(builder.qualityAppToYouku));
        this.audioYoukuToApp = Collections.unmodifiableMap(new HashMap<>(builder.audioYoukuToApp));
        this.audioAppToYouku = Collections.unmodifiableMap(new HashMap<>(builder.audioAppToYouku));
        this.subtitleYoukuToApp = Collections.unmodifiableMap(new HashMap<>(builder.subtitleYoukuToApp));
        this.subtitleAppToYouku = Collections.unmodifiableMap(new HashMap<>(builder.subtitleAppToYouku));
    }

    public static YoukuPlayOptionMapHelper getInstance() {
        // The unsynchronized check avoids locking once an instance exists; the second check, under
        // the lock, stops two threads that both saw null from each building a helper.
        if (instance == null) {
            synchronized (YoukuPlayOptionMapHelper.class) {
                if (instance == null) {
                    instance = new Builder().buildInternal();
                }
            }
        }
        return instance;
    }

    // ========== 核心：码转换 ==========
    /**
     * 优酷码 -> 应用码
     */
    public String getAppCode(String youkuCode, OptionType optionType) {
        if (youkuCode == null) {
            return null;
        }
        // Keys were lowercased in addMapping, so lowercasing here makes lookups case-insensitive:
        // HD2 and hd2 both give high. The returned app code keeps the case it was registered with,
        // e.g. Mandarin. An unknown code gives null.
        String formattedCode = youkuCode.toLowerCase();
        switch (optionType) {
            case QUALITY:
                return qualityYoukuToApp.get(formattedCode);
            case AUDIO_LANGUAGE:
                return audioYoukuToApp.get(formattedCode);
            case SUBTITLE:
                return subtitleYoukuToApp.get(formattedCode);
            default:
                return null;
        }
    }

    /**
     * 应用码 -> 优酷码
     */
    public String getYoukuCode(String appCode, OptionType optionType) {
        if (appCode == null) {
            return null;
        }
        // 兼容本来就是优酷码的特殊情况
        if (isYoukuCodeValid(appCode, optionType)) {
            // A code that is already a Youku key is returned as passed, in its own case, so auto
            // stays auto and, for subtitles, en stays en.
            return appCode;
        }
        // Otherwise the lowercased app code is looked up in the reverse map: low gives SD,
        // mandarin gives guoyu, and an unknown code gives null.
        String formattedCode = appCode.toLowerCase();
        switch (optionType) {
            case QUALITY:
                return qualityAppToYouku.get(formattedCode);
            case AUDIO_LANGUAGE:
                return audioAppToYouku.get(formattedCode);
            case SUBTITLE:
                return subtitleAppToYouku.get(formattedCode);
            default:
                return null;
        }
    }

    // ========== ItemData 相关核心方法 ==========
    /**
     * 核心：ItemData -> 应用自定义「英文码」（如 low/medium）
     * @param itemData 优酷 SDK 的 ItemData 对象
     * @param optionType 参数类型（画质/音频/字幕）
     * @return 应用自定义英文码，映射失败返回 null
     */
    public String itemToAppCode(ItemData itemData, OptionType optionType) {
        if (itemData == null) {
            return null;
        }
        // 从 ItemData 中提取优酷原始码
        String youkuCode = getCodeFromItemData(itemData);
        // 复用码转换逻辑，返回映射后的应用码
        return getAppCode(youkuCode, optionType);
    }

    /**
     * 批量：ItemData 集合 -> 应用码集合
     * @param itemDataList 优酷 ItemData 集合
     * @param optionType 参数类型
     * @return 应用码集合（过滤映射失败的项）
     */
    public List<String> itemListToAppCodeList(List<ItemData> itemDataList, OptionType optionType) {
        // A new list is returned even for null or empty input, so callers always get a list.
        List<String> result = new ArrayList<>();
        if (itemDataList == null || itemDataList.isEmpty()) {
            return result;
        }
        // Order follows the input; items whose code is missing, unreadable or unmapped are
        // dropped, and two items with the same code both appear.
        for (ItemData itemData : itemDataList) {
            String appCode = itemToAppCode(itemData, optionType);
            // 仅保留映射成功的结果
            if (appCode != null) {
                result.add(appCode);
            }
        }
        return result;
    }

    /**
     * 反向：应用码 -> ItemData（适用于“切换码值”场景，反向定位 ItemData）
     * @param appCode 应用自定义码
     * @param itemDataList 可选的 ItemData 集合（用于匹配）
     * @param optionType 参数类型
     * @return 匹配的 ItemData，未找到返回 null
     */
    public ItemData appCodeToItem(String appCode, List<ItemData> itemDataList, OptionType optionType) {
        if (appCode == null || itemDataList == null || itemDataList.isEmpty()) {
            return null;
        }
        // 遍历 ItemData 集合，反向匹配
        for (ItemData itemData : itemDataList) {
            String itemAppCode = itemToAppCode(itemData, optionType);
            // The first item whose mapped code equals appCode ignoring case wins; an item that
            // maps to null never matches, since equalsIgnoreCase returns false for null.
            if (appCode.equalsIgnoreCase(itemAppCode)) {
                return itemData;
            }
        }
        return null;
    }

    /**
     * 批量反向：应用码集合 -> ItemData 集合（适用于“切换码值”场景）
     * @param appCodeList 应用码集合
     * @param itemDataList 可选的 ItemData 集合（用于匹配）
     * @param optionType 参数类型
     * @return 匹配的 ItemData 集合
     */
    public List<ItemData> appCodeListToItemList(List<String> appCodeList, List<ItemData> itemDataList, OptionType optionType) {
        List<ItemData> result = new ArrayList<>();
        if (appCodeList == null || appCodeList.isEmpty() || itemDataList == null || itemDataList.isEmpty()) {
            return result;
        }
        // 遍历待转换的应用码集合，一一映射到 ItemData
        for (String appCode : appCodeList) {
            // Codes with no matching item are skipped, so the result can be shorter than
            // appCodeList; codes differing only in case, such as low and LOW, add the same item
            // twice.
            ItemData itemData = appCodeToItem(appCode, itemDataList, optionType);
            if (itemData != null) {
                result.add(itemData);
            }
        }
        return result;
    }

    /**
     * 校验给定的码是否为原始优酷码（兼容无法转换的原始数据）
     * @param youkuCode 待校验的优酷码
     * @param optionType 参数类型
     * @return true=是原始优酷码，false=非原始码
     */
    public boolean isYoukuCodeValid(String youkuCode, OptionType optionType) {
        if (youkuCode == null) {
            return false;
        }
        // Checks only the Youku-to-app keys, so an app code such as low gives false while SD or sd
        // gives true.
        String formattedCode = youkuCode.toLowerCase();
        switch (optionType) {
            case QUALITY:
                return qualityYoukuToApp.containsKey(formattedCode);
            case AUDIO_LANGUAGE:
                return audioYoukuToApp.containsKey(formattedCode);
            case SUBTITLE:
                return subtitleYoukuToApp.containsKey(formattedCode);
            default:
                return false;
        }
    }

    // ========== 私有工具方法 ==========
    /**
     * 从 ItemData 中提取优酷原始码（核心解析逻辑）
     */
    private static String getCodeFromItemData(ItemData itemData) {
        if (itemData == null) {
            return null;
        }
        // Any exception from getCode becomes null, which getAppCode then passes back as null.
        try {
            // 调用 ItemData 的 getCode() 方法，这是优酷码的核心提取逻辑
            return itemData.getCode();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 初始化默认映射
     */
    private static void initializeDefaultMappings(Builder builder) {
        // 画质映射（优酷码 - 应用码）
        builder.addMapping(OptionType.QUALITY, "auto", "auto");
        // Youku codes are written in upper case here but stored lowercased as keys, while the
        // reverse maps keep SD, HD and HD2 as written.
        builder.addMapping(OptionType.QUALITY, "SD", "low");
        builder.addMapping(OptionType.QUALITY, "HD", "medium");
        builder.addMapping(OptionType.QUALITY, "HD2", "high");

        // 音频语言映射
        builder.addMapping(OptionType.AUDIO_LANGUAGE, "guoyu", "Mandarin");
        builder.addMapping(OptionType.AUDIO_LANGUAGE, "yue", "Cantonese");
        // The Youku code en also appears under subtitles; each option type has its own maps, so
        // the two entries do not collide.
        builder.addMapping(OptionType.AUDIO_LANGUAGE, "en", "English");

        // 字幕映射
        builder.addMapping(OptionType.SUBTITLE, "en", "eng");
        builder.addMapping(OptionType.SUBTITLE, "chs", "sc");
        builder.addMapping(OptionType.SUBTITLE, "cht", "chi");
    }

    // ========== Builder 内部类 ==========
    public static class Builder {
        private final Map<String, String> qualityYoukuToApp = new HashMap<>();
        private final Map<String, String> qualityAppToYouku = new HashMap<>();
        private final Map<String, String> audioYoukuToApp = new HashMap<>();
        private final Map<String, String> audioAppToYouku = new HashMap<>();
        private final Map<String, String> subtitleYoukuToApp = new HashMap<>();
        private final Map<String, String> subtitleAppToYouku = new HashMap<>();

        /**
         * Every Builder starts from the defaults, so mappings added before apply extend or
         * overwrite them rather than replacing the whole set.
         */
        public Builder() {
            // 注入默认映射
            YoukuPlayOptionMapHelper.initializeDefaultMappings(this);
        }

        public Builder addMapping(OptionType optionType, String youkuCode, String appCode) {
            // A null code on either side is ignored without error.
            if (youkuCode == null || appCode == null) {
                return this;
            }
            String formattedYouku = youkuCode.toLowerCase();
            String formattedApp = appCode.toLowerCase();

            // Both directions are written together. Re-adding an existing Youku code overwrites
            // its forward entry, but the reverse entry for the old app code stays in place, so it
            // still resolves to that Youku code.
            switch (optionType) {
                case QUALITY:
                    qualityYoukuToApp.put(formattedYouku, appCode);
                    qualityAppToYouku.put(formattedApp, youkuCode);
                    break;
                case AUDIO_LANGUAGE:
                    audioYoukuToApp.put(formattedYouku, appCode);
                    audioAppToYouku.put(formattedApp, youkuCode);
                    break;
                case SUBTITLE:
                    subtitleYoukuToApp.put(formattedYouku, appCode);
                    subtitleAppToYouku.put(formattedApp, youkuCode);
                    break;
            }
            return this;
        }

        public void apply() {
            // Uses the same lock as getInstance, and because instance is volatile, later
            // getInstance calls return this new helper.
            synchronized (YoukuPlayOptionMapHelper.class) {
                instance = new YoukuPlayOptionMapHelper(this);
            }
        }

        /**
         * Used only by getInstance; unlike apply it does not itself publish the helper.
         */
        private YoukuPlayOptionMapHelper buildInternal() {
            return new YoukuPlayOptionMapHelper(this);
        }
    }
}
