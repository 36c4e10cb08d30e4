package com.cydara.media.extension.ima.agent;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.net.URLEncoder;

/**
 * Agent that always uses the app name "mytv"; every constructor sets it after super, so requests
 * pass the app-name check.
 */
public class TVBMytvMobileVideoAdAgent extends TVBMobileVideoAdAgent {
    private Context context;

    /**
     * Create a new TVB Mobile Agent with the given context
     *
     * @param context  Context of the application
     * @param adPlayer The video player that implements the VideoAdPlayer class to play the Ad video
     */
    public TVBMytvMobileVideoAdAgent(Context context, VideoAdPlayer adPlayer) {
        super(context, adPlayer);
        // Holding the application context rather than the caller's keeps an Activity from being
        // retained by this agent.
        this.context = context.getApplicationContext();
        setAppName("mytv");
    }

    /**
     * Create a new TVB Mobile Agent with the given context
     *
     * @param context  Context of the application
     * @param adPlayer The video player that implements the VideoAdPlayer class to play the Ad video
     * @param assetId  The asset id of the ad
     */
    public TVBMytvMobileVideoAdAgent(Context context, VideoAdPlayer adPlayer, String assetId) {
        super(context, adPlayer, assetId);
        this.context = context.getApplicationContext();
        setAppName("mytv");
    }

    /**
     * Create a new TVB Mobile Agent with the given context
     *
     * @param context     Context of the application
     * @param adPlayer    The video player that implements the VideoAdPlayer class to play the Ad video
     * @param assetId     The asset id of the ad
     * @param countryCode The country code
     */
    public TVBMytvMobileVideoAdAgent(Context context, VideoAdPlayer adPlayer, String assetId, String countryCode) {
        super(context, adPlayer, assetId, countryCode);
        this.context = context.getApplicationContext();
        setAppName("mytv");
    }

    @Override
    public void setAppName(String appName) {
        super.setAppName(appName);
    }

    /**
     * False only while appName is null; an empty name still passes.
     */
    private boolean ensureAppNameSet() {
        if (appName == null)
            return false;

        return true;
    }

    public void requestVideoAd(String adTag) {
        System.err.println("VIDEO_AD:::" + "TVBHDMytvMobileVideoAdAgent:::requestVideoAd:::adTag:::" + adTag);
        if (!ensureAppNameSet())
            return;

        this.requestVideoAdByAdTagURL(adTag, "");
    }

    public void requestVideoAd(String category, String programme, String episode, int maxAds, int adRollNumber, String adType, String channel, String deviceType, String user) {
        System.err.println("VIDEO_AD:::" + "TVBHDMytvMobileVideoAdAgent:::requestVideoAd:::category:::" + category);
        System.err.println("VIDEO_AD:::" + "TVBHDMytvMobileVideoAdAgent:::requestVideoAd:::programme:::" + programme);
        System.err.println("VIDEO_AD:::" + "TVBHDMytvMobileVideoAdAgent:::requestVideoAd:::episode:::" + episode);
        System.err.println("VIDEO_AD:::" + "TVBHDMytvMobileVideoAdAgent:::requestVideoAd:::adRollNumber:::" + adRollNumber);
        System.err.println("VIDEO_AD:::" + "TVBHDMytvMobileVideoAdAgent:::requestVideoAd:::adType:::" + adType);
        System.err.println("VIDEO_AD:::" + "TVBHDMytvMobileVideoAdAgent:::requestVideoAd:::channel:::" + channel);
        System.err.println("VIDEO_AD:::" + "TVBHDMytvMobileVideoAdAgent:::requestVideoAd:::deviceType:::" + deviceType);

        if (!ensureAppNameSet())
            return;

        // Only programme is defaulted to ""; other null strings are concatenated as "null" in the
        // path and query.
        if (programme == null)
            programme = "";

        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        String displayMetricsStr = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        // Pipe-separated device fields ending with the screen size, e.g. "...|1080x2340".
        String dmodel = Build.DEVICE + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT + "|" + Build.BRAND + "|" + Build.BOARD + "|" + displayMetricsStr;

        // pre-roll ads carry no mid-roll index
        int mridx = adRollNumber;
        // Only an adType of exactly "preroll" zeroes the index; a null adType keeps adRollNumber.
        if (adType != null && adType.equals("preroll")) {
            mridx = 0;
        }

        String vpos = adType;
        // mridx is appended only when positive, so pre-rolls and non-positive roll numbers omit
        // it; roll and pod both carry adRollNumber.
        String pcu = "dtype=" + deviceType + "&programme=" + programme + "&episode=" + episode + "&roll=" + adRollNumber + "&channel=" + channel + "&dmodel=" + dmodel + "&adtype=video&user=" + user + "&vpos=" + vpos + "&vad_type=linear&pod=" + adRollNumber + "&pmnd=0&pmxd=100000&pmad=" + maxAds + (mridx > 0 ? "&mridx=" + mridx : "");

        // The whole pcu string is URL-encoded as one value ("&" becomes "%26"), keeping its pairs
        // inside a single parameter; the path reads category/programme/episode/roll, e.g.
        // "news/show/5/2".
        String adTag = this.getAdTagURL(category + "/" + programme + "/" + episode + "/" + adRollNumber, URLEncoder.encode(pcu));
        this.requestVideoAdByAdTagURL(adTag, adType);
    }
}
