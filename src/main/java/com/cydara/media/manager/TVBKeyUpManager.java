/*
 * Requests key-up custom-format native ads through the Google Mobile Ads AdLoader, turns the
 * returned assets into manager state, and draws the ad image and an optional on-screen prompt into
 * a layer the caller supplies. Callers set the ad unit, format IDs and targeting bundle with
 * initAd and the setters, then call loadAd. The loaded listener stores the click-through image,
 * action type, scan URLs and site, sku and cat values in fields, then reports through
 * Callback.onAdReady, which receives null when loading fails. displayAd inflates the layout and
 * binds the image, reusing a bitmap or GIF that cacheImage fetched for the current load, and
 * dismissAd removes the views and destroys the ad. A counter raised on each load stops a late
 * fetch from an earlier load from replacing the cached image.
 */
package com.cydara.media.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdReachReport;
import com.cydara.mediaplayer.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor is public, so instances can exist apart from the one held by getInstance, and
 * each instance keeps its own per-load state.
 */
public class TVBKeyUpManager {

    public static final String TAG = TVBKeyUpManager.class.getName();

    /**
     * The loaded listener picks the value by an exact match on the "Action" text asset and uses
     * NORMAL when the asset is missing or unknown. displayKepUpAd uses it to choose the prompt
     * texts, icon and borders.
     */
    public enum ActionType{
        NORMAL, OCB,OKBUY,UNILINK,TCOMM
    }

    public enum AdType{
        KEYUP
    }

    public enum AdUIStatus{
        SHOWED,HIDED
    }

    /**
     * onAdStartLoad runs after the request has been passed to the loader. onAdReady gets the
     * loaded ad, or null when loading fails. onAdClick comes from the image click listener on
     * non-STB devices, or from mOnCustomClickListener on STB devices.
     */
    public interface Callback {
        void onAdStartLoad();
        void onAdClick();
        void onAdReady(NativeCustomFormatAd ad);
    }

    public interface AdUIStatusCallback{
        void onAdUIStatus(AdUIStatus status);
    }


    /**
     * displayAd sets this public flag to true, and dismissAd and initAd set it to false. Callers
     * read the field directly.
     */
    public boolean isADDisplaying = false;
    /**
     * Only setShapeShowStatus and initAd write this flag. Nothing in the loading or display code
     * reads it.
     */
    private boolean isShowingForShape = false;
    private ActionType mActionType = ActionType.NORMAL;
    /**
     * Cleared on every loadAd and again for every loaded ad. It is filled only from the
     * OneClickBuyFeedURL text asset.
     */
    private String mOneClickBuyFeedURL = null;

    /**
     * The getter returns this same map, so changes made by callers are seen here. destory empties
     * it.
     */
    private HashMap<String, AdReachReport> adRechReportInfos = new HashMap<String, AdReachReport>();

    private Context mContext;
    private String mAdUnitId;
    /**
     * Custom format IDs. loadAd registers each one with the builder and does nothing when the
     * array is null or empty.
     */
    private String[] mTemplate;
    private String mPpid;
    private String mSite,mSku;
    private int mCat;
    private String mImage;
    /**
     * loadAd writes targeting into this bundle in place, so values carry over from one load to the
     * next. For example, once programmeId holds "123", later loads keep "123" even when they pass
     * a different id.
     */
    private Bundle mBundle;
    private String mParamsId;
    private String mBossId;
    private String mDeviceId;
    /**
     * mClickthroughImage, mScanTrackUrl and mSanLandingUrl are cleared at the start of each loadAd
     * and set again from the loaded ad's assets.
     */
    private String mClickthroughImage;
    private String mScanTrackUrl;
    private String mSanLandingUrl;
    private String mRdid, mEcid;

    /**
     * Holds a Bitmap or a GifDrawable fetched by cacheImage. Display code casts it by the same
     * ".gif" test on the same ImageURL, so the cast matches the stored type.
     */
    private Object mUwall;
    /**
     * Raised on every loadAd. A cacheImage fetch stores its result only if this value has not
     * changed since the fetch started.
     */
    private int mUwallGeneration;
    /**
     * The prompt view that displayKepUpAd adds on STB devices, kept so dismissAd can remove it.
     */
    private View mLearnmoreButton;

    private Callback mCallback;
    private AdUIStatusCallback mAdUIStatusCallback;
    private static TVBKeyUpManager MANAGER;
    /**
     * Double-checked creation keeps a single shared instance. It stores the application context,
     * so the singleton does not keep an Activity alive.
     */
    public static TVBKeyUpManager getInstance(Context context){
        if(MANAGER==null){
            synchronized (TVBKeyUpManager.class){
                if(MANAGER==null){
                    MANAGER = new TVBKeyUpManager(context.getApplicationContext());
                }
            }
        }
        return MANAGER;
    }
    public TVBKeyUpManager(Context context){
        mContext = context;
    }
    /**
     * Drops both callbacks, resets the action type and empties the report map. The ad unit,
     * bundle, cached image and parsed asset fields are left as they are.
     */
    public void destory(){
        mCallback = null;
        mAdUIStatusCallback = null;
        mActionType = ActionType.NORMAL;
        adRechReportInfos.clear();
    }
    /**
     * Must run before loadAd, which returns without doing anything unless the unit, a non-empty
     * template array and a bundle are set. It also clears the display and shape flags and the
     * action type.
     */
    public void initAd(String adUnitId, String[] template, Bundle bundle){
        setAdUnitId(adUnitId);
        setTemplate(template);
        setBundle(bundle);
        isADDisplaying = false;
        isShowingForShape = false;
        mActionType = ActionType.NORMAL;
    }

    public void setAdUnitId(String adUnitId) {
        this.mAdUnitId = adUnitId;
    }

    public void setTemplate(String[] template) {
        mTemplate = template;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public void setPpid(String ppid) {
        mPpid = ppid;
    }

    public void setParamsId(String paramsId) {
        mParamsId = paramsId;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public String getBossId() {
        return mBossId;
    }

    public void setBossId(String mBossId) {
        this.mBossId = mBossId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setShapeShowStatus(boolean isShowingForShape) {
        this.isShowingForShape = isShowingForShape;
    }

    public boolean isShowingForShape() {
        return isShowingForShape;
    }
    /**
     * True only when the last loaded ad gave a non-empty click-through image, either from the
     * image asset or from the URL text.
     */
    public boolean hasClickthroughImage() {
        return !TextUtils.isEmpty(mClickthroughImage);
    }

    public boolean hasScanTrackUrl() {
        return !TextUtils.isEmpty(mScanTrackUrl);
    }

    public String getScanTrackUrl() {
        return this.mScanTrackUrl;
    }


    public String getClickthroughImage() {
        return this.mClickthroughImage;
    }

    public String getSanLandingUrl() {
        return this.mSanLandingUrl;
    }


    public String getImage() {
        return this.mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getSite() {
        return mSite;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public int getCat() {
        return mCat;
    }

    public void setCat(int cat) {
        mCat = cat;
    }

    public void setRDID(String rdid) {
        this.mRdid = rdid;
    }
    public void setECID(String ecid) {
        this.mEcid = ecid;
    }

    public ActionType getActionType(){
        return mActionType;
    }

    public void setActionType(ActionType type){
        mActionType =type;
    }

    public String getOneClickBuyFeedURL() {
        return this.mOneClickBuyFeedURL;
    }

    public HashMap<String, AdReachReport> getAdRechReportInfos() {
        return adRechReportInfos;
    }

    public String getAssetPath() {
        return this.assetPath;
    }


    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    private String assetPath;

    public void setAdUIStatusCallback(AdUIStatusCallback adUIStatusCallback) {
        mAdUIStatusCallback = adUIStatusCallback;
    }

    /**
     * Resets per-load state, normalises the unit path, builds the loader for every format ID,
     * writes targeting into mBundle and custom targeting, then issues the request and notifies
     * onAdStartLoad.
     */
    public void loadAd(boolean useOAD,
                       String programmeType,
                       String dfn,
                       String keyword,
                       String programmeId,
                       String episode,
                       HashMap<String, String> custParam,
                       boolean isLive,
                       Callback callback){
        Log.e(TAG,"loadAd ");
        // When this guard returns, no callback fires, so callers receive neither onAdStartLoad nor
        // onAdReady.
        if (TextUtils.isEmpty(mAdUnitId) || mTemplate == null || mTemplate.length == 0 || mBundle == null) {
            Log.e(TAG,"loadAd "+"Unit:"+mAdUnitId+" Template:"+mTemplate+" Bundle:"+mBundle);
            return;
        }
        if(mContext==null){
            return;
        }

        // Clearing these fields first stops values from the previous ad from reaching the new one.
        // Raising the counter makes any fetch still running for the old ad be ignored.
        mClickthroughImage = null;
        mScanTrackUrl = null;
        mSanLandingUrl = null;
        mImage = null;
        mCallback = callback;
        mUwall = null;
        mUwallGeneration++;
        mLearnmoreButton = null;
        mActionType = ActionType.NORMAL;
        mOneClickBuyFeedURL = null;

        // The id is made to end in "/keyup". For example, "abc/keyup" stays as it is, "abckeyup"
        // becomes "abc/keyup", and "abc" becomes "abc/keyup". replace changes every "keyup" in the
        // string. The result is stored back, so later loads see an id that already ends in
        // "/keyup".
        if (mAdUnitId.endsWith("keyup") && !mAdUnitId.endsWith("/keyup")) {
            mAdUnitId = mAdUnitId.replace("keyup", "/keyup");
        } else if (!mAdUnitId.endsWith("/keyup")) {
            mAdUnitId = new StringBuffer(mAdUnitId).append("/keyup").toString();
        }
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mAdUnitId)
                .withAdListener(new AdListener() {
                    // A failed load still reaches the caller, as onAdReady(null).
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG,"onAdFailedToLoad "+loadAdError);
                        if(mCallback!=null){
                            mCallback.onAdReady(null);
                        }
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.e(TAG,"onAdLoaded "+mAdUnitId);
                        super.onAdLoaded();
                    }
                });
        // Every format ID shares one loaded listener. The custom click listener is passed only on
        // STB devices. Elsewhere null is passed, and displayCustomTemplateAd attaches a click
        // listener to the image instead.
        for (String id: mTemplate) {
            builder = builder.forCustomFormatAd(id, mOnCustomFormatAdLoadedListener, VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.STB ? mOnCustomClickListener : null);
        }
        AdLoader adLoader = builder.build();
        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();

        // mBundle cannot be null here because of the guard above. Empty dfn, part and keyword
        // arguments leave earlier bundle values in place.
        if (mBundle != null) {
            if (!TextUtils.isEmpty(dfn)) {
                mBundle.putString("dfn", dfn);
            }
            if (!TextUtils.isEmpty(programmeType)) {
                mBundle.putString("part", programmeType);
            }
            if (!TextUtils.isEmpty(keyword)) {
                mBundle.putString("keyword", keyword);
            }
            // programmeId is written only when the key is missing or holds "x". Example: with the
            // key missing and an empty argument, it becomes "x". With "123" already present and
            // "456" passed, it stays "123". The same rule applies to episode below.
            if (mBundle.containsKey("programmeId") && mBundle.getString("programmeId").equals("x")) {
                mBundle.putString("programmeId", !TextUtils.isEmpty(programmeId) ? programmeId : "x");
            } else if (!mBundle.containsKey("programmeId")) {
                mBundle.putString("programmeId", !TextUtils.isEmpty(programmeId) ? programmeId : "x");
            }
            if (mBundle.containsKey("episode") && mBundle.getString("episode").equals("x")) {
                mBundle.putString("episode", !TextUtils.isEmpty(episode) ? episode : "x");
            } else if (!mBundle.containsKey("episode")) {
                mBundle.putString("episode", !TextUtils.isEmpty(episode) ? episode : "x");
            }
            // Custom parameters overwrite any existing keys, and empty values become "x".
            if (custParam != null) {
                for (Map.Entry<String, String> e : custParam.entrySet()) {
                    Log.d(TAG, "custParam Key = " + e.getKey() + ", Value = " + e.getValue());
                    mBundle.putString(e.getKey(), !TextUtils.isEmpty(e.getValue()) ? e.getValue() : "x");
                }
            }
        }
        Log.e(TAG, "bundle " + mBundle);

        // The same bundle goes to the ad request twice: as AdMob network extras and, key by key,
        // as custom targeting below.
        adRequestBuilder.setPublisherProvidedId(mPpid);
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, mBundle);

        try {
            // Each bundle value is sent through toString. An exception here stops the rest of the
            // targeting, including the programme id keys. It is caught below, and the request is
            // still sent.
            for (String key : mBundle.keySet()) {
                adRequestBuilder.addCustomTargeting(key, mBundle.get(key).toString());
            }
            // For live content, programmeId (default "x") is sent under all three live keys.
            if(isLive){
                String profileId = "x";
                if (mBundle != null && mBundle.containsKey("programmeId")) {
                    profileId = mBundle.getString("programmeId");
                }
                adRequestBuilder.addCustomTargeting("liveprogramid1", profileId);
                adRequestBuilder.addCustomTargeting("liveprogramid2", profileId);
                adRequestBuilder.addCustomTargeting("liveprogramid3", profileId);
            }else{
                // For on-demand content, the id goes into exactly one of three buckets and the
                // other two get "x". For example, 150000 fills vodprogramid2. An id that is not
                // numeric stays 0, and so does any id above 300000, and both leave all three keys
                // as "x".
                String profileId1 = "x", profileId2 = "x", profileId3 = "x";
                if (mBundle != null && mBundle.containsKey("programmeId")) {
                    int programID = 0;
                    try {
                        programID = Integer.parseInt(mBundle.getString("programmeId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (programID >= 1 && programID <= 100000) {
                        profileId1 = String.valueOf(programID);
                    } else if (programID >= 100001 && programID <= 200000) {
                        profileId2 = String.valueOf(programID);
                    } else if (programID >= 200001 && programID <= 300000) {
                        profileId3 = String.valueOf(programID);
                    }
                }
                adRequestBuilder.addCustomTargeting("vodprogramid1", profileId1);
                adRequestBuilder.addCustomTargeting("vodprogramid2", profileId2);
                adRequestBuilder.addCustomTargeting("vodprogramid3", profileId3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // commit writes the flag at once on the calling thread. A failure is logged and the load
        // still goes ahead.
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE).edit();
            editor.putBoolean("gads:nativeads:image:sample:enabled", false);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loader reports its result later through the listeners above. onAdStartLoad is called
        // once the request has been handed over.
        adLoader.loadAd(adRequestBuilder.build());

        if(mCallback!=null){
            mCallback.onAdStartLoad();
        }
    }

    /**
     * view must be a ViewGroup whenever a learn-more button exists. The drawable callback is
     * cleared before removal, and the cached mUwall is dropped, so the next display reloads the
     * image.
     */
    public void dismissAd(View view, ViewGroup adLayer, NativeCustomFormatAd ad) {
        Log.e("I/Ads", "dismissAd ");
        if (mLearnmoreButton != null) {
            ((ViewGroup) view).removeView(mLearnmoreButton);
            mLearnmoreButton = null;
        }
        if (adLayer != null) {
            ImageView mainMediaView = adLayer.findViewById(R.id.contentad_image);
            if (mainMediaView != null) {
                Drawable drawable = mainMediaView.getDrawable();
                if(drawable!=null)drawable.setCallback(null);
                mainMediaView.setImageDrawable(null);
            }
            adLayer.removeAllViews();
        }
        isADDisplaying = false;
        // A cached GIF is stopped before its reference is dropped, so it does not keep animating.
        if(mUwall!=null&&mUwall instanceof GifDrawable){
            ((GifDrawable)mUwall).stop();
        }
        mUwall = null;
        // destroyMethod also clears mainImage, so a later setOutputPos no longer pads the released
        // view.
        if(ad!=null){
            destroyMethod(ad);
        }
    }

    /**
     * The flag is set even when adLayer is null and nothing is drawn.
     */
    public void displayAd(ViewGroup adLayer,NativeCustomFormatAd ad,boolean area) {
        Log.e(TAG, "I/Ads"+"displayAd ");
        isADDisplaying = true;
        displayKepUpAd(adLayer, ad,area);
    }

    /**
     * Replaces the layer's content with a freshly inflated key-up layout, even when ad is null,
     * which leaves an empty layout. With an ad, it binds the image, records one impression and, on
     * STB devices with a scan tracking URL, adds the prompt view.
     */
    private void displayKepUpAd(ViewGroup adLayer, NativeCustomFormatAd ad, boolean area) {
        Log.e(TAG,"I/Ads"+"displayKepUpAd ");
        if (adLayer == null) {
            return;
        }
        adLayer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) adLayer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View adLayout = inflater.inflate(R.layout.layout_ad_keyup, adLayer, false);
        adLayer.addView(adLayout);
        if (ad == null) {
            return;
        }
        displayCustomTemplateAd(adLayer,adLayout,ad,area);
        ad.recordImpression();

        // mLearnmoreButton is added to adLayer, so the adLayer.removeAllViews call in dismissAd
        // also detaches it.
        if(VideoPlayerFactory.getDeviceType()== VideoPlayerFactory.DeviceType.STB&&!TextUtils.isEmpty(mScanTrackUrl)&&ad!=null) {
            try {
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                mLearnmoreButton = mInflater.inflate(R.layout.learnmore_ad_layout, null, false);
                mLearnmoreButton.setId(R.id.uwall_learnmore_layout);

                TextView learnMoreTitle = mLearnmoreButton.findViewById(R.id.skip_ad_title1);
                TextView skipADtitle = mLearnmoreButton.findViewById(R.id.skip_ad_title2);
                ImageView imgView = mLearnmoreButton.findViewById(R.id.learn_more_logo);
                LinearLayout learnMoreAdContainer = mLearnmoreButton.findViewById(R.id.ad_container);
                LinearLayout skipAdContainer = mLearnmoreButton.findViewById(R.id.skip_ad_container);
                // OKBUY and TCOMM set only the second title, so the first keeps the text from the
                // layout.
                if(mActionType==ActionType.OCB) {
                    learnMoreTitle.setText(mContext.getResources().getString(R.string.ocb_press));
                    skipADtitle.setText(mContext.getResources().getString(R.string.ocb_to_buy));
                }else if(mActionType==ActionType.OKBUY||mActionType==ActionType.TCOMM){
                    skipADtitle.setText(mContext.getResources().getString(R.string.ok_buy_msg));
                }else {
                    learnMoreTitle.setText(mContext.getResources().getString(R.string.learn_more_press));
                    skipADtitle.setText(mContext.getResources().getString(R.string.learn_more_msg));
                }
                // OK-buy actions change the icon height, which container draws the border, and the
                // margins and padding of the skip container. These layout-param values are raw
                // pixels and are not scaled by screen density.
                boolean hasOkBuy = mActionType==ActionType.OKBUY||mActionType==ActionType.TCOMM;
                LinearLayout.LayoutParams learnMorelayoutParams = (LinearLayout.LayoutParams) learnMoreAdContainer.getLayoutParams();
                learnMorelayoutParams.bottomMargin = 110;
                learnMoreAdContainer.setLayoutParams(learnMorelayoutParams);

                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
                imgParams.height = hasOkBuy?82:65;
                imgView.setLayoutParams(imgParams);

                imgView.setImageDrawable(mContext.getResources().getDrawable(hasOkBuy?R.drawable.ok_buy_icon:R.drawable.ok_btn));

                LinearLayout.LayoutParams skiplayoutParams = (LinearLayout.LayoutParams) skipAdContainer.getLayoutParams();
                learnMoreAdContainer.setBackground(hasOkBuy?null:mContext.getResources().getDrawable(R.drawable.skip_ad_layout_border));
                skipAdContainer.setBackground(hasOkBuy?mContext.getResources().getDrawable(R.drawable.skip_ad_layout_border):null);
                skiplayoutParams.bottomMargin = hasOkBuy?15:6;
                skiplayoutParams.height = hasOkBuy?75:67;
                skipAdContainer.setLayoutParams(skiplayoutParams);
                skipAdContainer.setPadding(20, hasOkBuy?4:0, 0, hasOkBuy?4:0);
                adLayer.addView(mLearnmoreButton);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * mainImage is kept so setOutputPos can adjust it after display. Of the stored rectangle, only
     * left is applied, as left padding.
     */
    private ImageView mainImage;
    private int left, top, width, height;


    /**
     * The image is visible only when area is true. On screens whose longer side is under 1920
     * pixels, the image size is scaled down. For example, on a 1280x720 screen the scale is
     * 1280/1920, about 0.667, giving an override of 853x126. At 1920 or more, the original size is
     * used.
     */
    public void displayCustomTemplateAd(ViewGroup parent, View adLayout, NativeCustomFormatAd ad, boolean area) {
        float scale = 1.0f;
        mainImage = adLayout.findViewById(R.id.contentad_image);
        mainImage.setVisibility(area?View.VISIBLE:View.GONE);
        mainImage.setPadding(left, 0,0,0);
        if(mContext!=null&&screenWidth()>0&&screenHeight()>0&&Math.max(screenWidth(),screenHeight())<1920){
            scale = (float)Math.max(screenWidth(),screenHeight())/(float)1920;
        }
        Log.e("I/Ads", "scale " + scale);
        Log.e("I/Ads", "getAvailableAssetNames " + ad.getAvailableAssetNames());
        // The SDK "Image" asset is tried first, then the "ImageURL" text. The URL path always
        // loads at original size and ignores the scale.
        if (ad != null&&ad.getImage("Image")!=null) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            if(scale==1.0f){
                options.override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
            }else{
                options.override((int)(WIDTH*scale),(int)(HEIGHT*scale));
            }
            Uri img = ad.getImage("Image").getUri();
            Glide.with(mContext).asBitmap().load(img).apply(options).into(mainImage);
        } else if (ad != null && !TextUtils.isEmpty(ad.getText("ImageURL"))){
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            String imgUrl = ad.getText("ImageURL").toString();
            Log.e("I/Ads", "ImageURL:" + imgUrl);
            // A URL containing ".gif" anywhere chooses GIF decoding. A GIF already fetched for
            // this load is shown and restarted without a new request.
            if (imgUrl.contains(".gif")) {
                if(mUwall!=null){
                    mainImage.setImageDrawable((GifDrawable)mUwall);
                    ((GifDrawable)mUwall).start();
                }else {
                    // Both listeners return false, so Glide still places the loaded resource into
                    // mainImage.
                    Glide.with(mContext).asGif().load(imgUrl).apply(options).listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(mainImage);
                }
            } else {
                // The cached bitmap is shown directly when cacheImage has already filled mUwall
                // for this load.
                if(mUwall!=null){
                    mainImage.setImageBitmap((Bitmap)mUwall);
                }else {
                    Glide.with(mContext).asBitmap().load(imgUrl).apply(options).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(mainImage);
                }
            }
        }
        // Off STB devices, tapping the image fires performClick on the "Image" asset and then
        // onAdClick. On STB devices, clicks arrive through mOnCustomClickListener instead.
        if(VideoPlayerFactory.getDeviceType()!= VideoPlayerFactory.DeviceType.STB) {
            mainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ad != null) {
                        ad.performClick("Image");
                        if(mCallback!=null){
                            mCallback.onAdClick();
                        }
                    }
                }
            });
        }
    }
    /**
     * Fetches the URL at original size into Glide's caches, using GIF decoding when the URL
     * contains ".gif". Only calls with isImage true keep the result in mUwall, and only when no
     * loadAd has run since the fetch began. Click-through images pass false, so they only warm the
     * cache.
     */
    public void cacheImage(NativeCustomFormatAd ad, boolean isImage, String imgUrl) {
        if (ad != null && !TextUtils.isEmpty(imgUrl)) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Log.e("I/Ads", "ImageURL:" + imgUrl);
            final int generation = mUwallGeneration;
            if (imgUrl.contains(".gif")) {
                Glide.with(mContext).asGif().load(imgUrl).apply(options).into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        if(isImage && generation == mUwallGeneration){
                            mUwall = resource;
                        }
                    }
                });
            } else {
                Glide.with(mContext).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(isImage && generation == mUwallGeneration){
                            mUwall = resource;
                        }
                    }
                });
            }
        }
    }


    /**
     * Destroys the ad and drops mainImage so no later call touches the released view.
     */
    public void destroyMethod(NativeCustomFormatAd ad) {
        if(ad!=null) {
            ad.destroy();
        }
        mainImage = null;
    }

    private static float mPivotX = -1f, mPivotY = -1f;
    /**
     * Base image size that displayCustomTemplateAd multiplies by the scale on screens smaller than
     * 1920 pixels.
     */
    private static final int WIDTH = 1280, HEIGHT = 190;

    /**
     * Stores the output rectangle. Only x is used: it is applied now as the image's left padding
     * if an image exists, and again on the next display.
     */
    public void setOutputPos(int x, int y, int outputWidth, int outputHeight) {

        left = x;
        top = y;
        width = outputWidth;
        height = outputHeight;
        if(mainImage!=null) {
            mainImage.setPadding(left, 0, 0, 0);
        }

    }

    /**
     * Runs for each loaded ad. The action type and feed URL are reset first. The action type and
     * landing URL must be read before the tracking URL is built, because both are substituted into
     * it.
     */
    NativeCustomFormatAd.OnCustomFormatAdLoadedListener mOnCustomFormatAdLoadedListener = new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
            Log.e("I/Ads", "onCustomTemplateAdLoaded " + (ad != null ? ad.getAvailableAssetNames() : ""));
            mActionType = ActionType.NORMAL;
            mOneClickBuyFeedURL = null;
            if (ad != null) {
                ad.getImage("Image");
                // The click-through image asset is preferred. The URL text is the fallback, and it
                // is prefetched with isImage false.
                if (ad.getImage("ClickthroughImage") != null&&!TextUtils.isEmpty(ad.getImage("ClickthroughImage").getUri().toString())) {
                    Log.e("I/Ads", "onCustomTemplateAdLoaded ClickthroughImage" + ad.getImage("ClickthroughImage").getUri().toString());
                    mClickthroughImage = ad.getImage("ClickthroughImage").getUri().toString();
                }else if (ad.getText("ClickthroughImageURL") != null&&!TextUtils.isEmpty(ad.getText("ClickthroughImageURL").toString())) {
                    mClickthroughImage = ad.getText("ClickthroughImageURL").toString();
                    cacheImage(ad,false,mClickthroughImage);
                }

                if(!TextUtils.isEmpty(ad.getText("Action"))&&(ad.getText("Action").equals("ocb"))){
                    mActionType = ActionType.OCB;
                }else if(!TextUtils.isEmpty(ad.getText("Action"))&&(ad.getText("Action").equals("okbuy"))){
                    mActionType = ActionType.OKBUY;
                }else if(!TextUtils.isEmpty(ad.getText("Action"))&&(ad.getText("Action").equals("unilink"))){
                    mActionType = ActionType.UNILINK;
                }else if(!TextUtils.isEmpty(ad.getText("Action"))&&(ad.getText("Action").equals("tcomm"))){
                    mActionType = ActionType.TCOMM;
                }

                if (!TextUtils.isEmpty(ad.getText("OneClickBuyFeedURL"))) {
                    mOneClickBuyFeedURL = ad.getText("OneClickBuyFeedURL").toString();
                }

                // Both spellings are read, and ScanLandingURL wins when both exist because it is
                // read second. Unset boss or device ids become empty strings, so setBossId and
                // setDeviceId must be called before the ad loads.
                if (ad.getText("scanLandingUrl") != null&&!TextUtils.isEmpty(ad.getText("scanLandingUrl").toString())) {
                    Log.e("I/Ads", "onCustomTemplateAdLoaded scanLandingUrl" + ad.getText("scanLandingUrl").toString());
                    mSanLandingUrl = ad.getText("scanLandingUrl").toString();
                    mSanLandingUrl = mSanLandingUrl.replace("[[bossId]]", mBossId != null ? mBossId : "");
                    mSanLandingUrl = mSanLandingUrl.replace("[[deviceId]]", mDeviceId != null ? mDeviceId : "");
                }

                if (ad.getText("ScanLandingURL") != null&&!TextUtils.isEmpty(ad.getText("ScanLandingURL").toString())) {
                    Log.e("I/Ads", "onCustomTemplateAdLoaded ScanLandingURL" + ad.getText("ScanLandingURL").toString());
                    mSanLandingUrl = ad.getText("ScanLandingURL").toString();
                    mSanLandingUrl = mSanLandingUrl.replace("[[bossId]]", mBossId != null ? mBossId : "");
                    mSanLandingUrl = mSanLandingUrl.replace("[[deviceId]]", mDeviceId != null ? mDeviceId : "");
                }

                // As with the landing URL, ScanTrackingURL overrides scanTrackUrl when both are
                // present.
                if (ad.getText("scanTrackUrl") != null&&!TextUtils.isEmpty(ad.getText("scanTrackUrl").toString())) {
                    Log.e("I/Ads", "onCustomTemplateAdLoaded scanTrackUrl" + ad.getText("scanTrackUrl").toString());
                    mScanTrackUrl = ad.getText("scanTrackUrl").toString();
                }

                if (ad.getText("ScanTrackingURL") != null&&!TextUtils.isEmpty(ad.getText("ScanTrackingURL").toString())) {
                    Log.e("I/Ads", "onCustomTemplateAdLoaded ScanTrackingURL" + ad.getText("ScanTrackingURL").toString());
                    mScanTrackUrl = ad.getText("ScanTrackingURL").toString();
                }

                // The image reference is the "Image" text, then the "ImageURL" text, then the
                // Image asset URI, or "" when none exists. It is kept in mImage as well as being
                // substituted.
                if (mScanTrackUrl != null&&!TextUtils.isEmpty(mScanTrackUrl)) {
                    try {
                        String image = !TextUtils.isEmpty(ad.getText("Image"))?ad.getText("Image").toString():!TextUtils.isEmpty(ad.getText("ImageURL"))?ad.getText("ImageURL").toString()
                                :ad!=null&&ad.getImage("Image")!=null?ad.getImage("Image").getUri().toString():"";
                        mImage = image;
                        // For example, a template holding [[actionKey]]=[[actionValue]] becomes
                        // qrScanFrom=stbokbuyushape for OKBUY and qrScanFrom=STBUShape for every
                        // other action.
                        if (mActionType==ActionType.OKBUY) {
                            mScanTrackUrl = mScanTrackUrl.replace("STBUShape", "stbokbuyushape");
                            mScanTrackUrl = mScanTrackUrl.replace("[[actionValue]]", "stbokbuyushape");
                        }else{
                            mScanTrackUrl = mScanTrackUrl.replace("[[actionValue]]","STBUShape");
                        }
                        Log.e("I/Ads", "mBossId:"+mBossId);
                        Log.e("I/Ads", "mDeviceId:"+mDeviceId);
                        Log.e("I/Ads", "image:"+image);
                        Log.e("I/Ads", "mSanLandingUrl:"+mSanLandingUrl);
                        Log.e("I/Ads", "mRdid:"+mRdid);
                        mScanTrackUrl = mScanTrackUrl.replace("[[bossId]]", mBossId != null ? mBossId : "");
                        mScanTrackUrl = mScanTrackUrl.replace("[[actionKey]]", "qrScanFrom");
                        mScanTrackUrl = mScanTrackUrl.replace("[[deviceId]]", mDeviceId != null ? mDeviceId : "");
                        // The image and landing URL are URL-encoded because they go inside another
                        // URL as parameter values. The boss, device and rdid values are inserted
                        // without encoding. If an exception is thrown, the placeholders not yet
                        // replaced stay in the URL.
                        mScanTrackUrl = mScanTrackUrl.replace("[[assetPath]]", URLEncoder.encode(!TextUtils.isEmpty(image) ? image : "", "utf-8"));
                        mScanTrackUrl = mScanTrackUrl.replace("[[destUrl]]", URLEncoder.encode(mSanLandingUrl != null ? mSanLandingUrl : "", "utf-8"));
                        mScanTrackUrl = mScanTrackUrl.replace("[[rdid]]", mRdid != null ? mRdid : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Prefetches the main image so that a later display can reuse mUwall instead of
                // loading it again.
                if (!TextUtils.isEmpty(ad.getText("ImageURL"))) {
                    cacheImage(ad,true,ad.getText("ImageURL").toString());
                }

                // Site, sku and cat change only when the asset is present. loadAd does not clear
                // them, so values from earlier ads or setters remain. A TCat value that is not a
                // number leaves mCat unchanged.
                if (!TextUtils.isEmpty(ad.getText("TSite"))) {
                    mSite = ad.getText("TSite").toString();
                }
                if (!TextUtils.isEmpty(ad.getText("TSku"))) {
                    mSku = ad.getText("TSku").toString();
                }
                if (!TextUtils.isEmpty(ad.getText("TCat"))) {
                    try {
                        mCat = Integer.parseInt(ad.getText("TCat").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached for every loaded ad after parsing, so the parsed fields are ready when
            // onAdReady runs.
            if(mCallback!=null){
                mCallback.onAdReady(ad);
            }
        }
    };

    /**
     * Registered only on STB devices, where it passes SDK custom clicks on to onAdClick.
     */
    NativeCustomFormatAd.OnCustomClickListener mOnCustomClickListener = new NativeCustomFormatAd.OnCustomClickListener() {
        @Override
        public void onCustomClick(NativeCustomFormatAd nativeCustomFormatAd, String assetName) {
            Log.e(TAG, "onCustomClick " + assetName);
            if(mCallback!=null){
                mCallback.onAdClick();
            }
        }
    };

    /**
     * Screen size in pixels from the context's current display metrics, read each time the method
     * is called.
     */
    private int screenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private int screenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

}
