/*
 * Plays one non-live, unencrypted video from a URL passed in the fragment arguments. newInstance
 * stores the URL, and onCreateView inflates the layout, lets the parent finish its view setup,
 * then reads the URL back and calls play. play builds the player bundle with getVodBundle and
 * either starts the player the first time or passes the new bundle to the existing player.
 * Full-screen toggles flip the host activity's immersive flag, ask it to expand or shrink, then
 * log a tracking event.
 */
package com.ixletor.tvbmytv.feature.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.mytvsuper.R;

public class SimplePlayerFragment extends TVBPlayerFragment {
    String videoUrl;

    public static SimplePlayerFragment newInstance(String videoUrl) {
        SimplePlayerFragment fragment = new SimplePlayerFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getString, which works because the stored
        // value is a String.
        args.putSerializable("videoUrl", videoUrl);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the parent call so that rootView already holds this layout when
        // super.onCreateView runs.
        rootView  = inflater.inflate(R.layout.fragment_programme_detail_episode_player, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        if(getArguments() != null){
            videoUrl = getArguments().getString("videoUrl");
        }

        // Without a URL nothing is played and the layout is returned unchanged.
        if (videoUrl != null) {
            play(videoUrl);
        }

        return rootView;
    }

    public void play(String videoUrl) {

        // A null playerFragment means no player exists yet, so the bundle is stored and the player
        // built. Otherwise the existing player is reused with the new video.
        if (playerFragment == null) { // new init
            setBundle(getVodBundle(videoUrl));
            initPlayer(null, false, false);
        } else { // update video
            playerFragment.updateVideo(getVodBundle(videoUrl));
        }

    }

    private Bundle getVodBundle(final String mStrVideoPath) {
        // Cleared for every new video bundle.
        isNextAdMidRoll = false;
        Bundle arg = new Bundle();
        // Any failure is printed and the partly filled bundle is still returned. For example, if
        // getUniqueID throws, the bundle holds no video_path at all.
        try {
            arg.putString("uuid", VideoPlayerFactory.getUniqueID(App.curAct,
                    App.getIsTablet() ? VideoPlayerFactory.DeviceType.TABLET : VideoPlayerFactory.DeviceType.MOBILE));
            arg.putString("video_path", mStrVideoPath);
            // Also kept on the fragment, apart from the bundle.
            this.mStrVideoPath = mStrVideoPath;
            arg.putSerializable("drm_type", VideoPlayerFactory.DrmType.PLAIN);
            arg.putBoolean("is_live", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arg;
    }

    @Override
    public void onSwitchFullScreen() {
        ((TVBPlayerActivity)getActivity()).isImmersiveModeEnabled = !((TVBPlayerActivity)getActivity()).isImmersiveModeEnabled;
        // Read after the flip, so true means the user has just asked for full screen.
        if(((TVBPlayerActivity)getActivity()).isImmersiveModeEnabled){
            ((TVBPlayerActivity)getFragmentActivity()).goFullScreen();
        }else{
            // Phones go back to portrait, and tablets use the plain shrink.
            if (!App.getIsTablet()){
                ((TVBPlayerActivity)getFragmentActivity()).shrinkToPotraitMode();
            }else{
                ((TVBPlayerActivity)getFragmentActivity()).shrink();
            }
        }
        // Logged on every toggle, both into and out of full screen.
        TrackingManager.startTrackVideo(getFragmentActivity(), "btnClick", "fullscn", "player","");
    }
}
