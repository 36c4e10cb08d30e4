package com.ixletor.tvbmytv.feature.user;

/**
 * Geo ip region codes:
 * 1 => within Hong Kong
 * 2 => asia countries
 * 3 => not in asia countries
 * 4 => within Macau
 */
public class ResponseGeoCheck {
    public static final int REGION_CODE_WITHIN_HONG_KONG = 1;
    public static final int REGION_CODE_IN_ASIA = 2;
    public static final int REGION_CODE_NOT_IN_ASIA = 3;
    public static final int REGION_CODE_WITHIN_MACAU = 4;
    public int region;
    public boolean is_europe;
    /**
     * It is boxed, so it stays null when the response omits it.
     */
    public Boolean is_supported_country;
    public String country_code;

    public boolean isInEurope() {
        return is_europe;
    }

    /**
     * This is true only for region 3 with is_europe set. A European flag with any other region
     * code returns false.
     */
    public boolean isEUUser() {
        return (
                region == REGION_CODE_NOT_IN_ASIA && isInEurope()
        );

    }

}
