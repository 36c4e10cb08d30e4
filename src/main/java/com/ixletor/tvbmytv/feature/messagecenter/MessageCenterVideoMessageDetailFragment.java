/*
 * Shows a single message-centre message that carries a video: its title, date, scrollable text,
 * preview image and the action and exit buttons, with the video played in place. The factory
 * methods put the message (or only its id) and the skip flag into the arguments, which
 * onCreateView reads before the views are found. onResume then fills the views and wires the click
 * handlers, and it registers the message with the host activity so the activity's back handling
 * knows about must-read messages. The host activity calls onPlayerLayoutListener after it resizes
 * the player, and this fragment switches the layout between full-screen video and the normal page.
 */
package com.ixletor.tvbmytv.feature.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.LandingActivity;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.messagecenter.model.MessageDetails;
import com.ixletor.tvbmytv.feature.player.SimplePlayerFragment;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController;
import com.cydara.mytvsuper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageCenterVideoMessageDetailFragment extends SimplePlayerFragment implements MessageDetailActivity.PlayerLayoutListener {
    /**
     * Argument keys shared by the factory methods and onCreateView.
     */
    private static final String KEY_MESSAGE_DETAIL = "KEY_MESSAGE_DETAIL";
    private static final String KEY_MESSAGE_ID = "KEY_MESSAGE_ID";
    private static final String KEY_IS_SKIP_API = "kEYY_IS_SKIP_API";

    private MessageDetails messageDetails;
    private TextView titleTextView;
    private TextView dateTextView;
    private TextView contentTextView;
    private TextView goToTextView;
    private TextView exitTextView;
    private ImageView backImg;
    private ImageView previewImg;
    private ImageView playImg;
    private View imageReplayLayout;
    private View navBar;
    private View videoContainer;
    private String messageId;
    private boolean isSkipApi;

    /**
     * Builds the fragment from an id alone, so messageDetails stays null until setViews has
     * something to show.
     */
    public static MessageCenterVideoMessageDetailFragment newInstance(String messageId, boolean isSkipApi) {
        MessageCenterVideoMessageDetailFragment fragment = new MessageCenterVideoMessageDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_MESSAGE_ID, messageId);
        args.putBoolean(KEY_IS_SKIP_API, isSkipApi);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment from a full message; MessageDetails must be Serializable to go into the
     * Bundle.
     */
    public static MessageCenterVideoMessageDetailFragment newInstance(MessageDetails details, boolean isSkipApi) {

        MessageCenterVideoMessageDetailFragment fragment = new MessageCenterVideoMessageDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_MESSAGE_DETAIL, details);
        args.putBoolean(KEY_IS_SKIP_API, isSkipApi);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each argument is copied only when present, so a fragment built by either factory leaves
        // the other field null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_MESSAGE_DETAIL)) {
                this.messageDetails = (MessageDetails) bundle.getSerializable(KEY_MESSAGE_DETAIL);
            }
            if (bundle.containsKey(KEY_MESSAGE_ID)) {
                this.messageId = (String) bundle.getSerializable(KEY_MESSAGE_ID);
            }
            if (bundle.containsKey(KEY_IS_SKIP_API)) {
                this.isSkipApi = getArguments().getBoolean(KEY_IS_SKIP_API,false);
            }
        }


        rootView = inflater.inflate(R.layout.fragment_message_center_video_message_detail, container, false);
        View view = inflater.inflate(R.layout.fragment_message_center_video_message_detail, container, false);
        initViews(view);
        return view;


    }


    /**
     * The casts require the host to be a MessageDetailActivity that is also a TVBPlayerActivity.
     * Registering here lets the activity push layout changes and player control to this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MessageDetailActivity) getActivity()).setPlayerLayoutListener(this);
        ((TVBPlayerActivity) getFragmentActivity()).setPlayerFragment(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are filled only when the arguments carried a full message.
        if (messageDetails != null) {
            setViews();
        }

    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        // Leaving while in landscape turns immersive mode off and shrinks the activity back to the
        // portrait player, so the next screen does not open full-screen.
        if (activity != null && App.me.isPortrait(activity) == false) {
            activity.setImmersive(false);
            MessageDetailActivity messageDetailActivity = (MessageDetailActivity) activity;
            messageDetailActivity.shrink();
            messageDetailActivity.shrinkToPotraitMode();
        }

        super.onDestroy();
    }


    private void getMessageDetails(String messageId) {
        setViews();

    }

    private void showFailMessage() {
        Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_Message_Centre_Invalid_Msg), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getActivity().onBackPressed();
            }
        });

    }

    private void initViews(View rootView) {
        backImg = rootView.findViewById(R.id.img_back);
        previewImg = rootView.findViewById(R.id.videoPreviewImage);
        playImg = rootView.findViewById(R.id.playImage);
        titleTextView = rootView.findViewById(R.id.titleTextView);
        dateTextView = rootView.findViewById(R.id.dateTextView);
        contentTextView = rootView.findViewById(R.id.contentTextView);
        goToTextView = rootView.findViewById(R.id.goToTextView);
        exitTextView = rootView.findViewById(R.id.exitTextView);
        navBar = rootView.findViewById(R.id.navBar);
        videoContainer = rootView.findViewById(R.id.layout_video_container);
        imageReplayLayout = rootView.findViewById(R.id.imageReplayLayout);
    }

    /**
     * Storing the message in the activity lets its onBackPressed block back for must-read
     * messages.
     */
    private void setViews() {
        ((MessageDetailActivity) getActivity()).setCurrentSelectedMessageDetails(messageDetails);
        titleTextView.setText(messageDetails.title.getInfo());
        dateTextView.setText(getDateString(messageDetails.time));
        contentTextView.setText(messageDetails.content.getInfo());
        goToTextView.setText(messageDetails.button.getText().getInfo());
        Glide.with(previewImg.getContext())
                .load(messageDetails.image.getImageUrl())
                .into(previewImg);

        contentTextView.setMovementMethod(new ScrollingMovementMethod());
        backImg.setOnClickListener(v -> {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        });
        goToTextView.setOnClickListener(v -> {

            // With the skip flag the button opens the landing screen. Otherwise it builds the
            // message's landing intent with the entry from getEntry and passes its extras to the
            // push handler; nothing happens if no intent is built.
            if (isSkipApi) {
                Intent intent = new Intent(getContext(), LandingActivity.class);
                startActivity(intent);
            } else {
                // Build the push landing intent and hand its extras to the notification handler
                Intent intent = TVBNotificationManager.getNotificationIntent(this.messageDetails.getLanding(), getEntry());
                if (intent != null) {
                    Bundle extra = intent.getExtras();

                    TVBNotificationManager.handlePushNotification(getActivity(), extra);
                }
            }
        });
        exitTextView.setOnClickListener(v -> {
            // With the skip flag, exit quits the app. Otherwise it logs the exit, selects HOME in
            // the side menu and brings HomeActivity to the top, clearing the activities above it.
            if (isSkipApi) {
                quit();
            } else {
                TrackingManager.startTracking(getActivity(), TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "exit", "type", "msgCenter",
                        "label", "exit", "ID", messageDetails.getMasterMessageId(), "code", messageDetails.project_id));
                SideMenuManagerNew.INSTANCE.selectItem(MenuMode.HOME);
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.putExtra("entry", StateManager.entryMode);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The replay overlay is shown by onNextEpisode; tapping it hides the overlay and plays the
        // same URL again.
        imageReplayLayout.setOnClickListener(view -> {
            imageReplayLayout.setVisibility(View.GONE);
            play(messageDetails.videoUrl);
        });

        playImg.setOnClickListener(view -> {

            // The preview and play icon are hidden before the URL is checked, so they stay hidden
            // even when nothing plays.
            previewImg.setVisibility(View.GONE);
            playImg.setVisibility(View.GONE);


            if (messageDetails != null && !TextUtils.isEmpty(messageDetails.videoUrl)) {

                TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event", "stateChange", "resID", "start", "type", "pushvideo",
                        "ID", messageDetails.videoUrl, "code", messageDetails.project_id));

                play(messageDetails.videoUrl);
                setPlayControllerVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(this.messageId)) {
                    getMessageDetails(messageId);
                }
            }
        });
        //        must read messages not allow to close or back
        backImg.setVisibility(messageDetails.isMustRead() ? View.GONE : View.VISIBLE);
        setPlayControllerVisibility(View.VISIBLE);

    }


    /**
     * Does nothing until the inherited playerFragment exists; it toggles only the play button and
     * the seek bar.
     */
    private void setPlayControllerVisibility(int visibility) {
        if (playerFragment != null) {
            playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.PLAY_BUTTON, visibility);
            playerFragment.setViewVisibility(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.SEEKBAR, visibility);

        }
    }


    /**
     * Formats epoch milliseconds in the app's current language, using the pattern chosen by
     * getDateFormatter.
     */
    private String getDateString(long ms) {
        Locale locale = UtilLang.getCurLang();
        String dateFormat = getDateFormatter(locale);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, locale);
        Date date = new Date(ms);
        return dateFormatter.format(date);
    }

    private String getDateFormatter(Locale locale) {
        String dateFormat = "";
        // Both Chinese locales use a month-and-day pattern with Chinese unit marks; other locales
        // get an abbreviated month name. In each the weekday and AM/PM marker come before a
        // 12-hour time, so 3:07 pm appears as PM 03:07 after the date.
        if (locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.TRADITIONAL_CHINESE)) {
            dateFormat = "MM月d日 (E) - a hh:mm";
        } else if (locale.equals(Locale.ENGLISH)) {
            dateFormat = "MMM d (E) - a hh:mm";
        } else {
            dateFormat = "MMM d (E) - a hh:mm";
        }
        return dateFormat;
    }

    @Override
    public void onPlayerLayoutListener(boolean isImmersiveMode) {
        ConstraintSet set = new ConstraintSet();

        try {
            // Immersive mode pins the video container to the parent's top and bottom so it fills
            // the screen, then hides the text, nav bar and action button.
            if (isImmersiveMode) {

                set.clone((ConstraintLayout) getView());
                set.clear(videoContainer.getId(), ConstraintSet.TOP);
                set.connect(videoContainer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(videoContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                set.applyTo((ConstraintLayout) getView());

                contentTextView.setVisibility(View.GONE);
                navBar.setVisibility(View.GONE);
                goToTextView.setVisibility(View.GONE);


            } else {

                // The normal layout shows those views again, clears both vertical constraints and
                // hangs the container below the nav bar, letting its own height apply.
                contentTextView.setVisibility(View.VISIBLE);
                navBar.setVisibility(View.VISIBLE);
                goToTextView.setVisibility(View.VISIBLE);

                set.clone((ConstraintLayout) getView());
                set.clear(videoContainer.getId(), ConstraintSet.TOP);
                set.clear(videoContainer.getId(), ConstraintSet.BOTTOM);
                set.connect(videoContainer.getId(), ConstraintSet.TOP, navBar.getId(), ConstraintSet.BOTTOM);
                set.applyTo((ConstraintLayout) getView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoStart() {
        super.onVideoStart();
        setPlayControllerVisibility(View.VISIBLE);
    }

    /**
     * Hides the player controls at the end of playback and offers the replay overlay instead.
     */
    @Override
    public void onNextEpisode() {
        super.onNextEpisode();
        setPlayControllerVisibility(View.GONE);
        imageReplayLayout.setVisibility(View.VISIBLE);

    }
    /*
     * entry from the launching intent, defaulting to "msgcenter",
     * overridden by the skip-inbox and skip-details push modes
     * */
    private String getEntry() {
        String entry = getActivity().getIntent().hasExtra("entry") ? getActivity().getIntent().getStringExtra("entry")
                : "msgcenter";
        entry = isSkipApi ? StateManager.ENTRY_PUSH_SKIP_INBOX : entry;
        // Later checks win: the skip-details flag on the message beats the skip flag, which beats
        // the entry extra.
        entry = (messageDetails != null && messageDetails.skipMessageDetail) ?
                StateManager.ENTRY_PUSH_SKIP_MSG_DETAILS_PUSH : entry;

        return entry;
    }

    private void quit() {
        // Sets the shared quit flag before finishing the activity.
        TVBFragmentActivity.isQuit = true;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
