/*
 * Value object describing one ad creative. All fields are private, set once in the constructor,
 * and have no getters or setters here, so they can be read only from within this class or through
 * reflection.
 */
package com.ixletor.tvbmytv.model;

public class AdWhiteListMessage {

    private String creative_id;

    private String media_url;

    private String ad_system;

    private int priority;

    private String platform;

    private String ad_call_timestamp;

    private String advertiser_name;

    private int duration;

    private String click_through_url;

    /**
     * Copies each argument straight into the matching field with no validation; nulls are stored
     * as given.
     */
    public AdWhiteListMessage(String creative_id, String media_url, String ad_system, int priority,
                              String platform, String ad_call_timestamp, String advertiser_name, int duration,
                              String click_through_url)
    {
        this.creative_id = creative_id;
        this.media_url = media_url;
        this.ad_system = ad_system;
        this.priority = priority;
        this.platform = platform;
        this.ad_call_timestamp = ad_call_timestamp;
        this.advertiser_name = advertiser_name;
        this.duration = duration;
        this.click_through_url = click_through_url;
    }
}
