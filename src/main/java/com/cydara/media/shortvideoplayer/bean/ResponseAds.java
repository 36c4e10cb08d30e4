/*
 * Gson model of an ads configuration response. A code and message envelope wraps AdsData, which
 * holds an ad unit prefix, a web splash ad value and a list of AdItem entries. Each AdItem carries
 * an ad type, nested integer lists for portrait and landscape, and refresh, start position and
 * interval values.
 */
package com.cydara.media.shortvideoplayer.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAds {
    /**
     * Boxed, so it is null when the key is absent. Compare it with equals or check for null rather
     * than unboxing it directly.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the response has no data object, for example when an error body carries only code
     * and message.
     */
    @SerializedName("data")
    @Expose
    private AdsData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AdsData getData() {
        return data;
    }

    public void setData(AdsData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing ResponseAds instance,
     * as in response.new AdsData().
     */
    public class AdsData {
        @SerializedName("ad_unit_prefix")
        @Expose
        private String adUnitPrefix;
        /**
         * Null rather than empty when the key is missing, so callers must check before iterating.
         */
        @SerializedName("ads_list")
        @Expose
        private List<AdItem> adsList;
        /**
         * Integer rather than boolean because the JSON supplies a number; it is null if the key is
         * absent.
         */
        @SerializedName("web_splash_ad")
        @Expose
        private Integer webSplashAd;

        public String getAdUnitPrefix() {
            return adUnitPrefix;
        }

        public void setAdUnitPrefix(String adUnitPrefix) {
            this.adUnitPrefix = adUnitPrefix;
        }

        public List<AdItem> getAdsList() {
            return adsList;
        }

        public void setAdsList(List<AdItem> adsList) {
            this.adsList = adsList;
        }

        public Integer getWebSplashAd() {
            return webSplashAd;
        }

        public void setWebSplashAd(Integer webSplashAd) {
            this.webSplashAd = webSplashAd;
        }
    }

    /**
     * Also a non-static inner class, so new needs an enclosing ResponseAds instance.
     */
    public class AdItem {
        @SerializedName("ad_type")
        @Expose
        private String adType;
        /**
         * Mirrors the JSON's array of arrays: [[a, b], [c, d]] becomes a list of two inner lists
         * of two Integers each. Either level may be null if absent.
         */
        @SerializedName("portrait")
        @Expose
        private List<List<Integer>> portrait;
        @SerializedName("landscape")
        @Expose
        private List<List<Integer>> landscape;
        /**
         * Like startPosition and interval, it is boxed and stays null when the server omits the
         * key, so it must be checked before being used as an int.
         */
        @SerializedName("refresh")
        @Expose
        private Integer refresh;
        @SerializedName("start_position")
        @Expose
        private Integer startPosition;
        @SerializedName("interval")
        @Expose
        private Integer interval;

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public List<List<Integer>> getPortrait() {
            return portrait;
        }

        public void setPortrait(List<List<Integer>> portrait) {
            this.portrait = portrait;
        }

        public List<List<Integer>> getLandscape() {
            return landscape;
        }

        public void setLandscape(List<List<Integer>> landscape) {
            this.landscape = landscape;
        }

        public Integer getRefresh() {
            return refresh;
        }

        public void setRefresh(Integer refresh) {
            this.refresh = refresh;
        }

        public Integer getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(Integer startPosition) {
            this.startPosition = startPosition;
        }

        public Integer getInterval() {
            return interval;
        }

        public void setInterval(Integer interval) {
            this.interval = interval;
        }
    }
}
