/*
 * Holds one display item read from JSON, with unknown properties skipped through Jackson's
 * @JsonIgnoreProperties. It carries captions in three languages, horizontal and vertical images,
 * and ids linking it to a programme, video, clip or channel. The getters pick the image by tablet
 * mode and the caption by the app's current language.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.UtilLang;

import java.io.Serializable;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Webmpm implements Serializable {

    public int attribute_id;
    public String caption;
    public String caption_en;
    public String caption_sc;
    public String caption_tc;
    public String image_h;
    public String image_v;
    public String last_update;
    public String name;
    public String thumbnail;
    public String type;
    public String type_item_id;
    public String type_item_lib_id;
    public String url;
    public int vod_live_id;
    public String channel_path;
    public String programme_id;
    public String video_id;
    public String clip_id;

    /**
     * Tablets get the horizontal image_h, others the vertical image_v. The overload below takes
     * the flag instead of asking App.
     */
    public String getImage() {
        if(App.getIsTablet()) return this.image_h;
        return this.image_v;
    }

    public String getImage(boolean isTablet) {
        if(isTablet) return this.image_h;
        return this.image_v;
    }


    public String getHorizontalImage() {
        return this.image_h;
    }

    /**
     * Locale.equals needs an exact match, so en_US does not match ENGLISH. Any unmatched language
     * falls back to caption_tc.
     */
    public String getCaption() {
        if(UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE)) return caption_tc;
        else  if(UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE)) return caption_sc;
        else if(UtilLang.getCurLang().equals(Locale.ENGLISH)) return caption_en;
        return caption_tc;
    }

    /**
     * Example: type "programme" with type_item_id "123" gives "programme_123". A null field
     * appears as "null".
     */
    public String getTrackingId() {
        return type+"_"+type_item_id;
    }
}
