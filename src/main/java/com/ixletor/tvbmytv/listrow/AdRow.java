/*
 * Shows a Google Ad Manager banner as a list row. getView inflates list_ad the first time and
 * builds a new AdManagerAdView through initAd. When a reused view is bound while needRefresh is
 * set, it is rebuilt and a request is sent through refreshAd. initAd picks sizes for a phone or
 * for a tablet in either orientation, adds the ad view to layout_ad at zero height, and registers
 * a listener that resizes the view when an ad arrives. refreshAd combines the row's bundle with
 * AdManager defaults and sends it as network extras and as custom targeting.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.redsobase.util.Common;
import com.ixletor.tvbmytv.redsobase.util.MD5;
import com.cydara.mytvsuper.R;

import java.util.Arrays;
import java.util.List;

public class AdRow implements ListRow, ListRow.ListRowContext {

    Bundle adBundle;
    ListEvent event;
    String adUnit ;
    View convertView;
    AdManagerAdView adView;
    String pos = "1";

    /**
     * This value is read in onAdLoaded, so setAdMaxWidth only takes effect if it runs before an ad
     * arrives.
     */
    public int MAX_WIDTH = App.screenWidth();

    /**
     * While this is true, binding a reused view rebuilds the ad and requests a new one; refreshAd
     * clears it only after loadAd has been called.
     */
    boolean needRefresh = true;

    Bundle trackingAdBundle;
    boolean isAdLoaded = false;
    static class ViewHolder {}
    String cust_params= "";

    public void setNeedRefresh(boolean isNeedRefresh) {
        this.needRefresh = isNeedRefresh;
    }

    public void setAdMaxWidth(int maxWidth) {
        MAX_WIDTH = maxWidth;
    }

    public AdRow(Context me, ListEvent event) {
        this.event = event;
    }

    public AdRow(Context me, String adUnit, Bundle adBundle, String pos, ListEvent event) {
        this.adBundle=adBundle;
        this.pos = pos;
        this.adUnit = adUnit;
        this.event = event;
    }

    public AdRow(Context me, String adUnit, String pos, ListEvent event) {
        this.adUnit = adUnit;
        this.pos = pos;
        this.event = event;
    }

    public void setAdUnit(String adUnit){
        this.adUnit = adUnit;
    }

    public void setAdBundle(Bundle adBundle) {
        this.adBundle = adBundle;
    }

    @Override
    public String getViewTypeName() {
        // Adding pos to the class name gives each slot its own view type name, for example AdRow1
        // and AdRow2.
        return this.getClass().getSimpleName()+this.pos;
    }



    @Override
    public View getView(Context me, View view) {


        // A new view gets an ad view built but no request; requests are sent only by refreshAd,
        // which runs when a reused view is bound with needRefresh set.
        if(view==null) {
            view = LayoutInflater.from(me).inflate(R.layout.list_ad, null);
            ViewHolder holder = new ViewHolder();
            initAdSet(me, view);
            this.initAd(me, view);

            view.setTag(holder);
        }else if(needRefresh){
            initAdSet(me, view);
            refreshAd(me);
        }
        return view;
    }

    public void initAdSet(Context me,View view) {
        convertView = view;
    }

    public void initAd(Context me,View view) {
        // A non-null empty unit returns here and no ad view is built; a null unit continues and
        // uses the fixed fallback unit id below.
        if (this.adUnit != null && this.adUnit.equalsIgnoreCase("")){
            return;
        }
        // Each call creates a new ad view, so the previous one is destroyed first.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdManagerAdView(App.me);
        // Phones offer ten sizes 320 wide, from 50 to 425 high. Tablets offer heights of 90, 180
        // and 270, at 768 wide in portrait or 1024 wide in landscape.
        if (!App.getIsTablet()) {
            adView.setAdSizes(
                    new AdSize(320, 50),
                    new AdSize(320, 100),
                    new AdSize(320, 150),
                    new AdSize(320, 180),
                    new AdSize(320, 200),
                    new AdSize(320, 250),
                    new AdSize(320, 300),
                    new AdSize(320, 325),
                    new AdSize(320, 375),
                    new AdSize(320, 425));
        } else {
            if(App.me.isPortrait()) {
                adView.setAdSizes(
                        new AdSize(768, 90),
                        new AdSize(768, 180),
                        new AdSize(768, 270));
            } else {
                adView.setAdSizes(
                        new AdSize(1024, 90),
                        new AdSize(1024, 180),
                        new AdSize(1024, 270));
            }
        }
        if(this.adUnit!=null){
            // Spaces are removed from the unit id, and the field keeps the result.
            this.adUnit = this.adUnit.replace(" ", "");
            adView.setAdUnitId(this.adUnit);
        }else
            adView.setAdUnitId("/00000000/placeholder/ad_unit");
        String testDevive = "";
        Log.e("TAG, ", "[ADROW] adid "+adView.getAdUnitId());
        AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
        // The device id is the ANDROID_ID hashed with MD5 and upper-cased; it is registered only
        // when there is no unit id.
        testDevive = Settings.Secure.getString(me.getContentResolver(), Settings.Secure.ANDROID_ID);
        testDevive =  MD5.getMD5(testDevive).toUpperCase();
        Log.e("ad device id=",testDevive);

        // Without an ad unit, register this device as a test device
        if(this.adUnit==null)
        {
            List<String> deviceList = Arrays.asList(testDevive);
            RequestConfiguration config = new RequestConfiguration.Builder()
                    .setTestDeviceIds(deviceList)
                    .build();
            MobileAds.setRequestConfiguration(config);
        }

        LinearLayout layout =(LinearLayout) view.findViewById(R.id.layout_ad);
        ImageView img_ad_default = (ImageView) view.findViewById(R.id.img_ad_default);


        layout.removeAllViews();
        // The adView has no height until the ad is loaded.
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,0);
        layout.addView(adView, adLayoutParams);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }


            @Override
            public void onAdLoaded() {

                Common.e("[Adrow] onAdLoaded");
                isAdLoaded=true;
                // Scale the loaded ad to fit MAX_WIDTH, keeping its aspect ratio
                try {
                    // For example, if MAX_WIDTH minus one dp is 1077 px and the ad is 320 by 50,
                    // newHeight is ceil(50 * 1077 / 320) = 169, and the view is given 169 px plus
                    // one dp of height. The scale factors divide those sizes, converted by
                    // App.pxToDp, by the ad's own size, which stretches the ad to fill the new
                    // box. Any exception here is swallowed, and the view keeps its earlier height.
                    AdSize actualAdSize = adView.getAdSize();
                    int newWidth = MAX_WIDTH - App.dpToPx(1);
                    int newHeight = (int)Math.ceil((float)actualAdSize.getHeight()*newWidth/actualAdSize.getWidth());
                    LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, newHeight+App.dpToPx(1));
                    adView.setLayoutParams(layoutParms);
                    adView.requestLayout();

                    float ratioHeight = (float)App.pxToDp(newHeight)/actualAdSize.getHeight();
                    float ratioWidth = (float)App.pxToDp(newWidth)/actualAdSize.getWidth();

                    adView.setScaleY(ratioHeight);
                    adView.setScaleX(ratioWidth);
                }
                catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isAdLoaded=false;

                Common.e("[Adrow] on AdFailedToLoad");
                // This is the img_ad_default that was found in this view when initAd ran.
                img_ad_default.setVisibility(View.GONE);
                super.onAdFailedToLoad(error);
            }
        });
    }

    public void refreshAd(Context me){
        try{
            // A failure while rebuilding is ignored. If there is still no ad view afterwards, for
            // example with an empty unit, no request is sent.
            this.initAd(me, convertView);
        }catch(Exception ex){

        }
        if (adView == null) {
            Log.e("[AdRow]","[AdRow] adView null");
            return;
        }
        Bundle b = new Bundle();

        if (this.adBundle != null) {
            // Banner defaults for this pos are added to the row's own bundle if it has one, and
            // otherwise to an empty bundle.
            b = AdManager.addDefaultBundle(this.adBundle, "banner", pos);
        }else{
            b = AdManager.addDefaultBundle(b, "banner", pos);
        }
        String adBundleStr = "";
        // cust_params flattens the bundle into key=value pairs, each followed by &, for example
        // a=1&b=2&, in key-set order. It is then filtered by AdManager.removeInvalidCharInAction
        // and logged; the request itself uses the bundle.
        for (String key : b.keySet()) {
            adBundleStr+=key+"="+b.get(key)+"&";
        }
        cust_params = adBundleStr;
        cust_params = AdManager.removeInvalidCharInAction(cust_params);
        Log.e("TAG", "ADROW adBundle : "+ cust_params);
        AdManagerAdRequest.Builder adBuilder = new AdManagerAdRequest.Builder();

        // The whole bundle goes to the AdMob adapter as network extras, and each value is also
        // added as custom targeting in string form.
        adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, b);
        try {
            for (String key : b.keySet()) {
                // A key with a null value is skipped, and the remaining keys are still added.
                if (b.get(key) == null) {
                    continue;
                }
                adBuilder.addCustomTargeting(key, b.get(key).toString());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        adBuilder.setPublisherProvidedId(AdManager.getPPId());
        AdManagerAdRequest adRequest = adBuilder.build();

        trackingAdBundle = b;


        try {

            // Until an ad has loaded, the default image is shown. It is found through the ad
            // view's grandparent, and if that lookup fails only a stack trace is printed.
            if(isAdLoaded==false){
                ((View)((View) adView.getParent()).getParent()).findViewById(R.id.img_ad_default).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Do not load while a notification route is pending
        if (TVBNotificationManager.hasNotificationRoutePending()) {
            Log.e("adrow", "adrow blocked" + this.adUnit);
            return;
        }
        // needRefresh is cleared only after loadAd, so a request blocked above is tried again the
        // next time a reused view is bound.
        adView.loadAd(adRequest);
        needRefresh = false;
    }

    public void destroy(){
        if(adView==null) {
            return;
        }
        adView.destroy();
    }

    public void pause(){
        if(adView==null) {
            return;
        }
        adView.pause();
    }

    public void resume(){
        if(adView==null) {
            return;
        }
        adView.resume();
    }

    public static String getAdBundleField(Bundle bundle, String key) {
        // Returns the key's string value, or x when the bundle is null, the key is missing, or its
        // value is null or not a String; for example, a bundle holding pos=1 gives 1 for pos and x
        // for any other key.
        String result = "x";

        if (bundle == null) {
            return result;
        }

        if (bundle.containsKey(key) && bundle.getString(key) != null) {
            result = bundle.getString(key).toString();
        }

        return result;
    }
    public void fill(View view) {
        ViewHolder holder = (ViewHolder)view.getTag();
    }

    @Override
    public View getView(View view) {
        return null;
    }

}
