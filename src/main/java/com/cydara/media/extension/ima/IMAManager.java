/*
 * Runs two ad sources, GAM and MAI, side by side and decides which of them plays each ad break.
 * Each source has its own TVBMobileVideoAdAgent and CustomVideoAdPlayer. Both agents report back
 * to this object through the TVBMobileVideoAdListener callbacks. Per-source results are collected
 * in mAdsResponseStatus (ready), mMAIGAMPlayed (failed or empty) and mMAIGAMFinished (done), and
 * onAdsResponse uses them with a priority and a hybrid timeout to fix mType, the chosen source.
 * Each CustomVideoAdPlayer adapts the IMA VideoAdPlayer interface to the host player behind
 * AdPlayerControl, ignores calls from the source that was not chosen, and turns host player events
 * into IMA callbacks on the main looper. Live streams swap or destroy agents between breaks, while
 * VOD remembers the handled pod index and clears the choice so the next break is decided again.
 */
package com.cydara.media.extension.ima;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ui.AdOverlayInfo;
import com.google.android.exoplayer2.util.Util;
import com.cydara.media.enums.AdSourceHybridPriority;
import com.cydara.media.extension.ima.agent.TVBMobileVideoAdAgent;
import com.cydara.media.extension.ima.listener.AdPlayerControl;
import com.cydara.media.extension.ima.listener.TVBMobileVideoAdListener;
import com.cydara.media.extension.ima.model.AdDetails;
import com.cydara.media.info.AdNature;
import com.cydara.media.info.AdTrackingCustParam;
import com.cydara.media.info.AdTrackingVAST;
import com.cydara.media.info.AdTrackingVMAP;
import com.cydara.mediaplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both agents get this object as their listener, so every per-source callback carries a Type that
 * says which agent sent it.
 */
public class IMAManager implements TVBMobileVideoAdListener {

    public static final long ADS_OFFSET = 1000L;
    /**
     * Milliseconds an ad may stay within its last second of playback before getAdProgress forces
     * onEnded on the player callback.
     */
    public static final long ADS_PAUSE_TIME_OUT = 5000L;
    /**
     * This value is in seconds, the unit that setAdSourceHybridTimeout takes; the setter stores
     * milliseconds.
     */
    public static final float DEFAULT_ADSOURCE_HYBRID_TIMEOUT = 2.0F;
    /**
     * Window in milliseconds before the content duration inside which
     * ensureSentContentCompleteIfAtEndOfStream treats content as finished.
     */
    public static final long THRESHOLD_END_OF_CONTENT_MS = 5000L;

    public final String TAG = IMAManager.class.getName();
    /**
     * One adapter per source; getCustomVideoAdPlayer picks between the two by mType, and destory
     * sets both to null.
     */
    public CustomVideoAdPlayer mVideoAdPlayerMAI;
    public CustomVideoAdPlayer mVideoAdPlayerGAM;
    /**
     * True while an ad is on screen. It gates pause, stop and resume, the content progress answer,
     * and whether host player events are passed on to IMA.
     */
    private boolean mIsAdDisplayed;
    private AudioManager am;
    private TVBMobileVideoAdAgent tvbMobileVideoAdAgent;
    private TVBMobileVideoAdAgent tvbMobileVideoAdAgentMAI;
    private ViewGroup mAdUiContainer;
    private View mSkipAdTitle;
    /**
     * mHandler and mainHandler both run on the main looper. mHandler carries waitAdsResponse,
     * TimeOutResumeContent and the ad progress ticks; mainHandler carries player-event forwarding
     * and timeout notices. destory clears both.
     */
    private Handler mHandler;
    private Handler mainHandler;

    private Context mContext;
    private AdPlayerControl adPlayerControl;
    /**
     * Passed to each agent's constructor, so a change only takes effect for agents created
     * afterwards.
     */
    private String language = "zh-TW";
    private String adsite;
    private String ppid;
    private boolean isLive = false;
    private int startTime = 0;
    private boolean isSkip = false;
    /**
     * Set by checkSkipMid. The next loadAd on either player clears it and drops that one ad; each
     * initAdAgent call and destory also clear it.
     */
    private boolean shouldSkipAdBreak = false;
    private boolean offline = false;
    private boolean withoutNetwork = false;
    private boolean isEnd = false;
    /**
     * While set, content progress reports VIDEO_TIME_NOT_READY, and the fill-mode fallback in
     * onVideoAdFetchFailure does not resume the other source.
     */
    private boolean contentProgressLock = false;
    /**
     * Makes contentComplete act at most once; nothing in this class clears it again.
     */
    private boolean sentContentComplete = false;

    private boolean enableOMID = false;

    private AdSourceHybridPriority adSourceHybridPriority;
    /**
     * Held in milliseconds and copied into each agent when that agent is built.
     */
    private float adSourceHybridTimeout;

    private List<AdOverlayInfo> overlayViews;

    public AdTrackingCustParam adTrackingCustParam;

    /**
     * The source chosen for the current break, or null while still undecided. Player calls from
     * the other source are ignored while this is set. VOD clears it once a break ends; live swaps
     * it between GAM and MAI.
     */
    public TVBMobileVideoAdAgent.Type mType = null;
    /**
     * Per-source readiness. onVideoAdsReady sets the reported value and onVideoAdErrorOrIgnore
     * sets false; onAdsResponse treats a missing key the same as false.
     */
    public HashMap<TVBMobileVideoAdAgent.Type, Boolean> mAdsResponseStatus = new HashMap<>();
    /**
     * Skip offset of the current ad in milliseconds, or negative when the ad cannot be skipped;
     * playAd resets it to -1.
     */
    private long mSkipTimeOffset = -1;
    public int currentAdPosition = 0;
    /**
     * When playAd starts the ad at this pod position, the ad is reported to IMA as an error at
     * once; -1 disables this.
     */
    public int pendingAdPrepareErrorAdPosition = -1;
    /**
     * Wall-clock time at which the ad entered its last second, or -1; getAdProgress uses it to
     * detect a stall near the end.
     */
    public long mLastAdsPauseTime = -1;
    public HashMap<TVBMobileVideoAdAgent.Type, Integer> mMakedWhiteAd = new HashMap<>();
    /**
     * VOD pod index of the break last closed by a failure or timeout; getActiveAdAgent uses it to
     * stop counting an agent still sitting on that pod.
     */
    private int mPlayedPodIndex = -1;
    private boolean needTimeout = true;
    /**
     * isFill holds the caller's setting. isTempFill copies it only for AdInsertionAtLive requests,
     * and isFill() also requires a live stream.
     */
    private boolean isFill = false;
    private boolean isTempFill = false;

    /**
     * getSystemService supplies the AudioManager used for getVolume. init() runs in the
     * constructor body, after field initializers, so the map it creates is not replaced later.
     */
    public IMAManager(Context context) {
        mContext = context;
        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mHandler = Util.createHandler(Looper.getMainLooper(), null);
        mainHandler = new Handler(Looper.getMainLooper());
        init();
    }

    public void setAdUiContainer(ViewGroup viewGroup) {
        mAdUiContainer = viewGroup;
    }

    public void setSkipAdTitle(View view) {
        mSkipAdTitle = view;
    }

    public void setAdPlayerControl(AdPlayerControl adPlayerControl) {
        this.adPlayerControl = adPlayerControl;
    }

    /**
     * Returns the MAI agent only when MAI is chosen; while undecided it falls back to the GAM
     * agent, so callers act on GAM by default.
     */
    public TVBMobileVideoAdAgent getTvbMobileVideoAdAgent() {
        if (mType == TVBMobileVideoAdAgent.Type.MAI) {
            return tvbMobileVideoAdAgentMAI;
        }
        return tvbMobileVideoAdAgent;
    }

    /**
     * Same choice rule as getTvbMobileVideoAdAgent: the GAM player serves both the GAM and the
     * undecided case.
     */
    public CustomVideoAdPlayer getCustomVideoAdPlayer() {
        if (mType == TVBMobileVideoAdAgent.Type.MAI) {
            return mVideoAdPlayerMAI;
        }
        return mVideoAdPlayerGAM;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAdSite(String adsite) {
        this.adsite = adsite;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getAdSite() {
        return adsite;
    }

    public void setSkipMid(boolean isSkip) {
        this.isSkip = isSkip;
    }

    public boolean isSkipMid() {
        return isSkip;
    }

    public void setOffline(boolean isOffline) {
        this.offline = isOffline;
    }

    public void setWithOutNetwork(boolean isWithoutNetwork) {
        this.withoutNetwork = isWithoutNetwork;
    }

    public void setEnableOMID(boolean enableOMID) {
        this.enableOMID = enableOMID;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setAdSourceHybridPriority(AdSourceHybridPriority priority) {
        adSourceHybridPriority = priority;
    }

    /**
     * Converts seconds to milliseconds; for example 2.0 becomes 2000. Agents created earlier keep
     * their old value.
     */
    public void setAdSourceHybridTimeout(float timeoutSeconds) {
        adSourceHybridTimeout = timeoutSeconds * 1000;
    }

    public void setOverlayViews(List<AdOverlayInfo> overlayViews) {
        this.overlayViews = overlayViews;
    }

    public void setAdTrackingCustParam(AdTrackingCustParam adTrackingCustParam) {
        this.adTrackingCustParam = adTrackingCustParam;
    }

    public void setIsFill(boolean isFill) {
        this.isFill = isFill;
    }

    /**
     * Fill mode lets both sources load their ads, with the one not playing held paused. It holds
     * only on a live stream whose last request was AdInsertionAtLive while isFill was set.
     */
    private boolean isFill() {
        return isLive && isTempFill;
    }

    public AdTrackingCustParam getAdTrackingCustParam() {
        return adTrackingCustParam;
    }

    /**
     * Resets the per-ad state that playAd and getActiveAdAgent read; adPositionByAdMediaInfo has
     * no field initializer, so this is where it is created.
     */
    private void init() {
        adPositionByAdMediaInfo = new HashMap<>();
        currentAdPosition = 0;
        pendingAdPrepareErrorAdPosition = -1;
        mIsAdDisplayed = false;
    }

    /**
     * Builds only a GAM player and agent through the shorter agent constructor; it neither
     * initialises a loader nor requests ads.
     */
    public void initAdAgent() {
        shouldSkipAdBreak = false;
        mVideoAdPlayerGAM = new CustomVideoAdPlayer(TVBMobileVideoAdAgent.Type.GAM);
        tvbMobileVideoAdAgent = new TVBMobileVideoAdAgent(mContext, mVideoAdPlayerGAM.getVideoAdPlayer(), language, ppid);
        tvbMobileVideoAdAgent.setAdSourceHybridTimeout(adSourceHybridTimeout);
        tvbMobileVideoAdAgent.setVideoAdListener(this);
    }

    public void initAdAgent(String adTagUrl, String[] adsFree) {
        initAdAgent(adTagUrl, null, false, false, adsFree, AdNature.InStreamAd);
    }

    public void initAdAgent(String adTagUrl) {
        initAdAgent(adTagUrl, null, false, false, null, AdNature.InStreamAd);
    }

    /**
     * Starts a GAM request. It clears the shared choice state (response status, mType and
     * mMakedWhiteAd), builds a fresh player and agent, configures them fully, then calls
     * initAdsLoader and requests the tag. initAdAgentMAI does not clear that shared state, so for
     * a hybrid break this method is the one that resets it.
     */
    public void initAdAgent(String adTagUrl, HashMap<String, String> params, boolean isPreload, boolean isIgnorePrerol, String[] adsFree, AdNature adNature) {

        mAdsResponseStatus.clear();

        // Fill mode is fixed per request. A later setIsFill only counts for the next
        // AdInsertionAtLive request.
        if (adNature == AdNature.AdInsertionAtLive) {
            isTempFill = isFill;
        } else {
            isTempFill = false;
        }

        mMakedWhiteAd.clear();
        mType = null;
        shouldSkipAdBreak = false;

        // A new player and agent replace any earlier ones without destroying them; callers that
        // reuse the manager run destory first if the old agent must be released.
        mVideoAdPlayerGAM = new CustomVideoAdPlayer(TVBMobileVideoAdAgent.Type.GAM);
        tvbMobileVideoAdAgent = new TVBMobileVideoAdAgent(mContext, mVideoAdPlayerGAM, mVideoAdPlayerGAM.getVideoAdPlayer(), language, ppid, TVBMobileVideoAdAgent.Type.GAM);

        tvbMobileVideoAdAgent.setAdSite(getAdSite());
        tvbMobileVideoAdAgent.setEnableOMID(enableOMID);
        tvbMobileVideoAdAgent.setPreload(isPreload);
        tvbMobileVideoAdAgent.setIgnorePreRoll(isIgnorePrerol);
        tvbMobileVideoAdAgent.setAdsFree(adsFree);
        // The start position only matters for VOD; live agents are never given one.
        if (!isLive) {
            tvbMobileVideoAdAgent.setStartTime(startTime);
        }
        if (params != null) {
            tvbMobileVideoAdAgent.setCustParam(params);
        }
        tvbMobileVideoAdAgent.setAdSourceHybridTimeout(adSourceHybridTimeout);
        tvbMobileVideoAdAgent.setVideoAdListener(this);
        tvbMobileVideoAdAgent.setOverlayViews(overlayViews);
        // The agent is set up with this manager as its listener before loading, so its first
        // callbacks find mType and the maps already reset.
        tvbMobileVideoAdAgent.initAdsLoader();
        tvbMobileVideoAdAgent.requestVideoAdByAdTagURL(adTagUrl, "");
    }

    public void initAdAgentMAI(String adTagUrl, String[] adsFree) {
        initAdAgentMAI(adTagUrl, null, false, false, adsFree);
    }

    /**
     * MAI twin of initAdAgent. It does not reset mType, mAdsResponseStatus, mMakedWhiteAd or
     * isTempFill, and relies on them being already set up for the break.
     */
    public void initAdAgentMAI(String adTagUrl, HashMap<String, String> params, boolean isPreload, boolean isIgnorePrerol, String[] adsFree) {

        shouldSkipAdBreak = false;

        mVideoAdPlayerMAI = new CustomVideoAdPlayer(TVBMobileVideoAdAgent.Type.MAI);
        tvbMobileVideoAdAgentMAI = new TVBMobileVideoAdAgent(mContext, mVideoAdPlayerMAI, mVideoAdPlayerMAI.getVideoAdPlayer(), language, ppid, TVBMobileVideoAdAgent.Type.MAI);

        tvbMobileVideoAdAgentMAI.setAdSite(getAdSite());
        tvbMobileVideoAdAgentMAI.setEnableOMID(enableOMID);
        tvbMobileVideoAdAgentMAI.setPreload(isPreload);
        tvbMobileVideoAdAgentMAI.setIgnorePreRoll(isIgnorePrerol);
        tvbMobileVideoAdAgentMAI.setAdsFree(adsFree);
        if (!isLive) {
            tvbMobileVideoAdAgentMAI.setStartTime(startTime);
        }
        if (params != null) {
            tvbMobileVideoAdAgentMAI.setCustParam(params);
        }
        tvbMobileVideoAdAgentMAI.setAdSourceHybridTimeout(adSourceHybridTimeout);
        tvbMobileVideoAdAgentMAI.setVideoAdListener(this);
        tvbMobileVideoAdAgentMAI.setOverlayViews(overlayViews);
        tvbMobileVideoAdAgentMAI.initAdsLoader();
        tvbMobileVideoAdAgentMAI.requestVideoAdByAdTagURL(adTagUrl, "");
    }

    /**
     * Posted to mHandler with a delay by onVideoAdFetchSuccess while waiting for the priority
     * source. It is cancelled when that source answers early, by a failure that covers both
     * sources, or by destory.
     */
    Runnable waitAdsResponse = new Runnable() {
        @Override
        public void run() {
            onAdsResponse();
        }
    };

    /**
     * Picks the source for the break and starts it. VOD returns at once if a choice already
     * exists; live re-runs the choice. After the chosen branch silences the other source,
     * AdPlayerControl.playAdForMAIGAM receives mType, which may still be null, and the chosen
     * player's progress ticks start.
     */
    private void onAdsResponse() {
        hasWaitAdsResponse = false;
        // Clearing the wait flag first means a later onVideoAdErrorOrIgnore will not try to cancel
        // a Runnable that has already run.
        if (!isLive && mType != null) {
            return;
        }
        // Example: priority GAM with GAM ready chooses GAM. Priority GAM with GAM not ready fails
        // the first test, and the second test then passes because GAM is not ready, so MAI is
        // tried. With priority MAI and nothing reported yet, the first test passes because MAI is
        // not ready, so GAM is chosen.
        Log.d(TAG, "waitAdsResponse start to check ads response status");
        //check AdSourceHybridPriority and the response status of each source to decide whether GAM or MAI plays.
        if (adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityGAM && mAdsResponseStatus != null && mAdsResponseStatus.containsKey(TVBMobileVideoAdAgent.Type.GAM) && mAdsResponseStatus.get(TVBMobileVideoAdAgent.Type.GAM)
                || (adSourceHybridPriority != AdSourceHybridPriority.AdSourceHybridPriorityGAM) && mAdsResponseStatus != null && !(mAdsResponseStatus.containsKey(TVBMobileVideoAdAgent.Type.MAI) && mAdsResponseStatus.get(TVBMobileVideoAdAgent.Type.MAI))
        ) {
            //play GAM
            if (mType == null && tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.getAdsManager() != null) {
                Log.d(TAG, "waitAdsResponse start to play gam");
                mType = TVBMobileVideoAdAgent.Type.GAM;
            }

            // In fill mode, if the other source is already playing, this source is only paused and
            // tracking stops; the return skips playAdForMAIGAM so the running break is left alone.
            if (isFill()) {
                if (mType != TVBMobileVideoAdAgent.Type.GAM) {
                    if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.getAdsManager() != null) {
                        tvbMobileVideoAdAgent.getAdsManager().pause();
                    }

                    if (mVideoAdPlayerGAM != null) {
                        mVideoAdPlayerGAM.stopTracking();
                    }
                    // Returning here also skips the startTracking step at the end, since the other
                    // source's tracker is already running.
                    return;
                } else {
                    if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.getAdsManager() != null) {
                        // A source that has already recorded a failure in mMAIGAMPlayed is left
                        // alone rather than paused.
                        if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.MAI)) {
                            tvbMobileVideoAdAgentMAI.getAdsManager().pause();
                        }
                    }

                    if (mVideoAdPlayerMAI != null) {
                        mVideoAdPlayerMAI.stopTracking();
                    }
                }
            } else if (isLive) {
                //discard MAI
                if (tvbMobileVideoAdAgentMAI != null) {
                    // Outside fill mode, live drops the losing agent entirely instead of pausing
                    // it.
                    tvbMobileVideoAdAgentMAI.destory(false, false, false);
                }
                if (mVideoAdPlayerMAI != null) {
                    mVideoAdPlayerMAI.stopTracking();
                }
            } else {
                //discard MAI
                if (tvbMobileVideoAdAgentMAI != null && mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.MAI)) {
                    // VOD discards the losing agent's break only when its loadState is at most 1
                    // and it has not yet reported a failure.
                    if (tvbMobileVideoAdAgentMAI.loadState <= 1) {
                        tvbMobileVideoAdAgentMAI.discardAdBreak(true);
                    }
                }

                if (mVideoAdPlayerMAI != null) {
                    mVideoAdPlayerMAI.stopTracking();
                }
            }

            // Removing the losing source's ads is skipped in fill mode, because a fill break may
            // still switch back to it.
            if (!isFill()) {
                if (adPlayerControl != null) {
                    adPlayerControl.removeAds(TVBMobileVideoAdAgent.Type.MAI);
                }
            }

        } else if (adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityMAI && mAdsResponseStatus != null && mAdsResponseStatus.containsKey(TVBMobileVideoAdAgent.Type.MAI) && mAdsResponseStatus.get(TVBMobileVideoAdAgent.Type.MAI)
                || (adSourceHybridPriority != AdSourceHybridPriority.AdSourceHybridPriorityMAI) && mAdsResponseStatus != null && !(mAdsResponseStatus.containsKey(TVBMobileVideoAdAgent.Type.GAM) && mAdsResponseStatus.get(TVBMobileVideoAdAgent.Type.GAM))
        ) {
            //play MAI
            if (mType == null && tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.getAdsManager() != null) {
                Log.d(TAG, "waitAdsResponse start to play mai");
                mType = TVBMobileVideoAdAgent.Type.MAI;
            }

            if (isFill()) {
                if (mType != TVBMobileVideoAdAgent.Type.MAI) {
                    if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.getAdsManager() != null) {
                        tvbMobileVideoAdAgentMAI.getAdsManager().pause();
                    }
                    if (mVideoAdPlayerMAI != null) {
                        mVideoAdPlayerMAI.stopTracking();
                    }
                    return;
                } else {
                    if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.getAdsManager() != null) {
                        if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.GAM)) {
                            tvbMobileVideoAdAgent.getAdsManager().pause();
                        }
                    }

                    if (mVideoAdPlayerGAM != null) {
                        mVideoAdPlayerGAM.stopTracking();
                    }
                }
            } else if (isLive) {
                //discard GAM
                if (tvbMobileVideoAdAgent != null) {
                    tvbMobileVideoAdAgent.destory(false, false, false);
                }
                if (mVideoAdPlayerGAM != null) {
                    mVideoAdPlayerGAM.stopTracking();
                }
            } else {
                //discard GAM
                if (tvbMobileVideoAdAgent != null && mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.GAM)) {
                    if (tvbMobileVideoAdAgent.loadState <= 1) {
                        tvbMobileVideoAdAgent.discardAdBreak(true);
                    }
                }

                if (mVideoAdPlayerGAM != null) {
                    mVideoAdPlayerGAM.stopTracking();
                }
            }

            if (!isFill()) {
                if (adPlayerControl != null) {
                    adPlayerControl.removeAds(TVBMobileVideoAdAgent.Type.GAM);
                }
            }
        }
        // Also reached when neither priority test matched, in which case mType keeps its earlier
        // value.
        if (adPlayerControl != null) {
            adPlayerControl.playAdForMAIGAM(mType);
        }

        // Starts progress ticks only for the chosen source; startTracking does nothing if that
        // player's timer is already running.
        if (mType == TVBMobileVideoAdAgent.Type.GAM) {
            if (mVideoAdPlayerGAM != null) {
                mVideoAdPlayerGAM.startTracking();
            }
        } else if (mType == TVBMobileVideoAdAgent.Type.MAI) {
            if (mVideoAdPlayerMAI != null) {
                mVideoAdPlayerMAI.startTracking();
            }
        }
    }

    /**
     * Once set, every later loadAd on either player is ignored and pauseAd no longer reaches the
     * host.
     */
    public void onEnd() {
        Log.d(TAG, "onEnd");
        isEnd = true;
    }

    /**
     * VOD only, and only once. It fires when the position is non-zero, the duration is above 1,
     * and the position is within THRESHOLD_END_OF_CONTENT_MS of the end. Example: duration 600000
     * with position 596000 gives 601000 >= 600000, so content is marked complete.
     */
    public void ensureSentContentCompleteIfAtEndOfStream() {
        if (!sentContentComplete && !isLive) {
            if (adPlayerControl != null && adPlayerControl.getPlayerCurrentPosition() != 0 && adPlayerControl.getPlayerDuration() > 1 && adPlayerControl.getPlayerCurrentPosition() + THRESHOLD_END_OF_CONTENT_MS >= adPlayerControl.getPlayerDuration()) {
                sendContentComplete();
            }
        }
    }

    private void sendContentComplete() {
        contentComplete();
    }

    /**
     * True if either agent flags a post-roll, checking MAI first.
     */
    public boolean hasPostRoll() {
        if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.hasPostRoll) {
            return true;
        }

        if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.hasPostRoll) {
            return true;
        }

        return false;
    }

    /**
     * A pod index of -1 on either agent counts as the post-roll.
     */
    public boolean isPostRoll() {
        if ((tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.podIndex == -1)) {
            return true;
        }

        if ((tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.podIndex == -1)) {
            return true;
        }

        return false;
    }

    /**
     * True only when neither agent exists or still holds an AdsManager.
     */
    public boolean isAllCompleted() {
        if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.getAdsManager() != null) {
            return false;
        }

        if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.getAdsManager() != null) {
            return false;
        }

        return true;
    }

    /**
     * Returns how many per-source reports close the current break; callers compare this against
     * the size of mMAIGAMFinished or mMAIGAMPlayed. The count starts from the agents that have not
     * ended and is then lowered for VOD agents on different pods or on an already handled pod.
     * When isError is true, it is lowered again in the error cases below.
     */
    public int getActiveAdAgent(TVBMobileVideoAdAgent.Type type, boolean isError) {
        Log.d(TAG, "mPlayedPodIndex:" + mPlayedPodIndex);
        int count = 0;
        if (tvbMobileVideoAdAgent != null && !tvbMobileVideoAdAgent.isEnd) {
            Log.d(TAG, "tvbMobileVideoAdAgent.podIndex" + tvbMobileVideoAdAgent.podIndex);
            Log.d(TAG, "tvbMobileVideoAdAgent.loadState" + tvbMobileVideoAdAgent.loadState);
            count++;
        }

        if (tvbMobileVideoAdAgentMAI != null && !tvbMobileVideoAdAgentMAI.isEnd) {
            Log.d(TAG, "tvbMobileVideoAdAgentMAI.podIndex" + tvbMobileVideoAdAgentMAI.podIndex);
            Log.d(TAG, "tvbMobileVideoAdAgentMAI.loadState" + tvbMobileVideoAdAgentMAI.loadState);
            count++;
        }

        // Example: VOD with both agents loaded (loadState > 0), GAM at pod 0 and MAI at pod 1.
        // They serve different breaks, so one report is enough and count becomes 1.
        if (!isLive && count == 2 && tvbMobileVideoAdAgent != null && (tvbMobileVideoAdAgent.loadState > 0) && tvbMobileVideoAdAgentMAI != null && (tvbMobileVideoAdAgentMAI.loadState > 0) && tvbMobileVideoAdAgent.podIndex != tvbMobileVideoAdAgentMAI.podIndex) {
            count--;
        } else if (!isLive && count == 2) {
            // When both agents are on the same pod, an agent still on mPlayedPodIndex covers a
            // break that is already handled, so it is not waited for.
            if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.podIndex == mPlayedPodIndex) {
                count--;
            } else if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.podIndex == mPlayedPodIndex) {
                count--;
            }
        }

        // For errors, once an ad position is recorded and the agent of the other source is not
        // pausing content, the chosen source's own failure needs one report fewer. A failure from
        // the other source returns count unchanged.
        if (isError) {

            Log.d(TAG, "mType:" + mType);
            Log.d(TAG, "adPositionByAdMediaInfo:" + adPositionByAdMediaInfo);
            if (tvbMobileVideoAdAgent != null) {
                Log.d(TAG, "tvbMobileVideoAdAgent.isPauseContent:" + tvbMobileVideoAdAgent.isPauseContent);
            }
            if (tvbMobileVideoAdAgentMAI != null) {
                Log.d(TAG, "tvbMobileVideoAdAgentMAI.isPauseContent:" + tvbMobileVideoAdAgentMAI.isPauseContent);
            }

            if (mType == TVBMobileVideoAdAgent.Type.MAI && tvbMobileVideoAdAgent != null && !tvbMobileVideoAdAgent.isPauseContent && adPositionByAdMediaInfo.size() > 0) {
                if (type != TVBMobileVideoAdAgent.Type.MAI) {
                    return count;
                } else {
                    --count;
                }
            } else if (mType == TVBMobileVideoAdAgent.Type.GAM && tvbMobileVideoAdAgentMAI != null && !tvbMobileVideoAdAgentMAI.isPauseContent && adPositionByAdMediaInfo.size() > 0) {
                if (type != TVBMobileVideoAdAgent.Type.GAM) {
                    return count;
                } else {
                    --count;
                }
            } else {
                // Live with no choice yet, both agents not pausing content, ads recorded, and one
                // agent in LOG_ERROR_STATE: the full count is kept, so both sources must report.
                if ((isLive && mType == null) && (tvbMobileVideoAdAgent != null && !tvbMobileVideoAdAgent.isPauseContent) && (tvbMobileVideoAdAgentMAI != null && !tvbMobileVideoAdAgentMAI.isPauseContent) && adPositionByAdMediaInfo.size() > 0 && (tvbMobileVideoAdAgent.loadState == TVBMobileVideoAdAgent.LOG_ERROR_STATE || tvbMobileVideoAdAgentMAI.loadState == TVBMobileVideoAdAgent.LOG_ERROR_STATE)) {
                    Log.d(TAG, "fix ads freeze in live channel for GAM/MAI roll not ads");
                    return count;
                } else {
                    // Otherwise one report fewer is needed only if neither agent is pausing
                    // content and some ad was loaded.
                    if (tvbMobileVideoAdAgent != null && !tvbMobileVideoAdAgent.isPauseContent && tvbMobileVideoAdAgentMAI != null && !tvbMobileVideoAdAgentMAI.isPauseContent && adPositionByAdMediaInfo.size() > 0) {
                        --count;
                    } else {
                        return count;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Closes the break once every active source has finished. Each source is counted once in
     * mMAIGAMFinished, and nothing happens until the count reaches getActiveAdAgent. For VOD with
     * differing schedules (see below), the state is kept for the other source's later break.
     */
    @Override
    public void onFinishedVideoAd(TVBMobileVideoAdAgent.Type type) {
        // On live, the finished source hands the choice to the other agent, if that agent exists,
        // for the next break.
        if (isLive) {
            if (type == TVBMobileVideoAdAgent.Type.GAM && tvbMobileVideoAdAgentMAI != null) {
                mType = TVBMobileVideoAdAgent.Type.MAI;
            } else if (type == TVBMobileVideoAdAgent.Type.MAI && tvbMobileVideoAdAgent != null) {
                mType = TVBMobileVideoAdAgent.Type.GAM;
            }
        }

        Log.d(TAG, "mMAIGAMFinished:" + mMAIGAMFinished.size() + " getActiveAdAgent():" + getActiveAdAgent(type, false) + " type:" + type + " mType:" + mType);
        // Only the first finish from each source counts, so repeated callbacks cannot close the
        // break early.
        if (mMAIGAMFinished != null && !mMAIGAMFinished.containsKey(type)) {
            mMAIGAMFinished.put(type, true);
        }

        // Example: VOD with both agents on the same pod needs 2. The first GAM finish makes size 1
        // and returns; the MAI finish makes size 2 and continues.
        if (mMAIGAMFinished != null && mMAIGAMFinished.size() < getActiveAdAgent(type, false)) {
            return;
        }

        // Matches when one agent is at the post-roll pod (-1) and the other is not. For VOD that
        // is enough when GAM is at -1; otherwise GAM must be off -1, MAI on it, and the two cue
        // point lists must differ. The break is then left open.
        if ((!isLive && tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.podIndex == -1 && tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.podIndex != -1) || (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.podIndex != -1 && (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.podIndex == -1) && (tvbMobileVideoAdAgent.getAdCuePoints() != null && tvbMobileVideoAdAgentMAI.getAdCuePoints() != null) && !com.cydara.media.util.Util.isEquals(tvbMobileVideoAdAgent.getAdCuePoints(), tvbMobileVideoAdAgentMAI.getAdCuePoints()))) {
            Log.d(TAG, "VMAP different and have post-roll");
        } else {
            // Host notification comes first, then the maps are cleared so the next break starts
            // counting from zero.
            if (adPlayerControl != null) {
                adPlayerControl.onFinishedVideoAd();
            }
            mMAIGAMFinished.clear();
            adPositionByAdMediaInfo.clear();
            // Live agents are destroyed after every break; the live flow creates them anew for the
            // next one.
            if (isLive) {
                if (tvbMobileVideoAdAgent != null) {
                    tvbMobileVideoAdAgent.destory(true, false, false);
                }
                if (tvbMobileVideoAdAgentMAI != null) {
                    tvbMobileVideoAdAgentMAI.destory(true, false, false);
                }
            }
        }
    }

    /**
     * Called when a source has ads. VOD ignores it once a choice exists. Otherwise it either
     * decides now or waits for the priority source for the rest of the hybrid timeout, measured
     * from the first ad response stored in initCallAdsTime.
     */
    @Override
    public void onVideoAdFetchSuccess(TVBMobileVideoAdAgent.Type type) {

        // Cancelling a pending TimeOutResumeContent here means a late success from one source
        // overrides the fallback scheduled by the other source's failure.
        if (!isLive && mType != null) {
            return;
        }

        if (mHandler != null && mTimeOutResumeContent != null) {
            mHandler.removeCallbacks(mTimeOutResumeContent);
        }

        mIsAdDisplayed = true;
        if (adPlayerControl != null) {
            adPlayerControl.onVideoAdFetchSuccess();
        }

        // On live, a source that now succeeds is no longer counted as failed for this break.
        if (isLive) {
            if (mMAIGAMPlayed.containsKey(type)) {
                mMAIGAMPlayed.remove(type);
            }
        }

        // Example: timeout 2000 ms with 500 ms spent gives a 1500 ms wait. With 2500 ms spent the
        // result is -500, which is reset to the full 2000 ms. A timeout of 0 gives no wait and
        // decides at once.
        long timespend = System.currentTimeMillis() - initCallAdsTime;
        Log.d(TAG, "adSourceHybridPriority: " + adSourceHybridPriority);
        Log.d(TAG, "adSourceHybridTimeout:" + adSourceHybridTimeout);
        long delay = ((long) adSourceHybridTimeout - timespend);
        if (delay <= 0) {
            delay = (long) adSourceHybridTimeout;
        }

        Log.d(TAG, "onVideoAdFetchSuccess waitAdsResponse: " + type + " delay:" + delay);

        //wait for the prioritized source before deciding which one plays
        hasWaitAdsResponse = false;
        // Any earlier wait is dropped, so only the latest success decides the delay.
        mHandler.removeCallbacks(waitAdsResponse);
        // Waits only when MAI answered first under GAM priority and the GAM agent is still active
        // and has not failed; the GAM-answer branch below mirrors this with the roles swapped.
        if (delay > 0 && type == TVBMobileVideoAdAgent.Type.MAI && adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityGAM && tvbMobileVideoAdAgent != null && !tvbMobileVideoAdAgent.isEnd && !(mMAIGAMPlayed != null && mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.GAM))) {
            hasWaitAdsResponse = true;
            mHandler.postDelayed(waitAdsResponse, delay);
            // In fill mode, the early source is paused while waiting, unless the priority source
            // has already failed. If a source is already chosen, the wait is cancelled at once.
            if (isFill()) {
                if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.getAdsManager() != null) {
                    if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.GAM)) {
                        tvbMobileVideoAdAgentMAI.getAdsManager().pause();
                        if (mVideoAdPlayerMAI != null) {
                            mVideoAdPlayerMAI.stopTracking();
                        }
                    }
                }

                if (mType != null) {
                    mHandler.removeCallbacks(waitAdsResponse);
                }
            }
        } else if (delay > 0 && type == TVBMobileVideoAdAgent.Type.GAM && adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityMAI && tvbMobileVideoAdAgentMAI != null && !tvbMobileVideoAdAgentMAI.isEnd && !(mMAIGAMPlayed != null && mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.MAI))) {
            hasWaitAdsResponse = true;
            mHandler.postDelayed(waitAdsResponse, delay);
            if (isFill()) {
                if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.getAdsManager() != null) {
                    if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.MAI)) {
                        tvbMobileVideoAdAgent.getAdsManager().pause();
                        if (mVideoAdPlayerGAM != null) {
                            mVideoAdPlayerGAM.stopTracking();
                        }
                    }
                }

                if (mType != null) {
                    mHandler.removeCallbacks(waitAdsResponse);
                }
            }
        } else {
            // No reason to wait: the answering source is the priority one, the other source is
            // finished or failed, or there is no delay.
            onAdsResponse();
        }
    }

    /**
     * Records a source's failure and decides whether the break is over. While fewer failures than
     * getActiveAdAgent(type, true) are recorded, it reacts to this one source: it delegates empty
     * playlists, drops format errors, switches to the other source in fill mode, or schedules
     * TimeOutResumeContent for VOD. Once all sources have failed, it reports one error to the
     * host, resets per-break state and hides the skip title.
     */
    @Override
    public void onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError error, TVBMobileVideoAdAgent.Type type) {

        Log.d(TAG, "onVideoAdFetchFailure error" + error + " type:" + type);

        // On live, a playlist error on one source hands the choice to the other source if that
        // agent exists.
        if (isLive && (error == TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_ERROR || error == TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_FORMAT_ERROR)) {
            //swap live GAM and MAI type
            if (type == TVBMobileVideoAdAgent.Type.GAM && tvbMobileVideoAdAgentMAI != null) {
                mType = TVBMobileVideoAdAgent.Type.MAI;
            } else if (type == TVBMobileVideoAdAgent.Type.MAI && tvbMobileVideoAdAgent != null) {
                mType = TVBMobileVideoAdAgent.Type.GAM;
            }
        }

        Log.d(TAG, "mMAIGAMPlayed:" + mMAIGAMPlayed.size() + " getActiveAdAgent():" + getActiveAdAgent(type, true) + " type:" + type + " error：" + error);
        // Keeps the first error per source; later errors from the same source do not overwrite it.
        if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(type)) {
            mMAIGAMPlayed.put(type, error);
        }

        // An agent that was told to skip its break is returned to IDEL_STATE, and is recorded as a
        // PLAYLIST_ERROR failure if it had no entry yet, so it counts toward ending the break.
        if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.shouldSkipAdBreak) {
            Log.d(TAG, "tvbMobileVideoAdAgent.loadState:" + tvbMobileVideoAdAgent.loadState);
            if (tvbMobileVideoAdAgent.loadState != TVBMobileVideoAdAgent.IDEL_STATE) {
                tvbMobileVideoAdAgent.shouldSkipAdBreak = false;
                tvbMobileVideoAdAgent.loadState = TVBMobileVideoAdAgent.IDEL_STATE;
            }
            tvbMobileVideoAdAgent.mIsAdPlaying = false;
            if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.GAM)) {
                mMAIGAMPlayed.put(TVBMobileVideoAdAgent.Type.GAM, TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_ERROR);
            }

        }

        if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.shouldSkipAdBreak) {
            Log.d(TAG, "tvbMobileVideoAdAgentMAI.loadState:" + tvbMobileVideoAdAgentMAI.loadState);
            if (tvbMobileVideoAdAgentMAI.loadState != TVBMobileVideoAdAgent.IDEL_STATE) {
                tvbMobileVideoAdAgentMAI.shouldSkipAdBreak = false;
                tvbMobileVideoAdAgentMAI.loadState = TVBMobileVideoAdAgent.IDEL_STATE;
            }
            tvbMobileVideoAdAgentMAI.mIsAdPlaying = false;
            if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.MAI)) {
                mMAIGAMPlayed.put(TVBMobileVideoAdAgent.Type.MAI, TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_ERROR);
            }
        }

        Log.d(TAG, "mMAIGAMPlayed:" + mMAIGAMPlayed);
        // Fewer failures than active sources: the break can still be served by the other source,
        // so only this source is handled and the method returns.
        if (mMAIGAMPlayed != null && mMAIGAMPlayed.size() < getActiveAdAgent(type, true)) {

            // An empty or failed playlist goes through onVideoAdErrorOrIgnore, which may end the
            // hybrid wait early.
            if (error == TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_ERROR) {
                onVideoAdErrorOrIgnore(type);
            } else if (error == TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_FORMAT_ERROR) {
                // The agent matching the type is assumed to exist, because it is the one
                // reporting.
                if (type == TVBMobileVideoAdAgent.Type.GAM) {
                    tvbMobileVideoAdAgent.destory(false, false, false);
                } else if (type == TVBMobileVideoAdAgent.Type.MAI) {
                    tvbMobileVideoAdAgentMAI.destory(false, false, false);
                }
            } else {
                Log.d(TAG, "needTimeout:" + needTimeout);
                // Fill mode: the failed source's ads are removed and the other source's AdsManager
                // is resumed. The other source becomes mType only for ADS_NORMRL and only if it
                // has not failed itself. A content progress lock blocks all of this.
                if (isFill()) {
                    if (!contentProgressLock) {
                        if (type == TVBMobileVideoAdAgent.Type.GAM) {
                            if (adPlayerControl != null) {
                                adPlayerControl.removeAds(TVBMobileVideoAdAgent.Type.GAM);
                            }
                            // Resumes the MAI AdsManager, and restarts its progress ticks,
                            // whenever it exists, even when mType is left unchanged.
                            if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.getAdsManager() != null) {
                                if (error == TVBMobileVideoAdAgent.TVBAdError.ADS_NORMRL) {
                                    if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.MAI)) {
                                        mType = TVBMobileVideoAdAgent.Type.MAI;
                                    }
                                }
                                tvbMobileVideoAdAgentMAI.getAdsManager().resume();
                                if (mVideoAdPlayerMAI != null) {
                                    mVideoAdPlayerMAI.startTracking();
                                }
                            }
                        } else if (type == TVBMobileVideoAdAgent.Type.MAI) {
                            if (adPlayerControl != null) {
                                adPlayerControl.removeAds(TVBMobileVideoAdAgent.Type.MAI);
                            }
                            if (tvbMobileVideoAdAgent != null) {
                                Log.d(TAG, "tvbMobileVideoAdAgent.getAdsManager(): " + tvbMobileVideoAdAgent.getAdsManager());
                            }

                            if (mMAIGAMPlayed != null) {
                                Log.d(TAG, "mMAIGAMPlayed: " + mMAIGAMPlayed);
                            }

                            if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.getAdsManager() != null) {
                                if (error == TVBMobileVideoAdAgent.TVBAdError.ADS_NORMRL) {
                                    if (mMAIGAMPlayed != null && !mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.GAM)) {
                                        mType = TVBMobileVideoAdAgent.Type.GAM;
                                    }
                                }
                                tvbMobileVideoAdAgent.getAdsManager().resume();

                                if (mVideoAdPlayerGAM != null) {
                                    mVideoAdPlayerGAM.startTracking();
                                }
                            }
                        }
                    }
                } else if (needTimeout && mType == null && !isLive) {
                    // VOD with no choice yet: if the other source never answers,
                    // TimeOutResumeContent closes the break after the remaining hybrid timeout.
                    // The delay follows the same example as in onVideoAdFetchSuccess.
                    long timespend = System.currentTimeMillis() - initCallAdsTime;
                    Log.d(TAG, "mTimeOutResumeContent adSourceHybridTimeout:" + adSourceHybridTimeout);
                    Log.d(TAG, "mTimeOutResumeContent adSourceHybridPriority: " + adSourceHybridPriority);
                    long delay = ((long) adSourceHybridTimeout - timespend);
                    if (delay <= 0) {
                        delay = (long) adSourceHybridTimeout;
                    }

                    Log.d(TAG, "mTimeOutResumeContent onVideoAdFetchFailure waitAdsResponse: " + type + " delay:" + delay);
                    if (mHandler != null) {
                        // Only one fallback may be pending at a time; any earlier one is cancelled
                        // and replaced.
                        if (mTimeOutResumeContent != null) {
                            mHandler.removeCallbacks(mTimeOutResumeContent);
                            mTimeOutResumeContent = null;
                        }
                        mTimeOutResumeContent = new TimeOutResumeContent();
                        mTimeOutResumeContent.type = type;
                        mHandler.postDelayed(mTimeOutResumeContent, delay);
                    }

                }
            }
            return;
        } else {
            // Every source has failed: both pending timers are cancelled so neither fires after
            // the break is already closed.
            if (mHandler != null && waitAdsResponse != null) {
                hasWaitAdsResponse = false;
                mHandler.removeCallbacks(waitAdsResponse);
            }

            if (mHandler != null && mTimeOutResumeContent != null) {
                mHandler.removeCallbacks(mTimeOutResumeContent);
            }
            Log.d(TAG, "onVideoAdFetchFailure ending:");
            // Live reports a single error for the whole break, built from what each source
            // recorded.
            if (isLive) {
                //get best error
                TVBMobileVideoAdAgent.TVBAdError error_best = TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_ERROR;

                // Takes the first entry, in HashMap iteration order, whose error is
                // ADS_NO_PREROLL, ADS_NORMRL or ADS_ERROR. Other values leave PLAYLIST_ERROR.
                for (Map.Entry<TVBMobileVideoAdAgent.Type, TVBMobileVideoAdAgent.TVBAdError> entry : mMAIGAMPlayed.entrySet()) {
                    if (entry.getValue() == TVBMobileVideoAdAgent.TVBAdError.ADS_NO_PREROLL) {
                        error_best = TVBMobileVideoAdAgent.TVBAdError.ADS_NO_PREROLL;
                        break;
                    } else if (entry.getValue() == TVBMobileVideoAdAgent.TVBAdError.ADS_NORMRL) {
                        error_best = TVBMobileVideoAdAgent.TVBAdError.ADS_NORMRL;
                        break;
                    } else if (entry.getValue() == TVBMobileVideoAdAgent.TVBAdError.ADS_ERROR) {
                        error_best = TVBMobileVideoAdAgent.TVBAdError.ADS_ERROR;
                        break;
                    }
                }

                if (adPlayerControl != null) {
                    adPlayerControl.onVideoAdFetchFailure(error_best);
                }
            } else {

                // VOD: when the chosen source differs from the failing one and the agents sit on
                // different pods with one at -1, the failure belongs to the other schedule. The
                // method returns without reporting or resetting.
                if (mType != null && mType != type) {
                    if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgentMAI != null && (tvbMobileVideoAdAgent.podIndex == -1 || tvbMobileVideoAdAgentMAI.podIndex == -1)) {
                        if (tvbMobileVideoAdAgent.podIndex != tvbMobileVideoAdAgentMAI.podIndex) {
                            return;
                        }
                    }
                }

                if (adPlayerControl != null) {
                    adPlayerControl.onVideoAdFetchFailure(error);
                }
            }

            // VOD stores the pod just handled and clears the choice and response state, so the
            // next break is decided from scratch.
            if (!isLive) {
                if (mType == TVBMobileVideoAdAgent.Type.GAM) {
                    if (tvbMobileVideoAdAgent != null)
                        mPlayedPodIndex = tvbMobileVideoAdAgent.podIndex;
                }

                if (mType == TVBMobileVideoAdAgent.Type.MAI) {
                    if (tvbMobileVideoAdAgentMAI != null)
                        mPlayedPodIndex = tvbMobileVideoAdAgentMAI.podIndex;
                }
                mAdsResponseStatus.clear();
                mMakedWhiteAd.clear();
                mType = null;
            } else {
                // Live keeps the chosen agent and destroys the other one unless it is holding
                // content paused.
                if (mType == TVBMobileVideoAdAgent.Type.GAM) {
                    if (tvbMobileVideoAdAgentMAI != null && !tvbMobileVideoAdAgentMAI.isPauseContent) {
                        tvbMobileVideoAdAgentMAI.destory(true, false, false);
                    }
                } else if (mType == TVBMobileVideoAdAgent.Type.MAI) {
                    if (tvbMobileVideoAdAgent != null && !tvbMobileVideoAdAgent.isPauseContent) {
                        tvbMobileVideoAdAgent.destory(true, false, false);
                    }
                }
            }

            // Per-break maps are cleared last, after the counts above no longer need them.
            mMAIGAMPlayed.clear();
            adPositionByAdMediaInfo.clear();
            mIsAdDisplayed = false;
            // Assumes the skip title view contains R.id.upsell_ad_free; findViewById would return
            // null otherwise.
            if (getSkipAdTitle() != null) {
                getSkipAdTitle().setVisibility(View.GONE);
                getSkipAdTitle().findViewById(R.id.upsell_ad_free).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deferred end of a VOD break after one source failed and the other did not answer within the
     * hybrid timeout. It reports an error, records the failed source's pod, discards the other
     * agent's break on the same pod, and resets the per-break state.
     */
    class TimeOutResumeContent implements Runnable {

        public TVBMobileVideoAdAgent.Type type;

        @Override
        public void run() {
            // The live path repeats the error selection of onVideoAdFetchFailure; it only runs if
            // isLive changed after the task was scheduled.
            if (isLive) {
                //get best error
                TVBMobileVideoAdAgent.TVBAdError error_best = TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_ERROR;

                for (Map.Entry<TVBMobileVideoAdAgent.Type, TVBMobileVideoAdAgent.TVBAdError> entry : mMAIGAMPlayed.entrySet()) {
                    if (entry.getValue() == TVBMobileVideoAdAgent.TVBAdError.ADS_NO_PREROLL) {
                        error_best = TVBMobileVideoAdAgent.TVBAdError.ADS_NO_PREROLL;
                        break;
                    } else if (entry.getValue() == TVBMobileVideoAdAgent.TVBAdError.ADS_NORMRL) {
                        error_best = TVBMobileVideoAdAgent.TVBAdError.ADS_NORMRL;
                        break;
                    } else if (entry.getValue() == TVBMobileVideoAdAgent.TVBAdError.ADS_ERROR) {
                        error_best = TVBMobileVideoAdAgent.TVBAdError.ADS_ERROR;
                        break;
                    }
                }

                if (adPlayerControl != null) {
                    adPlayerControl.onVideoAdFetchFailure(error_best);
                }
            } else {
                // VOD always reports ADS_NO_PREROLL here, whatever error the failed source had
                // recorded.
                if (adPlayerControl != null) {
                    adPlayerControl.onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError.ADS_NO_PREROLL);
                }
            }

            // Example: GAM failed at pod 2 and MAI is also on pod 2. mPlayedPodIndex becomes 2 and
            // MAI's pod 2 break is discarded, so it cannot play after content has resumed.
            if (!isLive) {
                if (type == TVBMobileVideoAdAgent.Type.GAM && tvbMobileVideoAdAgent != null) {
                    mPlayedPodIndex = tvbMobileVideoAdAgent.podIndex;
                    if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.podIndex == mPlayedPodIndex) {
                        tvbMobileVideoAdAgentMAI.discardAdBreak(true);
                    }
                }

                if (type == TVBMobileVideoAdAgent.Type.MAI && tvbMobileVideoAdAgentMAI != null) {
                    mPlayedPodIndex = tvbMobileVideoAdAgentMAI.podIndex;
                    if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.podIndex == mPlayedPodIndex) {
                        tvbMobileVideoAdAgent.discardAdBreak(true);
                    }
                }
                mAdsResponseStatus.clear();
                mMakedWhiteAd.clear();
                mType = null;
            } else {
                // Live: same cleanup of the non-chosen agent as when all sources fail.
                if (mType == TVBMobileVideoAdAgent.Type.GAM) {
                    if (tvbMobileVideoAdAgentMAI != null && !tvbMobileVideoAdAgentMAI.isPauseContent) {
                        tvbMobileVideoAdAgentMAI.destory(true, false, false);
                    }
                } else if (mType == TVBMobileVideoAdAgent.Type.MAI) {
                    if (tvbMobileVideoAdAgent != null && !tvbMobileVideoAdAgent.isPauseContent) {
                        tvbMobileVideoAdAgent.destory(true, false, false);
                    }
                }
            }

            mMAIGAMPlayed.clear();
            adPositionByAdMediaInfo.clear();
            mIsAdDisplayed = false;

        }
    }

    /**
     * Marks a source as empty and not ready, then settles the hybrid wait. If the priority source
     * is the one that failed while a wait is pending, the wait is cancelled and onAdsResponse
     * decides now. If no wait is pending, the other source has already reported, and the priority
     * source is the one failing, an ads error goes to the host.
     */
    @Override
    public void onVideoAdErrorOrIgnore(TVBMobileVideoAdAgent.Type type) {
        Log.d(TAG, "onVideoAdErrorOrIgnore type:" + type);

        // Overwrites any earlier error for this source, unlike onVideoAdFetchFailure which keeps
        // the first one.
        if (mMAIGAMPlayed != null) {
            mMAIGAMPlayed.put(type, TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_EMPTY);
        }

        if (mAdsResponseStatus != null) {
            mAdsResponseStatus.put(type, false);
        }

        // The priority source failed during the wait, so there is no point waiting out the timeout
        // for it.
        if (mHandler != null && hasWaitAdsResponse && adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityGAM && type == TVBMobileVideoAdAgent.Type.GAM) {
            hasWaitAdsResponse = false;
            mHandler.removeCallbacks(waitAdsResponse);
            onAdsResponse();
            return;
        } else if (mHandler != null && hasWaitAdsResponse && adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityMAI && type == TVBMobileVideoAdAgent.Type.MAI) {
            hasWaitAdsResponse = false;
            mHandler.removeCallbacks(waitAdsResponse);
            onAdsResponse();
            return;
        } else if (mHandler != null && !hasWaitAdsResponse && mAdsResponseStatus != null && (mAdsResponseStatus.containsKey(TVBMobileVideoAdAgent.Type.GAM)) && adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityMAI && type == TVBMobileVideoAdAgent.Type.MAI) {
            if (adPlayerControl != null) {
                adPlayerControl.onVideoAdsError(TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_EMPTY.hashCode());
            }
            return;
        } else if (mHandler != null && !hasWaitAdsResponse && mAdsResponseStatus != null && (mAdsResponseStatus.containsKey(TVBMobileVideoAdAgent.Type.MAI)) && adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityGAM && type == TVBMobileVideoAdAgent.Type.GAM) {
            if (adPlayerControl != null) {
                adPlayerControl.onVideoAdsError(TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_EMPTY.hashCode());
            }
            return;
        }
    }

    /**
     * Sources that have reported a finished break; compared against getActiveAdAgent in
     * onFinishedVideoAd.
     */
    HashMap<TVBMobileVideoAdAgent.Type, Boolean> mMAIGAMFinished = new HashMap<>();

    /**
     * True while waitAdsResponse is posted on mHandler.
     */
    private boolean hasWaitAdsResponse = false;
    /**
     * Sources that have failed or come back empty in the current break, with their error.
     */
    HashMap<TVBMobileVideoAdAgent.Type, TVBMobileVideoAdAgent.TVBAdError> mMAIGAMPlayed = new HashMap<>();
    /**
     * The pending VOD fallback, if any, so a success or a new failure can cancel it.
     */
    TimeOutResumeContent mTimeOutResumeContent = null;

    /**
     * Runs on the main looper. The ad is marked gone only if the timed-out source is the chosen
     * one or none is chosen, so a timeout from the idle source does not hide a running ad.
     */
    @Override
    public void onAdsTimeOut(final String message, final TVBMobileVideoAdAgent.Type type) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (type == mType || mType == null) {
                        mIsAdDisplayed = false;
                    }
                    if (adPlayerControl != null) {
                        adPlayerControl.onAdsTimeOut(message);
                    }
                }
            });
        }
    }

    @Override
    public ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }

    @Override
    public View getSkipAdTitle() {
        return mSkipAdTitle;
    }

    /**
     * If the selected player is null, reading its field throws NullPointerException, which is
     * caught and turned into a null return.
     */
    public PlayerCallback getAdPlayerCallback() {
        try {
            return getCustomVideoAdPlayer().videoAdPlayerCallback;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public ContentProgressProvider getContentProgressProvider() {
        return null;
    }

    private AdMediaInfo getCurrentAdMediaInfo() {
        return null;
    }

    /**
     * Content position and duration come from the host player, and both are 0 when no
     * AdPlayerControl is set.
     */
    @Override
    public int getContentPosition() {
        if (adPlayerControl != null) {
            return adPlayerControl.getPlayerCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getContentDuration() {
        if (adPlayerControl != null) {
            return adPlayerControl.getPlayerDuration();
        }
        return 0;
    }

    /**
     * Acts on whichever agent getTvbMobileVideoAdAgent selects, so GAM is used while nothing is
     * chosen.
     */
    private void discardAdBreak() {
        if (getTvbMobileVideoAdAgent() != null) {
            Log.d(TAG, "discardAdBreak");
            getTvbMobileVideoAdAgent().discardAdBreak(false);
        }
    }

    /**
     * Applies to both agents. Disabling also discards each agent's current break, while enabling
     * only clears the flag.
     */
    public void disableAllAds(boolean disable) {
        if (tvbMobileVideoAdAgent != null) {
            Log.d(TAG, "disableAllAds");
            tvbMobileVideoAdAgent.setDisableAllAds(disable);
            if (disable) {
                tvbMobileVideoAdAgent.discardAdBreak(true);
            }
        }

        if (tvbMobileVideoAdAgentMAI != null) {
            Log.d(TAG, "disableAllAds MAI");
            tvbMobileVideoAdAgentMAI.setDisableAllAds(disable);
            if (disable) {
                tvbMobileVideoAdAgentMAI.discardAdBreak(true);
            }
        }
    }

    /**
     * Skips only after getAdProgress has passed the skip offset and set mIsSkiped.
     */
    public void adsSkip() {
        if (getTvbMobileVideoAdAgent() != null && mIsSkippable && mIsSkiped) {
            getTvbMobileVideoAdAgent().adsSkip();
        }
    }

    public boolean IsSkiped() {
        return mIsSkiped;
    }

    public boolean isSkippable() {
        return mIsSkippable;
    }

    /**
     * mIsSkiped turns true once the current ad passes its skip offset; both flags are reset by
     * playAd for every ad.
     */
    public boolean mIsSkiped = false;
    public boolean mIsSkippable = false;

    /**
     * Cue points of the agent getTvbMobileVideoAdAgent selects, or null if there is none.
     */
    private List<Float> getAdCuePoints() {
        if (getTvbMobileVideoAdAgent() != null) {
            return getTvbMobileVideoAdAgent().getAdCuePoints();
        }
        return null;
    }

    /**
     * Lock and unlock are separate calls; nothing here pairs them, so the caller must unlock after
     * locking.
     */
    public void contentProgressLock() {
        contentProgressLock = true;
    }

    public void contentProgressUnLock() {
        contentProgressLock = false;
    }

    /**
     * Checks only once per setSkipMid(false) reset. If the start position is already past the
     * mid-roll cue point, the next loaded ad is dropped and the current break is discarded.
     */
    public void checkSkipMid(int position) {
        if (isSkipMid()) {
            return;
        }
        setSkipMid(true);
        List<Float> adCuePoints = getAdCuePoints();
        if (adCuePoints != null && adCuePoints.size() > 1) {
            // The second cue point is compared as seconds against a position in milliseconds.
            // Example: cue points [0, 600] and position 650000 give 650000 >= 600000, so the break
            // is skipped. A cue point at or below 0 never triggers.
            float midRollTime = adCuePoints.get(1);
            Log.d(TAG, "mid_roll_time:" + midRollTime);
            // skip the mid-roll break when playback already starts past it
            if (position >= 1000f * midRollTime && midRollTime > 0) {
                shouldSkipAdBreak = true;
                discardAdBreak();
            }
        }
    }

    /**
     * Pause, stop and resume only act while an ad is displayed, and go to the selected agent.
     */
    public void pause() {
        if (getTvbMobileVideoAdAgent() != null && mIsAdDisplayed) {
            getTvbMobileVideoAdAgent().pause();
        }
    }

    /**
     * Pauses the AdsManager directly rather than going through the agent; any exception it throws
     * is caught and printed.
     */
    public void stop() {
        if (getTvbMobileVideoAdAgent() != null && getTvbMobileVideoAdAgent().getAdsManager() != null && mIsAdDisplayed) {
            try {
                getTvbMobileVideoAdAgent().getAdsManager().pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        if (getTvbMobileVideoAdAgent() != null && mIsAdDisplayed) {
            getTvbMobileVideoAdAgent().resume();
        }
    }

    public AdsManager getAdsManager() {
        Log.d(TAG, "getAdsManager Type:" + mType);
        Log.d(TAG, "getAdsManager getTvbMobileVideoAdAgent():" + getTvbMobileVideoAdAgent());
        if (getTvbMobileVideoAdAgent() != null) {
            Log.d(TAG, "getAdsManager getTvbMobileVideoAdAgent().getAdsManager:" + getTvbMobileVideoAdAgent().getAdsManager());
            return getTvbMobileVideoAdAgent().getAdsManager();
        }
        return null;
    }

    public void destory() {
        Log.d(TAG, "destory");
        destory(false);
    }

    /**
     * Full teardown: both progress timers are stopped before the players are dropped, so no tick
     * posts after this. Each agent is destroyed with whether an ad was on screen. All pending
     * handler work, including waitAdsResponse and TimeOutResumeContent, is removed. A later break
     * needs initAdAgent again.
     */
    public void destory(boolean isDestory) {
        Log.d(TAG, "destory isDestory:" + isDestory);
        shouldSkipAdBreak = false;
        if (mVideoAdPlayerMAI != null) {
            mVideoAdPlayerMAI.stopTracking();
            mVideoAdPlayerMAI = null;
        }
        if (mVideoAdPlayerGAM != null) {
            mVideoAdPlayerGAM.stopTracking();
            mVideoAdPlayerGAM = null;
        }
        if (tvbMobileVideoAdAgent != null) {
            tvbMobileVideoAdAgent.destory(true, isDestory, mIsAdDisplayed);
            tvbMobileVideoAdAgent = null;
        }
        if (tvbMobileVideoAdAgentMAI != null) {
            tvbMobileVideoAdAgentMAI.destory(true, isDestory, mIsAdDisplayed);
            tvbMobileVideoAdAgentMAI = null;
        }
        adTrackingCustParam = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        hasWaitAdsResponse = false;
        if (getSkipAdTitle() != null) {
            getSkipAdTitle().setVisibility(View.GONE);
            getSkipAdTitle().findViewById(R.id.upsell_ad_free).setVisibility(View.GONE);
        }
    }

    /**
     * Sent at most once, to both players. Each player posts it to IMA even when no ad is
     * displayed.
     */
    public void contentComplete() {
        Log.d(TAG, "contentComplete");
        if (sentContentComplete) {
            return;
        }
        sentContentComplete = true;
        if (mVideoAdPlayerGAM != null && mVideoAdPlayerGAM.videoAdPlayerCallback != null) {
            mVideoAdPlayerGAM.videoAdPlayerCallback.onContentComplete();
        }
        if (mVideoAdPlayerMAI != null && mVideoAdPlayerMAI.videoAdPlayerCallback != null) {
            mVideoAdPlayerMAI.videoAdPlayerCallback.onContentComplete();
        }
    }

    /**
     * Converts the skip offset from seconds to milliseconds: 5.0 becomes 5000, and -1 becomes
     * -1000, which getAdProgress's >= 0 test treats as not skippable.
     */
    @Override
    public void onVideoAdsSkip(boolean isSkippable, double skipTimeOffset) {
        mIsSkippable = isSkippable;
        mSkipTimeOffset = (long) (1000 * skipTimeOffset);
        System.err.println("onVideoAdsSkip isSkippable:" + isSkippable + " skipTimeOffset:" + skipTimeOffset);
    }

    /**
     * These tracking callbacks pass the VAST data on to the host with the shared custom
     * parameters, and do nothing without an AdPlayerControl.
     */
    @Override
    public void onVideoAdsPause(AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.AD_PAUSE, adTrackingCustParam, trackingVAST);
        }
    }

    @Override
    public void onVideoAdsResume(AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.AD_RESUME, adTrackingCustParam, trackingVAST);
        }
    }

    @Override
    public void onVideoAdsClicked(AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.AD_CLICK, adTrackingCustParam, trackingVAST);
        }
    }

    @Override
    public void onVideoAdsSkiped(AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.AD_SKIP, adTrackingCustParam, trackingVAST);
        }
    }

    @Override
    public void onVideoAdsFail(AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.AD_FAIL, adTrackingCustParam, trackingVAST);
        }
    }

    @Override
    public void onVideoAdsCompleted(AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.AD_END, adTrackingCustParam, trackingVAST);
        }
    }

    @Override
    public void onVideoAdsStop(AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.AD_STOP, adTrackingCustParam, trackingVAST);
        }
    }

    /**
     * An ad start also clears the near-end stall timer, so a new ad does not inherit the last ad's
     * timestamp.
     */
    @Override
    public void onVideoAdsReachReport(AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {
            adPlayerControl.onVideoAdsReachReport();
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.AD_START, adTrackingCustParam, trackingVAST);
        }
        mLastAdsPauseTime = -1;
    }

    @Override
    public void onFBAdClick(HashMap<String, String> data) {
        if (adPlayerControl != null) {
            adPlayerControl.onFBAdClick(data);
        }
    }

    @Override
    public void onFBAdImpression(HashMap<String, String> data) {
        if (adPlayerControl != null) {
            adPlayerControl.onFBAdImpression(data);
        }
    }

    /**
     * Only an MAI timeout on a live stream produces a tracking event.
     */
    @Override
    public void onVideoAdsTimeOUT(TVBMobileVideoAdAgent.Type type) {
        if (type == TVBMobileVideoAdAgent.Type.MAI) {
            if (isLive) {
                if (adPlayerControl != null) {
                    adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.MAI_TIMEOUT, adTrackingCustParam, null);
                }
            }
        }
    }

    /**
     * Tags the shared custom parameters with the reporting source first; any type other than GAM,
     * null included, is written as "MAI".
     */
    @Override
    public void onVideoAdsVMAPOutline(TVBMobileVideoAdAgent.Type type, AdTrackingVMAP trackingVMAP) {
        if (adPlayerControl != null) {

            /** Update AdServe for VMAP */
            if (adTrackingCustParam != null) {
                adTrackingCustParam.setAdServe((type == TVBMobileVideoAdAgent.Type.GAM ? "GAM" : "MAI"));
            }
            adPlayerControl.onAdVMAPEvent(AdPlayerControl.AdTrackingEvent.VMAP_OUTLINE, adTrackingCustParam, trackingVMAP);
        }
    }

    @Override
    public void onVideoAdsVASTOutline(TVBMobileVideoAdAgent.Type type, AdTrackingVAST trackingVAST) {
        if (adPlayerControl != null) {

            /** Update AdServe for VAST */
            if (adTrackingCustParam != null) {
                adTrackingCustParam.setAdServe((type == TVBMobileVideoAdAgent.Type.GAM ? "GAM" : "MAI"));
            }
            adPlayerControl.onAdEvent(AdPlayerControl.AdTrackingEvent.VAST_OUTLINE, adTrackingCustParam, trackingVAST);
        }
    }

    @Override
    public void onCrashlyticsLog(String message) {
        if (adPlayerControl != null) {
            adPlayerControl.onCrashlyticsLog(message);
        }
    }

    /**
     * Time of the first ad data response, 0 until then. The hybrid wait in onVideoAdFetchSuccess
     * and onVideoAdFetchFailure is measured from it, and nothing here resets it.
     */
    public long initCallAdsTime = 0;
    /**
     * Filled by key from agent callbacks; a repeated key replaces the earlier details.
     */
    public HashMap<String, AdDetails> adDetailsMap = new HashMap<>();

    @Override
    public void onAdsDetailsList(String key, AdDetails adDetails) {
        adDetailsMap.put(key, adDetails);
    }

    @Override
    public void onVideoAdsDataSendingRequest() {
        Log.d(TAG, "onVideoAdsDataSendingRequest");
        Log.d(TAG, "VMAP sending request");
        if (adPlayerControl != null) {
            adPlayerControl.onVideoAdsDataSendingRequest();
        }
    }

    /**
     * Stamps the first response time, informs the host, then checks for a VOD mismatch. When both
     * agents have non-empty cue point lists that differ, the two schedules cannot be shared: the
     * lower-priority agent is destroyed and a failure is fed into onVideoAdFetchFailure so the
     * break can close or continue on one source.
     */
    @Override
    public void onVideoAdsDataResponese(TVBMobileVideoAdAgent.Type type, boolean isSuccess) {
        Log.d(TAG, "onVideoAdsDataResponese: " + type + " isSuccess:" + isSuccess);
        Log.d(TAG, "VMAP called");
        if (initCallAdsTime == 0) {
            initCallAdsTime = System.currentTimeMillis();
        }

        if (adPlayerControl != null) {
            adPlayerControl.onVideoAdsDataResponese(isSuccess);
        }

        try {
            if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgent.isVOD() && (tvbMobileVideoAdAgent.getAdCuePoints() != null && tvbMobileVideoAdAgent.getAdCuePoints().size() > 0) && (tvbMobileVideoAdAgentMAI.getAdCuePoints() != null && tvbMobileVideoAdAgentMAI.getAdCuePoints().size() > 0) && !com.cydara.media.util.Util.isEquals(tvbMobileVideoAdAgent.getAdCuePoints(), tvbMobileVideoAdAgentMAI.getAdCuePoints())) {
                String message = "[Ads] VOD " + tvbMobileVideoAdAgent.getAdUnit() + " GAM and MAI VMAP is different ,\ncustomParams:" + tvbMobileVideoAdAgent.getCustomParams();
                Log.d(TAG, message);
                onCrashlyticsLog(message);

                Log.d(TAG, "adSourceHybridPriority:" + adSourceHybridPriority);
                // Under MAI priority: if MAI has already failed, a GAM PLAYLIST_ERROR is recorded
                // so both sources count as failed; otherwise ADS_NO_PREROLL is reported for MAI.
                if (adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityMAI) {
                    if (tvbMobileVideoAdAgent != null) {
                        tvbMobileVideoAdAgent.destory(false, false, false);
                    }
                    if (mVideoAdPlayerGAM != null) {
                        mVideoAdPlayerGAM.stopTracking();
                    }
                    Log.d(TAG, "mMAIGAMPlayed:" + mMAIGAMPlayed);

                    if (mMAIGAMPlayed != null && mMAIGAMPlayed.size() > 0 && mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.MAI)) {
                        onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_ERROR, TVBMobileVideoAdAgent.Type.GAM);
                    } else {
                        onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError.ADS_NO_PREROLL, TVBMobileVideoAdAgent.Type.MAI);
                    }
                } else if (adSourceHybridPriority == AdSourceHybridPriority.AdSourceHybridPriorityGAM) {
                    if (tvbMobileVideoAdAgentMAI != null) {
                        tvbMobileVideoAdAgentMAI.destory(false, false, false);
                    }
                    if (mVideoAdPlayerMAI != null) {
                        mVideoAdPlayerMAI.stopTracking();
                    }
                    Log.d(TAG, "mMAIGAMPlayed:" + mMAIGAMPlayed);

                    if (mMAIGAMPlayed != null && mMAIGAMPlayed.size() > 0 && mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.GAM)) {
                        onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError.PLAYLIST_ERROR, TVBMobileVideoAdAgent.Type.MAI);
                    } else {
                        onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError.ADS_NO_PREROLL, TVBMobileVideoAdAgent.Type.GAM);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoAdsEventResponse(boolean isSuccess, int timeOffset, int adPosition, int adsAmount, double durationOverride, String clickThroughUrl) {
        if (adPlayerControl != null) {
            adPlayerControl.onVideoAdsEventResponse(isSuccess, timeOffset, adPosition, adsAmount, durationOverride, clickThroughUrl);
        }
    }

    /**
     * A repeated report replaces the earlier value for that source.
     */
    @Override
    public void onVideoAdsReady(TVBMobileVideoAdAgent.Type type, boolean isSuccess) {
        if (mAdsResponseStatus != null) {
            mAdsResponseStatus.put(type, isSuccess);
        }
    }

    /**
     * Fill mode only: when the reporting source holds its ads, playback moves to the other source
     * if that agent is still active, loaded, holds an AdsManager and has not failed. The holding
     * source is paused and the other one becomes mType and resumes.
     */
    @Override
    public void onHoldAds(TVBMobileVideoAdAgent.Type type, int adPosition) {
        Log.d(TAG, "onHoldAds:" + type);

        if (!isFill()) {
            Log.d(TAG, "onHoldAds the isFill is false, return");
            return;
        }

        Log.d(TAG, "onHoldAds mType:" + mType);
        Log.d(TAG, "onHoldAds adPosition:" + adPosition);

        // The first ad of a pod is ignored while no source is chosen, since onAdsResponse has not
        // decided yet.
        if (mType == null && adPosition == 1) {
            return;
        }

        if (type == TVBMobileVideoAdAgent.Type.GAM) {
            if (tvbMobileVideoAdAgentMAI != null) {
                Log.d(TAG, "tvbMobileVideoAdAgentMAI.loadState:" + tvbMobileVideoAdAgentMAI.loadState);
            }
            //stop Video
            if (tvbMobileVideoAdAgentMAI != null && !tvbMobileVideoAdAgentMAI.isEnd && tvbMobileVideoAdAgentMAI.loadState != TVBMobileVideoAdAgent.IDEL_STATE && tvbMobileVideoAdAgentMAI.getAdsManager() != null && !(mMAIGAMPlayed != null && mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.MAI))) {
                // GAM holding: GAM is paused and MAI resumed with its progress ticks; the else
                // branch does the same with the roles swapped.
                if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.getAdsManager() != null) {
                    tvbMobileVideoAdAgent.getAdsManager().pause();
                    if (mVideoAdPlayerGAM != null) {
                        mVideoAdPlayerGAM.stopTracking();
                    }
                }

                if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.getAdsManager() != null) {
                    mType = TVBMobileVideoAdAgent.Type.MAI;
                    tvbMobileVideoAdAgentMAI.getAdsManager().resume();
                    if (mVideoAdPlayerMAI != null) {
                        mVideoAdPlayerMAI.startTracking();
                    }
                }
            }
        } else {
            if (tvbMobileVideoAdAgent != null) {
                Log.d(TAG, "tvbMobileVideoAdAgent.loadState:" + tvbMobileVideoAdAgent.loadState);
            }
            if (tvbMobileVideoAdAgent != null && !tvbMobileVideoAdAgent.isEnd && tvbMobileVideoAdAgent.loadState != TVBMobileVideoAdAgent.IDEL_STATE && tvbMobileVideoAdAgent.getAdsManager() != null && !(mMAIGAMPlayed != null && mMAIGAMPlayed.containsKey(TVBMobileVideoAdAgent.Type.GAM))) {
                //resume gamVideo
                if (tvbMobileVideoAdAgentMAI != null && tvbMobileVideoAdAgentMAI.getAdsManager() != null) {
                    tvbMobileVideoAdAgentMAI.getAdsManager().pause();
                    if (mVideoAdPlayerMAI != null) {
                        mVideoAdPlayerMAI.stopTracking();
                    }
                }

                if (tvbMobileVideoAdAgent != null && tvbMobileVideoAdAgent.getAdsManager() != null) {
                    mType = TVBMobileVideoAdAgent.Type.GAM;
                    tvbMobileVideoAdAgent.getAdsManager().resume();
                    if (mVideoAdPlayerGAM != null) {
                        mVideoAdPlayerGAM.startTracking();
                    }
                }
            }
        }

    }

    /**
     * VOD only: removing the entry lets this source count as not failed again for the current
     * break.
     */
    @Override
    public void onRemoveTypeForMAIGAMPlayed(TVBMobileVideoAdAgent.Type type) {
        if (!isLive) {
            Log.d(TAG, "onRemoveTypeForMAIGAMPlayed type:" + type);
            if (mMAIGAMPlayed != null && mMAIGAMPlayed.containsKey(type)) {
                Log.d(TAG, "onRemoveTypeForMAIGAMPlayed remove type:" + type);
                mMAIGAMPlayed.remove(type);
            }
        }
    }

    /**
     * Events from the host player about the current ad; CustomVideoAdPlayer turns them into IMA
     * VideoAdPlayerCallback calls.
     */
    public interface PlayerCallback {
        void onLoaded();

        void onPlay();

        void onPause();

        void onResume();

        void onBuffering();

        void onContentComplete();

        void onEnded();

        void onError();
    }

    /**
     * Maps each loaded ad to its position in the pod, filled by loadAd and read by playAd; cleared
     * when a break ends.
     */
    private HashMap<AdMediaInfo, Integer> adPositionByAdMediaInfo;

    /**
     * IMA VideoAdPlayer for one source. Its calls are ignored while the other source is chosen,
     * except loadAd in fill mode. Real playback is handed to AdPlayerControl, and host events come
     * back through videoAdPlayerCallback.
     */
    public class CustomVideoAdPlayer {

        /**
         * Handed to the host so it can report ad events for this source; contentComplete also uses
         * it.
         */
        public PlayerCallback videoAdPlayerCallback;
        /**
         * The ad currently playing on this player, set by playAd; the progress and event
         * forwarding do nothing while it is null.
         */
        private AdMediaInfo imaAdMediaInfo;
        private Timer timer;
        public ContentProgressProvider mContentProgressProvider;

        /**
         * A java.util.Timer thread fires every 250 ms after a 250 ms start delay. Each tick posts
         * to mHandler, so the IMA progress callbacks run on the main looper. A second call while
         * running does nothing.
         */
        private void startTracking() {
            Log.d(TAG, "startTracking");

            if (timer != null) {
                return;
            }

            timer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imaAdMediaInfo == null) {
                                return;
                            }

                            for (VideoAdPlayer.VideoAdPlayerCallback mAdCallback : mAdCallbacks) {
                                mAdCallback.onAdProgress(imaAdMediaInfo, getVideoAdPlayer().getAdProgress());
                            }
                        }
                    });
                }
            };

            long delay = 250;
            long period = 250;
            timer.schedule(task, delay, period);
        }

        /**
         * Cancelling and clearing the timer lets a later startTracking create a new one.
         */
        private void stopTracking() {
            Log.d(TAG, "stopTracking");

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        TVBMobileVideoAdAgent.Type type;

        public TVBMobileVideoAdAgent.Type getType() {
            return type;
        }

        /**
         * init() builds the progress provider, the IMA player and the host callback, so all three
         * exist as soon as the constructor returns.
         */
        public CustomVideoAdPlayer(TVBMobileVideoAdAgent.Type type) {
            this.type = type;
            init();
        }

        VideoAdPlayer mVideoAdPlayer;

        public VideoAdPlayer getVideoAdPlayer() {
            return mVideoAdPlayer;
        }

        /**
         * The IMA callbacks registered through addCallback; every forwarded event goes to each of
         * them.
         */
        private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks = new ArrayList<>(1);

        public void init() {
            mContentProgressProvider = new ContentProgressProvider() {
                @Override
                public VideoProgressUpdate getContentProgress() {
                    // Not ready when this source is chosen with an ad on screen and its agent
                    // missing or pausing content, or when there is no host, a duration of 0 or
                    // below, or a progress lock. Otherwise the host's position and duration are
                    // reported.
                    if (mType == type && (getTvbMobileVideoAdAgent() == null || getTvbMobileVideoAdAgent().isPauseContent) && mIsAdDisplayed || adPlayerControl == null || adPlayerControl.getPlayerDuration() <= 0 || contentProgressLock) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    } else {
                        return new VideoProgressUpdate(adPlayerControl.getPlayerCurrentPosition(), adPlayerControl.getPlayerDuration());
                    }
                }
            };

            // IMA calls into this player; each method checks mType and isEnd before touching the
            // host player.
            mVideoAdPlayer = new VideoAdPlayer() {
                @Override
                public int getVolume() {
                    // Volume is a percentage of the music stream, truncated. Example: level 7 of
                    // max 15 gives 46. A missing AudioManager or a max of 0 gives 0.
                    int volumeMax = 0;

                    if (am != null) {
                        double volumeCurrent = 0.00;
                        volumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        if (volumeMax <= 0) {
                            Log.d(TAG, "getVolume: 0");
                            return 0;
                        }

                        volumeMax = (int) ((volumeCurrent / volumeMax) * 100);
                        Log.d(TAG, "getVolume:" + volumeMax);
                        return volumeMax;
                    }

                    Log.d(TAG, "getVolume: " + volumeMax);

                    return volumeMax;
                }

                @Override
                public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
                    Log.i(TAG, "addCallback getType:" + getType());
                    if (mAdCallbacks != null) {
                        mAdCallbacks.add(callback);
                    }
                }

                @Override
                public VideoProgressUpdate getAdProgress() {
                    // Not ready while no ad is displayed or the ad duration is 1 ms or less; this
                    // also clears any near-end timestamp.
                    if (!mIsAdDisplayed || adPlayerControl == null || adPlayerControl.getAdDuration() <= 1) {
                        mLastAdsPauseTime = -1;
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }

                    // Fires the host skip notice once per ad, when the position reaches the skip
                    // offset; playAd clears mIsSkiped for the next ad.
                    if ((mIsSkippable && mSkipTimeOffset >= 0 && adPlayerControl.getAdCurrentPosition() >= mSkipTimeOffset) && !mIsSkiped) {
                        mIsSkiped = true;
                        adPlayerControl.onVideoAdsSkip();
                    }

                    //note when the ad is within 1 second of its end; end it if playback stalls there too long
                    if (mLastAdsPauseTime == -1 && adPlayerControl.getAdDuration() != 0 && adPlayerControl.getAdDuration() - adPlayerControl.getAdCurrentPosition() <= 1 * 1000) {
                        // Example: duration 15000 and position 14200 leave 800 ms, so the time is
                        // stamped. If five seconds pass before the stamp is cleared, onEnded is
                        // forced once and the stamp resets to -1.
                        mLastAdsPauseTime = System.currentTimeMillis();
                    } else if (mLastAdsPauseTime > 0 && (System.currentTimeMillis() - mLastAdsPauseTime) >= ADS_PAUSE_TIME_OUT) {
                        Log.d(TAG, "Ads Time out");
                        mLastAdsPauseTime = -1;
                        if (videoAdPlayerCallback != null) {
                            videoAdPlayerCallback.onEnded();
                        }
                    }
                    return new VideoProgressUpdate(adPlayerControl.getAdCurrentPosition(), adPlayerControl.getAdDuration());
                }

                @Override
                public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
                    Log.i(TAG, "loadAd current type" + mType + " VideoAdPlayer" + getType());

                    // After onEnd, no further ad is loaded on either player.
                    if (isEnd) {
                        return;
                    }

                    // Another source is chosen: outside fill mode this load is dropped. In fill
                    // mode it still loads, so the ad is ready if playback switches to this source.
                    if (mType != null && mType != getType()) {
                        if (isFill()) {
                            // A pending mid-roll skip drops exactly one load and is then cleared.
                            if (shouldSkipAdBreak) {
                                shouldSkipAdBreak = false;
                                return;
                            }

                            int adPosition = adPodInfo.getAdPosition();
                            adPositionByAdMediaInfo.put(adMediaInfo, adPosition);

                            if (adPlayerControl != null) {
                                adPlayerControl.loadAd(adMediaInfo.getUrl(), adPodInfo, getType());
                            }
                            return;
                        } else {
                            return;
                        }
                    }

                    if (adMediaInfo == null) {
                        return;
                    }

                    if (shouldSkipAdBreak) {
                        shouldSkipAdBreak = false;
                        return;
                    }

                    // Positions are stored so playAd can look up the ad's pod position by its
                    // AdMediaInfo.
                    int adPosition = adPodInfo.getAdPosition();
                    adPositionByAdMediaInfo.put(adMediaInfo, adPosition);

                    if (adPlayerControl != null) {
                        adPlayerControl.loadAd(adMediaInfo.getUrl(), adPodInfo, getType());
                    }
                }

                @Override
                public void pauseAd(AdMediaInfo adMediaInfo) {
                    Log.i(TAG, "pauseAd getType:" + getType() + " mType:" + mType);

                    if (imaAdMediaInfo == null) {
                        return;
                    }

                    if (mType != null && mType != getType()) {
                        return;
                    }

                    // Progress ticks stop before the pause is handed to the host, so IMA does not
                    // see progress while paused.
                    stopTracking();

                    // After onEnd the pause is not passed to the host, though tracking still
                    // stops.
                    if (isEnd) {
                        return;
                    }

                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adPlayerControl != null) {
                                    adPlayerControl.pauseAd();
                                }
                            }
                        });
                    }
                }

                // Like pauseAd but without the isEnd check, so a stop always reaches the host for
                // the chosen or undecided source.
                @Override
                public void stopAd(AdMediaInfo adMediaInfo) {
                    Log.i(TAG, "stopAd getType:" + getType() + " mType:" + mType);

                    if (imaAdMediaInfo == null) {
                        return;
                    }

                    if (mType != null && mType != getType()) {
                        return;
                    }
                    stopTracking();

                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adPlayerControl != null) {
                                    adPlayerControl.stopAd();
                                }
                            }
                        });
                    }
                }

                @Override
                public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
                    Log.i(TAG, "removeCallback getType:" + getType());

                    if (mAdCallbacks != null) {
                        mAdCallbacks.remove(callback);
                    }
                }

                // Starts an ad on the host. Skip and stall state are reset for the new ad, the pod
                // position is looked up, and tracking starts. If the position matches
                // pendingAdPrepareErrorAdPosition, the ad is reported to IMA as an error right
                // away.
                @Override
                public void playAd(AdMediaInfo adMediaInfo) {
                    Log.i(TAG, "playAd getType:" + getType() + " mType:" + mType);

                    if (mType != null && mType != getType()) {
                        return;
                    }

                    // Skip and stall state are reset before the null check, so even a null ad
                    // clears them.
                    mIsSkiped = false;
                    mIsSkippable = false;
                    mSkipTimeOffset = -1;
                    mLastAdsPauseTime = -1;

                    if (adMediaInfo == null) {
                        return;
                    }

                    if (getTvbMobileVideoAdAgent() != null) {
                        getTvbMobileVideoAdAgent().setCurrentAdVideoPath(adMediaInfo.getUrl());
                    }

                    imaAdMediaInfo = adMediaInfo;
                    // An ad that loadAd never recorded plays with position 0.
                    currentAdPosition = 0;
                    if (adPositionByAdMediaInfo != null && adPositionByAdMediaInfo.containsKey(adMediaInfo)) {
                        currentAdPosition = adPositionByAdMediaInfo.get(adMediaInfo);
                    }

                    // Must be set before handing off to the host, because the forwarded host
                    // events only reach IMA while an ad is displayed.
                    mIsAdDisplayed = true;
                    if (adPlayerControl != null) {
                        adPlayerControl.playAd(adMediaInfo.getUrl(), currentAdPosition, getType());
                    }
                    Log.d(TAG, "pendingAdPrepareErrorAdPosition:" + pendingAdPrepareErrorAdPosition);
                    Log.d(TAG, "currentAdPosition:" + currentAdPosition);

                    // The ad is marked not displayed first, so host events that arrive later for
                    // it are not forwarded.
                    if (pendingAdPrepareErrorAdPosition != -1 && pendingAdPrepareErrorAdPosition == currentAdPosition) {
                        mIsAdDisplayed = false;
                        for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                            callback.onError(adMediaInfo);
                        }
                    }

                    // Tracking starts even after an error report; the tick itself does nothing
                    // until IMA has an ad and a progress.
                    startTracking();
                }

                @Override
                public void release() {

                }
            };

            // Every event is posted to mainHandler. Whether an ad is displayed and imaAdMediaInfo
            // is set is checked when the Runnable runs, not when the host reported it.
            videoAdPlayerCallback = new PlayerCallback() {
                @Override
                public void onLoaded() {
                    Log.i(TAG, "onLoaded getType:" + getType());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsAdDisplayed) {
                                    if (imaAdMediaInfo == null) {
                                        return;
                                    }
                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onLoaded(imaAdMediaInfo);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onPlay() {
                    Log.i(TAG, "onPlay getType:" + getType() + " mIsAdDisplayed" + mIsAdDisplayed + " imaAdMediaInfo:" + imaAdMediaInfo + " mAdCallbacks" + mAdCallbacks);
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsAdDisplayed) {
                                    if (imaAdMediaInfo == null) {
                                        return;
                                    }
                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onPlay(imaAdMediaInfo);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onPause() {
                    Log.i(TAG, "onPause getType:" + getType());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsAdDisplayed) {
                                    if (imaAdMediaInfo == null) {
                                        return;
                                    }
                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onPause(imaAdMediaInfo);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onResume() {
                    Log.i(TAG, "onResume getType:" + getType());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsAdDisplayed) {
                                    if (imaAdMediaInfo == null) {
                                        return;
                                    }
                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onResume(imaAdMediaInfo);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onBuffering() {
                    Log.i(TAG, "onBuffering getType:" + getType());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsAdDisplayed) {
                                    if (imaAdMediaInfo == null) {
                                        return;
                                    }
                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onBuffering(imaAdMediaInfo);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onContentComplete() {
                    Log.i(TAG, "onContentComplete getType:" + getType());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Forwarded even when no ad is displayed, because content
                                // completion does not depend on a current ad.
                                for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                    callback.onContentComplete();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onEnded() {
                    Log.i(TAG, "onEnded getType:" + getType());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsAdDisplayed) {
                                    if (imaAdMediaInfo == null) {
                                        return;
                                    }
                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onEnded(imaAdMediaInfo);
                                    }
                                } else {
                                    // An end with no ad displayed, while offline and without
                                    // network, is treated as an ADS_NORMRL fetch failure for this
                                    // source, so the break can close.
                                    if (offline && withoutNetwork) {
                                        onVideoAdFetchFailure(TVBMobileVideoAdAgent.TVBAdError.ADS_NORMRL, getType());
                                    }
                                }
                            }
                        });
                    }
                }

                // Errors are only passed on for a displayed ad; an error while nothing is
                // displayed is only logged.
                @Override
                public void onError() {
                    Log.i(TAG, "onError getType:" + getType());
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "onError mIsAdDisplayed:" + mIsAdDisplayed + " imaAdMediaInfo:" + imaAdMediaInfo + " mAdCallbacks:" + mAdCallbacks);
                                if (mIsAdDisplayed) {
                                    if (imaAdMediaInfo == null) {
                                        return;
                                    }
                                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                                        callback.onError(imaAdMediaInfo);
                                    }
                                }
                            }
                        });
                    }
                }
            };
        }
    }
}
