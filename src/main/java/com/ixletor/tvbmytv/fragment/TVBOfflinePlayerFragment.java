/*
 * Plays a downloaded episode inside the episode player screen, hosted by an OfflinePlayerActivity
 * whose offline playback info supplies the local URL, store path, licence, stream keys, subtitles
 * and title. onCreateView reads the start time and the share and push flags from the launching
 * intent, inflates the layout, registers itself with the activity and calls getData, which starts
 * playback only when the network type is empty. play builds the player bundle in getVodBundle and
 * either creates the player or hands the new bundle to the existing one. When an episode ends, a
 * downloaded next episode opens in a new OfflinePlayerActivity; otherwise, after a confirm dialog,
 * it opens in the online episode screen. Player errors that OfflineErrorManager recognises as
 * download errors are shown by it instead of going to the base handler.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment;
import com.ixletor.tvbmytv.manager.ConvivaManager;
import com.ixletor.tvbmytv.manager.HistoryHelper;
import com.ixletor.tvbmytv.manager.OfflineEpisodeData;
import com.ixletor.tvbmytv.manager.OfflineErrorManager;
import com.ixletor.tvbmytv.manager.Operation;
import com.ixletor.tvbmytv.manager.PlayerActionManager;
import com.ixletor.tvbmytv.manager.PlayerBundleManager;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.VideoCheckoutManager;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.manager.YouboraManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpisodeExtensionKt;
import com.cydara.media.api.dataobject.SubtitleItemObject;
import com.cydara.media.fragment.BaseVideoPlayerFragment;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.info.AdNature;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.VideoPath;
import model.episode.Episode;

public class TVBOfflinePlayerFragment extends ProgrammeDetailEpisodePlayerFragment {

    /**
     * Set in onCreateView from the intent's "mode" extra, defaulting to 1 when the extra is
     * absent.
     */
    int mode;
    /**
     * Start position sent to the player as "start_time"; it is parsed from the intent and reset to
     * 0 when a video ends or the next episode is requested, so a later bundle starts from the
     * beginning.
     */
    long starttime;
    /**
     * Taken from App.videoConfig.clone() when the fragment is created and passed to the subtitle
     * and quality menu helpers below.
     */
    VideoConfig videoConfig = App.videoConfig.clone();
    boolean isShare = false;
    /**
     * Read from the intent's "isPush" extra and forwarded to the player as "is_from_push".
     */
    boolean isPush = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isCurrentVideoOffline = true;
        String startTimeText = getFragmentActivity().getIntent().getStringExtra("starttime");
        if(null != startTimeText){
            // Any fractional part is cut at the first dot, so "125000.5" becomes 125000; text that
            // is not a whole number still makes Long.parseLong throw NumberFormatException.
            if(startTimeText.contains("."))
                startTimeText = startTimeText.split("\\.")[0];
            starttime = Long.parseLong(startTimeText);
        }
        NxbOfflinePlaybackInfo playbackInfo;
        if(getPlayerActivity() != null) {
            playbackInfo = getPlayerActivity().offlinePlaybackInfo;
        }
        ad_videoId = getPlayerActivity().targetId;
        isShare = getFragmentActivity().getIntent().getBooleanExtra("isShare", false);
        isPush = getFragmentActivity().getIntent().getBooleanExtra("isPush", false);
        // rootView is assigned before super.onCreateView runs, and this method returns rootView
        // rather than the result of super.
        rootView = inflater.inflate(R.layout.fragment_programme_detail_episode_player, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        mode = getActivity().getIntent().getIntExtra("mode", 1);
        initView();
        ((TVBPlayerActivity)getFragmentActivity()).setPlayerFragment(this);
        // Runs last, after the view and the activity link are in place, since it may start
        // playback straight away.
        getData();
        return rootView;
    }

    @Override
    public void initView() {
        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        // The state path is set before super.onResume runs.
        StateManager.setPath("ep");
        super.onResume();
    }

    @Override
    public String getAdUnit(String videoType) {
        return StateManager.getADUnit(videoType);
    }

    @Override
    public Bundle getAdBundle(String mAdNature) {
        Bundle b = new Bundle();
        // Ad fields come from the downloaded episode's programme and video records, then "mode" is
        // set to "smartdownload", replacing any value UtilPlayer stored under that key.
        OfflineEpisodeData episodeData = VideoDownloadManagerNew.INSTANCE.getOfflineEpisodeDataByNxbOfflinePlaybackInfo(getPlayerActivity().offlinePlaybackInfo);
        b = UtilPlayer.getAdBundle(b,mAdNature,"vod",episodeData.getProgrammeItem(), episodeData.getProgrammeVideo(), getVideoStage());
        b.putString("mode", "smartdownload");
        return b;
    }

    @Override
    public String getVideoType() {
        return UtilPlayer.getVType(getPlayerActivity().programmeItem, getPlayerActivity().curEpisode);
    }

    public void getData(){
        // The tracking ID is set on every call, whereas play runs here only when
        // App.me.getNetworkType() returns an empty or null value.
        setTrackingVideoID(getPlayerActivity().offlinePlaybackInfo.getVideoId());

        if(TextUtils.isEmpty(App.me.getNetworkType())){
            play();
        }
    }

    @Override
    public void play(){
        // The first call creates the player from a fresh bundle; later calls, such as from
        // onReplay, rebuild the bundle and pass it to the existing player.
        if(null == playerFragment) {
            setBundle(getVodBundle());
            initPlayer(null,false, false);
        }else {
            playerFragment.updateVideo(getVodBundle());
        }
    }

    @Override
    public void onVideoEnd() {
        starttime = 0;
        showVideoEndLayout();
    }

    @Override
    public void onNextEpisode() {
        // super.onNextEpisode runs first, and nextVideo is read only after it returns.
        starttime = 0;
        super.onNextEpisode();
        Episode offlineNext = nextVideo;
        if(offlineNext == null) {
            showVideoEndLayout();
        }else {
            goNextVideo(offlineNext);
        }
    }

    public void goNextVideo(Episode offlineNext) {
        // Switch to next episode and check if the episode has been downloaded.
        NxbOfflinePlaybackInfo offlineInfo = VideoDownloadManagerNew.INSTANCE.getDownloadedInfoByVideoId(String.valueOf(offlineNext.getVideoID()));
        // Not downloaded: a dialog offers online playback, where message 1 opens the online
        // episode screen and message 0 shows the end layout again.
        if(offlineInfo == null) {
            Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_Play_Next_Episode_Online), App.me.getAppString(R.string.TXT_Cont), App.me.getAppString(R.string.TXT_Cancel), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        playNextEpisode();
                    }
                    else if (msg.what == 0) { // Cancel
                        showVideoEndLayout();
                    }
                }
            });
        }
        else {
            // Downloaded: a new offline player is started for that video and this activity is
            // finished, so this fragment does not play it.
            Intent i = new Intent(getFragmentActivity(), OfflinePlayerActivity.class);
            i.putExtra("targetId", offlineInfo.getVideoId());
            startActivity(i);
            getActivity().finish();
        }
    }

    private void playNextEpisode() {
        // Both IDs are passed as strings, built by concatenating with an empty string.
        Intent intent = new Intent(getActivity(), ProgrammeDetailEpisodeActivity.class);
        intent.putExtra("targetId", ""+nextVideo.getVideoID());
        intent.putExtra("episodeId", nextVideo.getEpisodeID()+"");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    protected void showVideoEndLayout(){
        // Nothing is shown unless both the view and the player exist; the player is force-stopped
        // before the overlay appears.
        if(rootView != null && playerFragment != null){
            View imageNext;
            View imageReplay;
            playerFragment.forceStop();

            rootView.findViewById(R.id.layout_videoEnd).setVisibility(View.VISIBLE);
            imageNext = rootView.findViewById(R.id.image_nextVideo);
            imageReplay = rootView.findViewById(R.id.image_replay);

            if(nextVideo != null){
                imageNext.setVisibility(View.VISIBLE);
                // This button goes through goNextVideo, which checks for a downloaded copy.
                imageNext.setOnClickListener(v -> {
                    hideVideoEndLayout();
                    goNextVideo(nextVideo);
                });
            }else {
                imageNext.setVisibility(View.GONE);
            }
            // The replay button is wired whether or not there is a next episode.
            imageReplay.setOnClickListener(view -> {
                hideVideoEndLayout();
                onReplay();
            });
        }
    }


    @Override
    public void onHistory(long timestamp) {
        // super.onHistory always runs; the local programme history is added to only when both
        // programme and current episode are set.
        super.onHistory(timestamp);
        if (getPlayerActivity().programmeItem == null){
            return;
        }
        if (getPlayerActivity().curEpisode == null){
            return;
        }
        HistoryHelper.toggleUserProgrammeHistory(Operation.ADD,
                getPlayerActivity().programmeItem, getPlayerActivity().curEpisode, timestamp);
    }

    @Override
    protected Bundle getVodBundle(){
        // Cleared on every bundle build. Ad setup failures are skipped. If any other step throws,
        // the bundle is returned holding only the keys set before that step.
        isNextAdMidRoll = false;
        // b is reassigned by several helpers below, so each later step works on the bundle that
        // the previous helper returned.
        Bundle b = new Bundle();
        try {
            b.putString("uuid", VideoPlayerFactory.getUniqueID(App.curAct, App.getIsTablet() ? VideoPlayerFactory.DeviceType.TABLET : VideoPlayerFactory.DeviceType.MOBILE));
            try {
                // Ad setup has its own try block so that its failure still lets the video keys
                // below be added.
                b = setOfflineAdBundle(b);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String videoPath=getPlayerActivity().offlinePlaybackInfo.getUrl();
            String storePath = getPlayerActivity().offlinePlaybackInfo.getStorePath();
            Log.e("","[PlayerFragment] getVodBundle video_path "+videoPath);
            b.putString("videoId", getPlayerActivity().offlinePlaybackInfo.getVideoId());
            b.putByteArray("offline_license", getPlayerActivity().offlinePlaybackInfo.getLicence());
            b.putSerializable("stream_keys", (Serializable) getPlayerActivity().offlinePlaybackInfo.getStreamkey());
            b.putString("store_path", storePath);
            b.putString("video_path", videoPath);
            mStrVideoPath = videoPath;
            // Falls back to looking up the video path from the download records when the activity
            // holds none; mVideoPath then feeds putDefaultBundle.
            mVideoPath = getPlayerActivity().videoPath;
            if(mVideoPath == null)
                mVideoPath = VideoDownloadManagerNew.INSTANCE.getVideoPathByNxbOfflinePlaybackInfo(getPlayerActivity().offlinePlaybackInfo);

            ArrayList<SubtitleItemObject> subtitleList = new ArrayList<>();
            if (getPlayerActivity().offlinePlaybackInfo.getSubtitle() != null && getPlayerActivity().offlinePlaybackInfo.getSubtitle().size() > 0) {
                // The default subtitle is chosen by name against the app config; for names [A, B]
                // and a configured subtitle B, position is 1, and with no match it is 0.
                int position = updateVideoConfig(getPlayerActivity().offlinePlaybackInfo.getSubtitle());
                b.putString("subtitle", getPlayerActivity().offlinePlaybackInfo.getSubtitle().get(position).getDic());
                b.putString("subtitle_language", getPlayerActivity().offlinePlaybackInfo.getSubtitle().get(position).getName());
                // Every downloaded subtitle goes into "subtitle_list", not only the selected one.
                for (NxbInfo.SubtitleInfo subtitle : getPlayerActivity().offlinePlaybackInfo.getSubtitle()){
                    subtitleList.add(new SubtitleItemObject(subtitle.getName(), subtitle.getDic()));
                }
                b.putParcelableArrayList("subtitle_list",subtitleList);
            }


            try {
                // Both branches store (int)starttime; a value beyond the int range wraps around in
                // the cast.
                if (starttime != 0){
                    b.putInt("start_time", (int)starttime);
                }else {
                    b.putInt("start_time", 0);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            // The downloaded title is reused for the episode, programme and general title keys.
            b.putString("episode_name", getPlayerActivity().offlinePlaybackInfo.getTitle());
            b.putString("programme_name", getPlayerActivity().offlinePlaybackInfo.getTitle());
            b.putString("title", getPlayerActivity().offlinePlaybackInfo.getTitle());
            b.putBoolean("is_live", false);
            //Drm Part
            if(getPlayerActivity().videoPath != null)
                b = PlayerBundleManager.putVideoDRMBundle(getPlayerActivity().videoPath, b);
            else {
                VideoPath videoPath1 = VideoDownloadManagerNew.INSTANCE.getVideoPathByNxbOfflinePlaybackInfo(getPlayerActivity().offlinePlaybackInfo);
                if(videoPath1 != null)
                    b = PlayerBundleManager.putVideoDRMBundle(videoPath1.getDrm(), videoPath1.getContentID(), b);
            }

            //DefaultBundle Part
            b = PlayerBundleManager.putDefaultBundle(b, mVideoPath) ;

            //Conviva Part
            b = ConvivaManager.putVODBundle(b, getPlayerActivity().offlinePlaybackInfo);
            //Youbora Part
            b = YouboraManager.putVODBundle(b, getPlayerActivity().offlinePlaybackInfo);

            //set next episode
            if(nextVideo != null && App.videoConfig.isAutoPlay) {
                // The thumbnail falls back to an empty string when the image or its large URL is
                // missing.
                b.putString("next_episode_thumbnail_url",nextVideo.getImage() != null && nextVideo.getImage().getLarge() != null? nextVideo.getImage().getLarge() : "");
                String title = EpisodeExtensionKt.getName(nextVideo);
                // For a display number "EP12" and name "Finale" this gives "EP12 - Finale"; with
                // an empty name it is just "EP12".
                b.putString("next_episode_name",EpisodeExtensionKt.getEpisodeNumberDisplay(nextVideo) + (title.length() > 0 ? " - " : "") + title);
            }else {
                // Null values are written when there is no next episode or autoplay is off.
                b.putString("next_episode_thumbnail_url",null);
                b.putString("next_episode_name",null);
            }

            b.putBoolean("is_from_push", isPush);
            b.putBoolean("offline", true);
            b.putBoolean("is_ttml",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    Bundle setOfflineAdBundle(Bundle b) {
        // Ad bundles are added only when a network type is reported and the activity has a video
        // path; otherwise b is returned unchanged.
        if(!TextUtils.isEmpty(App.me.getNetworkType())) {
            String episodeId = "";
            // The episode ID stays empty when there is no current episode or its ID is 0.
            if(getPlayerActivity().curEpisode!= null && getPlayerActivity().curEpisode.getEpisodeID()!=0) {
                episodeId = getPlayerActivity().curEpisode.getEpisodeID() + "";
            }
            if(getPlayerActivity().videoPath != null) {
                b = PlayerBundleManager.putAdBundles(b, AdNature.InStreamAd, PlayerBundleManager.getVodAdPrefix(getPlayerActivity().targetId, episodeId), getAdUnit("vod"), getAdBundle("video"), "video", getPlayerActivity().videoPath, false);
            }
        }
        return b;
    }

    @Override
    public void displayCurrentVideoSetting() {
        // The subtitle label shown in the player is computed from this fragment's copy of the
        // config.
        playerFragment.changeSubtitleTitle(PlayerActionManager.getCurrentSubtitleDisplay(this, videoConfig));
    }

    @Override
    public void showSubtitle() {
        PlayerActionManager.showSubtitle(this, getPlayerActivity().playerActionLayoutManager, videoConfig, getPlayerActivity().offlinePlaybackInfo);
    }

    @Override
    public void showAudioChannel() {
        super.showAudioChannel();
    }

    @Override
    public void showQuality() {
        super.showQuality();
        // The base quality handling runs first, then the quality menu is shown from the activity's
        // video path.
        PlayerActionManager.showQuality(this, getPlayerActivity().playerActionLayoutManager, getPlayerActivity().videoPath, videoConfig);
    }

    /**
     * Returns the index of the first subtitle whose name equals the app config's subtitle by
     * exact, case-sensitive comparison, or 0 when none matches, so an empty list also gives 0; it
     * works on its own local clone, not on the field.
     */
    int updateVideoConfig(List<NxbInfo.SubtitleInfo> subtitleList) {
        VideoConfig videoConfig = App.videoConfig.clone();
        for (NxbInfo.SubtitleInfo subtitle : subtitleList ){
            if (subtitle.getName().equals(videoConfig.subtitle)){
                videoConfig.subtitle = subtitle.getName();
                return subtitleList.indexOf(subtitle);
            }
        }
        return 0;
    }

    @Override
    public void onShareSessionEnd() {
        super.onShareSessionEnd();
        // Only message 1 acts: it opens the online episode screen for the same target with
        // starttime "60000"; the other choice just closes the dialog.
        Common.showYesNoDialog(getActivity(), App.me.getAppString(R.string.TXT_Shared_Video_Playback_Completed_Continue), App.me.getAppString(R.string.TXT_Continue_Play), App.me.getAppString(R.string.TXT_Done), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1){
                    Intent i = new Intent(getActivity(), ProgrammeDetailEpisodeActivity.class);
                    i.putExtra("targetId", getPlayerActivity().targetId);
                    i.putExtra("starttime", (long) 60000 + "");
                    startActivity(i);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void updatePlayerLayout(boolean isFullScreen) {
        super.updatePlayerLayout(isFullScreen);
        // The cover layout is hidden after the base class updates the layout for the full-screen
        // state.
        if(rootView.findViewById(R.id.layout_cover) != null)
            rootView.findViewById(R.id.layout_cover).setVisibility(View.GONE);


    }

    @Override
    public void onPlayerInitErrorReload() {
        // Only removes the player fragment; any exception during the transaction is ignored, and
        // playerFragment itself is not cleared.
        try {
            if (playerFragment != null) {
                getFragmentManager().beginTransaction().remove(playerFragment).commit();
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected OfflinePlayerActivity getPlayerActivity(){
        // Narrows the activity type so offline fields such as offlinePlaybackInfo are reachable.
        return (OfflinePlayerActivity) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public String getVideoStage() {
        // Empty string when the activity has no video path.
        if(getPlayerActivity().videoPath != null) {
            return getPlayerActivity().videoPath.getVideoStage();
        }
        return "";
    }

    @Override
    public String getQualityLabel() {
        if(getPlayerActivity().videoPath != null) {
            // The label comes from the shared VideoCheckoutManager config, and only when a video
            // path exists.
            return VideoConfig.getCurrentQualityKey(VideoCheckoutManager.currentVideoConfig);
        }
        return "";
    }

    @Override
    public String getVideoDuration() {
        if(getPlayerActivity().videoPath != null && getPlayerActivity().videoPath.getDuration() != null) {
            // The duration is multiplied by 1000 and cut to an int, so 1350.5 gives "1350500"; an
            // empty string comes back when there is no path or duration.
            return (int)(getPlayerActivity().videoPath.getDuration() * 1000f) +"";
        }
        return "";
    }

    @Override
    public String getViewMode() {
        // Matches the "mode" value that getAdBundle sets.
        return "smartdownload";
    }

    @Override
    public void onPlayerError(BaseVideoPlayerFragment.PlayerStatus status, Object... param) {
        try {
            // The first parameter is read as the error code; an empty parameter array throws, is
            // caught, and falls through to the base handler.
            String errorCode = String.valueOf(param[0]);
            boolean errorState = OfflineErrorManager.isDownloadError(errorCode);
            // A recognised download error is shown and the base error handling is skipped.
            if(errorState) {
                OfflineErrorManager.displayError(errorCode);
                return;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        super.onPlayerError(status,param);
    }

    @Override
    public void onVideoStart() {
        // Gesture controls are enabled only when a video path and a player are present.
        if(getPlayerActivity().videoPath != null && playerFragment != null) {
            playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.GESTURE, View.VISIBLE);
        }
    }

    @Override
    public void onNetworkStatusChanged() {
        // OFFLINE PLAYER does not care about such event
    }

    @Override
    public void startPlayerTimer() {
        // History tracking is started in place of a player timer.
        startTrackHistory();
    }

    @Override
    public void onReplay() {
        // Replays by rebuilding the bundle; after a video end starttime is already 0, so playback
        // starts from the beginning.
        play();
    }

}
