/*
 * Plays either a live channel or an on-demand episode, depending on the hosting activity's isLive
 * flag. A page view is tracked and the checkout manager asked for a video path; the result passes
 * through Wi-Fi-only and mobile-data prompts before play() builds a live or VOD bundle and either
 * creates the player or updates the existing one. Live playback also runs an expiry countdown
 * through LiveExpireManager with dialogs, and can register a Firestore snapshot listener that
 * feeds flash-sync ad points to the player. Shared state (videoPath, targetId, currentLiveChannel,
 * curEpisode, programmeItem) lives on the hosting VODLivePlayerActivity and is read through
 * getPlayerActivity().
 */
package com.ixletor.tvbmytv.fragment.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity;
import com.ixletor.tvbmytv.app.AdId;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.manager.AdManager;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.ConvivaManager;
import com.ixletor.tvbmytv.manager.ParentalLockManager;
import com.ixletor.tvbmytv.manager.PlayerActionManager;
import com.ixletor.tvbmytv.manager.PlayerBundleManager;
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper;
import com.ixletor.tvbmytv.manager.PlayerErrorManager;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.SubtitleManager;
import com.ixletor.tvbmytv.manager.ThreeHKActivationManager;
import com.ixletor.tvbmytv.manager.TrackingHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoCheckoutManager;
import com.ixletor.tvbmytv.manager.YouboraManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.olympic.LiveExpireManager;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.media.fragment.NexStreamingPlayerFragment;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdNature;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.mytvsuper.R;
import com.cydara.timelogmanager.info.AdEventPoint;

import helper.DeepLinkHelper;
import helper.DeepLinkType;
import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.LowLatencyChannel;
import model.VideoPathKt;
import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

/**
 * Player fragment whose host must be a VODLivePlayerActivity, since getPlayerActivity() casts
 * getActivity() to it.
 */
public class VODLivePlayerFragment extends TVBPlayerFragment {
	
	/**
	 * Dialog shown by the expiry callbacks; the countdown callbacks rewrite its message and
	 * dismiss it at zero, and it is cleared when the user chooses to keep watching.
	 */
	AlertDialog expireDialog;
	/**
	 * Read from the "mode" intent extra, defaulting to 1 when the extra is absent.
	 */
	int mode;
	/**
	 * Start offset taken from the "starttime" extra; 0 means no offset and is passed as start_time
	 * in the VOD bundle.
	 */
	long starttime;
	/**
	 * Read from the "isShare" intent extra in onCreateView.
	 */
	boolean isShare = false;
	/**
	 * Copied into the VOD bundle as is_from_push; the live bundle always sends false instead.
	 */
	boolean isPush = false;
	boolean isChangeVideo = false;

	/**
	 * Creates the fragment with an empty argument bundle; all inputs are read later from the host
	 * activity's intent.
	 */
	public static VODLivePlayerFragment newInstance() {
		Bundle args = new Bundle();
		VODLivePlayerFragment fragment = new VODLivePlayerFragment();
	    fragment.setArguments(args);
	    return fragment;
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The extra may carry a decimal string, so only the part before the dot is parsed, e.g.
		// "1500.75" becomes 1500; a non-numeric value makes Long.parseLong throw.
		String st_starttime =getFragmentActivity().getIntent().getStringExtra("starttime");
		if(st_starttime!=null) {			
			starttime = Long.parseLong(st_starttime.contains(".") ? st_starttime.split("\\.")[0] : st_starttime);
		}
        
        // The target id is stored on the activity so the checkout, ad and tracking calls below
        // read it from there.
        getPlayerActivity().targetId = getFragmentActivity().getIntent().getStringExtra("targetId");
        if(starttime == 0){
            Episode curEpisode = getPlayerActivity().curEpisode;
        }
        // The inherited ad video id takes the same target id.
        ad_videoId = getPlayerActivity().targetId;
        isShare = getFragmentActivity().getIntent().getBooleanExtra("isShare", false);
        isPush = getFragmentActivity().getIntent().getBooleanExtra("isPush", false);
        // rootView is assigned before the base implementation runs, and initView below depends on
        // it being set.
        rootView = inflater.inflate(R.layout.fragment_olympic_player, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        
        getPlayerActivity().episodeId = getActivity().getIntent().getStringExtra("getPlayerActivity().episodeId");
        
        mode = getActivity().getIntent().getIntExtra("mode", 1);
        
        // Wires the back button on the inflated layout.
        initView();
        
        ((TVBPlayerActivity)getFragmentActivity()).setPlayerFragment(this);
    
        return rootView;
	}

    @Override
    public void onPause(){
    	// Stopping the countdown here keeps expiry callbacks from firing while the screen is
    	// paused; onResume restarts it for live playback.
    	stopExpireTimer();
    	super.onPause();
    }
    
    @Override
    public void onDestroyView() {
        // The Firestore listener is removed and the field cleared, because updateFlashSyncUwall
        // only registers a new listener while registration is null.
        super.onDestroyView();
        if(registration != null){
			registration.remove();
		}
		registration = null;
    }

    @Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
    /**
     * A cloned copy of the global video config; quality, subtitle and speed choices read this
     * copy, while the Wi-Fi-only and mobile-usage flags are read and saved on App.videoConfig
     * directly.
     */
    VideoConfig videoConfig = App.videoConfig.clone();
	/**
	 * Sets the back button to finish the host activity.
	 */
	public void initView(){
		rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentActivity().finish();
			}
		});
	}
	
	// -------------------------- Player changes ---------------------------
    @Override
    public void onResume() {
    	// The expiry timer only runs for live playback, so it is started for live and stopped for
    	// VOD on every resume.
    	if(getPlayerActivity().isLive){
    		setExpireTimer();
    	}else{
    		stopExpireTimer();
    	}
        super.onResume();
    }
    
    /**
     * For VOD an empty type defaults to "catchup", and the programme's own ad unit is preferred
     * when a programme is loaded. For live the unit is built from the channel path, e.g. path
     * "abc" and type "pr" give AD_HOST + "/live_abc/pr"; an empty live type is not defaulted.
     */
    @Override
    public String getAdUnit(String adType) {
    	String tmpAdType = adType;
        if (!getPlayerActivity().isLive) {
            if(TextUtils.isEmpty(adType)){
                tmpAdType = "catchup";
            }
            if(getPlayerActivity().programmeItem != null) {
                return ProgrammeDetailExtensionKt.getAdUnit(getPlayerActivity().programmeItem, tmpAdType);
            }else{
                return StateManager.getADUnit(tmpAdType);
            }
        } else {
            return AdId.AD_HOST+"/live_"+ getPlayerActivity().currentLiveChannel.getPath()+"/"+tmpAdType;
        }
    }
    
    @Override
    public Bundle getAdBundle(String adType) {
        // Two passes fill the bundle: first from programme, episode and video stage, then from the
        // current video path.
        Bundle info = UtilPlayer.getAdBundle(new Bundle(), adType, getPlayerActivity().programmeItem,getPlayerActivity().curEpisode, getVideoStage());
        info = UtilPlayer.getAdBundle(info, adType, getPlayerActivity().videoPath);
        // A missing programme key, or the placeholder "x", is replaced with the loaded programme's
        // path and id.
        if(info.containsKey("programme")==false || info.get("programme").toString().equalsIgnoreCase("x")){
            if(getPlayerActivity().programmeItem != null ) {
                info.putString("programme", getPlayerActivity().programmeItem.getPath());
                info.putString("programmeId", ""+getPlayerActivity().programmeItem.getProgrammeID());
            }
        }
        // Live ads always carry episode "x", vtype "vodlive" and the channel path; VOD ads only
        // set vtype "catchup".
        if(getPlayerActivity().isLive){
        	info.putString("episode", "x");
	    	info.putString("vtype", "vodlive");
	    	info.putString("channel", getPlayerActivity().currentLiveChannel.getPath());
		}else{
			info.putString("vtype", "catchup");
		}
        // The programme-level extension runs last, so its values can override the keys set above.
        if (getPlayerActivity().programmeItem!=null){
            info = ProgrammeDetailExtensionKt.getAdBundle(getPlayerActivity().programmeItem, info);
        }
        return info;
    }

	/**
	 * Common entry point for fetching a video: used on replay, after a payment result and when the
	 * low-latency schedule changes. The purchase layout from an earlier no-access result is hidden
	 * before fetching again.
	 */
	@Override
	public void checkAndGetVideoPath() {
		trackPV();
		
		if(rootView != null){
			rootView.findViewById(R.id.layout_nontitled).setVisibility(View.GONE);
		}
		getVideoPath();
	}
	
	private LowLatencyChannel lowLatencyChannel;
	public void getVideoPath(){
		// Cleared first so isLowLatency reports false until a live checkout returns a new
		// low-latency channel.
		lowLatencyChannel = null;
		// No checkout happens when the user is not logged in or the activation manager blocks the
		// plan; the screen is left as it is.
		if (!UserAccountHelper.Companion.isLoggedIn(true)){
            return;
        }
		if (ThreeHKActivationManager.shouldBlockThreePlan()) {
			return;
		}
        if(!getPlayerActivity().isLive){
        	// The parental lock is checked only for VOD with a loaded programme and when the
        	// previous page has not already unlocked it; the activity is cast to the lock's result
        	// callback.
        	if(getPlayerActivity().programmeItem != null && getFragmentActivity().getIntent().getBooleanExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE", false) == false){
    			if (ParentalLockManager.isInterceptByParentalLock(getActivity(), getPlayerActivity().programmeItem, (ParentalLockManager.OnActivityResultCallback)getActivity())) {
    				return;
    			}
    		}
        }
        // The unlock flag is consumed once, so later fetches on the same intent (replay, payment
        // refresh) go through the parental lock again.
        if(getFragmentActivity().getIntent().hasExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE")){
        	getFragmentActivity().getIntent().putExtra("IS_UNLOCKED_IN_PREVIOUS_PAGE", false);
        }

        // A new tracking session starts before every checkout, including refetches.
        getPlayerActivity().trackingGenerateNewPlayerSession(this);

        if(getPlayerActivity().isLive){
			// The low-latency channel is stored even when the call fails. On status 200 the path
			// is saved, free content clears the concurrent-watch status, and the Wi-Fi checks lead
			// to play(). On error the session is marked failed, no-access errors go to
			// noAccessCallBack, and the player is stopped; an exception from forceStop, such as
			// before play() has created a player, is swallowed.
			VideoCheckoutManager.getInstance().checkoutLive(getPlayerActivity().targetId, getPlayerActivity().currentLiveChannel, VideoCheckoutManager.getLiveCheckoutExtraHeader(), (response, videoPath, throwable, lowLatencyChannel) -> {
                VODLivePlayerFragment.this.lowLatencyChannel = lowLatencyChannel;
				if(response != null && response.getStatus().getValue() == 200){
					getPlayerActivity().videoPath = videoPath;
					if(VideoPathExtensionKt.isPay(videoPath) == false) PlayerConcurrentHelper.setVideoWatchedStatus(null);
					checkWifiAndPlay();
				}
				if(throwable != null){
					getPlayerActivity().trackPlayerSessionFailed(this);
					PlayerErrorManager.processVideoPathError(throwable, noAccessCallBack);
					PlayerConcurrentHelper.setVideoWatchedStatus(null);
					try{
						playerFragment.forceStop();
						trackPlayerStateChange("stop");
					}catch(Exception e){}
				}
				return null;
			});
		}else {
			// Same handling for VOD without low-latency data; a callback with neither a response
			// nor an error is ignored.
			VideoCheckoutManager.getInstance().checkoutVOD(getPlayerActivity().targetId, (response, videoPath, throwable) -> {
				if(response != null || throwable != null) {
					if (response != null && response.getStatus().getValue() == 200) {
						getPlayerActivity().videoPath = videoPath;
						if (!VideoPathExtensionKt.isPay(videoPath))
							PlayerConcurrentHelper.setVideoWatchedStatus(null);
						checkWifiAndPlay();
					}
					if (throwable != null) {
						getPlayerActivity().trackPlayerSessionFailed(this);
						PlayerErrorManager.processVideoPathError(throwable, noAccessCallBack);
						PlayerConcurrentHelper.setVideoWatchedStatus(null);
						try {
							playerFragment.forceStop();
							trackPlayerStateChange("stop");
						} catch (Exception e) {
						}
					}
				}
				return null;
			});
		}
	}


	/**
	 * True only when the last live checkout returned a low-latency channel and the current time
	 * falls inside its schedule.
	 */
	@Override
	public boolean isLowLatency(){
	    if(lowLatencyChannel!=null){
		 	return VideoPathKt.isInSchedule(lowLatencyChannel, Calendar.getInstance().getTimeInMillis());
        }
	    return false;
	}
	
	/**
	 * Sends subscription tags from access errors to showNoAccess; the preview-end event leaves the
	 * player as it is.
	 */
	PlayerErrorManager.Callback noAccessCallBack = new PlayerErrorManager.Callback() {
		
		@Override
		public void noAccess(List<String> errorCodes) {
			showNoAccess(errorCodes);
		}

		@Override
		public void onPreviewEnd() {
			
		}
	};
	
	/**
	 * Stops playback and shows the purchase layout. Buy now does nothing outside Hong Kong and
	 * sends users who are not logged in to login. Otherwise it loads purchasable items for the
	 * given tags and starts the buy flow; a null result or failure shows the purchase-failed
	 * message.
	 */
	public void showNoAccess(List<String> subscriptionTags){
		try{
			playerFragment.forceStop();
		}catch(Exception e){}
				
		PaymentManagerKt.Companion.setupPlayerBasicPurchaseLayout(getContext(), rootView);
		
		rootView.findViewById(R.id.layout_nontitled).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.txt_buy_now).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!UserSubscriptionManager.isUserInHk()) {
					return;
				}
				if (!UserAccountHelper.Companion.isLoggedIn(false)){
					CasaHelper.goLogin(getFragmentActivity(), false);
				}else{
					getFragmentActivity().showLoading();
					UserSubscriptionManager.getPurchaseableDataBySubscriptionTag(subscriptionTags, new UserSubscriptionManager.GetPurchaseDataCallback() {

						@Override
						public void onPurchaseItemReady(ResponsePurchaseableData data) {
							// The fragment may have been detached by the time the data arrives, so
							// the activity is checked before hiding the loader or starting the
							// purchase.
							if(getFragmentActivity() != null)
								getFragmentActivity().hideLoading();
							if(data != null && getFragmentActivity() != null){
								// The purchase uses channel mode and the player label, with "live"
								// plus the target id as its reference.
								PaymentManagerKt.handleBuyAction(getPlayerActivity(), VODLivePlayerFragment.this, data, subscriptionTags, PurchaseHelper.getMODE_CHANNEL(), PurchaseHelper.getLABEL_PLAYER(), "live"+getPlayerActivity().targetId, "");
							}else{
								Common.showMessageDialog(VODLivePlayerFragment.this.getActivity(), App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
							}
						}

						@Override
						public void onPurchaseItemFail() {
							if(getFragmentActivity() != null){
								getFragmentActivity().hideLoading();
								Common.showMessageDialog(VODLivePlayerFragment.this.getActivity(), App.me.getAppString(R.string.TXT_SUBSCRIPTION_Purchase_Fail), null);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * For channels that need low latency, the running player type is compared with the schedule on
	 * the UI thread; the Tencent quality type counts as the low-latency player. When they differ
	 * the path is fetched again, e.g. a scheduled window opening while the normal player runs
	 * gives need=true and current=false, which triggers a switch.
	 */
	@Override
	public void trackProgress(){
		if(getActivity() == null){
			return;
		}
		
		getActivity().runOnUiThread(() -> {
            if(getPlayerActivity().currentLiveChannel!=null){
                if(ChannelExtensionKt.needLowLatency(getPlayerActivity().currentLiveChannel)){
                    if(VideoPlayerFactory.getQualityType()!=null) {
                        boolean isLoagLatency = VideoPlayerFactory.getQualityType().equals(VideoPlayerFactory.QualityType.QUALITY_TENCENT);
                        boolean needLoagLatency = isLowLatency();

                        if (needLoagLatency && !isLoagLatency) {
                            Log.i(TAG, "trackProgress change LowLatency player" );
                            checkAndGetVideoPath();
                        } else if (!needLoagLatency && isLoagLatency) {
                            Log.i(TAG, "trackProgress change non-LowLatency player" );
                            checkAndGetVideoPath();
                        }
                    }
                }
            }
        });
		
		// Base progress tracking runs right away; the latency check is only posted to the UI
		// thread.
		super.trackProgress();
	};
	
	/**
	 * When Wi-Fi-only is on and the network is known and not Wi-Fi, playback pauses and the user
	 * is asked. Choice 1 resumes and saves Wi-Fi-only as off, and any other choice closes the
	 * activity. An empty network type is treated as not mobile, and any exception, such as a
	 * player that is not a NexStreamingPlayerFragment, is swallowed.
	 */
	@Override
	public void onNetworkStatusChanged() {
		try{
			if(App.videoConfig.isWifiOnly && !App.me.getNetworkType().equals("") && !App.me.getNetworkType().equalsIgnoreCase("wifi")){
				((NexStreamingPlayerFragment)playerFragment).getPlayer().pause();
				Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_MSG_Wifi_Only), App.me.getAppString(R.string.TXT_Open_Setting), App.me.getAppString(R.string.TXT_Cancel), new Handler(){
					public void handleMessage(Message msg) {
						if(msg.what == 1){
							((NexStreamingPlayerFragment)playerFragment).getPlayer().resume();
							App.videoConfig.isWifiOnly = false;
				            App.me.saveVideoConfig();  
						}else{
							VODLivePlayerFragment.this.getActivity().finish();
						}
					};
				});
			}
		}catch(Exception e){}
	}

	/**
	 * Same Wi-Fi-only gate before starting playback. Accepting saves Wi-Fi-only as off and goes on
	 * with needCheck false, so the mobile-data warning is not shown right after; declining closes
	 * the activity.
	 */
	public void checkWifiAndPlay(){
		if(App.videoConfig.isWifiOnly && !App.me.getNetworkType().equals("") && !App.me.getNetworkType().equalsIgnoreCase("wifi")){
			Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_MSG_Wifi_Only), App.me.getAppString(R.string.TXT_Open_Setting), App.me.getAppString(R.string.TXT_Cancel), new Handler(){
				public void handleMessage(Message msg) {
					if(msg.what == 1){
						App.videoConfig.isWifiOnly = false;
			            App.me.saveVideoConfig();  
			            checkMobileMsgAndPlay(false);
					}else{
						VODLivePlayerFragment.this.getActivity().finish();
					}
				};
			});
		}else{
			checkMobileMsgAndPlay(true);
		}
	}
	
	/**
	 * Plays at once when the check is skipped, the network is unknown or Wi-Fi, or the warning is
	 * turned off. Otherwise a three-button dialog: 0 ("OK, don't show") turns the warning off and
	 * plays, 1 closes the activity, 2 keeps the warning on and plays; any other value does
	 * nothing.
	 */
	public void checkMobileMsgAndPlay(boolean needCheck){
		if(!needCheck || App.me.getNetworkType().equals("") || App.me.getNetworkType().equalsIgnoreCase("wifi") || !App.videoConfig.isNeedMobileUsageMsg){
			play();
		}else{
			Common.showYesNoNeutralDialog(getActivity(), 
					App.me.getAppString(R.string.TXT_MSG_Mobile_Msg), 
					App.me.getAppString(R.string.TXT_OK_Dont_Show), 
					App.me.getAppString(R.string.TXT_Cancel), 
					App.me.getAppString(R.string.TXT_OK),  
					new Handler(){
				public void handleMessage(Message msg) {
					if(msg.what == 0){
						App.videoConfig.isNeedMobileUsageMsg = false;
			            App.me.saveVideoConfig();
			            play();
					}else if(msg.what == 1){
						VODLivePlayerFragment.this.getActivity().finish();
					}else if(msg.what == 2){
						App.videoConfig.isNeedMobileUsageMsg = true;
			            App.me.saveVideoConfig();
			            play();
					}
				};
			});
		}
	};
	
	/**
	 * With no player yet, a fresh bundle is built and the player created for live or VOD. With an
	 * existing player, only the video is swapped through updateVideo, and the expiry timer is
	 * restarted for live or stopped for VOD.
	 */
	public void play(){
		if(playerFragment == null){
			hideVideoEndLayout();
			if(getPlayerActivity().isLive){
				Bundle bundle = getLiveBundle();
				// For live streams with flash-sync U-wall, the old snapshot listener is removed so
				// updateFlashSyncUwall can register a query for the current channel, and a flash
				// ad bundle is added.
				if(Boolean.TRUE.equals(getPlayerActivity().videoPath.getHasFlashSyncUwall())){
					if (registration != null) {
			            registration.remove();
			            registration = null;
			        }
					bundle = AdManager.putFlashBundle(bundle, getAdUnit("uwall"),
							getAdBundle("video"), new ArrayList<>());
				}
				setBundle(bundle);
				// The second argument tells the player it is live; the VOD branch below passes
				// false.
				initPlayer(null, true, false);
				playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.CLOSE, View.VISIBLE);
			}else {
				Bundle bundle = getVodBundle();
				setBundle(bundle);
				initPlayer(null, false, false);
				// Subtitles are applied after the player exists, because changeSubtitle is called
				// on playerFragment.
				playerFragment.changeSubtitle(VideoPathExtensionKt.getSubtitleDisplay(getPlayerActivity().videoPath), VideoPathExtensionKt.getSubtitlePath(getPlayerActivity().videoPath));
				playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.CLOSE, View.VISIBLE);
			}
		}else{
			if(getPlayerActivity().isLive){
				Bundle bundle = getLiveBundle();
				playerFragment.updateVideo(bundle);
				playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.CLOSE, View.VISIBLE);
				setExpireTimer();
			}else{
				stopExpireTimer();
				Bundle bundle = getVodBundle();
				playerFragment.updateVideo(bundle);
				playerFragment.changeSubtitle(VideoPathExtensionKt.getSubtitleDisplay(getPlayerActivity().videoPath), VideoPathExtensionKt.getSubtitlePath(getPlayerActivity().videoPath));
			}
		}
	};
	

	@Override
	public void changeVideo(Episode episode,VideosInfo videoInfo){
		canPlayNext = false;
		getPlayerActivity().curEpisode = episode;;
		try {
			getPlayerActivity().episodeId = ""+episode.getEpisodeID();
			getPlayerActivity().targetId = ""+episode.getVideoID();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onNextEpisode() {
		// After the base handling, the end-of-video layout replaces the player.
		super.onNextEpisode();
		showVideoEndLayout();
	}
	
	@Override
	public void onVideoEnd() {
		super.onVideoEnd();
		// Same as onNextEpisode: base handling first, then the end layout with only replay
		// offered.
		showVideoEndLayout();
	}
	
	@Override
	public void onReplay() {
		// Replay fetches the path again rather than seeking, so login, parental lock and
		// entitlement are checked again and a new tracking session starts.
		checkAndGetVideoPath();
	}
	
	/**
	 * Needs both the root view and a player; stops playback, hides the next-video button and sets
	 * replay to hide the layout and call onReplay.
	 */
	protected void showVideoEndLayout(){
		if(rootView != null && playerFragment!=null){
			playerFragment.forceStop();
			rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.VISIBLE);
			View nextVideoView = rootView.findViewById(R.id.image_nextVideo);
			View imageReplay = rootView.findViewById(R.id.image_replay);
			
			nextVideoView.setVisibility(View.GONE);
		
			// -- Button action--
			imageReplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hideVideoEndLayout();
					onReplay();
				}
			});
		}
	}
	
	/**
	 * Safe to call before the view exists; it returns early when rootView is null.
	 */
	public void hideVideoEndLayout(){
		if(rootView == null) return;
		rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.GONE);
	}
	
	@Override
	public void onHistory(long time) {
		super.onHistory(time);
	}
	
	/**
	 * Builds the player bundle for on-demand playback: ads, resolved URL, subtitles, default
	 * quality and audio, start offset, episode and programme names, next-episode label, DRM,
	 * analytics and L-shape and key-up ads. Each section is wrapped in try/catch, so a failure
	 * returns whatever has been filled in so far.
	 */
	private Bundle getVodBundle(){
        isNextAdMidRoll = false;
		Bundle bundle = new Bundle();
        try{
	        //Virtual ID
	        bundle.putString("uuid", VideoPlayerFactory.getUniqueID(App.curAct, App.getIsTablet()? VideoPlayerFactory.DeviceType.TABLET:VideoPlayerFactory.DeviceType.MOBILE));
		    
	        long currentTime = java.util.Calendar.getInstance().getTimeInMillis()/1000;
	        
			App.getIsTablet();
	        // Left empty when there is no episode or its id is 0; it forms part of the VOD ad
	        // prefix.
	        String episode_no = "";
	        if( getPlayerActivity().curEpisode != null && getPlayerActivity().curEpisode.getEpisodeID() != 0){
	        	episode_no = ""+getPlayerActivity().curEpisode.getEpisodeID();
	        }

			// In-stream ad settings, keyed by a prefix built from the target id, episode id and
			// the default ad unit.
			bundle = PlayerBundleManager.putAdBundles(
					bundle,
					AdNature.InStreamAd,
					PlayerBundleManager.getVodAdPrefix(getPlayerActivity().targetId, episode_no,
							getAdUnit("")), getAdUnit(""), getAdBundle("video"),
					"video", getPlayerActivity().videoPath, false);

			// The resolved URL and path are kept in inherited fields; updateFlashSyncUwall later
			// reads mVideoPath.
			String absoluteUrl = VideoCheckoutManager.getInstance().getVideoPathUrl(getPlayerActivity().videoPath);
			Log.e("", "[PlayerFragment] getVodBundle video_path " + absoluteUrl);

			bundle.putString("video_path", absoluteUrl);
			mStrVideoPath = absoluteUrl;
			mVideoPath = getPlayerActivity().videoPath;
	        
	        //subtitle
			bundle = SubtitleManager.putSubtitleBundle(bundle, getPlayerActivity().videoPath, "vod");

	        //default value
			if(!TextUtils.isEmpty(VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality))){
        		// A default quality is only sent when the saved quality has a display label for
        		// this path.
        		bundle.putString("default_quality", VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality));
        	}
			if(!TextUtils.isEmpty(VideoPathExtensionKt.getAudioDisplay(getPlayerActivity().videoPath))){
        		bundle.putString("default_dubbing", VideoPathExtensionKt.getAudioDisplay(getPlayerActivity().videoPath));
        	}

	        try{
	        	if(starttime != 0){
	        		// The offset is narrowed to int; 0 is sent when no start time was given.
	        		bundle.putInt("start_time", (int)starttime);
	        	}else{
	        		bundle.putInt("start_time", 0);
	        	}
	        }catch (Exception e) {
				e.printStackTrace();
			}
	        
			try{
				if(getPlayerActivity().curEpisode!=null){
				    // Duration and name come only from the current episode; with no episode both
				    // keys stay unset.
				    bundle.putInt("duration", (int)EpisodeExtensionKt.getVideoDurationInMilliSecond(getPlayerActivity().curEpisode));
				    bundle.putString("episode_name", EpisodeExtensionKt.getName(getPlayerActivity().curEpisode));
				}
				if(getPlayerActivity().curEpisode!=null){
				    try {
				    	bundle.putInt("episode_number", getPlayerActivity().curEpisode.getEpisodeNo());  
					} catch (Exception e) {}
			    }

			    if(getPlayerActivity().programmeItem!=null){
				    bundle.putString("programme_name", ProgrammeDetailExtensionKt.getName(getPlayerActivity().programmeItem));
				    if(getPlayerActivity().curEpisode!=null) {
					    // The title joins programme and episode names, e.g. "Show - Episode 3".
					    bundle.putString("title", ProgrammeDetailExtensionKt.getName(getPlayerActivity().programmeItem)+ " - " + EpisodeExtensionKt.getName(getPlayerActivity().curEpisode)  );
				    }
			    }
			    // The next-episode label is the episode number display plus " - " and the name
			    // when the name is non-empty, e.g. "EP 4 - Finale"; with auto-play off or no next
			    // video both next-episode keys are set to null.
			    if(nextVideo != null && App.videoConfig.isAutoPlay){
				    if(nextVideo.getImage()!=null && nextVideo.getImage().getLarge()!=null) {
				    }

				    String episodeDisplayName = EpisodeExtensionKt.getEpisodeNumberDisplay(nextVideo);
				    String episodeName = EpisodeExtensionKt.getName(nextVideo);
				    bundle.putString("next_episode_name", episodeDisplayName + (episodeName.length() > 0 ? " - " : "") + episodeName);
			    }else{
				    bundle.putString("next_episode_thumbnail_url", null);
				    bundle.putString("next_episode_name", null);
			    }

			    // Always false here; getLiveBundle sets true.
			    bundle.putBoolean("is_live", false);

			    bundle.putBoolean("is_drm", VideoPathExtensionKt.isDrm(getPlayerActivity().videoPath));

			    // DRM settings go in first, then the defaults, then analytics, which are only
			    // added when an episode is loaded.
			    bundle = PlayerBundleManager.putVideoDRMBundle(mVideoPath, bundle);
				bundle = PlayerBundleManager.putDefaultBundle(bundle, mVideoPath);
			    if(getPlayerActivity().curEpisode!=null) {
					bundle = ConvivaManager.putVODBundle(bundle, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, getPlayerActivity().videoPath);
					bundle = YouboraManager.putVODBundle(bundle, getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, getPlayerActivity().videoPath);
				}
				// getCurrentPageUniversalLink in this class returns an empty string unless live,
				// so a VOD bundle built here skips the remote bundle.
				if(!TextUtils.isEmpty(getCurrentPageUniversalLink())){
					bundle = PlayerBundleManager.putRemoteBundle(bundle);
				}
				// VOD bundles carry an empty break-point list and no ad-roll sequence.
				bundle.putIntegerArrayList("break_point_list", new ArrayList<Integer>());
				bundle.putIntegerArrayList("adroll_sequence_list", null);
				bundle.putBoolean("is_from_push", isPush);
		    bundle = AdManager.putVODLShapeBundle(bundle, getAdUnit("uwall"),
		                  getAdBundle("uwall"), getPlayerActivity().videoPath);
		    bundle = AdManager.putKeyupBundle(bundle, getAdUnit("keyup"),
		                  getAdBundle("keyup"), getPlayerActivity().videoPath, false);
			}catch(Exception e){
				e.printStackTrace();
			}
        }catch(Exception e){
        	e.printStackTrace();
        }
		return bundle;
	} 
	
	@SuppressWarnings("deprecation")
	public Bundle getLiveBundle(){
		Bundle bundle = new Bundle();
		
		String absoluteUrl = VideoCheckoutManager.getInstance().getVideoPathUrl(getPlayerActivity().videoPath);
        Log.e("", "link" + absoluteUrl);
		mStrVideoPath = absoluteUrl;
		mVideoPath = getPlayerActivity().videoPath;
    
	    Log.e("","Live Tag update"+absoluteUrl);
		Bundle eventBundle = new Bundle();
	    
		//Virtual ID
        eventBundle.putString("uuid", VideoPlayerFactory.getUniqueID(App.curAct, App.getIsTablet()? VideoPlayerFactory.DeviceType.TABLET:VideoPlayerFactory.DeviceType.MOBILE));
	    
	    eventBundle.putBoolean("is_live", true);
	    eventBundle.putString("video_path", absoluteUrl);
	    eventBundle.putBoolean("preview", false);

	    eventBundle.putBoolean("is_from_push", false);
	    
	    if(!TextUtils.isEmpty(VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality)))
    		eventBundle.putString("default_quality", VideoPathExtensionKt.getQualityDisplay(mVideoPath, videoConfig.quality));

        if(getPlayerActivity().videoPath.getTimeshift() != null && getPlayerActivity().videoPath.getTimeshift() > 0)
            eventBundle.putInt("duration", getPlayerActivity().videoPath.getTimeshift()*60*1000);
        else
	    	eventBundle.putInt("duration", 0);
	    // Taken from the activity's start time; setExpireTimer uses the same value.
	    long live_event_start_time = getPlayerActivity().startTime;
	    eventBundle.putLong("live_event_start_time", live_event_start_time);
	    
	    // All live ad slots depend on the path's call-ad flag; L-shape and key-up are always
	    // added, and live-roll, pre-roll and mid-roll each depend on AdManager's check of the
	    // channel number.
	    if(getPlayerActivity().videoPath.getCallAd()){
			eventBundle = AdManager.putLiveLShapeBundle(eventBundle, getAdUnit(
                  "uwall"), getAdBundle("video"),
                  getPlayerActivity().currentLiveChannel.getChannelNo() + "",
                  getPlayerActivity().currentLiveChannel.getNetworkCode());
			eventBundle = AdManager.putKeyupBundle(eventBundle, getAdUnit(
                  "keyup"), getAdBundle("keyup"),
                  getPlayerActivity().videoPath, true);
			// The channel number decides whether the live-roll ad is inserted.
			int net_code = getPlayerActivity().currentLiveChannel.getChannelNo();
			if(getPlayerActivity().currentLiveChannel != null && AdManager.needLiveLiveroll(net_code)){
				eventBundle = PlayerBundleManager.putAdBundles(
						eventBundle,
						AdNature.AdInsertionAtLive,
						PlayerBundleManager.getLiveAdPrefix(getAdUnit("live"), "live", getPlayerActivity().currentLiveChannel.getNetworkCode(), "" + getPlayerActivity().currentLiveChannel.getChannelNo()), getAdUnit("live"),
						getAdBundle("video"), "live", getPlayerActivity().videoPath, true);
			}
			
			if(getPlayerActivity().currentLiveChannel != null && AdManager.needLivePreroll(getPlayerActivity().currentLiveChannel.getChannelNo())){
				eventBundle = PlayerBundleManager.putAdBundles(
						eventBundle,
						AdNature.InStreamAd,
						PlayerBundleManager.getLiveAdPrefix(getAdUnit("pr"), "pr", getPlayerActivity().currentLiveChannel.getNetworkCode(), "" + getPlayerActivity().currentLiveChannel.getChannelNo()), getAdUnit("pr"),
						getAdBundle("video"), "pr", getPlayerActivity().videoPath, true);
			}
			if(getPlayerActivity().currentLiveChannel != null && AdManager.needLiveMidroll(getPlayerActivity().currentLiveChannel.getChannelNo())){
				eventBundle = PlayerBundleManager.putAdBundles(
						eventBundle,
						AdNature.AdInsertionAtMidroll,
						PlayerBundleManager.getLiveAdPrefix(getAdUnit("mr"), "mr", getPlayerActivity().currentLiveChannel.getNetworkCode(), "" + getPlayerActivity().currentLiveChannel.getChannelNo()), getAdUnit("mr"),
						getAdBundle("video"), "mr", getPlayerActivity().videoPath, true);
			}
	    }
	    
		eventBundle.putBoolean("is_drm", VideoPathExtensionKt.isDrm(getPlayerActivity().videoPath));

	    eventBundle = PlayerBundleManager.putVideoDRMBundle(mVideoPath, eventBundle);
		eventBundle = PlayerBundleManager.putDefaultBundle(eventBundle, mVideoPath);
		eventBundle = ConvivaManager.putVODLiveBundle(eventBundle, getPlayerActivity().videoPath, getPlayerActivity().currentLiveChannel);
		eventBundle = YouboraManager.putVODLiveBundle(eventBundle, getPlayerActivity().videoPath, getPlayerActivity().currentLiveChannel);
		if(!TextUtils.isEmpty(getCurrentPageUniversalLink())){
			eventBundle = PlayerBundleManager.putRemoteBundle(eventBundle);
		}
		// An advisory slate is added from the video path after the analytics bundles.
		eventBundle = AdManager.putAdvisorySlateBundle(eventBundle, getPlayerActivity().videoPath);
	    if(getPlayerActivity().currentLiveChannel!=null){
        	// The TS segment size is looked up from the remote config string "config_ts_segment"
        	// for this channel's network code.
        	eventBundle.putInt("ts_segment", PlayerBundleManager.getTsSegment(SniperManager.getAppString("config_ts_segment"),getPlayerActivity().currentLiveChannel.getNetworkCode()));
        }
	    
	    setBundle(eventBundle);
		return eventBundle;
	}
	
	@Override
    public void displayCurrentVideoSetting(){
        // Shows the current subtitle label, taken from the cloned config, in the player controls.
        playerFragment.changeSubtitleTitle(PlayerActionManager.getCurrentSubtitleDisplay(this, videoConfig));
    }
	
	@Override
	public void showSubtitle(){
		super.showSubtitle();
		// Live subtitle selection uses the plain variant; VOD passes the video path and cloned
		// config so options come from that stream.
		if(getPlayerActivity().isLive)
			PlayerActionManager.showSubtitle(this, getPlayerActivity().playerActionLayoutManager);
		else
			PlayerActionManager.showSubtitle(this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
	}
	
	@Override
	public void showAudioChannel() {
		super.showAudioChannel();
		// The final false is passed for both live and VOD.
		PlayerActionManager.showAudioChannel(this, getPlayerActivity().playerActionLayoutManager, false);
	}
	
	@Override
	public void showQuality() {
		super.showQuality();
		// Quality options come from the current path and the cloned config.
		PlayerActionManager.showQuality(this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
	}
	
	@Override
	public void showSpeed() {
		super.showSpeed();
		// Speed options read the cloned config.
		PlayerActionManager.showSpeed(this, getPlayerActivity().playerActionLayoutManager, videoConfig);
	}
	
	@Override
	public void onShareSessionEnd(){
		super.onShareSessionEnd();
		
		// When a shared session ends, choice 1 opens the programme detail page for the same target
		// with starttime "60000" and closes this screen; any other choice just closes the dialog.
		Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_Shared_Video_Playback_Completed_Continue), App.me.getAppString(R.string.TXT_Continue_Play), App.me.getAppString(R.string.TXT_Done),new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					// continue on the programme detail page
					Intent intent = new Intent(getActivity(),ProgrammeDetailEpisodeActivity.class);
					intent.putExtra("targetId",getPlayerActivity().targetId);
					intent.putExtra("starttime","60000");
					VODLivePlayerFragment.this.startActivity(intent);
					getActivity().finish();
				}
			};
		});
	}
	
	@Override
	public void updatePlayerLayout(boolean isFullscreen) {
		super.updatePlayerLayout(isFullscreen);
		
		// The cover is hidden after every layout change, if the layout contains one.
		if(rootView.findViewById(R.id.layout_cover) != null)
			rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);
	}
	
	/**
	 * Removes the failed player fragment and clears the field so play() takes its create branch.
	 * It then restarts from the mobile-data check, skipping the Wi-Fi-only dialog; any exception
	 * is swallowed.
	 */
	@Override
	public void onPlayerInitErrorReload() {
		try {
			if(playerFragment!=null) {
				getFragmentManager().beginTransaction().remove(playerFragment).commit();
				playerFragment = null;
			}
			
			checkMobileMsgAndPlay(true); 
		} catch (Exception e) {
		}
		
	}

	// ----------------------------- Tracking ----------------------------------------
	VODLivePlayerActivity getPlayerActivity(){
		// Returns null once the fragment is detached, and throws ClassCastException if the host is
		// another activity type.
		return (VODLivePlayerActivity)getActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A payment result that needs a refresh refetches the path so the new entitlement takes
		// effect before the base handling runs.
		if(PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)){
			checkAndGetVideoPath();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Errors from Firestore are ignored. Ad points are only pushed when the activity, a live
	 * channel and a player exist and the snapshot has documents; every snapshot sends the whole
	 * current result set, not just the changes.
	 */
	private EventListener<QuerySnapshot> fireStoreSnapShotListener = (snapshots, e) -> {

        if (e != null) {
            return;
        }

        if(getPlayerActivity() != null && snapshots != null && !snapshots.isEmpty() && snapshots.getDocuments() != null && !snapshots.getDocuments().isEmpty()
                && getPlayerActivity().currentLiveChannel != null && playerFragment!=null) {
            Log.d(TAG, "[ ] query firestore snapshot with count: " + snapshots.getDocuments().size()+" changes: "+snapshots.getDocumentChanges().size());

            ArrayList<AdEventPoint> adEventPoints = AdManager.getFireStoreAdEventPoints(snapshots.getDocuments());

            playerFragment.updateFlashSyncUwall(adEventPoints);
        }
    };
    /**
     * Query root for flash-sync ad events; firebaseFirestore is inherited.
     */
    CollectionReference collectionReference = firebaseFirestore.collection("live_event");
    private ListenerRegistration registration;

	/**
	 * Feeds the live start time to LiveExpireManager, installs the callbacks and starts its timer.
	 * The first level shows a 60-second prompt that the user can dismiss to keep watching; the
	 * second level shows a 10-second dialog that cannot be cancelled. Each countdown tick rewrites
	 * the dialog text, and reaching 0 closes the activity.
	 */
	public void setExpireTimer(){
		LiveExpireManager.setStartTime(getPlayerActivity().startTime);
		LiveExpireManager.setCallback(new LiveExpireManager.Callback() {
			
			@Override
			public void onExpiredSecLevel(int timer) {
				getActivity().runOnUiThread(()-> {
                    String msg = String.format(getString(R.string.TXT_Live_Has_End_2), ChannelExtensionKt.getTitle(getPlayerActivity().currentLiveChannel)) + "\n" + String.format(getString(R.string.TXT_Live_Has_End), "" + timer);
                    if (expireDialog != null) {
                        expireDialog.setMessage(msg);
                    }
                    // At 0 the dialog is dismissed and the activity closed; this level's dialog
                    // cannot be cancelled.
                    if (timer == 0) {
                        expireDialog.dismiss();
                        getActivity().finish();
                    }
                });
			}
			
			@Override
			public void onExpiredSecLevel() {
				getActivity().runOnUiThread(()-> {
                    try {
                        String msg = String.format(getString(R.string.TXT_Live_Has_End_2), ChannelExtensionKt.getTitle(getPlayerActivity().currentLiveChannel)) + "\n" + String.format(getString(R.string.TXT_Live_Has_End), "10");
					
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                        builder.setCancelable(false).setMessage(msg);
                        expireDialog = builder.create();
                        expireDialog.show();
                    } catch (Exception e) {
                    }
				});
			}
			
			@Override
			public void onExpiredFirstLevel(int timer) {
				getActivity().runOnUiThread(()-> {
                    String msg = getString(R.string.TXT_Cont_Watch_Live) + "\n" + String.format(getString(R.string.TXT_Live_Has_End), "" + timer);
					// Choosing to continue clears expireDialog, so later ticks of this level
					// neither update the text nor close the activity.
					if(expireDialog != null) {
						expireDialog.setMessage(msg);
						if (timer == 0) {
							expireDialog.dismiss();
							getActivity().finish();
						}
					}
				});
			}
			
			@Override
			public void onExpiredFirstLevel() {
				getActivity().runOnUiThread((Runnable) () -> {
                    String msg = getString(R.string.TXT_Cont_Watch_Live) + "\n" + String.format(getString(R.string.TXT_Live_Has_End), "60");
					
					expireDialog = Common.showYesNoDialog(getActivity(), msg, getString(R.string.TXT_Cont_Watch), getString(R.string.TXT_Quit), new Handler(){
						public void handleMessage(Message msg) {
							// 1 (continue) stops the countdown from affecting the screen by
							// clearing the dialog; 0 (quit) closes the activity.
							if(msg.what == 1){
								expireDialog = null;
							}else if(msg.what == 0){
								getActivity().finish();
							}
						};
					});
				});
			}
			
			@Override
			public void onCheckExpired() {
			    // The expiry check only runs while a player and its inner player exist, and is
			    // posted to the UI thread with the current time.
			    if(getPlayer()!=null) {
                    if (getPlayer().getPlayer() != null) {
                        getActivity().runOnUiThread(() -> LiveExpireManager.checkExpired(Calendar.getInstance().getTimeInMillis()));
                    }
                }
			}
		});
		LiveExpireManager.startTimer();
	}
	
	public void stopExpireTimer(){
		// Stops the shared LiveExpireManager timer.
		LiveExpireManager.stopTimer();
	}
	
	// -------------------------- Generate track info for live ----------------
	@Override 
	public String getStreamType(boolean checkExisted){
        // "timeshift" is only returned when checkExisted is true and time-shift mode is on;
        // otherwise the activity's live flag picks "live" or "vod".
        if(isTimeShiftMode() && checkExisted)
	    	return "timeshift";
	    else
			if(!getPlayerActivity().isLive)
		    	return "vod";
			else
		    	return "live";
	}
	
	@Override 
	public String getTrackingVideoID(){
		// VOD uses the inherited tracking id; live uses the channel number, or an empty string
		// without a channel.
		if(!getPlayerActivity().isLive){
			return trackingVideoID;
		}else{
		 	if(getPlayerActivity().currentLiveChannel != null)
		 		return getPlayerActivity().currentLiveChannel.getChannelNo()+"";
	        else
	        	return "";
		}
	}

	@Override 
	public String getVideoStage(){
		// Empty when no video path has been fetched yet.
		if(getPlayerActivity().videoPath!=null){
			return getPlayerActivity().videoPath.getVideoStage();
		}
		return "";
	}

	@Override
	public String getQualityLabel(){
		// The key comes from the cloned config, but only once a video path exists.
		if(getPlayerActivity().videoPath!=null){
			return VideoConfig.getCurrentQualityKey(videoConfig);
		}
		return "";
	}
	
	@Override
	public String getVideoDuration(){
		// The path's duration is multiplied by 1000 and cut to int, e.g. 1500.5 gives "1500500";
		// empty without a path or duration.
		if(getPlayerActivity().videoPath!=null && getPlayerActivity().videoPath.getDuration() != null){
			return ""+(int)(getPlayerActivity().videoPath.getDuration()*1000);
		}
		return "";
	}
	
	@Override
	public void trackPV() {
		if(getPlayerActivity() == null)return;
		if(getPlayerActivity().isLive == false){
			if(getPlayerActivity().programmeItem!=null){
				StateManager.setPath("ep", ""+getPlayerActivity().targetId);
				TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName());
			}

		} else {
			if(getPlayerActivity().currentLiveChannel != null){
				StateManager.setPath("ep", "vodlive/"+getPlayerActivity().currentLiveChannel.getChannelNo());
				TrackingManager.startTrackEvent(App.curAct,
						"scnOpen",
						TrackingManager.getTrackingHashMap(
								"scnName", "vodlive/"+getPlayerActivity().currentLiveChannel.getChannelNo(),
								"scnID", "VODLIVE/"+getPlayerActivity().currentLiveChannel.getNameEn(),
								"scnLabel", "vodlive/"+getPlayerActivity().currentLiveChannel.getChannelNo(),
								"type", "video",
								"label", "view",
								"resID", "VODLIVE/"+getPlayerActivity().currentLiveChannel.getNameEn(),
								"channelNo", getPlayerActivity().currentLiveChannel.getChannelNo().toString(),
								"viewMode", "others",
								"streamType", "vodlive"
								)
						);
				Bundle params = new Bundle();
				params.putString("screen_name", "vodlive/"+getPlayerActivity().currentLiveChannel.getChannelNo());
				params.putString("screen_class", "vodlive/"+getPlayerActivity().currentLiveChannel.getChannelNo());
				TrackingHelper.trackFireBaseScreenOpen(params);
			}
		}
	}
	
	@Override
	protected void updateFlashSyncUwall(){
		// Registers the listener only once, while none exists and the path has flash-sync U-wall.
		// The query matches version 1 and the channel's network code, limited to the last three
		// hours, newest first; e.g. at 15:00 only documents after 12:00 match.
		if(mVideoPath.getHasFlashSyncUwall()!=null && mVideoPath.getHasFlashSyncUwall() && registration == null){
			Log.d(TAG, "[updateFlashSyncUwall] add snapshotlistener");
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR_OF_DAY,-3);
			Log.d(TAG, "[zzzzzzz] network code: "+ getPlayerActivity().currentLiveChannel.getNetworkCode()+"; date: "+new Date(calendar.getTimeInMillis()));
			registration = collectionReference
					.whereEqualTo("version",1)
					.whereEqualTo("network_code", getPlayerActivity().currentLiveChannel.getNetworkCode())
					.whereGreaterThan("datetime", new Date(calendar.getTimeInMillis()))
					.orderBy("datetime", Query.Direction.DESCENDING)
					.addSnapshotListener(fireStoreSnapShotListener);
		}
	}

	@Override
	public String getCurrentPageUniversalLink() {
		if(getPlayerActivity() != null && getPlayerActivity().isLive && getPlayerActivity().currentLiveChannel != null) {
			return DeepLinkHelper.Companion.constructUniversaLink(DeepLinkType.KEY_LIVE, getPlayerActivity().currentLiveChannel.getChannelNo().toString(),null);
		} else {
			return "";
		}

	}

}
