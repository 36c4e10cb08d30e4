/*
 * Holds the settings for one ad request and turns them into ad tag URLs or Android Bundles of
 * targeting keys. An init method sets the ad kind (AdNature) and stores the prefix, ad unit,
 * shared key-value map and kind-specific data. The generate methods read those fields, lay
 * per-call extras over the shared map and append fixed keys. They then either URL-encode the
 * result as one cust_params value or, for SpotX, emit raw custom[...] pairs. The standard
 * generateAdTag variants also rewrite the adUnit field in place, adding a slash before a known
 * trailing suffix, so later calls and parcelling see the rewritten value. Parcelable support
 * writes and reads the fields in one fixed order so the object can be passed between Android
 * components.
 */
package com.cydara.media.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cydara.timelogmanager.info.AdEventPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Mutable settings object. An init call or the setters fill the fields, the generate calls build
 * request strings from them, and writeToParcel with the Parcel constructor copies the fields
 * listed there.
 */
public class AdBundle implements Parcelable {

    /**
     * Chooses which trailing-suffix rule generateAdTag applies to adUnit; every init method except
     * initForStreamAd fixes it to one constant.
     */
    private AdNature adNature;
    /**
     * Shared targeting map. Per-call extras are laid over it and win on duplicate keys; several
     * builders iterate it directly, so it must be set before they run.
     */
    private HashMap<String, String> commonCustParams;
    /**
     * Sent as the adtype key, or as custom[adtype] for SpotX, only when non-empty.
     */
    private String custParamAdtype;
    /**
     * Start of every URL tag; the builders append "&iu=..." or "&..." straight after it without
     * adding any separator of their own.
     */
    private String adTagPrefix;
    private String adUnit;
    /**
     * Set by the uwall, preset uwall, key-up and flash-sync init methods; within this class it is
     * only read back through its getter and parcelled.
     */
    private String[] templateId;
    /**
     * Set by the two uwall init methods; within this class it is only read back through its
     * getter.
     */
    private int[] uwallTimeoutInit;
    private int uwallTimeoutIndex;
    /**
     * Starts null; the preset and flash-sync init methods set it, and the Parcel constructor
     * replaces it with a newly filled list.
     */
    private ArrayList<AdEventPoint> adEventPoints = null;
    /**
     * Defaults to true; changed only by its setter and by unparcelling.
     */
    private boolean seekToLiveAfterAd = true;
    private boolean isSpotX = false;
    /**
     * May stay null in memory, but writeToParcel swaps null for an empty array, so an unparcelled
     * copy holds an empty array where the original held null.
     */
    private String[] ads_free = null;

    /**
     * Fields stay at their declared defaults until an init method or the setters run.
     */
    public AdBundle() {

    }

    /**
     * The caller supplies adNature, so the suffix rule used later in generateAdTag follows
     * whatever kind is passed. ads_free, templateId, the timeouts and event points keep their
     * earlier values.
     */
    public void initForStreamAd(AdNature adNature,
            String adTagPrefix,
            String adUnit,
            HashMap<String, String> commonCustParams,
            String custParamAdtype) {
        this.adNature = adNature;
        this.adTagPrefix = adTagPrefix;
        this.adUnit = adUnit;
        this.commonCustParams = commonCustParams;
        this.custParamAdtype = custParamAdtype;
    }

    /**
     * Same as the five-argument overload above, but also replaces ads_free.
     */
    public void initForStreamAd(AdNature adNature,
            String adTagPrefix,
            String adUnit,
            HashMap<String, String> commonCustParams,
            String custParamAdtype,
            String[] ads_free) {
        this.adNature = adNature;
        this.adTagPrefix = adTagPrefix;
        this.adUnit = adUnit;
        this.commonCustParams = commonCustParams;
        this.custParamAdtype = custParamAdtype;
        this.ads_free = ads_free;
    }

    /**
     * Fixes the kind to PresetRoll, which makes generateAdTag add "/or" when adUnit ends in "or".
     * templateId, the timeouts and ads_free are left unchanged.
     */
    public void initForPresetRoll(String adTagPrefix,
            String adUnit,
            boolean isSpotX,
            HashMap<String, String> commonCustParams,
            String custParamAdtype,
            ArrayList<AdEventPoint> adEventPoints) {
        this.adNature = AdNature.PresetRoll;
        this.adTagPrefix = adTagPrefix;
        this.adUnit = adUnit;
        this.isSpotX = isSpotX;
        this.commonCustParams = commonCustParams;
        this.custParamAdtype = custParamAdtype;
        this.adEventPoints = adEventPoints;
    }

    /**
     * Stores the same fields as initForPresetRoll but with PresetRollMAI, which shares the same
     * "/or" rule in generateAdTag.
     */
    public void initForPresetRollMAI(String adTagPrefix,
            String adUnit,
            boolean isSpotX,
            HashMap<String, String> commonCustParams,
            String custParamAdtype,
            ArrayList<AdEventPoint> adEventPoints) {
        this.adNature = AdNature.PresetRollMAI;
        this.adTagPrefix = adTagPrefix;
        this.adUnit = adUnit;
        this.isSpotX = isSpotX;
        this.commonCustParams = commonCustParams;
        this.custParamAdtype = custParamAdtype;
        this.adEventPoints = adEventPoints;
    }

    /**
     * No suffix rule in generateAdTag matches Uwall, and adTagPrefix is left as it was.
     */
    public void initForUwallAd(String adUnit,
            HashMap<String, String> commonCustParams,
            String custParamAdtype,
            String[] templateId,
            int[] uwallTimeoutInit) {
        this.adNature = AdNature.Uwall;
        this.adUnit = adUnit;
        this.commonCustParams = commonCustParams;
        this.custParamAdtype = custParamAdtype;
        this.templateId = templateId;
        this.uwallTimeoutInit = uwallTimeoutInit;
    }

    /**
     * Like initForUwallAd, but with the PresetUwall kind and with event points stored as well.
     */
    public void initForPresetUwallAd(String adUnit,
            HashMap<String, String> commonCustParams,
            String custParamAdtype,
            String[] templateId,
            int[] uwallTimeoutInit,
            ArrayList<AdEventPoint> adEventPoints) {
        this.adNature = AdNature.PresetUwall;
        this.adUnit = adUnit;
        this.commonCustParams = commonCustParams;
        this.custParamAdtype = custParamAdtype;
        this.templateId = templateId;
        this.adEventPoints = adEventPoints;
        this.uwallTimeoutInit = uwallTimeoutInit;
    }

    /**
     * The KeyUp kind sets neither timeouts nor event points, and adTagPrefix is left as it was.
     */
    public void initForKeyUp(String adUnit,
            HashMap<String, String> commonCustParams,
            String custParamAdtype,
            String[] templateId) {
        this.adNature = AdNature.KeyUp;
        this.adUnit = adUnit;
        this.commonCustParams = commonCustParams;
        this.custParamAdtype = custParamAdtype;
        this.templateId = templateId;
    }

    /**
     * FlashSyncUwall kind. generateCustParamsForFlashSyncUwallAd is the builder here that adds
     * per-call extras to a Bundle on top of the shared map.
     */
    public void initForFlashSyncUwallAd(String adUnit,
            HashMap<String, String> commonCustParams,
            String custParamAdtype,
            String[] templateId,
            ArrayList<AdEventPoint> adEventPoints) {
        this.adNature = AdNature.FlashSyncUwall;
        this.adUnit = adUnit;
        this.commonCustParams = commonCustParams;
        this.custParamAdtype = custParamAdtype;
        this.templateId = templateId;
        this.adEventPoints = adEventPoints;
    }

    public AdNature getAdNature() {
        return adNature;
    }

    public void setAdNature(AdNature adNature) {
        this.adNature = adNature;
    }

    /**
     * Returns the stored map itself, so edits made through it change every later tag built from
     * this object.
     */
    public Map<String, String> getCommonCustParams() {
        return commonCustParams;
    }

    public void setCommonCustParams(HashMap<String, String> commonCustParams) {
        this.commonCustParams = commonCustParams;
    }

    public String getCustParamAdtype() {
        return custParamAdtype;
    }

    public void setCustParamAdtype(String custParamAdtype) {
        this.custParamAdtype = custParamAdtype;
    }

    public String getAdTagPrefix() {
        return adTagPrefix;
    }

    public void setAdTagPrefix(String adTagPrefix) {
        this.adTagPrefix = adTagPrefix;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String[] templateId) {
        this.templateId = templateId;
    }

    public int[] getUwallTimeoutInit() {
        return uwallTimeoutInit;
    }

    public void setUwallTimeoutInit(int[] uwallTimeoutInit) {
        this.uwallTimeoutInit = uwallTimeoutInit;
    }

    public int getUwallTimeoutIndex() {
        return uwallTimeoutIndex;
    }

    public void setUwallTimeoutIndex(int uwallTimeoutIndex) {
        this.uwallTimeoutIndex = uwallTimeoutIndex;
    }

    /**
     * Returns the stored list itself; after unparcelling this is the list created in the Parcel
     * constructor.
     */
    public ArrayList<AdEventPoint> getAdEventPoints() {
        return adEventPoints;
    }

    public boolean isSeekToLiveAfterAd() {
        return seekToLiveAfterAd;
    }

    public void setSeekToLiveAfterAd(boolean seekToLiveAfterAd) {
        this.seekToLiveAfterAd = seekToLiveAfterAd;
    }

    public boolean isSpotX() {
        return isSpotX;
    }

    public void setIsSpotX(boolean isSpotX) {
        this.isSpotX = isSpotX;
    }

    public void setAdEventPoints(ArrayList<AdEventPoint> adEventPoints) {
        this.adEventPoints = adEventPoints;
    }

    public String[] getAdsFree() {
        return ads_free;
    }

    public void setAdsFree(String[] ads_free) {
        this.ads_free = ads_free;
    }

    /**
     * Non-live shortcut that delegates with isLive false, so cust_params carries vodprogramid keys
     * rather than liveprogramid keys.
     */
    public String generateAdTag(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams) {
        return generateAdTag(dfn, part, keyword, extraCustParams, false);
    }

    /**
     * Result is prefix + "&iu=" + encoded adUnit + "&cust_params=" + encoded merged params. Before
     * building, it may rewrite the adUnit field itself, so the normalized value persists for later
     * calls and for parcelling.
     */
    public String generateAdTag(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams,
            boolean isLive) {
        StringBuffer adTag = new StringBuffer();
        try {
            // An empty or null adUnit only skips the suffix rewrite; the encode call below still
            // runs on it.
            if(!TextUtils.isEmpty(adUnit)) {
                // Branches are tried top to bottom and at most one applies. Example with
                // InStreamAd: "site/newsvod" ends in "vod" but not "/vod", so it becomes
                // "site/news/vod"; "site/news/vod" is left unchanged.
                if((adNature == AdNature.InStreamAd || adNature == AdNature.InStreamAdMAI) &&
                        adUnit.endsWith("catchup") &&
                        !adUnit.endsWith("/catchup")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "catchup".length()) + "/catchup";
                } else if((adNature == AdNature.InStreamAd || adNature == AdNature.InStreamAdMAI) &&
                        adUnit.endsWith("vod") &&
                        !adUnit.endsWith("/vod")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "vod".length()) + "/vod";
                } else if((adNature == AdNature.InStreamAd || adNature == AdNature.InStreamAdMAI) &&
                        adUnit.endsWith("shortclip") &&
                        !adUnit.endsWith("/shortclip")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "shortclip".length()) + "/shortclip";
                } else if((adNature == AdNature.InStreamAd || adNature == AdNature.InStreamAdMAI) &&
                        adUnit.endsWith("pr") &&
                        !adUnit.endsWith("/pr")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "pr".length()) + "/pr";
                } else if((adNature == AdNature.AdInsertionAtMidroll || adNature == AdNature.AdInsertionAtMidrollMAI) &&
                        adUnit.endsWith("mr") &&
                        !adUnit.endsWith("/mr")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "mr".length()) + "/mr";
                } else if((adNature == AdNature.AdInsertionAtLive || adNature == AdNature.AdInsertionAtLiveMAI) &&
                        adUnit.endsWith("live") &&
                        !adUnit.endsWith("/live")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "live".length()) + "/live";
                } else if(adNature == AdNature.AdInsertionAtRevertedLiveProg &&
                        adUnit.endsWith("gis") &&
                        !adUnit.endsWith("/gis")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "gis".length()) + "/gis";
                } else if((adNature == AdNature.PresetRoll || adNature == AdNature.PresetRollMAI) &&
                        adUnit.endsWith("or") &&
                        !adUnit.endsWith("/or")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "or".length()) + "/or";
                }
            }
            // adUnit is encoded here, so "/" becomes "%2F". cust_params arrives already encoded
            // from generateCustParams, and adTagPrefix is appended as stored.
            adTag.append(adTagPrefix)
                    .append("&iu=").append(URLEncoder.encode(adUnit, "UTF-8"))
                    .append("&cust_params=").append(generateCustParams(dfn, part, keyword, extraCustParams, isLive));
        }
        catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught here, and it yields an empty tag. UTF-8 is a
            // charset every Java platform must support, so this path is not expected in practice.
            e.printStackTrace();
            return "";
        }
        return adTag.toString();
    }

    /**
     * SpotX tag is prefix + "&" + raw custom[...] pairs. adUnit is neither rewritten nor added,
     * the pairs are not URL-encoded here, and any exception yields "".
     */
    public String generateAdTagForSpotX(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams) {
        StringBuffer adTag = new StringBuffer();
        try {
            adTag.append(adTagPrefix).append("&").append(generateCustParamsForSpotX(dfn, part, keyword, extraCustParams));
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return adTag.toString();
    }

    /**
     * Adds the ad-break and pod duration keys through the seven-argument SpotX builder; any
     * exception again yields "".
     */
    public String generateAdTagForSpotX(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams,
            int adbkctrl,
            int podPassDur,
            int podPlanDur) {
        StringBuffer adTag = new StringBuffer();
        try {
            adTag.append(adTagPrefix).append("&").append(generateCustParamsForSpotX(dfn, part, keyword, extraCustParams, adbkctrl, podPassDur, podPlanDur));
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return adTag.toString();
    }

    /**
     * Pod-aware form of generateAdTag with the same suffix rewrite. It always passes isLive true,
     * so programme keys come from extraCustParams as liveprogramid1-3, plus adbkctrl and the pod
     * durations.
     */
    public String generateAdTag(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams,
            int adbkctrl,
            int podPassDur,
            int podPlanDur) {
        StringBuffer adTag = new StringBuffer();
        try {
            // Same rewrite table as the other generateAdTag; a change to one table must be copied
            // to the other to keep both tags alike.
            if(!TextUtils.isEmpty(adUnit)) {
                if((adNature == AdNature.InStreamAd || adNature == AdNature.InStreamAdMAI) &&
                        adUnit.endsWith("catchup") &&
                        !adUnit.endsWith("/catchup")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "catchup".length()) + "/catchup";
                } else if((adNature == AdNature.InStreamAd || adNature == AdNature.InStreamAdMAI) &&
                        adUnit.endsWith("vod") &&
                        !adUnit.endsWith("/vod")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "vod".length()) + "/vod";
                } else if((adNature == AdNature.InStreamAd || adNature == AdNature.InStreamAdMAI) &&
                        adUnit.endsWith("shortclip") &&
                        !adUnit.endsWith("/shortclip")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "shortclip".length()) + "/shortclip";
                } else if((adNature == AdNature.InStreamAd || adNature == AdNature.InStreamAdMAI) &&
                        adUnit.endsWith("pr") &&
                        !adUnit.endsWith("/pr")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "pr".length()) + "/pr";
                } else if((adNature == AdNature.AdInsertionAtMidroll || adNature == AdNature.AdInsertionAtMidrollMAI) &&
                        adUnit.endsWith("mr") &&
                        !adUnit.endsWith("/mr")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "mr".length()) + "/mr";
                } else if((adNature == AdNature.AdInsertionAtLive || adNature == AdNature.AdInsertionAtLiveMAI) &&
                        adUnit.endsWith("live") &&
                        !adUnit.endsWith("/live")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "live".length()) + "/live";
                } else if(adNature == AdNature.AdInsertionAtRevertedLiveProg &&
                        adUnit.endsWith("gis") &&
                        !adUnit.endsWith("/gis")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "gis".length()) + "/gis";
                } else if((adNature == AdNature.PresetRoll || adNature == AdNature.PresetRollMAI) &&
                        adUnit.endsWith("or") &&
                        !adUnit.endsWith("/or")) {
                    adUnit = adUnit.substring(0, adUnit.length() - "or".length()) + "/or";
                }
            }
            adTag.append(adTagPrefix)
                    .append("&iu=").append(URLEncoder.encode(adUnit, "UTF-8"))
                    .append("&cust_params=").append(generateCustParams(dfn, part, keyword, extraCustParams, adbkctrl, podPassDur, podPlanDur, true));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return adTag.toString();
    }

    /**
     * No suffix rewrite and no per-call values: cust_params holds only the shared map and adtype,
     * so commonCustParams and adUnit must both be set.
     */
    public String generateAdTagForAnyWhere() {
        StringBuffer adTag = new StringBuffer();
        try {
            adTag.append(adTagPrefix)
                    .append("&iu=").append(URLEncoder.encode(adUnit, "UTF-8"))
                    .append("&cust_params=").append(generateCustParams());
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return adTag.toString();
    }

    /**
     * Non-live shortcut; delegates with isLive false.
     */
    public String generateCustParams(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams) {
        return generateCustParams(dfn, part, keyword, extraCustParams, false);
    }

    /**
     * Builds one '&'-joined key=value string, then URL-encodes the whole string once so it can sit
     * as the single cust_params value. Example: merged {a=1}, dfn "d", adtype "v", not live, no
     * programmeId gives "a=1&dfn=d&adtype=v", encoded as "a%3D1%26dfn%3Dd%26adtype%3Dv".
     */
    public String generateCustParams(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams,
            boolean isLive) {
        StringBuffer custParams = new StringBuffer();
        // merger 2 hashmap
        Map<String, String> custs = new HashMap<>();
        // Copying into a fresh map lets extras override shared values on duplicate keys without
        // altering commonCustParams. HashMap iteration order is unspecified, so the order of these
        // pairs in the output can vary.
        if(commonCustParams != null) {
            custs.putAll(commonCustParams);
        }
        if(extraCustParams != null) {
            for(Map.Entry<String, String> eachCust : extraCustParams.entrySet()) {
                custs.put(eachCust.getKey(), eachCust.getValue());
            }
        }

        for(Map.Entry<String, String> entry : custs.entrySet()) {
            if(entry != null) {
                // The ternary adds '&' only once something has been written, so no leading '&'
                // appears even when both maps are empty.
                custParams.append(custParams.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        // Null or empty dfn, part, keyword and adtype values are left out entirely.
        if(!TextUtils.isEmpty(dfn)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("dfn=").append(dfn);
        }
        if(!TextUtils.isEmpty(part)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("part=").append(part);
        }
        if(!TextUtils.isEmpty(keyword)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("keyword=").append(keyword);
        }
        if(!TextUtils.isEmpty(custParamAdtype)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("adtype=").append(custParamAdtype);
        }
        // Falls back to "x" when no programme id is supplied.
        String programtmeId = "x";
        // Live: all three liveprogramid keys carry the same value, taken from extraCustParams
        // rather than the shared map, or "x" when it is absent there.
        if(isLive) {
            if((extraCustParams != null) && extraCustParams.containsKey("programmeId")) {
                programtmeId = extraCustParams.get("programmeId");
            }
            custParams.append(custParams.length() == 0 ? "" : "&").append("liveprogramid1=").append(programtmeId);
            custParams.append(custParams.length() == 0 ? "" : "&").append("liveprogramid2=").append(programtmeId);
            custParams.append(custParams.length() == 0 ? "" : "&").append("liveprogramid3=").append(programtmeId);
        }
        else {
            // VOD keys are written only when the shared map holds programmeId; extras are not
            // checked on this path.
            if((commonCustParams != null) && commonCustParams.containsKey("programmeId")) {
                int nProgrammeId = 0;
                try {
                    // A non-numeric or missing value leaves nProgrammeId at 0, which matches no
                    // range below, so all three keys become "x".
                    nProgrammeId = Integer.parseInt(commonCustParams.get("programmeId"));
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                String programId1 = "x"; // 00001-100000
                String programId2 = "x"; // 100001-200000
                String programId3 = "x"; // 200001-300000

                // At most one key carries the id, chosen by range. For example, 150000 gives
                // vodprogramid1=x, vodprogramid2=150000, vodprogramid3=x, while ids below 1 or
                // above 300000 give three "x" values.
                if((nProgrammeId >= 1) && (nProgrammeId <= 100000)) {
                    programId1 = String.valueOf(nProgrammeId);
                }
                else if((nProgrammeId >= 100001) && (nProgrammeId <= 200000)) {
                    programId2 = String.valueOf(nProgrammeId);
                }
                else if((nProgrammeId >= 200001) && (nProgrammeId <= 300000)) {
                    programId3 = String.valueOf(nProgrammeId);
                }

                custParams.append(custParams.length() == 0 ? "" : "&").append("vodprogramid1=").append(programId1);
                custParams.append(custParams.length() == 0 ? "" : "&").append("vodprogramid2=").append(programId2);
                custParams.append(custParams.length() == 0 ? "" : "&").append("vodprogramid3=").append(programId3);
            }
        }
        try {
            // Encoding the whole string turns '&' and '=' into %26 and %3D; if encoding fails, the
            // plain string is returned instead.
            return URLEncoder.encode(custParams.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return custParams.toString();
        }
    }

    /**
     * Same as the five-argument version, with four pod keys placed after adtype and before the
     * programme keys.
     */
    public String generateCustParams(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams,
            int adbkctrl,
            int podPassDur,
            int podPlanDur,
            boolean isLive) {
        StringBuffer custParams = new StringBuffer();
        // merger 2 hashmap
        Map<String, String> custs = new HashMap<>();
        if(commonCustParams != null) {
            custs.putAll(commonCustParams);
        }
        if(extraCustParams != null) {
            for(Map.Entry<String, String> eachCust : extraCustParams.entrySet()) {
                custs.put(eachCust.getKey(), eachCust.getValue());
            }
        }

        for(Map.Entry<String, String> entry : custs.entrySet()) {
            if(entry != null) {
                custParams.append(custParams.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        if(!TextUtils.isEmpty(dfn)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("dfn=").append(dfn);
        }
        if(!TextUtils.isEmpty(part)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("part=").append(part);
        }
        if(!TextUtils.isEmpty(keyword)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("keyword=").append(keyword);
        }
        if(!TextUtils.isEmpty(custParamAdtype)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("adtype=").append(custParamAdtype);
        }
        // These pod keys are always written, even when all three ints are 0.
        custParams.append(custParams.length() == 0 ? "" : "&").append("adbkctrl=").append(adbkctrl);
        custParams.append(custParams.length() == 0 ? "" : "&").append("podpassdur=").append(podPassDur);
        custParams.append(custParams.length() == 0 ? "" : "&").append("podplandur=").append(podPlanDur);
        // Derived as planned minus passed, e.g. podPlanDur 120 and podPassDur 30 give podremaindur
        // 90. Nothing clamps it, so passed above planned gives a negative number.
        custParams.append(custParams.length() == 0 ? "" : "&").append("podremaindur=").append(podPlanDur - podPassDur);

        String programtmeId = "x";
        if(isLive) {
            if((extraCustParams != null) && extraCustParams.containsKey("programmeId")) {
                programtmeId = extraCustParams.get("programmeId");
            }
            custParams.append(custParams.length() == 0 ? "" : "&").append("liveprogramid1=").append(programtmeId);
            custParams.append(custParams.length() == 0 ? "" : "&").append("liveprogramid2=").append(programtmeId);
            custParams.append(custParams.length() == 0 ? "" : "&").append("liveprogramid3=").append(programtmeId);
        }
        else {
            if((commonCustParams != null) && commonCustParams.containsKey("programmeId")) {
                int nProgrammeId = 0;
                try {
                    nProgrammeId = Integer.parseInt(commonCustParams.get("programmeId"));
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                String programId1 = "x"; // 00001-100000
                String programId2 = "x"; // 100001-200000
                String programId3 = "x"; // 200001-300000

                if((nProgrammeId >= 1) && (nProgrammeId <= 100000)) {
                    programId1 = String.valueOf(nProgrammeId);
                }
                else if((nProgrammeId >= 100001) && (nProgrammeId <= 200000)) {
                    programId2 = String.valueOf(nProgrammeId);
                }
                else if((nProgrammeId >= 200001) && (nProgrammeId <= 300000)) {
                    programId3 = String.valueOf(nProgrammeId);
                }

                custParams.append(custParams.length() == 0 ? "" : "&").append("vodprogramid1=").append(programId1);
                custParams.append(custParams.length() == 0 ? "" : "&").append("vodprogramid2=").append(programId2);
                custParams.append(custParams.length() == 0 ? "" : "&").append("vodprogramid3=").append(programId3);
            }
        }
        try {
            return URLEncoder.encode(custParams.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return custParams.toString();
        }
    }

    /**
     * SpotX form: each key is wrapped as custom[key]=value, and the result is returned without URL
     * encoding, unlike generateCustParams.
     */
    public String generateCustParamsForSpotX(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams) {
        StringBuffer custParams = new StringBuffer();
        // merger 2 hashmap
        Map<String, String> custs = new HashMap<>();
        if(commonCustParams != null) {
            custs.putAll(commonCustParams);
        }
        if(extraCustParams != null) {
            for(Map.Entry<String, String> eachCust : extraCustParams.entrySet()) {
                custs.put(eachCust.getKey(), eachCust.getValue());
            }
        }

        for(Map.Entry<String, String> entry : custs.entrySet()) {
            // category and sid are split on commas into repeated array-style keys, e.g. category
            // "news,sport" gives "custom[category][]=news&custom[category][]=sport".
            if((entry != null) && "category".equals(entry.getKey())) {
                // An empty value still splits into one empty item, so one "custom[category][]="
                // pair is written.
                String[] values = entry.getValue().split(",");
                for(String value : values) {
                    custParams.append(custParams.length() == 0 ? "" : "&").append("custom[category][]=").append(value);
                }
            }
            else if((entry != null) && "sid".equals(entry.getKey())) {
                String[] values = entry.getValue().split(",");
                for(String value : values) {
                    custParams.append(custParams.length() == 0 ? "" : "&").append("custom[sid][]=").append(value);
                }
            }
            else if(entry != null) {
                custParams.append(custParams.length() == 0 ? "" : "&")
                        .append("custom[").append(entry.getKey()).append("]")
                        .append("=")
                        .append(entry.getValue());
            }
        }
        if(!TextUtils.isEmpty(dfn)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("custom[dfn]=").append(dfn);
        }
        if(!TextUtils.isEmpty(part)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("custom[part]=").append(part);
        }
        if(!TextUtils.isEmpty(keyword)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("custom[keyword]=").append(keyword);
        }
        if(!TextUtils.isEmpty(custParamAdtype)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("custom[adtype]=").append(custParamAdtype);
        }
        return custParams.toString();
    }

    /**
     * Pod-aware SpotX form: the same custom[...] pairs followed by the four pod keys.
     */
    public String generateCustParamsForSpotX(String dfn,
            String part,
            String keyword,
            HashMap<String, String> extraCustParams,
            int adbkctrl,
            int podPassDur,
            int podPlanDur) {
        StringBuffer custParams = new StringBuffer();
        // merger 2 hashmap
        Map<String, String> custs = new HashMap<>();
        if(commonCustParams != null) {
            custs.putAll(commonCustParams);
        }
        if(extraCustParams != null) {
            for(Map.Entry<String, String> eachCust : extraCustParams.entrySet()) {
                custs.put(eachCust.getKey(), eachCust.getValue());
            }
        }

        for(Map.Entry<String, String> entry : custs.entrySet()) {
            if((entry != null) && "category".equals(entry.getKey())) {
                String[] values = entry.getValue().split(",");
                for(String value : values) {
                    custParams.append(custParams.length() == 0 ? "" : "&").append("custom[category][]=").append(value);
                }
            }
            else if((entry != null) && "sid".equals(entry.getKey())) {
                String[] values = entry.getValue().split(",");
                for(String value : values) {
                    custParams.append(custParams.length() == 0 ? "" : "&").append("custom[sid][]=").append(value);
                }
            }
            else if(entry != null) {
                custParams.append(custParams.length() == 0 ? "" : "&")
                        .append("custom[").append(entry.getKey()).append("]")
                        .append("=")
                        .append(entry.getValue());
            }
        }
        if(!TextUtils.isEmpty(dfn)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("custom[dfn]=").append(dfn);
        }
        if(!TextUtils.isEmpty(part)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("custom[part]=").append(part);
        }
        if(!TextUtils.isEmpty(keyword)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("custom[keyword]=").append(keyword);
        }
        if(!TextUtils.isEmpty(custParamAdtype)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("custom[adtype]=").append(custParamAdtype);
        }
        // Unlike the keys above, the pod keys are not wrapped in custom[...].
        custParams.append(custParams.length() == 0 ? "" : "&").append("adbkctrl=").append(adbkctrl);
        custParams.append(custParams.length() == 0 ? "" : "&").append("podpassdur=").append(podPassDur);
        custParams.append(custParams.length() == 0 ? "" : "&").append("podplandur=").append(podPlanDur);
        custParams.append(custParams.length() == 0 ? "" : "&").append("podremaindur=").append(podPlanDur - podPassDur);
        return custParams.toString();
    }

    /**
     * Bundle holds the shared map plus adtype, with plain keys and no per-call values.
     * commonCustParams must be non-null because it is iterated directly.
     */
    public Bundle generateCustParamsForUShapeAd() {
        Bundle bundle = new Bundle();
        for(Map.Entry<String, String> entry : commonCustParams.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if(!TextUtils.isEmpty(custParamAdtype)) {
            bundle.putString("adtype", custParamAdtype);
        }
        return bundle;
    }

    /**
     * Entries are written in three steps: shared map, then adtype, then extras. putString replaces
     * existing keys, so an extra with a shared key or named "adtype" wins.
     */
    public Bundle generateCustParamsForFlashSyncUwallAd(HashMap<String, String> extraCustParams) {
        Bundle bundle = new Bundle();
        for(Map.Entry<String, String> entry : commonCustParams.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if(!TextUtils.isEmpty(custParamAdtype)) {
            bundle.putString("adtype", custParamAdtype);
        }
        if(extraCustParams != null) {
            for(Map.Entry<String, String> entry : extraCustParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Unlike the other overloads, this adds only the shared map and adtype, with no programme
     * keys; generateAdTagForAnyWhere uses it, and it needs commonCustParams to be non-null.
     */
    public String generateCustParams() {
        StringBuffer custParams = new StringBuffer();
        for(Map.Entry<String, String> entry : commonCustParams.entrySet()) {
            custParams.append(custParams.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        if(!TextUtils.isEmpty(custParamAdtype)) {
            custParams.append(custParams.length() == 0 ? "" : "&").append("adtype=").append(custParamAdtype);
        }
        try {
            return URLEncoder.encode(custParams.toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return custParams.toString();
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both methods together.
     */
    protected AdBundle(Parcel in) {
        adNature = in.readParcelable(AdNature.class.getClassLoader());
        commonCustParams = in.readHashMap(HashMap.class.getClassLoader());
        custParamAdtype = in.readString();
        adTagPrefix = in.readString();
        adUnit = in.readString();
        templateId = in.createStringArray();
        // The field initializer has already set adEventPoints to null, so this always creates a
        // new list for readList to fill.
        if(adEventPoints == null) {
            adEventPoints = new ArrayList<AdEventPoint>();
        }
        // Uses this class's loader to restore the AdEventPoint items.
        in.readList(adEventPoints, getClass().getClassLoader());
        // Booleans travel as ints, with 1 meaning true and anything else false.
        seekToLiveAfterAd = (in.readInt() == 1);
        isSpotX = (in.readInt() == 1);
        // the written array may have any length, so create it from the parcel
        ads_free = in.createStringArray();
    }

    /**
     * Android calls this to rebuild instances from a Parcel; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<AdBundle> CREATOR = new Creator<AdBundle>() {
        @Override
        public AdBundle createFromParcel(Parcel in) {
            return new AdBundle(in);
        }

        @Override
        public AdBundle[] newArray(int size) {
            return new AdBundle[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeParcelable(adNature, flags);
        dest.writeMap(commonCustParams);
        dest.writeString(custParamAdtype);
        dest.writeString(adTagPrefix);
        dest.writeString(adUnit);
        dest.writeStringArray(templateId);
        dest.writeList(adEventPoints);
        dest.writeInt(seekToLiveAfterAd ? 1 : 0);
        dest.writeInt(isSpotX ? 1 : 0);
        // Replacing null with an empty array also changes this object's own field, and the reader
        // then gets an empty array rather than null.
        if(ads_free == null) {
            ads_free = new String[0];
        }
        dest.writeStringArray(ads_free);
    }
}
