/*
 * A Video subtype that carries an ad media URL and the IMA SDK's AdPodInfo, so that ad entries can
 * sit in the same list as ordinary videos.
 */
package com.cydara.media.shortvideoplayer.bean;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

public class InteractiveMediaAds extends Video {
    private String url;
    private AdPodInfo adPodInfo;

    /**
     * Leaves both fields null until the setters are called.
     */
    public InteractiveMediaAds() {
    }

    public InteractiveMediaAds(String url, AdPodInfo adPodInfo) {
        this.url = url;
        this.adPodInfo = adPodInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdPodInfo getAdPodInfo() {
        return adPodInfo;
    }

    public void setAdPodInfo(AdPodInfo adPodInfo) {
        this.adPodInfo = adPodInfo;
    }

    /**
     * Always returns 1, whatever the fields hold, which overrides the value inherited from Video.
     */
    @Override
    public int getFragmentType() {
        return 1;
    }
}
