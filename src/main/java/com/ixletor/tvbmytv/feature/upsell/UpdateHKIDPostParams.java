package com.ixletor.tvbmytv.feature.upsell;

/**
 * Body of the HKID update: the id type ("hkid_short", the first part of the HKID) and its value.
 */
public class UpdateHKIDPostParams {
    public String id_type;
    public String id_value;

    public UpdateHKIDPostParams(String id_type, String id_value) {
        this.id_type = id_type;
        this.id_value = id_value;
    }
}
