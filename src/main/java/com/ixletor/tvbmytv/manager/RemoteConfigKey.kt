/*
 * Defines the remote configuration keys, pairing each constant with the literal string held in
 * value. The constant names and their strings do not always line up, so the string is the only
 * reliable key.
 */
package com.ixletor.tvbmytv.manager

/**
 * value is the exact key string, so copy it verbatim when adding an entry rather than deriving it
 * from the constant name.
 */
enum class RemoteConfigKey(val value: String) {
    KEY_MAX_MPM_ROWS("max_mpm_rows"),
    KEY_USE_NEW_MPM("use_new_mpm"),
    KEY_PLANNED_DURATION_ADJESTMENT_TIME("planned_duration_adjestment_time"),
    KEY_AD_FREE_TIME("ad_free_time"),
    /**
     * Unlike the other entries, this string is camelCase, so lowercasing the constant name and
     * dropping KEY_ would not produce it.
     */
    KEY_ADS_VOLUME_CONTROL("adsVolumeControl"),

    KEY_UI_INVITATION_TOTAL_COUNT("ui_invitation_total_count"),
    KEY_UI_INVITATION_INTERVAL_HOUR("ui_invitation_interval_hour"),

    KEY_MPM_FAB_IMAGE_URL("mpm_fab_image_url"),
    KEY_MPM_FAB_IMAGE_URL_HOVER("mpm_fab_image_url_hover"),
    /**
     * The constant name leaves out FAB, but the string keeps it as "mpm_fab_pop".
     */
    KEY_MPM_POP("mpm_fab_pop"),
    KEY_IS_MPM_FAB_ENABLE("is_mpm_fab_enable"),
    KEY_MPM_FAB_MODE("mpm_fab_mode"),
    KEY_MPM_CAMPAIGN_FOOTER_URL("mpm_campaign_footer_url"),
    KEY_SHARE_PROGRAMME_TEXT("share_programme_text"),
    KEY_ENABLE_SPLASH("enable_splash"),

    KEY_PROGRAMME_HISTORY_DROPTIME_SEC("programme_history_droptime_sec"),

    KEY_ENABLE_OPEN_APP_AD("enable_open_app_ad"),
    KEY_SPLASH_AD_FREQ_CAP("splash_ad_freq_cap"),
    KEY_OPEN_APP_AD_FREQ_CAP("open_app_ad_freq_cap"),
    KEY_OPEN_APP_AD_TIMEOUT("open_app_ad_timeout"),

    /**
     * The string begins with "mobile" while the constant says MPM.
     */
    KEY_MPM_PAGE_DISPLAY_AD_SIZE_VALUE("mobile_page_display_ad_size_value"),
    KEY_PIP_CHANNELS("pip_channels"),

    KEY_PIP_FAB_URL("pip_fab_url"),
    KEY_ENABLE_OUT_APP_PIP("enable_out_app_pip"),
    KEY_ENABLE_IN_APP_PIP_AD("enable_in_app_pip_ad"),
    KEY_ENABLE_OUT_APP_PIP_AD("enable_out_app_pip_ad"),

    KEY_APP_OPEN_TO_SPLASH_COOLDOWN("app_open_to_splash_cooldown"),
    /**
     * The trailing semicolon closes the entry list, leaving room for enum members below.
     */
    ;
}
