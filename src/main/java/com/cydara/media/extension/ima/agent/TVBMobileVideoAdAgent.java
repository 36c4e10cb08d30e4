/*
 * Wraps the Google IMA SDK to request, load and play video ad breaks, and reports their lifecycle
 * to a TVBMobileVideoAdListener. A caller sets options, calls initAdsLoader (or getAdsLoader) to
 * build the SDK factory, display container and loader, and then calls requestVideoAdByAdTagURL.
 * The loader callback stores the AdsManager, reports the cue-point outline, checks it against the
 * ad unit suffix, and inits the manager with rendering settings taken from startTime,
 * ignorePreRoll and preload. Ad events then update shared flags (mIsAdPlaying, loadState,
 * podIndex, shouldSkipAdBreak, isEnd), the per-ad Info and the tracking object, and many callbacks
 * are posted to the main-thread handler. destory ends the session by setting isEnd, dropping the
 * listener and tearing down the manager, loader and container.
 */
package com.cydara.media.extension.ima.agent;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.ui.AdOverlayInfo;
import com.cydara.media.extension.ima.IMAManager;
import com.cydara.media.extension.ima.listener.TVBMobileVideoAdListener;
import com.cydara.media.extension.ima.model.AdDetails;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdTrackingVAST;
import com.cydara.media.info.AdTrackingVMAP;
import com.cydara.media.util.Util;
import com.cydara.media.view.controller.impl.QRCodeUIController;
import com.cydara.mediaplayer.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * getContext, getAppName and isTablet are inherited from TVBMobileAd. Callers read and write the
 * public flags below, and so do the SDK callbacks, so their values reflect whichever of the two
 * acted last.
 */
public class TVBMobileVideoAdAgent extends TVBMobileAd {

	/**
	 * Values of loadState. It becomes LOADED_STATE on the SDK's LOADED event, LOG_ERROR_STATE on a
	 * LOG event, and IDEL_STATE again after a resume or a consumed skip; discardAdBreak(true) only
	 * acts in LOADED_STATE.
	 */
	public static final int IDEL_STATE = 0;
	public static final int LOADED_STATE = 1;
	public static final int LOG_ERROR_STATE = 2;

	private static final String PREFS_NAME = "TimeslotPrefsFile";

	/**
	 * Static, so every instance shares one handler and one queue for the delayed resume. The
	 * no-argument Handler binds to the looper of the thread that first initializes this class.
	 */
	private static final Handler mResumeContentHandler = new Handler();

	/**
	 * Metadata for the ad now playing. videoAdClickThroug fills it on STARTED,
	 * setCurrentAdVideoPath sets the asset path, and the COMPLETED event clears the agent's
	 * reference to it.
	 */
	public static class Info {

		public enum Type {
			NORMAL, OCB, OKBUY, UNILINK, TCOMM
		}

		/**
		 * The id fields default to "0" and the path and URL fields to "", so a reader gets these
		 * values when the trafficking parameters lack them.
		 */
		private String orderId = "0";
		private String advertiserId = "0";
		private String vastAdId = "0";
		private String creativeId = "0";
		private String assetPath = "";
		private String destUrl = "";

		/**
		 * type and adParameters stay null until videoAdClickThroug runs for an ad. The CLICKED and
		 * STARTED handlers check adParameters before forwarding it.
		 */
		private Type type;
		private HashMap<String, String> adParameters;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getAdvertiserId() {
			return advertiserId;
		}

		public void setAdvertiserId(String advertiserId) {
			this.advertiserId = advertiserId;
		}

		public String getVastAdId() {
			return vastAdId;
		}

		public void setVastAdId(String vastAdId) {
			this.vastAdId = vastAdId;
		}

		public String getCreativeId() {
			return creativeId;
		}

		public void setCreativeId(String creativeId) {
			this.creativeId = creativeId;
		}

		public String getAssetPath() {
			return assetPath;
		}

		public void setAssetPath(String assetPath) {
			this.assetPath = assetPath;
		}

		public String getDestUrl() {
			return destUrl;
		}

		public void setDestUrl(String destUrl) {
			this.destUrl = destUrl;
		}

		public Type getType() {
			return type;
		}

		public void setType(Type type) {
			this.type = type;
		}

		public HashMap<String, String> getAdParameters() {
			return adParameters;
		}

		public void setAdParameters(HashMap<String, String> adParameters) {
			this.adParameters = adParameters;
		}
	}

	/**
	 * Path segment placed after the fixed network prefix in the iu parameter built by getAdTagURL.
	 */
	private String adSite = null;
	private TVBMobileVideoAdListener videoAdListener;
	private AdDisplayContainer mAdDisplayContainer;
	private AdsLoader mAdsLoader;
	private AdsManager mAdsManager;
	private ImaSdkFactory mSdkFactory;
	/**
	 * Only "preroll" or "midroll" are ever stored here; any other adType leaves the earlier value
	 * unchanged.
	 */
	private String videoAdType;
	private Handler mHandler;
	private AdErrorEvent.AdErrorListener mAdErrorListener;
	private AdEvent.AdEventListener mAdEventListener;
	private String language = "zh-TW";
	private String mAdTag;
	private String mAdUnit;
	private String mCustomParams;
	/**
	 * Set to true on the main thread once content pauses for an ad, and by RESUMED. Cleared by
	 * PAUSED and resumeContent. destory uses it to choose a delayed teardown over an immediate
	 * one.
	 */
	public boolean mIsAdPlaying;
	/**
	 * Cue points cached at load time, so getAdCuePoints can still answer after the manager is
	 * destroyed on ALL_ADS_COMPLETED.
	 */
	private List<Float> mAdCuePoints;
	private IMAManager.CustomVideoAdPlayer customVideoAdPlayer;
	protected VideoAdPlayer videoAdPlayer;
	/**
	 * Set when a request is sent. The first loaded or error callback clears it, so the
	 * data-response and ready notices go out once per request.
	 */
	private boolean isRequest = false;
	/**
	 * Once true, a newly loaded manager is torn down instead of initialised, and discardAdBreak
	 * does nothing.
	 */
	public boolean isEnd = false;
	public boolean hasPostRoll = false;
	/**
	 * Index of the current pod: 0 for the pre-roll, positive for mid-rolls, -1 for the post-roll.
	 * Ad events update it and the LOG handler recomputes it from the content position.
	 */
	public int podIndex = 0;
	/**
	 * Last pod index already reported through onRemoveTypeForMAIGAMPlayed, so each new pod is
	 * reported once.
	 */
	private int prePodIndex = 0;
	/**
	 * Incremented by one for each positive cue point seen when a manager loads. The LOG handler
	 * compares it with podIndex to detect the last mid-roll.
	 */
	public int lastMidRollPodIndex = 0;
	/**
	 * Used in milliseconds both as the VAST load timeout on the request and as the elapsed time
	 * after which an MAI error also reports onVideoAdsTimeOUT.
	 */
	private float adSourceHybridTimeout = 2000;
	private boolean enableOMID = false;
	private boolean preload = false;
	private boolean ignorePreRoll = false;
	private String mClickThroughUrl = null;
	/**
	 * Set by discardAdBreak. The next LOADED event consumes it: it clears the flag, resets
	 * loadState and discards that break instead of starting it.
	 */
	public boolean shouldSkipAdBreak = false;
	private Type type = Type.GAM;
	private String imaPpid;
	public boolean isPauseContent = false;
	/**
	 * Wall-clock time of the last request. It is zeroed after the first error, so the timeout
	 * check fires at most once per request.
	 */
	public long adRequestTime = 0;
	private List<AdOverlayInfo> overlayViews;
	private Info info;
	/**
	 * Break kinds to drop on load: "pr" for pod 0, "mr" for positive pods, and "postroll" for pod
	 * -1, which destroys the manager.
	 */
	private String[] adsFree;
	private HashMap<String, String> custParam;
	/**
	 * Content start position in milliseconds. A positive value moves playAdsAfterTime when the
	 * manager is initialised.
	 */
	private int startTime;
	private boolean isShortPlayAd = false;
	private boolean disableAllAds = false;
	public int loadState = IDEL_STATE;

	public void setShortPlayAd(boolean shortPlayAd) {
		isShortPlayAd = shortPlayAd;
	}

	public void setDisableAllAds(boolean disableAllAds) {
		this.disableAllAds = disableAllAds;
	}

	/**
	 * Rebuilds the loader on every call through initAdsLoader, which also resets the playing and
	 * post-roll flags and Info.
	 */
	public AdsLoader getAdsLoader() {
		this.initAdsLoader();
		return mAdsLoader;
	}

	public void setOverlayViews(List<AdOverlayInfo> overlayViews) {
		this.overlayViews = overlayViews;
	}

	public void setAdSite(String adSite){
		this.adSite = adSite;
	}

	public void setEnableOMID(boolean enableOMID) {
		this.enableOMID = enableOMID;
	}

	public void setPreload(boolean preload) {
		this.preload = preload;
	}

	public void setIgnorePreRoll(boolean ignorePreRoll) {
		this.ignorePreRoll = ignorePreRoll;
	}

	public void setAdsFree(String[] adsFree) {
		this.adsFree = adsFree;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setCustParam(HashMap<String, String> custParam) {
		this.custParam = custParam;
	}

	public void setAdSourceHybridTimeout(float adSourceHybridTimeout) {
		this.adSourceHybridTimeout = adSourceHybridTimeout;
	}

	public HashMap<String, String> getCustParam() {
		return custParam;
	}

	/**
	 * Builds a request URL for posID. For example, on a tablet with adSite "news" and posID "pr"
	 * it yields sz=1024x768 and an iu ending in /news/pr. customParams is appended as given, so it
	 * must already be URL-encoded, and the result ends with "&".
	 */
	protected String getAdTagURL(String posID, String customParams) {
		StringBuffer adTagURL = new StringBuffer("http://pubads.g.doubleclick.net/gampad/ads?sz=");
		adTagURL.append(getVideoAdSize());
		adTagURL.append("&iu=/7299/");
		adTagURL.append(adSite);
		adTagURL.append("/");
		adTagURL.append(posID);
		adTagURL.append("&ciu_szs=&env=vp&gdfp_req=1&impl=s&output=xml_vast3&unviewed_position_start=1&m_ast=vast&url=");
		adTagURL.append(getReferrelUrl());
		// The correlator is the current time to the second in the default time zone, so two
		// requests in the same second share it.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		adTagURL.append("&correlator=");
		adTagURL.append(df.format(date));
		adTagURL.append("&cust_params=");
		adTagURL.append(customParams);
		adTagURL.append("&");
		return adTagURL.toString();
	}

	/**
	 * Builds the same URL as the two-argument form from posID and customParams.
	 */
	protected String getAdTagURL(String posID,String customParams,HashMap<String, String> CustomParams) {
		StringBuffer adTagURL = new StringBuffer("http://pubads.g.doubleclick.net/gampad/ads?sz=");
		adTagURL.append(getVideoAdSize());
		adTagURL.append("&iu=/7299/");
		adTagURL.append(adSite);
		adTagURL.append("/");
		adTagURL.append(posID);
		adTagURL.append("&ciu_szs=&env=vp&gdfp_req=1&impl=s&output=xml_vast3&unviewed_position_start=1&m_ast=vast&url=");
		adTagURL.append(getReferrelUrl());
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		adTagURL.append("&correlator=");
		adTagURL.append(df.format(date));
		adTagURL.append("&cust_params=");
		adTagURL.append(customParams);
		adTagURL.append("&");
		return adTagURL.toString();
	}

	/**
	 * This constructor and the next leave info null, customVideoAdPlayer null and type GAM, so
	 * requests made through them carry no content progress provider.
	 */
	public TVBMobileVideoAdAgent(Context context, VideoAdPlayer videoAdPlayer) {
		super(context);
		this.videoAdPlayer = videoAdPlayer;
		mHandler = new Handler(Looper.getMainLooper());
	}

	public TVBMobileVideoAdAgent(Context context, VideoAdPlayer videoAdPlayer, String language) {
		super(context);
		this.videoAdPlayer = videoAdPlayer;
		this.language = language;
		mHandler = new Handler(Looper.getMainLooper());
	}

	public TVBMobileVideoAdAgent(Context context, VideoAdPlayer videoAdPlayer, String language, String imaPpid) {
		super(context);
		this.videoAdPlayer = videoAdPlayer;
		this.language = language;
		this.imaPpid = imaPpid;
		this.info = new Info();
		mHandler = new Handler(Looper.getMainLooper());
	}

	public TVBMobileVideoAdAgent(Context context, IMAManager.CustomVideoAdPlayer customVideoAdPlayer,
	                             VideoAdPlayer videoAdPlayer, String language, String imaPpid, Type type) {
		super(context);
		this.videoAdPlayer = videoAdPlayer;
		this.language = language;
		this.imaPpid = imaPpid;
		this.type = type;
		this.info = new Info();
		mHandler = new Handler(Looper.getMainLooper());
		this.customVideoAdPlayer = customVideoAdPlayer;
	}

	/**
	 * Must run before requestVideoAdByAdTagURL, because mSdkFactory is first assigned here and the
	 * request is built from it. It also resets hasPostRoll, mIsAdPlaying and Info for the new
	 * session.
	 */
	public void initAdsLoader() {
		hasPostRoll = false;
		mIsAdPlaying = false;
		info = new Info();

		ImaSdkSettings mSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
		// The SDK language comes from the device locale, for example "en-US", rather than from the
		// language field.
		mSdkSettings.setLanguage(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
		if (!TextUtils.isEmpty(imaPpid)) {
			mSdkSettings.setPpid(imaPpid);
		}
		mSdkFactory = ImaSdkFactory.getInstance();
		// A display container is only built when a listener is already set, so setVideoAdListener
		// must come first; otherwise any earlier container, or null, is passed to the loader.
		if (getVideoAdListener() != null) {
			mAdDisplayContainer = ImaSdkFactory.createAdDisplayContainer(getVideoAdListener().getAdUiContainer(), videoAdPlayer);
		}
		// Each overlay view is registered as a friendly obstruction, with its int purpose mapped
		// by getFriendlyObstructionPurpose, so the SDK does not count it as hiding the ad.
		if (mAdDisplayContainer != null && overlayViews != null && overlayViews.size() > 0) {
			for (AdOverlayInfo info : overlayViews) {
				mAdDisplayContainer
						.registerFriendlyObstruction(ImaSdkFactory.getInstance().createFriendlyObstruction(
								info.view,
								getFriendlyObstructionPurpose(info.purpose),
								info.reasonDetail));
			}
		}

		// If creation throws, the trace is printed and mAdsLoader keeps its earlier value; when
		// that is null, no listeners are attached and later requests are silently skipped.
		try {
			mAdsLoader = mSdkFactory.createAdsLoader(getContext().getApplicationContext(), mSdkSettings, mAdDisplayContainer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mAdsLoader != null) {
			mAdsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
				@Override
				public void onAdError(AdErrorEvent adErrorEvent) {
					// Handles errors for the whole request, the VMAP stage included. A pending
					// request is answered once as not responded and not ready.
					if(getVideoAdListener() != null && isRequest){
						isRequest = false;
						getVideoAdListener().onVideoAdsDataResponese(type,false);
						getVideoAdListener().onVideoAdsReady(type,false);
					}
					log("VMAP error");
					log("AdsLoader Ad Error: " + adErrorEvent.getError().getMessage());
					log("AdsLoader Ad Error: " + adErrorEvent.getError().getErrorCodeNumber());
					log("AdsLoader Ad Error: " + adErrorEvent.getError().getErrorCode());
					// Example: a request at 10,000 ms that fails at 12,500 ms with the 2000 ms
					// default has 2500 ≥ 2000, so an MAI agent also reports a timeout.
					if (type == Type.MAI && adRequestTime > 0 && System.currentTimeMillis() - adRequestTime >= adSourceHybridTimeout) {
						if(getVideoAdListener() != null){
							getVideoAdListener().onVideoAdsTimeOUT(type);
						}
					}
					adRequestTime = 0;
					// UNKNOWN_AD_RESPONSE and VAST_LOAD_TIMEOUT count as an empty playlist. Any
					// other error is PLAYLIST_ERROR, which makes resumeContent set isEnd.
					if (adErrorEvent != null && adErrorEvent.getError() != null && (adErrorEvent.getError().getErrorCode()== AdError.AdErrorCode.UNKNOWN_AD_RESPONSE || adErrorEvent.getError().getErrorCode()== AdError.AdErrorCode.VAST_LOAD_TIMEOUT)){
						resumeContent(TVBAdError.PLAYLIST_EMPTY);
					}else{
						resumeContent(TVBAdError.PLAYLIST_ERROR);
					}
				}
			});
			mAdsLoader.addAdsLoadedListener(new AdsLoadedListener());
		}
	}

	/**
	 * Wraps the app name between a fixed prefix and suffix; returns null when there is no app
	 * name.
	 */
	private String getReferrelUrl() {
		String referrerUrl = null;
		if (getAppName() != null) {
			referrerUrl = "app." + getAppName() + ".android.tvb";
		}
		return referrerUrl;
	}
	
	public String getClickThroughUrl() {
		return mClickThroughUrl;
	}

	/**
	 * Chooses 1024x768 on tablets and 480x320 otherwise, for the sz parameter.
	 */
	private String getVideoAdSize() {
		String videoAdSize = null;
		if (isTablet) {
			videoAdSize = "1024x768";
		} else {
			videoAdSize = "480x320";
		}
		return videoAdSize;
	}

	/**
	 * Sets vast video ad listener.
	 */
	public void setVideoAdListener(TVBMobileVideoAdListener videoAdListener) {
		this.videoAdListener = videoAdListener;
	}

	/**
	 * Gets vast video ad listener.
	 */
	protected TVBMobileVideoAdListener getVideoAdListener() {
		return videoAdListener;
	}

	protected String getVideoAdType() {
		return videoAdType;
	}

	protected void setVideoAdType(String videoAdType) {
		this.videoAdType = videoAdType;
	}

	public String getAdTag() {
		return mAdTag;
	}

	public void setAdTag(String mAdTag) {
		this.mAdTag = mAdTag;
	}

	public String getAdUnit() {
		return mAdUnit;
	}

	public String getCustomParams() {
		return mCustomParams;
	}

	public void setCurrentAdVideoPath(String videoPath) {
		if (info == null) {
			info = new Info();
		}
		info.setAssetPath(videoPath);
	}

	public Info getInfo() {
		return info;
	}

	/**
	 * Requires a prior initAdsLoader call. A manager left from an earlier request is destroyed
	 * before the new request is made.
	 */
	public void requestVideoAdByAdTagURL(String adTagUrl, String adType) {
		String ERROR = "VIDEO_AD";
		log(ERROR + ":::requestVideoAdByAdtagURL:::" + "adTagUrl is:::" + adTagUrl);
		log(ERROR + ":::requestVideoAdByAdtagURL:::" + "adType is:::" + adType);
		if (adType != null && (adType.equals("preroll") || adType.equals("midroll"))) {
			this.setVideoAdType(adType);
		}

		if (mAdsManager != null) {
			mAdsManager.destroy();
		}
		AdsRequest request = mSdkFactory.createAdsRequest();
		mAdTag = adTagUrl;

		// Reads the ad unit from iu and flattens cust_params for later checks and logs. A URL
		// without them leaves mAdUnit null, so isLiveRoll and isVOD return false.
		try {
			Uri url = Uri.parse(mAdTag);
			mAdUnit = url.getQueryParameter("iu");
			mCustomParams = Util.getCustomParamsToString(url.getQueryParameter("cust_params"));
			log("adUnit:" + mAdUnit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		log("adSourceHybridTimeout:" + adSourceHybridTimeout);
		request.setVastLoadTimeout(adSourceHybridTimeout);
		request.setAdTagUrl(adTagUrl);
		if (getVideoAdListener() != null && customVideoAdPlayer != null) {
			// The progress provider of customVideoAdPlayer drives mid-roll timing. The
			// constructors without one leave the request without a provider.
			request.setContentProgressProvider(customVideoAdPlayer.mContentProgressProvider);
		}

		// Recorded before requesting, so the timeout checks in the error paths measure from this
		// moment.
		adRequestTime = System.currentTimeMillis();
		if (mAdsLoader != null) {
			mAdsLoader.requestAds(request);
		}
		// isRequest is set only when a listener exists, so without one the loaded callback skips
		// the outline and response notices.
		if (getVideoAdListener() != null) {
			isRequest = true;
			getVideoAdListener().onVideoAdsDataSendingRequest();
		}
	}

	/**
	 * Posted to the main thread. The listener hears of the fetch success before mIsAdPlaying
	 * becomes true.
	 */
	private void pauseContent() {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				public void run() {
					if (getVideoAdListener() != null) {
						getVideoAdListener().onVideoAdFetchSuccess(type);
					}
					mIsAdPlaying = true;
				}
			});
		}
	}

	/**
	 * Resumes content as a normal end of the ad when no ad event has arrived to cancel it.
	 */
	Runnable resumeContentTimeOut = new Runnable() {
		@Override
		public void run() {
			log("resumeContentTimeOut");
			resumeContent(TVBAdError.ADS_NORMRL);
		}
	};

	/**
	 * Schedules that resume 2000 ms later. Any ad event from the manager removes it first, so it
	 * only fires if the SDK stays silent.
	 */
	public void skipAdCheckResumeContent(){
		if(mResumeContentHandler != null){
			mResumeContentHandler.postDelayed(resumeContentTimeOut,2000);
		}
	}

	/**
	 * Posted to the main thread. After telling the listener the reason, it clears the skip
	 * request, playing flag, load state and pause flag.
	 */
	public void resumeContent(final TVBAdError error) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				public void run() {
					if (getVideoAdListener() != null) {
						getVideoAdListener().onVideoAdFetchFailure(error, type);
					}
					shouldSkipAdBreak = false;
					mIsAdPlaying = false;
					loadState = IDEL_STATE;
					// Only PLAYLIST_ERROR ends the session; the other reasons leave later breaks
					// able to load.
					if(error == TVBAdError.PLAYLIST_ERROR){
						isEnd = true;
					}
					isPauseContent = false;
				}
			});
		}
	}

	/**
	 * Clears the same flags as resumeContent, but at once, without notifying the listener and
	 * without touching isEnd.
	 */
	public void resumeContentWorkAround() {
		shouldSkipAdBreak = false;
		mIsAdPlaying = false;
		loadState = IDEL_STATE;
		isPauseContent = false;
	}

	/**
	 * Posted to the main thread with the asset path, which is "" when no Info exists.
	 */
	private void adsTimeOut(final String path) {
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				public void run() {
					if (getVideoAdListener() != null) {
						getVideoAdListener().onAdsTimeOut(path, type);
					}
				}
			});
		}
	}

	/**
	 * Always marks the next loaded break for skipping unless the session has ended. With deepClean
	 * it also discards now, but only once a break is loaded.
	 */
	public void discardAdBreak(boolean deepClean) {
		log("discardAdBreak discard:" + deepClean + " isLoaded:" + loadState);
		if (isEnd) {
			log("discardAdBreak isEnd:" + isEnd);
			return;
		}
		shouldSkipAdBreak = true;
		if (deepClean) {
			if (mAdsManager != null && loadState == LOADED_STATE) {
				mAdsManager.discardAdBreak();
			}
		}
	}

	public void adsSkip() {
		if (mAdsManager != null) {
			mAdsManager.skip();
		}
	}

	/**
	 * Prefers the live manager's cue points and falls back to those cached at load; returns null
	 * if neither exists.
	 */
	public List<Float> getAdCuePoints() {
		if (mAdsManager != null && mAdsManager.getAdCuePoints() != null) {
			return mAdsManager.getAdCuePoints();
		} else if (mAdCuePoints != null) {
			return mAdCuePoints;
		}
		return null;
	}

	/**
	 * For example, an ad unit ending in "/live" is live-roll, and one ending in "/vod" counts as
	 * VOD because it has none of the "/pr", "/mr" or "/live" suffixes.
	 */
	public boolean isLiveRoll(){
		return !TextUtils.isEmpty(mAdUnit) && mAdUnit.endsWith("/live");
	}

	public boolean isVOD(){
		return !TextUtils.isEmpty(mAdUnit) && !mAdUnit.endsWith("/pr") && !mAdUnit.endsWith("/mr") && !mAdUnit.endsWith("/live");
	}

	/**
	 * Tracking record of the ad now playing. STARTED replaces it, and COMPLETED, SKIPPED and
	 * destory clear it; the pause, resume and stop callbacks only fire while it is set.
	 */
	AdTrackingVAST vast;
	
	/**
	 * Runs on STARTED. It builds the tracking record, reports skippability, parses trafficking
	 * parameters into Info, reads the click-through URL, lays out the learn-more overlay on STB,
	 * and then reports pod information.
	 */
	public void videoAdClickThroug(AdEvent mAdEvent) {
		vast = new AdTrackingVAST();
		String surveyUrl = null;
		if (mAdEvent.getAd() != null) {
			vast.setAd(mAdEvent.getAd());
			double skipTimeOffset = mAdEvent.getAd().getSkipTimeOffset();
			boolean isSkippable = mAdEvent.getAd().isSkippable();
			surveyUrl = mAdEvent.getAd().getSurveyUrl();

			log("surveryUrl: " + surveyUrl);

			if (getVideoAdListener() != null) {
				getVideoAdListener().onVideoAdsSkip(isSkippable, skipTimeOffset);
			}

			String orderId = "0";
			String advertiserId = "0";
			HashMap<String, String> adParameters = new HashMap<>();
			Info.Type infoType = Info.Type.NORMAL;
			// Parameters are comma-separated key=value pairs. For example,
			// "orderId=12,action=okbuy" gives the map {orderId=12, action=okbuy}, orderId "12" and
			// type OKBUY. A pair such as "a=b=c" keeps only "b" as the value.
			String traffickingParameters = mAdEvent.getAd().getTraffickingParameters();
			if (!TextUtils.isEmpty(traffickingParameters)) {
				String[] split = traffickingParameters.split(",");
				for (String parameter : split) {
					if (!TextUtils.isEmpty(parameter) && parameter.indexOf("=") > 0) {
						String[] keyValue = parameter.split("=");
						if (keyValue.length > 1) {
							log("Key:" + keyValue[0] + " value:" + keyValue[1]);
							adParameters.put(keyValue[0], keyValue[1]);
						}
					}

					// These checks run on every parameter, so when several parameters match, the
					// last matching one wins.
					if (parameter.contains("orderId")) {
						orderId = parameter.replace("orderId=", "");
					}
					if (parameter.contains("advertiserId")) {
						advertiserId = parameter.replace("advertiserId=", "");
					}
					if (parameter.contains("action=ocb")) {
						infoType = Info.Type.OCB;
					} else if (parameter.contains("action=okbuy")) {
						infoType = Info.Type.OKBUY;
					} else if (parameter.contains("action=unilink")) {
						infoType = Info.Type.UNILINK;
					} else if (parameter.contains("action=unilink")) {
						infoType = Info.Type.UNILINK;
					} else if (parameter.contains("action=tcomm")) {
						infoType = Info.Type.TCOMM;
					}
				}
			}

			if (info == null) {
				info = new Info();
			}

			info.setOrderId(orderId);
			info.setAdvertiserId(advertiserId);
			info.setVastAdId(mAdEvent.getAd().getAdId());
			info.setCreativeId(mAdEvent.getAd().getCreativeId());
			info.setType(infoType);
			info.setAdParameters(adParameters);

			// The click-through URL is read by reflection from the Ad object; it stays null if the
			// field is missing or unreadable.
			mClickThroughUrl = (String) this.getObjFromFields(mAdEvent.getAd(), "clickThroughUrl");
			log("mClickThroughUrl: " + mClickThroughUrl);

			// The overlay is left alone while the QR code view is showing. The destination is the
			// adurl query value when present, else the whole click-through URL.
			if (!TextUtils.isEmpty(mClickThroughUrl) && !QRCodeUIController.mShowing) {

				String parameter = Uri.parse(mClickThroughUrl).getQueryParameter("adurl");
				info.setDestUrl(TextUtils.isEmpty(parameter) ? mClickThroughUrl : parameter);
				// The overlay only appears on STB devices and only when the destination is a real
				// page, as judged by isBlank.
				if (getVideoAdListener() != null && getVideoAdListener().getSkipAdTitle() != null && VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.STB && !isBlank()) {
					getVideoAdListener().getSkipAdTitle().setVisibility(View.VISIBLE);
					View view = getVideoAdListener().getSkipAdTitle().findViewById(R.id.learn_more_container);
					View skipAdContainer = getVideoAdListener().getSkipAdTitle().findViewById(R.id.skip_ad_container);
					ImageView logo = getVideoAdListener().getSkipAdTitle().findViewById(R.id.learn_more_logo);
					if (skipAdContainer != null) {
						skipAdContainer.setVisibility(View.GONE);
					}
					// OKBUY and TCOMM ads share one layout: a taller box, extra padding and a
					// different icon.
					boolean is02Type  = infoType == Info.Type.OKBUY || infoType == Info.Type.TCOMM;
					if (view != null) {
						TextView title = view.findViewById(R.id.learn_more_title1);
						TextView message = view.findViewById(R.id.learn_more_title2);

						if (infoType == Info.Type.OCB) {
							title.setText(getContext().getResources().getString(R.string.ocb_press));
							message.setText(getContext().getResources().getString(R.string.ocb_to_buy));
						} else if (is02Type) {
							message.setText(getContext().getResources().getString(R.string.ok_buy_msg));
						} else {
							title.setText(getContext().getResources().getString(R.string.learn_more_press));
							message.setText(getContext().getResources().getString(R.string.learn_more_msg));
						}
						view.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
						// Sizes are in raw pixels because layout params take pixels: 75 high with
						// a 15 margin for those types, 67 with 6 otherwise.
						params.height = (is02Type ? 50 + 25 : 50 + 17);
						params.bottomMargin = (is02Type ? 15 : 6);
						params.gravity = Gravity.CENTER;
						view.setLayoutParams(params);

						((LinearLayout) view).setGravity(Gravity.CENTER);
						view.setPadding(0, is02Type ? 4 : 0, 0, is02Type ? 4 : 0);
					}

					if (logo != null) {
						logo.setImageDrawable(getContext().getResources().getDrawable(is02Type ? R.drawable.ok_buy_icon : R.drawable.ok_btn));
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logo.getLayoutParams();
						params.height = (is02Type ? 50 + 32 : 50 + 15);
						params.gravity = (is02Type ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
						logo.setLayoutParams(params);
						logo.setScaleType(is02Type ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_CENTER);
					}

					View ad_container = getVideoAdListener().getSkipAdTitle().findViewById(R.id.ad_container);
					if (ad_container != null) {
						ad_container.setBackground(getContext().getResources().getDrawable(R.drawable.skip_ad_bg01));
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ad_container.getLayoutParams();
						params.bottomMargin = (is02Type ? 55 : 55);
						ad_container.setLayoutParams(params);
					}
				}
			}else if (getVideoAdListener() != null && getVideoAdListener().getSkipAdTitle() != null && VideoPlayerFactory.getDeviceType() == VideoPlayerFactory.DeviceType.STB && isBlank()){
				getVideoAdListener().getSkipAdTitle().setVisibility(View.VISIBLE);
				getVideoAdListener().getSkipAdTitle().findViewById(R.id.learn_more_container).setVisibility(View.GONE);
				View skipAdContainer = getVideoAdListener().getSkipAdTitle().findViewById(R.id.skip_ad_container);
				if (skipAdContainer != null) {
					skipAdContainer.setVisibility(View.GONE);
				}
			}

			log("getDuration(): " + mAdEvent.getAd().getDuration());
			log("getTraffickingParameters: " + mAdEvent.getAd().getTraffickingParameters());
			log("getAdId: " + mAdEvent.getAd().getAdId());
			log("getCreativeId: " + mAdEvent.getAd().getCreativeId());
			log("getCreativeAdId: " + mAdEvent.getAd().getCreativeAdId());
		}

		// Without pod info the listener is still called, with zeros, so it always gets one
		// response per started ad.
		if (mAdEvent.getAd() != null && mAdEvent.getAd().getAdPodInfo() != null) {
			int adsId = mAdEvent.getAd().getAdPodInfo().getTotalAds();
			int adPosition = mAdEvent.getAd().getAdPodInfo().getAdPosition();
			int podIndex = mAdEvent.getAd().getAdPodInfo().getPodIndex();
			double maxDuration = mAdEvent.getAd().getAdPodInfo().getMaxDuration();

			log("totalAds: " + adsId);
			log("adPosition: " + adPosition);
			log("podIndex: " + podIndex);
			log("maxDuration: " + maxDuration);
			this.podIndex = podIndex;
			if (getVideoAdListener() != null) {
				getVideoAdListener().onVideoAdsEventResponse(true, adsId, adPosition, podIndex, maxDuration,surveyUrl);
			}
		} else {
			if (getVideoAdListener() != null) {
				getVideoAdListener().onVideoAdsEventResponse(false, 0, 0, 0, 0.0,surveyUrl);
			}
		}
	}

	/**
	 * Calls onHoldAds once, on the first parameter containing "type=hold", with the ad's position
	 * in its pod, or -1 when there is no pod info.
	 */
	public void checkTypeHold(AdEvent mAdEvent){
		if(mAdEvent.getAd() != null){
			int position = -1;
			if(mAdEvent.getAd().getAdPodInfo() != null){
				position = mAdEvent.getAd().getAdPodInfo().getAdPosition();
			}
			String traffickingParameters = mAdEvent.getAd().getTraffickingParameters();
			if (!TextUtils.isEmpty(traffickingParameters)) {
				String[] split = traffickingParameters.split(",");
				for (String parameter : split) {

					if (parameter.contains("type=hold")) {
						log("needHoldAds");
						if(getVideoAdListener() != null){
							getVideoAdListener().onHoldAds(type,position);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Looks only at fields declared by the object's runtime class, not inherited ones. It restores
	 * the field's accessibility afterwards and returns null on any failure.
	 */
	public Object getObjFromFields(Object object, String fieldName) {
		Object res = null;
		try {
			Field field = object.getClass().getDeclaredField(fieldName);
			fieldName = field.getName();
			boolean accessible = field.isAccessible();
			if (!accessible) {
				field.setAccessible(true);
			}
			res = field.get(object);
			if (!accessible) {
				field.setAccessible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Writes to standard error, prefixed with the agent type so GAM and MAI logs can be told
	 * apart.
	 */
	private void log(String msg) {
		System.err.println("TVBMobileVideoAdAgent Type: " + type + " " + msg);
	}

	/**
	 * Handles a loaded manager. Everything runs inside a try, so an exception part-way only prints
	 * a trace and leaves the later steps undone.
	 */
	private class AdsLoadedListener implements AdsLoader.AdsLoadedListener {
		@Override
		public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
			try {
				log("Ad onAdsManagerLoaded: ");

				mAdsManager = adsManagerLoadedEvent.getAdsManager();
				mAdCuePoints = mAdsManager.getAdCuePoints();
				// Cue point 0 marks a pre-roll and -1 a post-roll, and positive values are
				// mid-roll times in seconds. For example, [0, 300, 600, -1] gives the outline
				// preroll 1, midroll 2, postroll 1.
				if(getVideoAdListener() != null && isRequest){
					isRequest = false;
					getVideoAdListener().onVideoAdsDataResponese(type,true);
					int preroll = 0;
					int midroll = 0;
					int postroll = 0;
					for (Float f : mAdsManager.getAdCuePoints()) {
						log("getAdCuePoints: " + f);
						if (f == 0) {
							preroll = 1;
						}
						if (f > 0) {
							midroll += 1;
						}
						if (f == -1) {
							postroll = 1;
						}
					}
					if (mHandler != null) {
						int finalPreroll = preroll;
						int finalMidroll = midroll;
						int finalPostroll = postroll;
						mHandler.post(new Runnable() {
							public void run() {
								if(getVideoAdListener() != null){
									getVideoAdListener().onVideoAdsVMAPOutline(type,new AdTrackingVMAP(finalPreroll, finalMidroll, finalPostroll));
								}
							}
						});
					}
				}
				// After load, errors on individual ads arrive here and resume content with
				// ADS_ERROR.
				mAdErrorListener = new AdErrorEvent.AdErrorListener() {
					
					@Override
					public void onAdError(AdErrorEvent adErrorEvent) {
						log("VAST error");
						log("Ad Error: " + adErrorEvent.getError().getMessage());
						if(getVideoAdListener() != null){
							getVideoAdListener().onVideoAdsEventResponse(false, 0, 0, 0, 0.0,null);
						}
						resumeContent(TVBAdError.ADS_ERROR);
					}
				};

				mAdsManager.addAdErrorListener(mAdErrorListener);
				// This second pass sets hasPostRoll and adds one to lastMidRollPodIndex per
				// positive cue point; with the example above that adds 2.
				boolean preroll = false;
				boolean midroll = false;
				for (Float f : mAdsManager.getAdCuePoints()) {
					log("getAdCuePoints: " + f);
					if (f == 0) {
						preroll = true;
					}
					if (f >= 0) {
						midroll = true;
					}
					if (f == -1) {
						hasPostRoll = true;
					}
					if (f > 0) {
						lastMidRollPodIndex += 1;
					}
				}

				// The ad unit suffix must match the cue points: "/pr" needs a pre-roll, while
				// "/live" and "/mr" need mid-rolls and no pre-roll. A mismatch is reported as
				// PLAYLIST_FORMAT_ERROR and logged, but loading continues.
				String crashlyticsLog = null;
				if (!TextUtils.isEmpty(mAdUnit) && mAdUnit.endsWith("/pr") && !preroll) {
					crashlyticsLog = "[Ads]Live Channel " + mAdUnit + " " + type + " adUnit is Pre-roll, but has no Pre-roll,\ncustomParams:" + mCustomParams;
					if(getVideoAdListener() != null){
						getVideoAdListener().onVideoAdFetchFailure(TVBAdError.PLAYLIST_FORMAT_ERROR,type);
					}
				} else if (!TextUtils.isEmpty(mAdUnit) && mAdUnit.endsWith("/live") && (preroll || !midroll)) {
					crashlyticsLog = "[Ads]Live Channel " + mAdUnit + " " + type + " adUnit is Live-roll, but" + (preroll ? " has Pre-roll" : "") + (midroll ? "" : " has no Mid-roll") + ",\ncustomParams:" + mCustomParams;
					if(getVideoAdListener() != null){
						getVideoAdListener().onVideoAdFetchFailure(TVBAdError.PLAYLIST_FORMAT_ERROR,type);
					}
				} else if (!TextUtils.isEmpty(mAdUnit) && mAdUnit.endsWith("/mr") && (preroll || !midroll)) {
					crashlyticsLog = "[Ads]Live Channel " + mAdUnit + " " + type + " adUnit is Mid-roll, but" + (preroll ? " has Pre-roll" : "") + (midroll ? "" : " has no Mid-roll") + ",\ncustomParams:" + mCustomParams;
					if(getVideoAdListener() != null){
						getVideoAdListener().onVideoAdFetchFailure(TVBAdError.PLAYLIST_FORMAT_ERROR,type);
					}
				}

				if (!TextUtils.isEmpty(crashlyticsLog)) {
					log(crashlyticsLog);
					if(getVideoAdListener() != null){
						getVideoAdListener().onCrashlyticsLog(crashlyticsLog);
					}
				}

				mAdEventListener = new AdEvent.AdEventListener() {
					@Override
					public void onAdEvent(AdEvent mAdEvent) {
						log("Event: " + mAdEvent.getType());
						try{
							// Any event cancels the pending resume timeout from
							// skipAdCheckResumeContent.
							if(mResumeContentHandler != null){
								mResumeContentHandler.removeCallbacks(resumeContentTimeOut);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						switch (mAdEvent.getType()) {
							// Before pausing content, records the pod index and posts the VAST
							// outline for the break.
							case CONTENT_PAUSE_REQUESTED:
								isPauseContent = true;
								if (mAdEvent.getAd() != null && mAdEvent.getAd().getAdPodInfo() != null) {
									podIndex = mAdEvent.getAd().getAdPodInfo().getPodIndex();
									log("podIndex: " + podIndex);
									log("getTotalAds: " + mAdEvent.getAd().getAdPodInfo().getTotalAds());
									AdTrackingVAST tracking = new AdTrackingVAST();
									tracking.setAd(mAdEvent.getAd());
									if (mHandler != null) {
										mHandler.post(new Runnable() {
											public void run() {
												if(getVideoAdListener() != null){
													getVideoAdListener().onVideoAdsVASTOutline(type,tracking);
												}
											}
										});
									}
								}
								pauseContent();
								break;
							case CONTENT_RESUME_REQUESTED:
								// With ignorePreRoll and a cue list starting at 0, a resume where
								// no ad played means the pre-roll was skipped on purpose, so it is
								// reported as PLAYLIST_EMPTY instead of ADS_NO_PREROLL.
								if (ignorePreRoll && mAdsManager != null && mAdsManager.getAdCuePoints() != null && mAdsManager.getAdCuePoints().size() > 0 && mAdsManager.getAdCuePoints().get(0) == 0) {
									resumeContent(mIsAdPlaying ? TVBAdError.ADS_NORMRL : TVBAdError.PLAYLIST_EMPTY);
									break;
								}
								resumeContent(mIsAdPlaying ? TVBAdError.ADS_NORMRL : TVBAdError.ADS_NO_PREROLL);
								break;
							case AD_BREAK_FETCH_ERROR:
								if(getVideoAdListener() != null){
									getVideoAdListener().onVideoAdErrorOrIgnore(type);
								}
								break;
							case LOG:
								// Works out which pod the content position is in, so pod changes
								// are reported even when the LOG event replaces the break.
								loadState = LOG_ERROR_STATE;
								if (mAdsManager != null && mAdsManager.getAdCuePoints().size() > 0) {
									if (videoAdListener != null) {
										float currentTime = videoAdListener.getContentPosition()/1000f;
										float durationTime = videoAdListener.getContentDuration()/1000f;
										log("currentTime: " + currentTime);
										log("durationTime: " + durationTime);
										// Example: cue points [0, 300, 600, -1] at 295 s. Zero is
										// skipped, 300 becomes index 1 because 295 + 9 > 300, and
										// 600 does not pass, so the value is 1. The -1 still takes
										// index 3 but never matches.
										if (currentTime > 0) {
											int valueMidRollPodIndex = 0;
											int index = 0;
											for (float adCuePoint : mAdsManager.getAdCuePoints()) {
												if (adCuePoint == 0) {
													continue;
												}
												log("adCuePoint: " + adCuePoint);
												index += 1;
												if (adCuePoint > 0 && currentTime + 9f > adCuePoint) {
													valueMidRollPodIndex = index;
												}
											}
											// The pod becomes -1 (post-roll) when the last
											// mid-roll was reached or content is within 5 s of its
											// end, and only when a post-roll exists; otherwise the
											// computed index is used.
											if (lastMidRollPodIndex == podIndex && currentTime > 0 && hasPostRoll) {
												podIndex = -1;
											} else if (currentTime != 0 && durationTime > 1 && (currentTime + 5) >= durationTime && hasPostRoll) {
												podIndex = -1;
											} else if (podIndex != valueMidRollPodIndex) {
												podIndex = valueMidRollPodIndex;
											}
										}
										if (podIndex != 0 && prePodIndex != podIndex) {
											prePodIndex = podIndex;
											if(getVideoAdListener() != null){
												getVideoAdListener().onRemoveTypeForMAIGAMPlayed(type);
											}
										}
									}
									log("podIndex: " + podIndex);
								}
								// Error codes come as strings in the ad data. "402" also reports a
								// time-out with the asset path, every code but "400" reports
								// error-or-ignore, and "1009" or "403" post an outline with zero
								// ads.
								if (mAdEvent.getAdData() != null) {
									log("LOG: " + mAdEvent.getAdData().toString());
									if (mAdEvent.getAdData().containsKey("errorCode")) {
										log("VAST error");
										if (type == Type.MAI && adRequestTime > 0 && System.currentTimeMillis() - adRequestTime >= adSourceHybridTimeout) {
											if(getVideoAdListener() != null){
												getVideoAdListener().onVideoAdsTimeOUT(type);
											}
										}
										adRequestTime = 0;
										if ("402".equals(mAdEvent.getAdData().get("errorCode"))) {
											String assetPath = info != null ? info.getAssetPath() : "";
											adsTimeOut(assetPath);
										}
										try {
											if(getVideoAdListener() != null && !"400".equals(mAdEvent.getAdData().get("errorCode"))){
												getVideoAdListener().onVideoAdErrorOrIgnore(type);
											}
										}catch (Exception e){
											e.printStackTrace();
										}

										if (mAdEvent.getAd() != null) {
											AdTrackingVAST tracking = new AdTrackingVAST();
											tracking.setAd(mAdEvent.getAd());

											if (mHandler != null && ("1009".equals(mAdEvent.getAdData().get("errorCode")) || "403".equals(mAdEvent.getAdData().get("errorCode")))) {
												mHandler.post(new Runnable() {
													public void run() {
														if(getVideoAdListener() != null && tracking != null){
															tracking.setTotalAds(0);
															getVideoAdListener().onVideoAdsVASTOutline(type,tracking);
														}
													}
												});
											}
											// Each error log that carries an ad also reports a
											// failure with that ad's tracking record.
											if (mHandler != null) {
												mHandler.post(new Runnable() {
													public void run() {
														if(getVideoAdListener() != null && tracking != null){
															getVideoAdListener().onVideoAdsFail(tracking);
														}
													}
												});
											}
										}
									}
								}
								break;
							case CLICKED:
								// Uses the parameters parsed on STARTED; the clicked notice itself
								// carries the tracking record built then.
								if (getVideoAdListener() != null && getInfo().adParameters != null) {
									getVideoAdListener().onFBAdClick(getInfo().adParameters);
								}
								if (mHandler != null) {
									mHandler.post(new Runnable() {
										public void run() {
											if(getVideoAdListener() != null){
												getVideoAdListener().onVideoAdsClicked(vast);
											}
										}
									});
								}
								break;
							case STARTED:
								// The URL is cleared first, so if reflection fails for this ad,
								// the URL of the earlier ad is not reused.
								mClickThroughUrl = null;

								videoAdClickThroug(mAdEvent);
								if (mHandler != null) {
									mHandler.post(new Runnable() {
										public void run() {
											if(getVideoAdListener() != null){
												getVideoAdListener().onVideoAdsReachReport(vast);
												if (getInfo().adParameters != null) {
													getVideoAdListener().onFBAdImpression(getInfo().adParameters);
												}
											}
										}
									});
								}
								break;
							case COMPLETED:
								if (mHandler != null) {
									mHandler.post(new Runnable() {
										public void run() {
											if(getVideoAdListener() != null){
												getVideoAdListener().onVideoAdsCompleted(vast);
												vast = null;
											}
										}
									});
								}
								// Info is dropped at once, while the completed notice runs later
								// on the main thread and then clears the tracking record.
								info = null;
								break;
							case PAUSED:
								if (mHandler != null) {
									mHandler.post(new Runnable() {
										public void run() {
											if(getVideoAdListener() != null && vast != null){
												getVideoAdListener().onVideoAdsPause(vast);
											}
										}
									});
								}
								// PAUSED and RESUMED update mIsAdPlaying at once, so destory and
								// the resume reasons see the new state before the posted notices
								// run.
								mIsAdPlaying = false;
								break;
							case RESUMED:
								if (mHandler != null) {
									mHandler.post(new Runnable() {
										public void run() {
											if(getVideoAdListener() != null && vast != null){
												getVideoAdListener().onVideoAdsResume(vast);
											}
										}
									});
								}
								mIsAdPlaying = true;
								break;
							case LOADED:
								log("VAST Loaded");

								// On LOADED the break is either dropped (ads-free, disableAllAds
								// or a pending skip) or started; each drop exits the case before
								// start and the ready notice.
								loadState = LOADED_STATE;
								if (adsFree != null) {
									log("adsFree:" + Arrays.toString(adsFree));
								}
								if (mAdEvent != null && mAdEvent.getAd() != null && mAdEvent.getAd().getAdPodInfo() != null) {
									log("getPodIndex():" + mAdEvent.getAd().getAdPodInfo().getPodIndex());
									podIndex = mAdEvent.getAd().getAdPodInfo().getPodIndex();
									// Reports a new non-zero pod once, as in the LOG handler.
									if (podIndex != 0 && prePodIndex != podIndex) {
										prePodIndex = podIndex;
										if(getVideoAdListener() != null){
											getVideoAdListener().onRemoveTypeForMAIGAMPlayed(type);
										}
									}
									if (mAdEvent.getAd().getAdPodInfo().getPodIndex() == 0 && adsFree != null && Arrays.asList(adsFree).contains("pr")) {
										log("adsFree pr");
										if (mAdsManager != null) {
											mAdsManager.discardAdBreak();
											break;
										}
									} else if (mAdEvent.getAd().getAdPodInfo().getPodIndex() > 0 && adsFree != null && Arrays.asList(adsFree).contains("mr")) {
										log("adsFree mr");
										if (mAdsManager != null) {
											mAdsManager.discardAdBreak();
											break;
										}
									} else if (mAdEvent.getAd().getAdPodInfo().getPodIndex() == -1 && adsFree != null && Arrays.asList(adsFree).contains("postroll")) {
										log("adsFree postroll");
										if (mAdsManager != null) {
											mAdsManager.destroy();
											mAdsManager = null;
											break;
										}
									} else if (disableAllAds) {
										log("disableAllAds");
										if (mAdsManager != null) {
											mAdsManager.discardAdBreak();
											break;
										}
									}
								}
								// A skip request from discardAdBreak is consumed here, on the
								// first break that loads after it.
								if (mAdsManager != null && mAdsManager.getCurrentAd() != null) {
									log("Event: discardAdBreak" + mAdsManager.getCurrentAd().getAdPodInfo().getPodIndex() + " shouldSkipAdBreak" + shouldSkipAdBreak);
									if (shouldSkipAdBreak) {
										shouldSkipAdBreak = false;
										loadState = IDEL_STATE;
										mAdsManager.discardAdBreak();
										break;
									}
								}
								if (mAdEvent != null && mAdEvent.getAd() != null) {
									Ad ad = mAdEvent.getAd();
									if (ad.getAdPodInfo() != null) {
										int podIndex = ad.getAdPodInfo().getPodIndex();
										int position = ad.getAdPodInfo().getAdPosition();
										String creativeId = ad.getCreativeId();
										String[] adWrapperIds = ad.getAdWrapperIds();
										String adSystem = ad.getAdSystem();
										log("playAd() getAdPosition:" + podIndex);
										log("playAd() getAdPosition:" + position);
										log("playAd() creativeId:" + creativeId);
										log("playAd() adWrapperIds:" + Arrays.toString(adWrapperIds));
										log("playAd() adSystem:" + adSystem);
										if(getVideoAdListener() != null){
											// The key is pod-position-type, for example "2-1-GAM".
											// The wrapper id sent is the last of the chain, or ""
											// when there is none.
											getVideoAdListener().onAdsDetailsList(podIndex + "-" + position + "-" + (type == Type.MAI ? "MAI" : "GAM"), new AdDetails(creativeId, adWrapperIds != null && adWrapperIds.length > 0 ? adWrapperIds[adWrapperIds.length - 1] : "", adSystem));
										}
									}
								}
								if (mAdsManager != null) {
									mAdsManager.start();
								}
								if (getVideoAdListener() != null) {
									getVideoAdListener().onVideoAdsReady(type,true);
								}
								// Runs after start, so a hold request is reported for an ad that
								// is already playing.
								checkTypeHold(mAdEvent);
								break;
							case ALL_ADS_COMPLETED:
								if (mHandler != null) {
									mHandler.post(new Runnable() {
										public void run() {
											if(getVideoAdListener() != null){
												getVideoAdListener().onFinishedVideoAd(type);
											}
										}
									});
								}
								// The manager is destroyed once all breaks are done;
								// getAdCuePoints then falls back to the cached list.
								if (mAdsManager != null) {
									mAdsManager.destroy();
									mAdsManager = null;
								}
								break;
							case SKIPPED:
								if(getVideoAdListener() != null){
									getVideoAdListener().onVideoAdsSkiped(vast);
									vast = null;
								}
								break;
							default:
								break;
						}
					}
				};

				mAdsManager.addAdEventListener(mAdEventListener);

				// A session ended before the manager arrived gets an immediate teardown instead of
				// an init, with the loader released.
				if (!isEnd) {
					AdsRenderingSettings mAdsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
					ArrayList<String> mimeTypes = new ArrayList<>();
					mimeTypes.add("video/mp4");
					mimeTypes.add("audio/mp4");
					// The SDK gets a 30-second media load timeout and MP4 video or audio only, and
					// the skip button does not take focus.
					mAdsRenderingSettings.setLoadVideoTimeout(30 * 1000);
					mAdsRenderingSettings.setMimeTypes(mimeTypes);
					mAdsRenderingSettings.setFocusSkipButtonWhenAvailable(false);
					double playAdsAfterTime = 0;
					double previousTime = 0;
					log("ignorePreRoll" + ignorePreRoll + " startTime: " + startTime);
					// startTime is in milliseconds and is converted to seconds to compare with cue
					// points.
					double startPosition = startTime > 0 ? startTime / 1000.0 : 0;
					if (mAdsManager != null && mAdsManager.getAdCuePoints() != null) {
						int index = 0;
						// first positive cue point that lies before the start position
						for (int i = 0; i < mAdsManager.getAdCuePoints().size(); i++) {
							float adCuePoint = mAdsManager.getAdCuePoints().get(i);
							if (adCuePoint > 0 && startPosition > adCuePoint) {
								playAdsAfterTime = adCuePoint;
								index = i;
								break;
							}
						}
						// Example: cue points [0, 300, 600, -1] and startTime 450000. 300 is the
						// first match at index 1, the previous entry gives previousTime 0, and
						// playAdsAfterTime becomes (300 + 0) / 2 = 150.
						index = index - 1;
						if (index >= 0 && mAdsManager.getAdCuePoints().size() > index) {
							previousTime = mAdsManager.getAdCuePoints().get(index);
						}
					}
					if (playAdsAfterTime > 0) {
						playAdsAfterTime = (playAdsAfterTime + previousTime) / 2;
					}
					// With no such cue point, ignorePreRoll sets playAdsAfterTime to 1 s, which
					// passes over the break at 0.
					if (playAdsAfterTime > 0) {
						mAdsRenderingSettings.setPlayAdsAfterTime(playAdsAfterTime);
					} else if (ignorePreRoll) {
						mAdsRenderingSettings.setPlayAdsAfterTime(1);
					}
					mAdsRenderingSettings.setEnablePreloading(preload);
					// Ads in the short-play mode get the SDK's default UI; the others show only
					// the countdown.
					if (!isShortPlayAd) {
						HashSet<UiElement> uiElements = new HashSet<>();
						uiElements.add(UiElement.COUNTDOWN);
						mAdsRenderingSettings.setUiElements(uiElements);
					}
					// This is the init call that leads to the manager's LOADED event for the first
					// break.
					mAdsManager.init(mAdsRenderingSettings);
				} else {
					destory(true, false, false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public AdsManager getAdsManager() {
		return mAdsManager;
	}

	/**
	 * On foldable devices only the custom player callback is told and the manager is not paused,
	 * although resume below still calls the manager.
	 */
	public void pause() {
		log("pause");
		if(VideoPlayerFactory.isFoldableDevice()){
			if(customVideoAdPlayer != null && customVideoAdPlayer.videoAdPlayerCallback != null){
				customVideoAdPlayer.videoAdPlayerCallback.onPause();
			}
			return;
		}
		if (mAdsManager != null) {
			mAdsManager.pause();
		}
	}

	public void resume() {
		log("resume");
		if(VideoPlayerFactory.isFoldableDevice()){
			if(customVideoAdPlayer != null && customVideoAdPlayer.videoAdPlayerCallback != null){
				customVideoAdPlayer.videoAdPlayerCallback.onResume();
			}
		}
		if (mAdsManager != null) {
			mAdsManager.resume();
		}
	}

	/**
	 * Tells the SDK the content has ended, which lets a post-roll break play.
	 */
	public void contentComplete() {
		if (mAdsLoader != null) {
			mAdsLoader.contentComplete();
		}
	}

	/**
	 * Hides the overlay after a click, but only when the ad has a click-through URL.
	 */
	public void click() {
		if (!TextUtils.isEmpty(mClickThroughUrl)) {
			if (getVideoAdListener() != null && getVideoAdListener().getSkipAdTitle() != null) {
				getVideoAdListener().getSkipAdTitle().setVisibility(View.GONE);
				View view = getVideoAdListener().getSkipAdTitle().findViewById(R.id.learn_more_container);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the learn-more overlay for an ad with a real destination and shows the skip section
	 * only when showSkipAd is true.
	 */
	public void showLearnMore(boolean showSkipAd) {
		if (!TextUtils.isEmpty(mClickThroughUrl)) {
			if (getVideoAdListener() != null && getVideoAdListener().getSkipAdTitle() != null && !isBlank()) {
				getVideoAdListener().getSkipAdTitle().setVisibility(View.VISIBLE);

				View view = getVideoAdListener().getSkipAdTitle().findViewById(R.id.learn_more_container);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				View skipAdContainer = getVideoAdListener().getSkipAdTitle().findViewById(R.id.skip_ad_container);
				if (skipAdContainer != null) {
					skipAdContainer.setVisibility(showSkipAd ? View.VISIBLE : View.GONE);
				}

				View ad_container = getVideoAdListener().getSkipAdTitle().findViewById(R.id.ad_container);
				if (ad_container != null) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ad_container.getLayoutParams();
					params.bottomMargin = (55);
					ad_container.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * True when the ad has no click-through URL, or when its destination (adurl, else the whole
	 * URL) contains the fixed blank-page host, raw or URL-encoded.
	 */
	public boolean isBlank(){
		if (!TextUtils.isEmpty(mClickThroughUrl)) {
			String parameter = Uri.parse(mClickThroughUrl).getQueryParameter("adurl");
			String url = TextUtils.isEmpty(parameter) ? mClickThroughUrl : parameter;
			try {
				if (url.contains("://blank.org") || url.contains(URLEncoder.encode("://blank.org", "UTF-8"))){
					return true;
				}
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * isEnd is set and the listener dropped before any teardown, so the callbacks posted later
	 * find no listener. When there is no manager, the loader and display container are still
	 * handled as requested.
	 */
	public void destory(boolean isAdsLoaderRelease, boolean isDestory,boolean disableNthLayout) {
		log("destory mIsAdPlaying:" + mIsAdPlaying + " isDestory:" + isDestory +" isAdDisplayed:"+disableNthLayout);
		if(getVideoAdListener() != null && vast != null){
			getVideoAdListener().onVideoAdsStop(vast);
		}
		adRequestTime = 0;
		isEnd = true;
		videoAdListener = null;
		vast = null;
		// With an ad on screen (or disableNthLayout set), the break is discarded now and the
		// manager, loader and container are torn down 500 ms later on the main thread; otherwise
		// teardown happens at once.
		if (mAdsManager != null && (mIsAdPlaying || disableNthLayout)) {
			mAdsManager.discardAdBreak();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mAdsManager != null) {
						mAdsManager.destroy();
						mAdsManager = null;
					}
					if (mAdsLoader != null && isAdsLoaderRelease) {
						mAdsLoader.release();
					}
					if (mAdDisplayContainer != null) {
						mAdDisplayContainer.unregisterAllFriendlyObstructions();
						mAdDisplayContainer.getAdContainer();
						if (!isDestory) {
							if(getVideoAdListener() != null){
								getVideoAdListener();
							}
						} else {
							mAdDisplayContainer = null;
						}
					}
				}
			}, 500);

		} else {
			if (mAdsManager != null) {
				mAdsManager.destroy();
				mAdsManager = null;
			}
			if (mAdsLoader != null && isAdsLoaderRelease) {
				mAdsLoader.release();
			}
			if (mAdDisplayContainer != null) {
				mAdDisplayContainer.unregisterAllFriendlyObstructions();
				mAdDisplayContainer.getAdContainer();
				if (!isDestory) {
					if(getVideoAdListener() != null){
						getVideoAdListener();
					}
				} else {
					mAdDisplayContainer = null;
				}
			}
		}
		// Removes any pending resume timeout from the shared static handler so it cannot fire
		// after teardown.
		if(mResumeContentHandler != null){
			mResumeContentHandler.removeCallbacks(resumeContentTimeOut);
		}
	}

	/**
	 * Maps the overlay purpose int to the SDK enum: 1 is controls, 2 is close-ad, 4 is
	 * not-visible, and 0 or any other value is OTHER.
	 */
	public static FriendlyObstructionPurpose getFriendlyObstructionPurpose(int purpose){
		switch (purpose){
			case 1: return FriendlyObstructionPurpose.VIDEO_CONTROLS;
			case 2: return FriendlyObstructionPurpose.CLOSE_AD;
			case 4: return FriendlyObstructionPurpose.NOT_VISIBLE;
			case 0:
			default:
				return FriendlyObstructionPurpose.OTHER;
		}
	}

	/**
	 * Reasons given to onVideoAdFetchFailure. Only PLAYLIST_ERROR ends the session in
	 * resumeContent, and PLAYLIST_FORMAT_ERROR is reported straight from the load check.
	 */
	public enum TVBAdError {
		PLAYLIST_EMPTY, PLAYLIST_ERROR, PLAYLIST_FORMAT_ERROR, ADS_ERROR, ADS_NORMRL, ADS_NO_PREROLL
	}

	/**
	 * Source of the agent's ads. MAI enables the elapsed-time timeout notices and appears as "MAI"
	 * in ad detail keys; GAM is the default.
	 */
	public enum Type {
		GAM, MAI,
	}

}
