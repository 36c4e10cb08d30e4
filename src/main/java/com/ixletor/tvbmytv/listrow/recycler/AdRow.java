/*
 * Shows one Google Ad Manager banner as a RecyclerView row and keeps it sized to the row width. On
 * bind, the row builds an AdManagerAdView in the holder and inserts it into the layout. While
 * needRefresh is set, it builds a request from the ad bundle and queues the load through
 * BannerAdManager. The ad listener updates the loading flags, swaps the placeholder image for the
 * ad, and resizes it, or collapses the slot on failure. App events from the creative update static
 * tracking ids that every row reads, and may route to HomeActivity. Pause state, refresh state and
 * the deferred-resize flag are kept on the row, so they are not lost when the holder is rebound.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.BannerAdManager;
import com.ixletor.tvbmytv.manager.FirebaseRemoteConfigHelper;
import com.ixletor.tvbmytv.manager.RemoteConfigAdManager;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.model.FBAppEventInfo;
import com.ixletor.tvbmytv.redsobase.util.MD5;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.List;

public class AdRow extends BaseRecyclerRow {
    private static final String[] ADAPTIVE_BANNER_AD_UNIT_LIST = new String[]{
            "freezone"
    };

    /**
     * Static, so shared by every AdRow: the last app event from any banner sets them, and the
     * click and impression tracking of all rows reads them.
     */
    public static String lineItemId = null;
    public static String advertiserId = null;
    public static String orderId = null;
    public static String creativeId = null;
    public static String facebookRetargeting = null;
    public static String gdnRetargeting = null;
    /**
     * Id returned by BannerAdManager.addTask; it is passed to clearRequest when the load finishes
     * or fails.
     */
    public String adTaskId = "";

    private String pos = "1";
    private String adUnit;
    private Bundle adBundle;

    private Callback callback;
    /**
     * Width in pixels that the banner is stretched to; it starts as the screen width and
     * setAdMaxWidth can replace it.
     */
    private int MAX_WIDTH = App.screenWidth();

    /**
     * Last holder created or bound, kept so setIsUpdateAdSizePending can reveal and resize the ad
     * outside of a bind.
     */
    private Holder holder;
    /**
     * True means the next bind destroys the current ad view and loads a new one; refreshAd() and
     * the BannerAdManager task callback set it, and queuing a load clears it.
     */
    private boolean needRefresh = true;
    private boolean isAdLoaded = false;
    private boolean isAdLoading = false;
    /**
     * While true, a loaded ad stays hidden behind the placeholder until
     * setIsUpdateAdSizePending(false) shows it.
     */
    private boolean isUpdateAdSizePending = false;
    private int marginbottom;
    private String cust_params = "";
    private boolean isPaused = false;
    private String contentUrl = "";
    private boolean isShowAd = true;
    private boolean isMpm = false;
    private boolean isProgrammeDetailHeader = false;

    private Bundle trackingAdBundle;

    public AdRow() {
    }

    public AdRow(String adUnit, Bundle adBundle, String pos) {
        // Clears the inherited forceRefreshOnOrientation flag, as the other pos-taking
        // constructors also do.
        forceRefreshOnOrientation = false;
        this.adBundle = adBundle;
        this.pos = pos;
        this.adUnit = adUnit;
    }

    public AdRow(String adUnit, Bundle adBundle, String pos, boolean isMpm) {
        forceRefreshOnOrientation = false;
        this.adBundle = adBundle;
        this.pos = pos;
        this.adUnit = adUnit;
        this.isMpm = isMpm;
    }

    public AdRow(String adUnit, String pos) {
        forceRefreshOnOrientation = false;
        this.adUnit = adUnit;
        this.pos = pos;
    }

    /**
     * Mark this ad row as an MPM slot.
     * When true, banner sizes are read from FirebaseRemoteConfig for this pos
     * and an empty or missing value causes the slot to fall back to the
     * default ladder inside getAdSize().
     */
    public AdRow setIsMpm(boolean isMpm) {
        this.isMpm = isMpm;
        return this;
    }

    /**
     * Mark this ad row as the programme detail header; on phones it uses a smaller size ladder.
     */
    public AdRow setIsProgrammeDetailHeader(boolean value) {
        this.isProgrammeDetailHeader = value;
        return this;
    }

    private static String getAdBundleField(Bundle bundle, String field) {
        if (bundle == null) {
            return "x";
        }
        return (bundle.containsKey(field)
                && bundle.getString(field) != null)
                ? bundle.getString(field) : "x";
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public AdRow setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;

        return this;
    }

    public boolean getIsUpdateAdSizePending() {
        return isUpdateAdSizePending;
    }

    /**
     * Setting the flag back to false while a holder exists shows the ad view and resizes it at
     * once, finishing a reveal that onAdLoaded put off.
     */
    public AdRow setIsUpdateAdSizePending(boolean isUpdateAdSizePending) {
        this.isUpdateAdSizePending = isUpdateAdSizePending;

        if (!isUpdateAdSizePending) {
            if (holder != null) {
                holder.img_ad_default.setVisibility(View.GONE);
                holder.adView.setVisibility(View.VISIBLE);
                updateAdSize(holder.adView, holder.adView.getContext());
            }
        }

        return this;
    }

    public AdRow addCustomParams(String pCustom1, String pCustom2) {
        // The URL built from the two values is later passed to setContentUrl on each request, but
        // only if it is not empty.
        contentUrl = AdManager.getContentURL(pCustom1, pCustom2);

        return this;
    }

    public AdRow setMarginBottom(int marginBottom) {
        this.marginbottom = marginBottom;

        return this;
    }

    public AdRow setAdMaxWidth(int maxWidth) {
        MAX_WIDTH = maxWidth;

        return this;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setAdBundle(Bundle adBundle) {
        this.adBundle = adBundle;
    }

    public void setIsShowAd(boolean isShow) {
        this.isShowAd = isShow;
    }

    public interface Callback {
        void onAdFailedToLoad();
    }

    @Override
    public String getViewTypeName() {
        // Appending pos gives each slot position its own view type name, for example "AdRow1" and
        // "AdRow2".
        return this.getClass().getSimpleName() + pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ad, viewGroup, false);
        // Stored in the field as well as returned, so later calls can reach the newest holder.
        holder = new Holder(view);
        return holder;
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder viewHolder, int position, BaseRecyclerEvent event) {
        // A hidden row returns before anything is set up, so the holder keeps whatever it showed
        // before.
        if(!isShowAd){
            return;
        }
        if (viewHolder == null) {
            return;
        }
        holder = (Holder) viewHolder;
        ((RelativeLayout.LayoutParams) holder.layout_ad.getLayoutParams()).bottomMargin = marginbottom;
        Log.d("AdRow", "AdRow bindViewHolderData ADrow position" + pos + " adloaded" + isAdLoaded + " recyclerview position " + position + " adView: " + holder.adView);
        // createAdView returns null for an empty ad unit, and initAdView then returns null too, so
        // adView can stay null; later steps check for that.
        if (holder.adView == null) {
            holder.adView = createAdView(holder.rootView.getContext());
            initAdView(holder.adView, holder.rootView.getContext(), holder.rootView);
        }
        // When a refresh is due, any existing view is destroyed and replaced, including one just
        // made above. Without a refresh, the ad already loaded is only refitted to the current
        // width.
        if (needRefresh) {
            if (holder.adView != null) {
                holder.adView.destroy();
            }
            holder.adView = createAdView(holder.rootView.getContext());
            initAdView(holder.adView, holder.rootView.getContext(), holder.rootView);
            refreshAd(holder.adView, holder.img_ad_default, position, holder);
        } else {
            updateAdSize(holder.adView, holder.rootView.getContext());
        }

        // Pause state is applied again on every bind, so a rebound view follows the latest
        // setPaused/resumeAd call.
        if (holder.adView != null) {
            if (isPaused) {
                holder.adView.pause();
            } else {
                holder.adView.resume();
            }
        }
    }

    public AdManagerAdView createAdView(Context c) {
        Log.d("AdRow", "AdRow createAdView ADrow position" + pos + " createAdView");
        // A null ad unit still gets a view (initAdView then sets a default unit id); only the
        // empty string gives null.
        if (adUnit != null && adUnit.equalsIgnoreCase("")) {
            return null;
        }
        return new AdManagerAdView(c);
    }

    private AdManagerAdView initAdView(AdManagerAdView adView, Context c, View rootView) {
        if (adView == null) {
            return null;
        }
        if (adUnit != null) {
            // Spaces are removed and the cleaned value is written back to the field, so later size
            // lookups see the same id.
            adUnit = adUnit.replace(" ", "");
            adView.setAdUnitId(adUnit);
        } else {
            adView.setAdUnitId("/7299/mytv.mob.android.dev/home/bn");
        }

        Log.e("TAG, ", "ADROW adid " + adView.getAdUnitId());

        Log.e("ad device id=", MD5.getMD5(Settings.Secure.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID)).toUpperCase());

        LinearLayout layout_ad = (LinearLayout) rootView.findViewById(R.id.layout_ad);
        layout_ad.removeAllViews();
        // Added at height 0, so the ad takes no space until updateAdSize sets a real height.
        layout_ad.addView(adView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0));

        return adView;
    }

    private AdSize getAdaptiveAdSize(View v) {
        // MAX_WIDTH is in pixels while the adaptive API takes dp, hence the conversion.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(v.getContext(), App.pxToDp(MAX_WIDTH));
    }

    public void updateAdSize(AdManagerAdView adView, Context c) {

        Log.d("updateAdSize", "[AdRow] updateAdSize position " + pos);
        if (adView == null) {
            return;
        }

        // Without a size there is nothing to scale from, so the layout is left as it was.
        AdSize size = adView.getAdSize();
        if (size == null) {
            return;
        }

        int adWidth = MAX_WIDTH;
        Log.e("updateAdSize", "[AdRow] updateAdSize position " + pos + " width " + adWidth);
        // Keeps the ad's aspect ratio at the target width, giving a height in pixels: a 320x50
        // size with MAX_WIDTH 1080 gives ceil(50*1080/320) = ceil(168.75) = 169.
        int adHeight = (int) Math.ceil((float) size.getHeight() * (float) adWidth / (float) size.getWidth());

        // If the served size is already wider than the slot, a smaller size is requested and put
        // first in the list. For example, at density 3 a 320 dp ad is 960 px, so with a 900 px
        // slot the height is ceil(50*900/320) = 141 px and about 300x47 dp is prepended. Otherwise
        // the view is scaled: 1080 px against 960 px gives scaleX 1.125, and scaleY is 169/150 ≈
        // 1.127.
        if (size.getWidthInPixels(App.me) > adWidth) {
            adView.setAdSizes(getAdSize(adView, adUnit, new AdSize(App.pxToDp(adWidth), App.pxToDp(adHeight))));
        } else {
            adView.setScaleY((float) adHeight / (float) size.getHeightInPixels(App.me));
            adView.setScaleX((float) adWidth / (float) size.getWidthInPixels(App.me));
        }

        // One extra dp is added to the height computed above.
        adView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                adHeight + App.dpToPx(1)));

        adView.requestLayout();
    }

    public void resetAdView(Holder holder) {
        holder.img_ad_default.setVisibility(View.VISIBLE);
        if (holder.adView != null) {
            holder.adView.setVisibility(View.GONE);
        }
    }

    /**
     * Only sets flags; the new load happens on the next bind.
     */
    public void refreshAd() {
        needRefresh = true;
        isPaused = false;
    }

    public void resumeAd() {
        isPaused = false;
    }

    public void setPaused() {
        isPaused = true;
    }

    private AdSize[] getAdSize(AdManagerAdView adView, String adUnit) {
        return getAdSize(adView, adUnit, null);
    }

    /**
     * Sizes are added in a fixed order: the optional defaultAdSize first, then either the MPM
     * sizes from remote config, which end the method early, or a device ladder. Phones get a
     * 320-wide ladder (shorter for the programme detail header), and tablets get three heights at
     * 768 or 1024 width depending on orientation. With a default size on a phone the result has 11
     * entries.
     */
    private AdSize[] getAdSize(AdManagerAdView adView, String adUnit, AdSize defaultAdSize) {
        // List of Ad Sizes to be served from Ad Servers
        List<AdSize> adSizes = new ArrayList<>();
        if (defaultAdSize != null) {
            adSizes.add(defaultAdSize);
        }

        // Add Adaptive Ad Size
        if (isAdaptiveBanner(adUnit)) {
            AdSize as = getAdaptiveAdSize(adView);
            adSizes.add(as);
        }

        // MPM sizes come only from FirebaseRemoteConfig. If the RC value is
        // empty or missing, fall through to the normal ladder.
        if (isMpm) {
            AdSize[] mpmSizes = FirebaseRemoteConfigHelper.getMpmBannerAdSizes(pos);
            // A null or empty remote-config result does not return here, so an MPM slot then uses
            // the same ladders as any other row.
            if (mpmSizes != null && mpmSizes.length > 0) {
                StringBuilder rcLog = new StringBuilder();
                for (AdSize as : mpmSizes) {
                    if (rcLog.length() > 0) rcLog.append(",");
                    rcLog.append(as.getWidth()).append("x").append(as.getHeight());
                    adSizes.add(as);
                }
                Log.e("AdRow", "[MT-10180] MPM slot " + pos + " using RC sizes=[" + rcLog + "] count=" + mpmSizes.length);
                return adSizes.toArray(new AdSize[adSizes.size()]);
            }
            Log.e("AdRow", "[MT-10180] MPM slot " + pos + " RC empty/missing, falling back to ladder");
        }

        // Programme detail header on phones uses a smaller ladder; tablets use the normal ladder.
        if (isProgrammeDetailHeader && !App.getIsTablet()) {
            adSizes.add(new AdSize(320, 50));
            adSizes.add(new AdSize(320, 100));
            adSizes.add(new AdSize(320, 150));
            adSizes.add(new AdSize(320,180));
            adSizes.add(new AdSize(320, 225));
            adSizes.add(new AdSize(320, 250));
            return adSizes.toArray(new AdSize[adSizes.size()]);
        }

        if (!App.getIsTablet()) {
            adSizes.add(new AdSize(320, 50));
            adSizes.add(new AdSize(320, 100));
            adSizes.add(new AdSize(320, 150));
            adSizes.add(new AdSize(320,180));
            adSizes.add(new AdSize(320, 200));
            adSizes.add(new AdSize(320, 250));
            adSizes.add(new AdSize(320, 300));
            adSizes.add(new AdSize(320, 325));
            adSizes.add(new AdSize(320, 375));
            adSizes.add(new AdSize(320, 425));
        } else {
            if (App.me.isPortrait()) {
                adSizes.add(new AdSize(768, 90));
                adSizes.add(new AdSize(768, 180));
                adSizes.add(new AdSize(768, 270));
            } else {
                adSizes.add(new AdSize(1024, 90));
                adSizes.add(new AdSize(1024, 180));
                adSizes.add(new AdSize(1024, 270));
            }
        }

        return adSizes.toArray(new AdSize[adSizes.size()]);
    }

    private void refreshAd(AdManagerAdView adView, ImageView img_ad_default, int pos, Holder holder) {

        // Reset first, so the placeholder check below always finds the ad not loaded.
        isAdLoaded = false;
        if (adView == null) {
            Log.e("[AdRow]", "[AdRow] adView null");
            return;
        }

        // When remote config says banners should not be requested, the slot is collapsed through
        // the same path as a load failure, and no request is made.
        if (!RemoteConfigAdManager.needCallAd(RemoteConfigAdManager.Companion.getAdType_Banner(), false)) {
            handleAdFailed(img_ad_default, adView);
            return;
        }

        adView.setAdSizes(getAdSize(adView, adUnit));

        //Load the banner ad
        Bundle extrasBundle = new Bundle();
        if (adBundle != null) {
            // The row's own bundle, or a new empty one, is completed by AdManager with the
            // "banner" type and this row's pos (the field, not the position argument).
            extrasBundle = AdManager.addDefaultBundle(adBundle, "banner", this.pos);
        } else {
            extrasBundle = AdManager.addDefaultBundle(extrasBundle, "banner", this.pos);
        }
        String params = "";
        // Builds a "key=value&" string in keySet order, e.g. {a=1, b=2} becomes "a=1&b=2&"; a null
        // value shows as "null".
        for (String key : extrasBundle.keySet()) {
            params = params + key + "=" + extrasBundle.get(key) + "&";
        }
        cust_params = "" + params;
        cust_params = AdManager.removeInvalidCharInAction(cust_params);
        Log.e("TAG","ADROW adBundle : "+cust_params);

        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle);

        try {
            for (String key : extrasBundle.keySet()) {
                // A key with a null value is skipped, and the remaining keys are still added.
                if (extrasBundle.get(key) == null) {
                    continue;
                }
                // Each value is sent as a string through toString(); the try block keeps one
                // failing key from failing the whole request.
                builder.addCustomTargeting(key, extrasBundle.get(key).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setPublisherProvidedId(AdManager.getPPId());

        if (!TextUtils.isEmpty(contentUrl)) {
            builder.setContentUrl(contentUrl);
        }
        AdManagerAdRequest adRequest = builder.build();
        // The bundle last sent is kept on the row.
        trackingAdBundle = extrasBundle;
        try {
            if (!isAdLoaded) {
                ((View) ((View) adView.getParent()).getParent()).findViewById(R.id.img_ad_default).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        // Skip loading while a notification route is pending
        if(TVBNotificationManager.hasNotificationRoutePending()){
            return;
        }

        AdListener adViewListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("test", "[FBAppEvent]: " + "banner onAdClicked");
                // Tracking uses the static ids from the most recent app event of any banner, so
                // they may be null if no event has arrived.
                TrackingManager.startTrackFBAppEvent("AdClick", "Banner", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("test", "[FBAppEvent]: " + "banner onAdImpression");
                TrackingManager.startTrackFBAppEvent("AdImpression", "Banner", lineItemId, creativeId, facebookRetargeting, gdnRetargeting);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                if (adTaskId != null) {
                    BannerAdManager.clearRequest(adTaskId, true);

                }

                Log.d("onAdLoaded", "[AdRow] onAdLoaded position " + AdRow.this.pos);
                isAdLoading = false;
                isAdLoaded = true;
                // With a resize pending, the ad stays hidden; setIsUpdateAdSizePending(false)
                // later shows and sizes it.
                if (!isUpdateAdSizePending) {
                    img_ad_default.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);
                    updateAdSize(adView, adView.getContext());
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                // handleAdFailed also clears the queued request and notifies the callback.
                handleAdFailed(img_ad_default, adView);

                super.onAdFailedToLoad(i);
            }
        };
        adView.setAppEventListener(new AppEventListener() {
            @Override
            public void onAppEvent(String name, String info) {
                Log.d("test", "[FBAppEvent]: " + name + " and " + info);
                try {
                    // The same JSON is parsed twice: once for the tracking ids stored in the
                    // static fields, and once for the banner deep link.
                    FBAppEventInfo fbAppEventInfo = new Gson().fromJson(info, new TypeToken<FBAppEventInfo>() {
                    }.getType());

                    lineItemId = fbAppEventInfo.getLineItemId();
                    advertiserId = fbAppEventInfo.getAdvertiserId();
                    orderId = fbAppEventInfo.getOrderId();
                    creativeId = fbAppEventInfo.getCreativeId();
                    facebookRetargeting = fbAppEventInfo.getFacebookRetargeting();
                    gdnRetargeting = fbAppEventInfo.getGdnRetargeting();

                    Gson gson = new Gson();
                    DeepLinkManager.BannerDeepLink bannerDeepLink = gson.fromJson(info, new TypeToken<DeepLinkManager.BannerDeepLink>() {
                    }.getType());
                    DeepLinkManager.DeepLink route = DeepLinkManager.checkBannerParams(bannerDeepLink);
                    // A route from the banner params resets the side menu and brings HomeActivity
                    // to the front over activities above it; any parse or launch error is
                    // swallowed.
                    if (route != null) {
                        SideMenuManagerNew.INSTANCE.resetMenu();
                        Intent i = new Intent(App.curAct, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        App.curAct.startActivity(i);
                    }

                } catch (Exception ex) {

                }
            }
        });

        Log.d("onAdLoaded", "[AdRow] loadAd position " + AdRow.this.pos);
        adView.setAdListener(adViewListener);
        // The load is queued, not started here; the callback passed in marks this row for refresh
        // whenever BannerAdManager invokes it.
        adTaskId = BannerAdManager.addTask(adView, adRequest, pos, () -> {
            AdRow.this.needRefresh = true;
            return null;
        });
        isAdLoading = true;
        // Cleared only after queuing, so binds before the result only resize rather than reload.
        this.needRefresh = false;
    }

    private void handleAdFailed(ImageView img_ad_default, AdManagerAdView adView) {

        if (adTaskId != null) {
            BannerAdManager.clearRequest(adTaskId, true);
        }

        Log.d("AdRow", "[Adrow] on AdFailedToLoad");
        isAdLoading = false;

        // An ad that loaded earlier stays visible; otherwise the view is hidden. The placeholder
        // is hidden in both cases, so an unfilled slot collapses.
        if (!AdRow.this.isAdLoaded) {
            adView.setVisibility(View.GONE);
        }
        img_ad_default.setVisibility(View.GONE);


        if (null != callback) {
            callback.onAdFailedToLoad();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private boolean isAdaptiveBanner(String adUnit) {
        return false;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final View layout_ad;
        private final ImageView img_ad_default;
        /**
         * Not final: each refresh replaces it with a newly created view.
         */
        private AdManagerAdView adView;

        public Holder(View view) {
            super(view);
            this.rootView = view;
            this.layout_ad = view.findViewById(R.id.layout_ad);
            this.img_ad_default = view.findViewById(R.id.img_ad_default);
        }
    }
}
