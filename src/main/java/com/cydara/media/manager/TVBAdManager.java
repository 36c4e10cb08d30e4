/*
 * Loads custom-format native ads through the Google Mobile Ads AdLoader and shows them around a
 * video player by shrinking the player view and filling the freed space with the ad image. loadAd
 * builds targeting from the stored bundle and per-call parameters. The loaded listener pulls
 * image, landing and scan-tracking URLs out of the ad, prefetches images with Glide and hands the
 * ad to the Callback. The Callback's owner then calls changePlayerSize, directly or deferred
 * through willChangePlayerSizeForL and setOutputPos, to show or hide the ad. Set-top boxes get an
 * animated, scaled layout; other devices get an L or inverted-L layout chosen from the ad's Type
 * text. One shared instance keeps per-ad state in fields that loadAd resets, so it tracks one ad
 * cycle at a time.
 */
package com.cydara.media.manager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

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
import com.cydara.media.info.AdTrackingCustParam;
import com.cydara.media.info.AdTrackingVAST;
import com.cydara.media.info.BannerInfo;
import com.cydara.mediaplayer.R;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TVBAdManager {

    /**
     * Lazily created shared instance. getInstance fills it once, so the context argument of later
     * calls is ignored.
     */
    private static TVBAdManager MANAGER;

    /**
     * Always an application context, taken in the constructor, so the long-lived singleton holds
     * no activity. Glide, inflation of the learn-more view and the screen-size helpers all use it.
     */
    private Context mContext;

    /**
     * Ad Unit
     */
    private String mAdUnitId;
    /**
     * Substituted for [[rdid]] in the scan-tracking URL; an unset value becomes an empty string.
     */
    private String mRdid;
    private String mEcid;
    private String[] mTemplate;
    private Bundle mBundle;
    /**
     * Sent as the publisher-provided ID of every request built by loadAd.
     */
    private String mPpid;
    /**
     * displayAd sets this to true. dismissAd, changePlayerSizeForFull and initAd set it back to
     * false.
     */
    public boolean isADDisplaying = false;
    /**
     * These four fields hold the arguments of willChangePlayerSizeForL until setOutputPos replays
     * them. The changePlayerSize methods take parameters with the same names, which shadow these
     * fields inside them. cacheImage reads the ad field.
     */
    private View target;
    private ViewGroup adPlaceHolder;
    private NativeCustomFormatAd ad;
    private boolean scaleDown;
    /**
     * Receives SHOWED when an ad layout is applied and HIDED when one is removed. destory sets it
     * to null.
     */
    private AdUIStatusCallback mAdUIStatusCallback;
    private String assetPath;
    private boolean isShowingForShape = false;
    private String mImage;
   
    public interface AdUIStatusCallback {
        void onAdUIStatus(AdUIStatus adUIStatus);
    }
    private String mBossId;
    private String mDeviceId;
    public TVBAdManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first null test skips the lock once the instance exists. The second test, inside the
     * lock, stops two threads that both passed the first test from each creating an instance.
     */
    public static TVBAdManager getInstance(Context context) {
        if (MANAGER == null) {
            synchronized (TVBAdManager.class) {
                if (MANAGER == null)
                    MANAGER = new TVBAdManager(context.getApplicationContext());
            }
        }
        return MANAGER;
    }

    /**
     * Prepares a new ad cycle and clears the display flags. It has to run before loadAd, which
     * returns without requesting anything while the unit, templates or bundle are missing or
     * empty.
     */
    public void initAd(String adUnitId, String[] template, Bundle bundle) {
        setAdUnitId(adUnitId);
        setTemplate(template);
        setBundle(bundle);
        isADDisplaying = false;
        isShowingForShape = false;
        isScale = false;
        mAdType = AdType.LSHAPE;
    }

    /**
     * Drops both callbacks and clears the reach reports, so a finished screen is no longer called
     * back. The ad unit, templates and bundle are kept, so loadAd can run again without initAd,
     * though it will then have no callback until one is passed in.
     */
    public void destory() {
        mCallback = null;
        mAdUIStatusCallback = null;
        mAdType = AdType.LSHAPE;
        mActionType = ActionType.NORMAL;
        adRechReportInfos.clear();
    }

    public void setAdUnitId(String mAdUnitId) {
        this.mAdUnitId = mAdUnitId;
    }

    public void setTemplate(String[] mTemplate) {
        this.mTemplate = mTemplate;
    }

    public void setBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    public void setPpid(String mPpid) {
        this.mPpid = mPpid;
    }

    public void setParamsId(String mParamsId) {
        this.mParamsId = mParamsId;
    }

    public Bundle getBundle() {
        return mBundle;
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

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public void setShapeShowStatus(boolean show) {
        isShowingForShape = show;
    }

    public boolean isShowingForShape() {
        return isShowingForShape;
    }

    /**
     * True when the current ad supplied a click-through image, from either the ClickthroughImage
     * asset or the ClickthroughImageURL text. loadAd resets it to null for each new request.
     */
    public boolean hasClickthroughImage() {
        return !TextUtils.isEmpty(mClickthroughImage);
    }
    /**
     * True after the loaded ad gave a scanTrackUrl or ScanTrackingURL text; the stored value
     * already has its placeholders filled in.
     */
    public boolean hasScanTrackUrl() {
        return !TextUtils.isEmpty(mScanTrackUrl);
    }
    public String getScanTrackUrl() {
        return mScanTrackUrl;
    }

    public String getClickthroughImage() {
        return mClickthroughImage;
    }
    public String getSanLandingUrl() {
        return mSanLandingUrl;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getSite() {
        return mSite;
    }

    public void setSite(String mSite) {
        this.mSite = mSite;
    }

    public void setSku(String mSku) {
        this.mSku = mSku;
    }
    public String getSku() {
        return mSku;
    }
    public void setCat(int mCat) {
        this.mCat = mCat;
    }
    public int getCat() {
        return mCat;
    }
    public enum AdType {
        USHAPE, LSHAPE, INVERTED_LSHAPE, KEYUP
    }

    public enum AdUIStatus {
        SHOWED, HIDED
    }

    public enum ActionType {
        NORMAL, OCB, OKBUY, UNILINK,TCOMM
    }

    private String mSite, mSku, mParamsId;
    private int mCat;
    private String mClickthroughImage;
    private String mSanLandingUrl;
    private String mScanTrackUrl;
    public BannerInfo mBannerInfo = null;
    /**
     * Starts as USHAPE, but initAd, loadAd and destory each set LSHAPE. The loaded listener then
     * picks LSHAPE or INVERTED_LSHAPE for every ad.
     */
    public AdType mAdType = AdType.USHAPE;
    private ActionType mActionType = ActionType.NORMAL;
    private boolean isOCB = false;
    private boolean isOKBuy = false;
    private boolean isUniLink = false;

    public void setRDID(String mRdid) {
        this.mRdid = mRdid;
    }
    public void setECID(String mEcid) {
        this.mEcid = mEcid;
    }

    public ActionType getActionType() {
        return mActionType;
    }

    public void setActionType(ActionType mActionType) {
        this.mActionType = mActionType;
    }

    public boolean isOCB() {
        return false;
    }

    public void setOCB(boolean OCB) {
        this.isOCB = OCB;
    }

    public boolean isOKBuy() {
        return isOKBuy;
    }

    public void setIsOKBuy(boolean OKBuy) {
        this.isOKBuy = OKBuy;
    }

    public boolean isUniLink() {
        return isUniLink;
    }

    public void setUniLink(boolean uniLink) {
        this.isUniLink = uniLink;
    }
    public String getOneClickBuyFeedURL() {
        return "";
    }

    /**
     * The map itself is handed out by getAdRechReportInfos, so callers fill and read it directly.
     * destory empties it.
     */
    private HashMap<String, AdReachReport> adRechReportInfos = new HashMap<String, AdReachReport>();

    public HashMap<String, AdReachReport> getAdRechReportInfos() {
        return adRechReportInfos;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * Replaced by a fresh instance for every loaded ad and every displayCustomTemplateAd call,
     * then given the URL of the image in use.
     */
    private AdTrackingVAST adTrackingVAST;
    private AdTrackingCustParam adTrackingCustParam;

    public void setAdTrackingCustParam(AdTrackingCustParam adTrackingCustParam) {
        this.adTrackingCustParam = adTrackingCustParam;
    }

    public AdTrackingCustParam getAdTrackingCustParam() {
        return adTrackingCustParam;
    }

    public AdTrackingVAST getAdTrackingVAST() {
        return adTrackingVAST;
    }

    public void setAdTrackingVAST(AdTrackingVAST adTrackingVAST) {
        this.adTrackingVAST = adTrackingVAST;
    }

    /**
     * Set by each loadAd. onAdReady receives the ad, or null when loading fails or the loaded ad
     * is null, so a null argument marks failure. onAdClick comes from the set-top-box custom click
     * listener or from a touch on the image.
     */
    private Callback mCallback;
    public interface Callback {
        void onAdReady(NativeCustomFormatAd ad);

        void onAdStartLoad();

        void onAdClick();
    }

    public static final String TAG = "AdManager";
    public static final int SCTE_MODE = 0;
    public static final int NON_SCTE_MODE = 1;
    public static final int VOD_MODE = 2;

    public void loadAd(boolean hasSCTE, final String part, String dfn, final String keyword, HashMap<String, String> custParam, boolean isLive, Callback callback) {
        Log.e("I/Ads","loadAd ");
        // Returns before changing any state when configuration is incomplete, so the previous ad's
        // URLs and callback stay in place.
        if (TextUtils.isEmpty(mAdUnitId) || mTemplate == null || mTemplate.length == 0 || mBundle == null) {
            Log.e("I/Ads","loadAd Unit:"+mAdUnitId+" Template:"+mTemplate+" Bundle:"+mBundle);
            return;
        }

        if (mContext == null) {
            return;
        }
        // Clears the previous ad's URLs and prefetched image so that the getters and the display
        // code reflect only the ad being requested.
        mClickthroughImage = null;
        mScanTrackUrl = null;
        mSanLandingUrl = null;
        mCallback = callback;
        mUwall = null;
        // Bumping the generation invalidates Glide downloads still running for an earlier ad,
        // because cacheImage captured the old value. For example, a download started at generation
        // 3 that finishes after this line has made it 4 is dropped and does not land in mUwall.
        mUwallGeneration++;
        mAdType = AdType.LSHAPE;
        mLearnmoreButton = null;
        // Normalises the unit to end in "/uwall". "x/uwall" is kept, "xuwall" becomes "x/uwall",
        // and "x" becomes "x/uwall"; replace changes every "uwall" in the string. The result is
        // written back, so later calls find the suffix and leave it alone.
        if (mAdUnitId.endsWith("uwall")) {
            if (!mAdUnitId.endsWith("/uwall")) {
                mAdUnitId = mAdUnitId.replace("uwall", "/uwall");
            }
        } else {
            if (!mAdUnitId.endsWith("/uwall")) {
                mAdUnitId = new StringBuffer(mAdUnitId).append("/uwall").toString();
            }
        }

        // Only failure is handled here. A successful load is reported through the custom-format
        // listener registered below.
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mAdUnitId).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("I/Ads","onAdLoaded "+mAdUnitId);
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                Log.e("I/Ads","onAdFailedToLoad "+i);
                if (mCallback != null) {
                    mCallback.onAdReady(null);
                }
                super.onAdFailedToLoad(i);
            }

        });


        // Every template ID shares the same loaded listener. A custom click listener is passed
        // only on set-top boxes; on other devices the image view's touch listener in
        // displayCustomTemplateAd reports clicks instead.
        for (String s : mTemplate) {
            builder = builder.forCustomFormatAd(s, mOnCustomTemplateAdLoadedListener, VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.STB ? mOnCustomClickListener : null);
        }

        AdLoader adLoader = builder.build();

        AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
        if (mBundle == null) {
            mBundle = new Bundle();
        }
            if(mBundle != null){
                // Per-call values are written into the stored bundle, so they carry over into
                // later requests unless a later call overwrites them.
                if (!TextUtils.isEmpty(dfn)) {
                    mBundle.putString("dfn", dfn);
                }
                if (!TextUtils.isEmpty(part)) {
                    mBundle.putString("part", part);
                }
                if (!TextUtils.isEmpty(keyword)) {
                    mBundle.putString("keyword", keyword);
                }

                if(custParam != null){
                    // The isLive parameter shadows the field set by setLive. For live content,
                    // adcallbutton defaults to "x" unless the caller supplied it. Any empty
                    // custParam value is also sent as "x"; for example {"genre": ""} puts genre=x.
                    if(isLive && !custParam.containsKey("adcallbutton")){
                        mBundle.putString("adcallbutton","x");
                    }
                    for (Map.Entry<String, String> entry : custParam.entrySet()) {

                        Log.d(TAG, "custParam Key = " + entry.getKey() + ", Value = " + entry.getValue());

                        mBundle.putString(entry.getKey(), TextUtils.isEmpty(entry.getValue()) ? "x" : entry.getValue());

                    }
                }
            }
        Log.e("I/Ads","mBundle "+mBundle);

        // The bundle goes to the AdMob adapter as network extras, and below it is also copied key
        // by key into custom targeting.
        requestBuilder.setPublisherProvidedId(mPpid);
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, mBundle);

        // One try block covers all targeting. A bundle entry with a null value makes toString
        // throw, which skips the remaining keys and the programme-id keys, but the request is
        // still sent below.
        try {
            for (String keyset : mBundle.keySet()) {

                requestBuilder.addCustomTargeting(keyset, mBundle.get(keyset).toString());
            }
            // For live content, the programmeId, or "x" when there is none, fills all three
            // liveprogramid keys.
            if(isLive){
                String value = "x";
                if(mBundle != null && mBundle.containsKey("programmeId")){
                    value = mBundle.getString("programmeId");
                }
                requestBuilder.addCustomTargeting("liveprogramid1",value);
                requestBuilder.addCustomTargeting("liveprogramid2",value);
                requestBuilder.addCustomTargeting("liveprogramid3",value);
            }else {
                // For VOD, a missing or non-numeric programmeId leaves 0. Any id outside 1 to
                // 300000 leaves all three keys "x". For example, 150000 falls in the second range,
                // giving vodprogramid2=150000 with the other two "x".
                int program_id = 0;
                if(mBundle != null && mBundle.containsKey("programmeId")){
                    try{
                        program_id = Integer.parseInt(mBundle.getString("programmeId"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                String programme_Id1 = "x";
                String programme_Id2 = "x";
                String programme_Id3 = "x";

                // Each targeting key covers one range of programme ids
                if(program_id >= 1 && program_id <= 100000){
                    programme_Id1 =  String.valueOf(program_id);
                }
                else if(program_id >= 100001 && program_id <= 200000){
                    programme_Id2 =  String.valueOf(program_id);
                }
                else if(program_id >= 200001 && program_id <= 300000){
                    programme_Id3 =  String.valueOf(program_id);
                }
                requestBuilder.addCustomTargeting("vodprogramid1",programme_Id1);
                requestBuilder.addCustomTargeting("vodprogramid2",programme_Id2);
                requestBuilder.addCustomTargeting("vodprogramid3",programme_Id3);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // onAdStartLoad is sent after the request is handed to the loader. The loaded or failed
        // result arrives later through mCallback.
        adLoader.loadAd(requestBuilder.build());
        if(callback != null)
            callback.onAdStartLoad();
    }

    /**
     * The drawable callback is cleared before the views are removed so an animated drawable stops
     * invalidating the detached view. This also resets isScale and drops the cached image, which
     * Glide owns and may still hand out, so the next display reloads through Glide.
     */
    public void dismissAd(View target, ViewGroup adPlaceHolder, NativeCustomFormatAd ad) {
        Log.e("I/Ads","dismissAd ");
        if (adPlaceHolder != null) {
            ImageView ivContentAdImage = (ImageView)adPlaceHolder.findViewById(R.id.contentad_image);
            if (ivContentAdImage != null) {
                Drawable drawable = ivContentAdImage.getDrawable();
                if (drawable != null) {
                    drawable.setCallback(null);
                }
                ivContentAdImage.setImageDrawable(null);
            }
            adPlaceHolder.removeAllViews();
        }
        isADDisplaying = false;
        isScale = false;
        mUwall = null;
        if (ad != null) {
            destroyMethod(ad);
        }
    }

    /**
     * Marks the ad as showing before its view is built. The U-shape layout file is used on every
     * device type.
     */
    public void displayAd(ViewGroup adPlaceHolder, NativeCustomFormatAd ad) {
        Log.e("I/Ads","I/AdsdisplayAd ");
        isADDisplaying = true;
        displayUshapeAd(adPlaceHolder, ad);
    }

    /**
     * Clears the placeholder and inflates the ad layout even when the ad is null, so a call also
     * removes any overlay added earlier by the L or J layouts. The impression is recorded only
     * after the ad content is bound.
     */
    private void displayUshapeAd(ViewGroup adPlaceHolder, NativeCustomFormatAd ad) {
        Log.e("I/Ads","I/AdsdisplayUshapeAd ");
        if(adPlaceHolder == null){
            return;
        }
        adPlaceHolder.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) adPlaceHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentAdView = inflater.inflate(R.layout.layout_ad_ushape, adPlaceHolder, false);
        adPlaceHolder.addView(contentAdView);

        if(ad == null){
            return;
        }
        displayCustomTemplateAd(adPlaceHolder, contentAdView, ad);
        ad.recordImpression();
    }

    public void displayCustomTemplateAd(final ViewGroup adPlaceHolder, final View contentAdView, final NativeCustomFormatAd ad) {
        // Prefers the Image asset's drawable. When that asset is absent, it falls back to loading
        // the ImageURL text.
        ImageView ivContentAdImage = (ImageView)contentAdView.findViewById(R.id.contentad_image);
        Log.e("I/Ads", "getAvailableAssetNames " + ad.getAvailableAssetNames());
        adTrackingVAST = new AdTrackingVAST();
        if (ad != null && ad.getImage("Image") != null) {
            try {
                adTrackingVAST.setImage(ad.getImage("Image").getUri().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivContentAdImage.setImageDrawable(ad.getImage("Image").getDrawable());
        } else if (ad != null && !TextUtils.isEmpty(ad.getText("ImageURL"))) {
            // Sizes the image view to the placeholder's current size. Both values are 0 if the
            // placeholder has not been laid out yet.
            ViewGroup.LayoutParams layoutParams = ivContentAdImage.getLayoutParams();
            layoutParams.width = adPlaceHolder.getWidth();
            layoutParams.height = adPlaceHolder.getHeight();

            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.override(-1, -1);
            String imgUrl = ad.getText("ImageURL").toString();
            Log.e("I/Ads", "ImageURL:" + imgUrl);
            try {
                adTrackingVAST.setImage(imgUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any ".gif" in the URL decodes a GifDrawable; otherwise a Bitmap is decoded. The cast
            // of mUwall relies on cacheImage having applied the same test to the same ImageURL
            // text.
            if (imgUrl.contains(".gif")) {
                // Reuses the prefetched resource and restarts a GIF. Only when nothing was
                // prefetched does Glide fetch the URL into the view.
                if (mUwall != null) {
                    ivContentAdImage.setImageDrawable((GifDrawable)mUwall);
                    ((GifDrawable)mUwall).start();
                } else {
                    // Both listeners return false, so Glide still places the resource or handles
                    // the error itself.
                    Glide.with(mContext).asGif().load(imgUrl).apply(options).listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    }).into(ivContentAdImage);
                }
            } else {
                if (mUwall != null) {
                    ivContentAdImage.setImageBitmap((Bitmap)mUwall);
                } else {
                    Glide.with(mContext).asBitmap().load(imgUrl).apply(options).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                            return false;


                        }
                    }).into(ivContentAdImage);
                }
            }
        }
        // Only devices other than set-top boxes get a touch listener. A touch reports a click on
        // the Image asset and then notifies the callback.
        if (VideoPlayerFactory.getDeviceType() != VideoPlayerFactory.DeviceType.STB) {
            ivContentAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ad != null) {
                        ad.performClick("Image");
                        if (mCallback != null) {
                            mCallback.onAdClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * Set-top boxes use the animated U-shape layout. Other devices use the inverted-L layout when
     * the ad's Type text is "Inverted-L-Shape", and the L layout otherwise, including when the ad
     * is null. scaleDown true shows the ad; false restores the player.
     */
    public void changePlayerSize(final View target, final ViewGroup adPlaceHolder, final NativeCustomFormatAd ad, final boolean scaleDown) {
        if (target == null || adPlaceHolder == null) {
            return;
        }
        if(VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.STB) {
            changePlayerSizeForU(target, adPlaceHolder, ad, scaleDown);
        } else {
            if (ad != null && !TextUtils.isEmpty(ad.getText("Type")) && "Inverted-L-Shape".equals(ad.getText("Type").toString())) {
                changePlayerSizeForJ(target, adPlaceHolder, ad, scaleDown);
            } else {
                changePlayerSizeForL(target, adPlaceHolder, ad, scaleDown);
            }
        }
    }

    private void changePlayerSizeForU(final View target, final ViewGroup adPlaceHolder, final NativeCustomFormatAd ad, final boolean scaleDown) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(250);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (target == null || adPlaceHolder == null) {
                    return;
                }
                float scaleSize = 1.0f;
                float endScaleSize = 1.0f;
                // The animated value v runs from 0 to 1 over 250 ms. When showing, scale = 1.2 −
                // 0.2v, shrinking the placeholder from 1.2 to 1.0; when hiding, scale = 1.0 +
                // 0.2v, growing it to 1.2 before dismissal. Halfway through a show the scale is
                // 1.1.
                if (scaleDown) {
                    scaleSize = -0.2f;
                    endScaleSize = 1.2f;
                } else {
                    scaleSize = 0.2f;
                    endScaleSize = 1.0f;
                }
                float scale = endScaleSize + scaleSize * value;

                // Pivots sit at the top centre of the screen, so the top edge stays fixed. Only
                // the placeholder is scaled; the player only has its pivot set.
                target.setPivotX(screenWidth() / 2);
                target.setPivotY(0f);

                adPlaceHolder.setPivotX(screenWidth() / 2);
                adPlaceHolder.setPivotY(0f);

                adPlaceHolder.setScaleX(scale);
                adPlaceHolder.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (target == null || adPlaceHolder == null) {
                    return;
                }
                // A show saves the player's pivot into the static fields so a later hide can
                // restore it. The ad is built at the start so it is visible while it scales.
                if (scaleDown) {
                    mPivotX = target.getPivotX();
                    mPivotY = target.getPivotY();
                    displayAd(adPlaceHolder, ad);
                    if (mAdUIStatusCallback != null) {
                        mAdUIStatusCallback.onAdUIStatus(AdUIStatus.SHOWED);
                    }
                } else {

                    // A hide starts by returning the player to full size with the saved pivot. If
                    // no show saved one, the initial −1 values are applied.
                    FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) target.getLayoutParams());
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (scaleDown) {
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    } else {
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    target.setPivotX(mPivotX);
                    target.setPivotY(mPivotY);
                    target.requestLayout();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (target == null || adPlaceHolder == null) {
                    return;
                }
                // The player shrinks to 80% of the screen only once the animation ends; for
                // example 1920×1080 becomes 1536×864 at the top centre. With a scan-tracking URL,
                // a learn-more view is added inside the player, so the player must be a ViewGroup.
                if (scaleDown) {

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
                    layoutParams.width = (int)(screenWidth() * 0.8f);
                    layoutParams.height = (int)(screenHeight() * 0.8f);
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    target.requestLayout();
                    if(!TextUtils.isEmpty(mScanTrackUrl)){
                        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                        mLearnmoreButton = layoutInflater.inflate(R.layout.learnmore_ad_layout, null,false);
                        ((ViewGroup)target).addView(mLearnmoreButton);
                    }
                }
                // A hide ends by removing the learn-more view and dismissing the ad. The dismissal
                // also clears isScale and the prefetched image.
                if (!scaleDown) {
                    if(mLearnmoreButton != null) {
                        ((ViewGroup) target).removeView(mLearnmoreButton);
                        mLearnmoreButton = null;
                    }
                    dismissAd(target, adPlaceHolder, ad);
                    if (mAdUIStatusCallback != null) {
                        mAdUIStatusCallback.onAdUIStatus(AdUIStatus.HIDED);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void changePlayerSizeForL(final View target, final ViewGroup adPlaceHolder, final NativeCustomFormatAd ad, final boolean scaleDown) {

        if (scaleDown) {
            // isScale turns a repeated show into a no-op until a hide clears it.
            if (isScale) {
                return;
            }
            target.setPivotX(screenWidth());
            target.setPivotY(top);

            // The placeholder is re-aligned to the top centre only when the setLive field is
            // false.
            if (!isLive) {
                FrameLayout.LayoutParams adAlayoutParams = (FrameLayout.LayoutParams) adPlaceHolder.getLayoutParams();
                adAlayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                adPlaceHolder.requestLayout();
            }

            // The ad is displayed before the overlay is added because displayUshapeAd clears the
            // placeholder first. In the reverse order the overlay would be removed.
            displayAd(adPlaceHolder, ad);
            if (mAdUIStatusCallback != null) {
                mAdUIStatusCallback.onAdUIStatus(AdUIStatus.SHOWED);
            }

            // Shrinks the player to 74% of the output size from setOutputPos and centres it with a
            // 13% left margin. For example, 1920×1080 gives 1420×799 with leftMargin 249, since
            // 1920×0.26/2 = 249.6 is truncated. Width and height stay 0 until setOutputPos runs.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
            layoutParams.width = (int)(width * 0.74f);
            layoutParams.height = (int)(height * 0.74f);
            layoutParams.gravity =  Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.leftMargin = (int)(width * 0.26f / 2);
            target.requestLayout();

            // Transparent clickable overlay over the shrunken player area
            View view = new View(mContext);
            // Being clickable, the overlay consumes touches over the player's rectangle so they do
            // not reach views beneath it in the placeholder, such as the ad image. It copies the
            // player's size, gravity and margin so the two rectangles line up.
            view.setPivotX(screenWidth());
            view.setPivotY(top);
            view.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams containerLP = new FrameLayout.LayoutParams((int)(width * 0.74f), (int)(height * 0.74f));
            containerLP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            containerLP.leftMargin = (int)(width * 0.26f / 2);
            view.setLayoutParams(containerLP);
            view.setClickable(true);
            adPlaceHolder.addView(view, containerLP);

            isScale = true;
        } else {
            // Restores full size, zeroes the margins, then dismisses the ad and reports HIDED.
            // This runs even when no show preceded it.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            target.requestLayout();

            dismissAd(target, adPlaceHolder, ad);
            if (mAdUIStatusCallback != null) {
                mAdUIStatusCallback.onAdUIStatus(AdUIStatus.HIDED);
            }
            isScale = false;
            }
        }

    /**
     * Inverted-L layout with the pivot on the left edge. The player takes 80% of the output size
     * at the stored left margin. For example, left 0 and 1920×1080 give 1536×864 in the top-left
     * corner, leaving uncovered strips to the right of the player and below it.
     */
    public void changePlayerSizeForJ(final View target, final ViewGroup adPlaceHolder, final NativeCustomFormatAd ad, final boolean scaleDown) {
        if (scaleDown) {
            if (isScale) {
                return;
            }
            target.setPivotX(0);
            target.setPivotY(top);

            if(!isLive){
                FrameLayout.LayoutParams adAlayoutParams = (FrameLayout.LayoutParams) adPlaceHolder.getLayoutParams();
                adAlayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                adPlaceHolder.requestLayout();
            }

            // As in the L layout, the ad goes in before the overlay, because displaying it clears
            // the placeholder.
            displayAd(adPlaceHolder, ad);
            if (mAdUIStatusCallback != null) {
                mAdUIStatusCallback.onAdUIStatus(AdUIStatus.SHOWED);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
            layoutParams.width = (int)(width * 0.8f);
            layoutParams.height = (int)(height * 0.8f);
            layoutParams.gravity =  Gravity.LEFT|Gravity.TOP;
            layoutParams.leftMargin = left;
            target.requestLayout();

            // Transparent clickable overlay over the shrunken player area
            View view = new View(mContext);
            view.setPivotX(0);
            view.setPivotY(top);
            view.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams containerLP = new FrameLayout.LayoutParams((int)(width * 0.8f), (int)(height * 0.8f));
            containerLP.gravity = Gravity.LEFT|Gravity.TOP;
            containerLP.leftMargin = left;
            view.setLayoutParams(containerLP);
            view.setClickable(true);
            adPlaceHolder.addView(view, containerLP);

            isScale = true;
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            target.requestLayout();

            dismissAd(target, adPlaceHolder, ad);
            if (mAdUIStatusCallback != null) {
                mAdUIStatusCallback.onAdUIStatus(AdUIStatus.HIDED);
            }
            isScale = false;
        }
    }

    /**
     * Restores the player to full size at the stored left and top margins and resets the
     * placeholder scale. It removes no ad views, calls no status callback and leaves isScale
     * unchanged; only isADDisplaying is cleared.
     */
    public void changePlayerSizeForFull(View target, ViewGroup adPlaceHolder, NativeCustomFormatAd ad) {
        if (target == null || adPlaceHolder == null) {
            return;
        }
        // Removes the learn-more view that a U-shape show adds when there is a scan-tracking URL.
        if (mLearnmoreButton != null) {
            ((ViewGroup) target).removeView(mLearnmoreButton);
            mLearnmoreButton = null;
        }
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) target.getLayoutParams());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        target.requestLayout();

        adPlaceHolder.setPivotX(screenWidth() / 2);
        adPlaceHolder.setPivotY(0f);
        adPlaceHolder.setScaleX(1f);
        adPlaceHolder.setScaleY(1f);
        isADDisplaying = false;
    }

    /**
     * Reports the whole display size in pixels, not the player output size. The U layout uses it;
     * the L and J layouts use the values from setOutputPos.
     */
    private int screenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private int screenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
    //----------------------------------------L-----------------------------------------------------
    private boolean isWill = false;
    /**
     * True while an L or J layout is applied. dismissAd and initAd also clear it.
     */
    private boolean isScale = false;
    /**
     * Set by setLive. It only decides whether the L and J layouts re-align the placeholder; loadAd
     * uses its own parameter of the same name.
     */
    private boolean isLive = false;

    /**
     * Holds the prefetched main image for the current ad, either a GifDrawable or a Bitmap stored
     * by cacheImage. loadAd and dismissAd clear it.
     */
    private Object mUwall;
    private int mUwallGeneration;
    private View mLearnmoreButton;
    /**
     * Output rectangle in pixels from setOutputPos, read by the L, J and full-size layouts.
     */
    private int width, height;
    private int top, left;

    /**
     * Records a layout change to run once setOutputPos supplies geometry. A second call before
     * that replaces the stored arguments, and only one change runs. The change goes through
     * changePlayerSize, so a U-shape or inverted-L layout can result as well.
     */
    public void willChangePlayerSizeForL(View target, ViewGroup adPlaceHolder, NativeCustomFormatAd ad, boolean scaleDown) {
        isWill = true;
        this.target = target;
        this.adPlaceHolder = adPlaceHolder;
        this.ad = ad;
        this.scaleDown = scaleDown;
    }

    public void setOutputPos(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // The geometry is stored before the replay so the layout code sees it. The flag is cleared
        // before the call, so a setOutputPos made during the change does not replay it again.
        if (isWill) {

            isWill = false;
            changePlayerSize(target, adPlaceHolder, ad, scaleDown);
        }
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    NativeCustomFormatAd.OnCustomFormatAdLoadedListener mOnCustomTemplateAdLoadedListener = new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
        @Override
        public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
            Log.e("I/Ads","onCustomTemplateAdLoaded "+(ad != null ? ad.getAvailableAssetNames() : ""));
            // The type is reset for every loaded ad and becomes INVERTED_LSHAPE only when the Type
            // text matches.
            mAdType = AdType.LSHAPE;
            adTrackingVAST = new AdTrackingVAST();
            if(ad != null) {
                if (!TextUtils.isEmpty(ad.getText("Type")) && ad.getText("Type").equals("Inverted-L-Shape")) {
                    mAdType = AdType.INVERTED_LSHAPE;
                }
                // The ClickthroughImage asset's URI takes precedence. Otherwise the text URL is
                // used and prefetched with isUwall false, which warms Glide's cache without
                // touching mUwall.
                if (ad.getImage("ClickthroughImage") != null && !TextUtils.isEmpty(ad.getImage("ClickthroughImage").getUri().toString())) {
                    Log.e("I/Ads","onCustomTemplateAdLoaded ClickthroughImage"+ad.getImage("ClickthroughImage").getUri().toString());
                    mClickthroughImage = ad.getImage("ClickthroughImage").getUri().toString();
                } else if (ad.getText("ClickthroughImageURL") != null && !TextUtils.isEmpty(ad.getText("ClickthroughImageURL").toString())) {
                    mClickthroughImage = ad.getText("ClickthroughImageURL").toString();
                    cacheImage(false, mClickthroughImage);
                }
                if (ad.getText("scanLandingUrl") != null && !TextUtils.isEmpty(ad.getText("scanLandingUrl").toString())) {
                    Log.e("I/Ads","onCustomTemplateAdLoaded scanLandingUrl"+ad.getText("scanLandingUrl").toString());
                    mSanLandingUrl = ad.getText("scanLandingUrl").toString();
                    mSanLandingUrl = mSanLandingUrl.replace("[[bossId]]", mBossId != null ? mBossId : "").replace("[[deviceId]]",  mDeviceId != null ? mDeviceId : "");
                }
                // The capitalised keys are read after the lower-case ones, so ScanLandingURL and
                // ScanTrackingURL win when both spellings are present. [[bossId]] and [[deviceId]]
                // become empty strings when unset.
                if (ad.getText("ScanLandingURL") != null && !TextUtils.isEmpty(ad.getText("ScanLandingURL").toString())) {
                    Log.e("I/Ads","onCustomTemplateAdLoaded ScanLandingURL"+ad.getText("ScanLandingURL").toString());
                    mSanLandingUrl = ad.getText("ScanLandingURL").toString();
                    mSanLandingUrl = mSanLandingUrl.replace("[[bossId]]", mBossId != null ? mBossId : "").replace("[[deviceId]]",  mDeviceId != null ? mDeviceId : "");
                }
                if (ad.getText("scanTrackUrl") != null && !TextUtils.isEmpty(ad.getText("scanTrackUrl").toString())) {
                    Log.e("I/Ads","onCustomTemplateAdLoaded scanTrackUrl"+ad.getText("scanTrackUrl").toString());
                    mScanTrackUrl = ad.getText("scanTrackUrl").toString();
                }
                if (ad.getText("ScanTrackingURL") != null && !TextUtils.isEmpty(ad.getText("ScanTrackingURL").toString())) {
                    Log.e("I/Ads","onCustomTemplateAdLoaded ScanTrackingURL"+ad.getText("ScanTrackingURL").toString());
                    mScanTrackUrl = ad.getText("ScanTrackingURL").toString();
                }

                // Fills the tracking template, URL-encoding assetPath and destUrl as UTF-8 because
                // they are embedded in a URL. destUrl uses the landing URL resolved above, so the
                // landing URL must be handled first. The image is taken from the Image text, then
                // the ImageURL text, then the Image asset's URI. If anything throws, mScanTrackUrl
                // keeps its unfilled text.
                if (mScanTrackUrl != null && !TextUtils.isEmpty(mScanTrackUrl)) {
                    try {
                        String img = "";
                        if (!TextUtils.isEmpty(ad.getText("Image"))) {
                            img = ad.getText("Image").toString();
                        } else if (!TextUtils.isEmpty(ad.getText("ImageURL"))) {
                            img = ad.getText("ImageURL").toString();
                        } else if (ad != null && ad.getImage("Image") != null) {
                            img = ad.getImage("Image").getUri().toString();
                        }
                        mScanTrackUrl = mScanTrackUrl.replace("[[bossId]]", mBossId != null ? mBossId : "")
                                .replace("[[actionKey]]", "qrScanFrom")
                                .replace("[[deviceId]]",  mDeviceId != null ? mDeviceId : "")
                                .replace("[[assetPath]]", URLEncoder.encode(TextUtils.isEmpty(img) ? "" : img, "utf-8"))
                                .replace("[[destUrl]]", URLEncoder.encode(mSanLandingUrl != null ? mSanLandingUrl : "", "utf-8"))
                                .replace("[[rdid]]", mRdid != null ? mRdid : "");
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Prefetches the main image into mUwall so that displayCustomTemplateAd can skip
                // the download.
                if (!TextUtils.isEmpty(ad.getText("ImageURL"))) {
                    cacheImage(true, ad.getText("ImageURL").toString());
                }
            }
            // The callback is invoked even for a null ad, the same signal the failure path sends.
            if(mCallback != null){
                mCallback.onAdReady(ad);
            }
        }
    };

    /**
     * Registered only on set-top boxes. A click on any asset is forwarded as onAdClick; the asset
     * name is only logged.
     */
    NativeCustomFormatAd.OnCustomClickListener mOnCustomClickListener = new NativeCustomFormatAd.OnCustomClickListener() {
        @Override
        public void onCustomClick(NativeCustomFormatAd ad, String assetName) {
            Log.e("I/Ads","onCustomClick "+assetName);
           if (mCallback != null) {
                mCallback.onAdClick();
            }
        }
    };

    public void cacheImage(final boolean isUwall, String imgUrl) {
        // Checks the ad field, which only willChangePlayerSizeForL sets, not an argument. Nothing
        // is fetched until a deferred layout change has stored a non-null ad.
        if (ad == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (adTrackingVAST != null) {
            adTrackingVAST.setImage(imgUrl);
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.override(-1, -1);
        Log.e("I/Ads", "ImageURL:" + imgUrl);
        // A completed download is stored only when isUwall is true and no newer loadAd has bumped
        // the generation. Other downloads only fill Glide's caches.
        final int generation = mUwallGeneration;
        if (imgUrl.contains(".gif")) {
            Glide.with(mContext).asGif().load(imgUrl).apply(options).into(new SimpleTarget<GifDrawable>() {
                @Override
                public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                    if (isUwall && generation == mUwallGeneration) {
                        mUwall = resource;
                    }
                }
            });
        } else {
            Glide.with(mContext).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (isUwall && generation == mUwallGeneration) {
                        mUwall = resource;
                    }
                }
            });
        }
    }

    /**
     * Static, so every instance shares them. They hold the player pivot saved by a U-shape show
     * and are −1 before any show.
     */
    private static float mPivotX = -1;
    private static float mPivotY = -1;

    /**
     * The no-argument destroy is looked up on NativeCustomFormatAd and dispatched to the ad's
     * runtime class. Reflection errors are logged and ignored.
     */
    public void destroyMethod(NativeCustomFormatAd ad) {
        if (ad != null) {
            Class<?> clazz = ad.getClass();
            try {
                NativeCustomFormatAd.class.getMethod("destroy").invoke(ad);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the player to full size and dismisses the ad, then reports HIDED. Margins and scale
     * are not reset. An exception, such as a null view or layout params that are not
     * FrameLayout.LayoutParams, is printed and the remaining steps are skipped.
     */
    public void changePlayerSizeWorkround(View target, ViewGroup adPlaceHolder, NativeCustomFormatAd ad) {
        try {
            FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) target.getLayoutParams());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            target.setPivotX(screenWidth() / 2);
            target.setPivotY(0f);
            target.requestLayout();
            dismissAd(target, adPlaceHolder, ad);


            if (mAdUIStatusCallback != null) {
                mAdUIStatusCallback.onAdUIStatus(AdUIStatus.HIDED);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
