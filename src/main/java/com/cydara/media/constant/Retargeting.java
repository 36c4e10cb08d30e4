/*
 * Holds string names for retargeting flags and ad identifier fields, plus a two-value ad-type
 * enum. Each UWALL_KEYUP_ constant repeats the matching INSTREAM_ literal exactly, so both names
 * address the same field.
 */
package com.cydara.media.constant;

public class Retargeting {
    public static final String INSTREAM_FACEBOOK_RETARGETING = "facebookRetargeting";
    public static final String INSTREAM_GDN_RETARGETING = "gdnRetargeting";
    public static final String UWALL_KEYUP_FACEBOOK_RETARGETING = "facebookRetargeting";
    public static final String UWALL_KEYUP_GDN_RETARGETING = "gdnRetargeting";

    public static final String INSTREAM_ADVERTISER_ID = "advertiserId";
    public static final String INSTREAM_ORDER_ID = "orderId";
    public static final String INSTREAM_LINE_ITEM_ID = "lineitemId";
    public static final String INSTREAM_CREATIVE_ID = "creativeId";

    public static final String UWALL_KEYUP_ADVERTISER_ID = "advertiserId";
    public static final String UWALL_KEYUP_ORDER_ID = "orderId";
    public static final String UWALL_KEYUP_LINE_ITEM_ID = "lineitemId";
    public static final String UWALL_KEYUP_CREATIVE_ID = "creativeId";

    /**
     * AdType declares UWALL then KEYUP; ordinal() gives 0 and 1 in that order.
     */
    public enum AdType {
        UWALL, KEYUP
    }
}
