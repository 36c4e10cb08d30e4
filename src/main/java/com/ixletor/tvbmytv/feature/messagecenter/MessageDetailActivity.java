/*
 * Hosts one message-centre message and the player it may use. onCreate reads the message, id,
 * entry and skip flag from the intent, records and tracks an entry mode, and shows a video or text
 * fragment depending on whether the message has a video URL. Back presses are handled by the skip
 * flag, the must-read flag of the current message and the back-stack depth. When the player layout
 * changes it resizes the video container of the video fragment and tells the registered listener
 * whether immersive mode is on.
 */
package com.ixletor.tvbmytv.feature.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.messagecenter.model.MessageDetails;
import com.ixletor.tvbmytv.feature.player.SimplePlayerActivity;
import com.ixletor.tvbmytv.fragment.TVBFragment;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import java.util.List;

public class MessageDetailActivity extends SimplePlayerActivity {
    String message_id;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Set when a fragment is shown and again by the fragment's setViews; read by onBackPressed.
     */
    MessageDetails currentSelectedMessageDetails;
    boolean isSkipApi;
    /**
     * Set by the video fragment in onActivityCreated and cleared in onDestroy.
     */
    PlayerLayoutListener playerLayoutListener;

    public void setPlayerLayoutListener(PlayerLayoutListener playerLayoutListener) {
        this.playerLayoutListener = playerLayoutListener;
    }

    /**
     * Null arguments are left out of the intent. The presence of "entry" alone makes onCreate
     * treat the launch as coming from a push.
     */
    static public Intent getIntentToActivity(Context context, String message_id, MessageDetails message, String entry,boolean isSkipApi) {
        Intent intent = new Intent(context, MessageDetailActivity.class);

        if (message_id != null) {
            intent.putExtra("message_id", message_id);
        }

        if (message != null) {
            intent.putExtra("message", message);
        }

        if (entry != null) {
            intent.putExtra("entry", entry);
        }

        intent.putExtra("isSkipApi", isSkipApi);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_base);
        isSkipApi = getIntent().getBooleanExtra("isSkipApi",false);
        message_id = getIntent().getStringExtra("message_id");
        MessageDetails message = (MessageDetails) getIntent().getSerializableExtra("message");
        String entrymode;
        // A push launch starts as the push mode and is replaced by the skip-inbox or skip-details
        // mode in the same order as the fragment's getEntry. A normal launch stores the message
        // mode but sends "msgcenter" to tracking.
        if (getIntent().hasExtra("entry")) {
            entrymode = StateManager.ENTRY_PUSH;
            entrymode = isSkipApi ? StateManager.ENTRY_PUSH_SKIP_INBOX : entrymode;
            entrymode = (message != null && message.skipMessageDetail) ?
                    StateManager.ENTRY_PUSH_SKIP_MSG_DETAILS_PUSH : entrymode;
            StateManager.setEntryMode(entrymode);

        } else {
            entrymode = StateManager.ENTRY_MSG;
            StateManager.setEntryMode(entrymode);
            entrymode = "msgcenter";
        }


        TrackingManager.startTrackEvent(this, "stateChange",
                TrackingManager.getTrackingHashMap("resID", "entry", "entry", entrymode, "location", ""));
        fragmentManager = getSupportFragmentManager();
        // A full message is shown at once; an id alone goes to getMessageDetails.
        if (message != null) {
            showMessageFragment(message);
        } else if (!TextUtils.isEmpty(this.message_id)) {
            getMessageDetails(message_id);
        }

    }


    private void getMessageDetails(String messageId) {
    }

    private void showMessageFragment(MessageDetails messageDetails) {
        TVBFragment fragment;
        // An empty or null video URL selects the text fragment; any other value selects the video
        // fragment.
        if (TextUtils.isEmpty(messageDetails.videoUrl)) {

            fragment = MessageCenterMessageDetailsFragment.newInstance(messageDetails, isSkipApi);
        } else {
            fragment = MessageCenterVideoMessageDetailFragment.newInstance(messageDetails, isSkipApi);

        }
        currentSelectedMessageDetails = messageDetails;
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container_home, fragment);
        // The fragment is added to the back stack under its class name, which is why onBackPressed
        // finishes at a depth of one rather than popping to an empty container. Committing with
        // state loss allowed lets this run after state has been saved.
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Implemented by the video fragment to switch between full-screen and normal layouts.
     */
    interface PlayerLayoutListener {
        public void onPlayerLayoutListener(boolean isImmersiveMode);
    }

    @Override
    public void onPlayerLayoutChange(int orientation) {

    }

    @Override
    public void onDestroy() {
        // Drops the fragment reference so no callback reaches it after the activity is gone.
        playerLayoutListener = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With the skip flag, back sets the quit flag and finishes. Otherwise a must-read message
        // ignores back, the last back-stack entry finishes the activity, and deeper stacks pop
        // normally.
        if(isSkipApi){
            isQuit = true;
            finish();
        }else {

            if (currentSelectedMessageDetails != null && currentSelectedMessageDetails.isMustRead()) {
                return;
            }
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() <= 1) {
                finish();
                return;
            }
            super.onBackPressed();
        }

    }

    public void setCurrentSelectedMessageDetails(MessageDetails currentSelectedMessageDetails) {
        this.currentSelectedMessageDetails = currentSelectedMessageDetails;
    }

    @Override
    public void updatePlayerLayout(Configuration newConfig) {
        if (isImmersiveModeEnabled) {
            TrackingManager.startTrackVideo(me(), "stateChange", "video", "screen", "fullscn");
        } else {
            TrackingManager.startTrackVideo(me(), "stateChange", "video", "screen", "normal");
        }
        if (getSupportFragmentManager().getFragments().size() == 0) {
            return;
        }
        Fragment fragment = getSpecificFragment(
                getSupportFragmentManager().getFragments(), MessageCenterVideoMessageDetailFragment.class);
        View container = null;
        if (fragment instanceof MessageCenterVideoMessageDetailFragment &&
                fragment.getView() != null) {
            container = fragment.getView().findViewById(R.id.layout_video_container);
        }
        try {
            // Height is a 16:9 share of the screen width, for example 1080 / 16 * 9 = 607.5,
            // truncated to 607. A tablet in landscape scales this by the player-size ratio, or
            // uses the full real screen height when immersive.
            int height = (int)((App.screenWidth() / 16f) * 9f);
            if (App.getIsTablet() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isImmersiveModeEnabled) {
                height = (int) ((App.screenWidth() / 16f) * 9f * App.playerSizePerScreen);
            }
            if (App.getIsTablet() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    && isImmersiveModeEnabled) {
                height = App.screenHeightReal();
            }

            // Any exception from the sizing, including when no video fragment container was found,
            // is caught and printed, and the listener call below still runs.
            container.getLayoutParams().height = height;
            Log.e("height", "debugdebug " + height);
            container.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (playerLayoutListener != null) {
            playerLayoutListener.onPlayerLayoutListener(isImmersiveModeEnabled);
        }

    }

    /**
     * Returns the first fragment of the given class, or null when none matches.
     */
    private Fragment getSpecificFragment(final List<Fragment> fragments,
                                         final Class<?> clz) {
        for (Fragment fragment : fragments) {
            if (clz.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }
}
