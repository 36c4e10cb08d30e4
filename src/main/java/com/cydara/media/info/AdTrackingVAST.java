/*
 * Copies the metadata of an IMA SDK Ad into plain fields through setAd, so the values can be kept
 * or logged apart from the SDK object. Pod info and the universal ad ID array are stored as Gson
 * JSON text, while totalAds and the first universal ID's registry and value are pulled out as
 * separate fields. lineItemId and image are outside setAd and are filled only through their
 * setters. Each field also has an ordinary getter and setter, and toString renders every field
 * except totalAds.
 */
package com.cydara.media.info;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.gson.Gson;

import java.util.Arrays;

public class AdTrackingVAST {
    private String adid;
    /**
     * Holds JSON text, not the pod info object; after setAd it is never Java null, since Gson
     * writes a null source as the text null.
     */
    private String adPodInfo;
    private String adSystem;
    /**
     * setAd assigns the arrays the Ad returns without copying them, and the getters hand out that
     * same reference.
     */
    private String[] adWrapperCreativeIds;
    private String[] adWrapperIds;
    private String[] adWrapperSystems;
    private String advertiserName;
    private String creativeId;
    private String dealId;
    private double duration;
    private boolean skippable;
    private double skipTimeOffset;
    /**
     * JSON of the whole universal ad ID array, whereas the registry and value fields keep just its
     * first entry.
     */
    private String universalAdIds;
    private String universalAdIdRegistry;
    private String universalAdIdValue;
    private int vastMediaWidth;
    private int vastMediaHeight;
    private int vastMediaBitrate;
    /**
     * Written by setAd only when pod info is present; otherwise it keeps its earlier value, which
     * is 0 on a fresh instance.
     */
    private int totalAds;

    /**
     * Package access; setAd never touches lineItemId or image.
     */
    String lineItemId;
    String image;


    // Getter / Setter
    public String getAdid() { return adid; }
    public void setAdid(String adid) { this.adid = adid; }
    public String getAdPodInfo() { return adPodInfo; }
    public void setAdPodInfo(String adPodInfo) { this.adPodInfo = adPodInfo; }

    public String getAdSystem() { return adSystem; }
    public void setAdSystem(String adSystem) { this.adSystem = adSystem; }
    public String[] getAdWrapperCreativeIds() { return adWrapperCreativeIds; }
    public void setAdWrapperCreativeIds(String[] adWrapperCreativeIds) { this.adWrapperCreativeIds = adWrapperCreativeIds; }
    public String[] getAdWrapperIds() { return adWrapperIds; }
    public void setAdWrapperIds(String[] adWrapperIds) { this.adWrapperIds = adWrapperIds; }
    public String[] getAdWrapperSystems() { return adWrapperSystems; }
    public void setAdWrapperSystems(String[] adWrapperSystems) { this.adWrapperSystems = adWrapperSystems; }
    public String getAdvertiserName() { return advertiserName; }
    public void setAdvertiserName(String advertiserName) { this.advertiserName = advertiserName; }
    public String getCreativeId() { return creativeId; }
    public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
    public String getDealId() { return dealId; }
    public void setDealId(String dealId) { this.dealId = dealId; }
    public double getDuration() { return duration; }
    public void setDuration(double duration) { this.duration = duration; }
    /**
     * getSkippable and isSkippable return the same field.
     */
    public boolean getSkippable() { return skippable; }
    public void setSkippable(boolean skippable) { this.skippable = skippable; }
    public double getSkipTimeOffset() { return skipTimeOffset; }
    public void setSkipTimeOffset(double skipTimeOffset) { this.skipTimeOffset = skipTimeOffset; }
    public String getUniversalAdIds() { return universalAdIds; }
    public void setUniversalAdIds(String universalAdIds) { this.universalAdIds = universalAdIds; }
    public String getUniversalAdIdRegistry() { return universalAdIdRegistry; }
    public void setUniversalAdIdRegistry(String universalAdIdRegistry) { this.universalAdIdRegistry = universalAdIdRegistry; }
    public String getUniversalAdIdValue() { return universalAdIdValue; }
    public void setUniversalAdIdValue(String universalAdIdValue) { this.universalAdIdValue = universalAdIdValue; }
    public int getVastMediaWidth() { return vastMediaWidth; }
    public void setVastMediaWidth(int vastMediaWidth) { this.vastMediaWidth = vastMediaWidth; }
    public int getVastMediaHeight() { return vastMediaHeight; }
    public void setVastMediaHeight(int vastMediaHeight) { this.vastMediaHeight = vastMediaHeight; }
    public int getVastMediaBitrate() { return vastMediaBitrate; }
    public void setVastMediaBitrate(int vastMediaBitrate) { this.vastMediaBitrate = vastMediaBitrate; }
    
    // isSkippable() is the getter for "skippable" field
    public boolean isSkippable() { return skippable; }

    public String getLineItemId() { return lineItemId; }

    public void setLineItemId(String lineItemId) { this.lineItemId = lineItemId; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public int getTotalAds() { return totalAds; }

    public void setTotalAds(int totalAds) { this.totalAds = totalAds; }

    // setAd(Ad ad) method to copy info from Ad object
    public void setAd(Ad ad) {
        // Basic fields
        this.adid = ad.getAdId();
        // ad must be non-null, as its getters are called without a check; each setAd call
        // overwrites the fields it sets, replacing earlier values.
        this.adPodInfo = new Gson().toJson(ad.getAdPodInfo());
        // The null guard stops getTotalAds from throwing; with no pod info, totalAds is left
        // untouched rather than reset.
        if (ad.getAdPodInfo() != null) {
            this.totalAds = ad.getAdPodInfo().getTotalAds();
        }
        this.adSystem = ad.getAdSystem();
        
        // Array fields
        this.adWrapperCreativeIds = ad.getAdWrapperCreativeIds();
        this.adWrapperIds = ad.getAdWrapperIds();
        this.adWrapperSystems = ad.getAdWrapperSystems();
        
        // String fields
        this.advertiserName = ad.getAdvertiserName();
        this.creativeId = ad.getCreativeId();
        this.dealId = ad.getDealId();
        
        // Duration and skip info
        this.duration = ad.getDuration();
        // skippable and skipTimeOffset are copied as the Ad reports them; nothing here ties the
        // offset to the flag or to duration.
        this.skippable = ad.isSkippable();
        this.skipTimeOffset = ad.getSkipTimeOffset();
        
        // Universal Ad IDs
        this.universalAdIds = new Gson().toJson(ad.getUniversalAdIds());
        // With a null or empty array, registry and value keep whatever an earlier call stored;
        // with two IDs, both appear in the JSON but only index 0 fills these two fields.
        if (ad.getUniversalAdIds() != null && ad.getUniversalAdIds().length > 0) {
            this.universalAdIdRegistry = ad.getUniversalAdIds()[0].getAdIdRegistry();
            this.universalAdIdValue = ad.getUniversalAdIds()[0].getAdIdValue();
        }

        // VAST media info
        this.vastMediaWidth = ad.getVastMediaWidth();
        this.vastMediaHeight = ad.getVastMediaHeight();
        this.vastMediaBitrate = ad.getVastMediaBitrate();

        this.toString();
    }

@Override
public String toString() {
    // Arrays.toString prints a null array as null and otherwise as [a, b]; string fields are
    // quoted, while numbers and the flag are not.
    return "AdTrackingVAST{" +
            "adid='" + adid + '\'' +
            ", adPodInfo='" + adPodInfo + '\'' +
            ", adSystem='" + adSystem + '\'' +
            ", adWrapperCreativeIds=" + Arrays.toString(adWrapperCreativeIds) +
            ", adWrapperIds=" + Arrays.toString(adWrapperIds) +
            ", adWrapperSystems=" + Arrays.toString(adWrapperSystems) +
            ", advertiserName='" + advertiserName + '\'' +
            ", creativeId='" + creativeId + '\'' +
            ", dealId='" + dealId + '\'' +
            ", duration=" + duration +
            ", skippable=" + skippable +
            ", skipTimeOffset=" + skipTimeOffset +
            ", universalAdIds='" + universalAdIds + '\'' +
            ", universalAdIdRegistry='" + universalAdIdRegistry + '\'' +
            ", universalAdIdValue='" + universalAdIdValue + '\'' +
            ", vastMediaWidth=" + vastMediaWidth +
            ", vastMediaHeight=" + vastMediaHeight +
            ", vastMediaBitrate=" + vastMediaBitrate +
            ", lineItemId='" + lineItemId + '\'' +
            ", image='" + image + '\'' +
            '}';
}
}
