/*
 * Builds a settings panel for a video player that lets the user pick quality, audio track,
 * subtitle and playback speed from four vertical lists. The constructor inflates the layout,
 * starts it hidden and attaches one adapter per list, each given this controller and the kind of
 * setting it shows. Callers fill the lists and current values through the setters, add the view
 * from getContainerView to their own layout, then call show, which refreshes every list. The OK
 * button reports the four current values to an OnSettingListener before hiding, while the close
 * button only hides; both then send a view event to the registered ViewEventListener.
 */
package com.cydara.media.view.controller.impl;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.info.VideoSettingsInfo;
import com.cydara.media.util.Util;
import com.cydara.media.view.controller.ViewController;
import com.cydara.media.view.controller.adapter.AnyWhereSettingRecyclerDataAdapter;
import com.cydara.mediaplayer.R;

import java.util.List;
import java.util.Map;

public class AnyWhereSettingUIController implements ViewController, View.OnClickListener {

    private static final String TAG = AnyWhereSettingUIController.class.getCanonicalName();

    private Button mOkButton;
    private ImageView mCloseButton;
    private RecyclerView mQualityRecyclerView;
    private RecyclerView mAudioRecyclerView;
    private RecyclerView mSubtitleRecyclerView;
    private RecyclerView mSpeedRecyclerView;

    private List<String> mQualitylist;
    private List<String> mAudioLanguageList;
    private List<VideoSettingsInfo.Subtitle> mSubtitleLanguageList;

    private String mCurrentQuality;
    private String mCurrentAudioLanguage;
    private String mCurrentSubtitleLanguage;
    private float mCurrentSpeed;
    /**
     * Playback speeds offered by the speed list, in order: normal, one and a quarter, and one and
     * a half. Because the array is public and mutable, outside code can change the speeds offered.
     */
    public float[] mSpeedList = new float[]{1.00f,1.25f,1.50f};

    /**
     * Receives the chosen values when OK is pressed; while it is null, OK still hides the panel
     * and sends DONE, but no values are reported.
     */
    private OnSettingListener mListener;

    private Activity mActivity;
    /**
     * Root of the inflated layout; it starts GONE, and show and hide only switch its visibility.
     */
    private View controller;
    /**
     * Fixed at construction; when true, show hides the whole speed section, since a live stream
     * gets no speed choice here.
     */
    private boolean isLive;
    private ConstraintLayout speed_layout;

    private Map<String,String> overrideQualityLabelMap;
    private Map<String,String> overrideAudioTrackLabelMap;

    public boolean isCast() {
        return isCast;
    }

    public void setCast(boolean cast) {
        isCast = cast;
    }

    private boolean isCast = false;

    public boolean isAndroidTV() {
        return isAndroidTV;
    }

    public void setAndroidTV(boolean androidTV) {
        isAndroidTV = androidTV;
    }

    private boolean isAndroidTV = false;

    /**
     * Builds the whole view tree at once, so every list already has its adapter when the
     * constructor returns and the override-map setters can cast getAdapter without a null check.
     */
    public AnyWhereSettingUIController(Activity activity, boolean isLive) {

        mActivity = activity;
        this.isLive = isLive;
        init();
    }

    private LayoutInflater inflater;

    private ViewEventListener viewEventListener;

    private void init() {
        inflater = LayoutInflater.from(mActivity);
        // Inflated with no parent, so the layout params of the XML root are dropped; show sets
        // MATCH_PARENT params before making the view visible.
        controller = inflater
                .inflate(R.layout.setting_controller_anywhere, null, false);
        controller.setVisibility(View.GONE);

        mCloseButton = (ImageView) controller.findViewById(R.id.close);
        // Close hides the panel and sends CLOSE without calling the settings listener, so any
        // choice not yet confirmed is not reported.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.CLOSE);
                }
            }
        });

        mOkButton = (Button) controller.findViewById(R.id.dialog_ok_button);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before hide, so it reads the values held at the moment of the
                // tap, for example quality, audio, subtitle and speed 1.25 if those were picked.
                if (mListener != null) {
                    mListener.onSettings(
                            getCurrentQuality(),
                            getCurrentAudioLanguage(),
                            getCurrentSubtitleLanguage(),
                            getCurrentSpeed());
                }
                hide();
                if (viewEventListener != null) {
                    viewEventListener.onViewEvent(PlayerUIControllerViewEvent.DONE);
                }
            }
        });

        speed_layout = controller.findViewById(R.id.speed_layout);

        // Quality Recyclerview/ Data Adapter
        mQualityRecyclerView = (RecyclerView) controller.findViewById(R.id.quality_recyclerView);
        // Marks each list as having a fixed size so that changes to its items do not force the
        // list view to be measured again.
        mQualityRecyclerView.setHasFixedSize(true);

        // Audio Recyclerview/ Data Adapter
        mAudioRecyclerView = (RecyclerView) controller.findViewById(R.id.audio_recyclerView);
        mAudioRecyclerView.setHasFixedSize(true);

        // Subtitle Recyclerview/ Data Adapter
        mSubtitleRecyclerView = (RecyclerView) controller.findViewById(R.id.subtitle_recyclerView);
        mSubtitleRecyclerView.setHasFixedSize(true);

        // Speed Recyclerview/ Data Adapter
        mSpeedRecyclerView = (RecyclerView) controller.findViewById(R.id.speed_recyclerView);
        mSpeedRecyclerView.setHasFixedSize(true);

        mQualityRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAudioRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mSubtitleRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mSpeedRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Each list gets its own adapter; the SettingType passed in tells that adapter which of
        // the four settings it shows, and the same controller is shared by all four.
        AnyWhereSettingRecyclerDataAdapter qualityRecyclerDataAdapter =
                new AnyWhereSettingRecyclerDataAdapter(mActivity, this, AnyWhereSettingRecyclerDataAdapter.SettingType.QUALITY);
        // The override maps are handed to the adapters here, when the fields still hold only what
        // was set before construction; the setters below pass later maps on.
        qualityRecyclerDataAdapter.setOverrideQualityLabelMap(overrideQualityLabelMap);
        AnyWhereSettingRecyclerDataAdapter audioRecyclerDataAdapter =
                new AnyWhereSettingRecyclerDataAdapter(mActivity, this, AnyWhereSettingRecyclerDataAdapter.SettingType.AUDIO);
        audioRecyclerDataAdapter.setOverrideAudioTrackLabelMap(overrideAudioTrackLabelMap);
        AnyWhereSettingRecyclerDataAdapter subtitleRecyclerDataAdapter =
                new AnyWhereSettingRecyclerDataAdapter(mActivity, this, AnyWhereSettingRecyclerDataAdapter.SettingType.SUBTITLE);
        AnyWhereSettingRecyclerDataAdapter speedRecyclerDataAdapter =
                new AnyWhereSettingRecyclerDataAdapter(mActivity, this, AnyWhereSettingRecyclerDataAdapter.SettingType.SPEED);

        mQualityRecyclerView.setAdapter(qualityRecyclerDataAdapter);
        mAudioRecyclerView.setAdapter(audioRecyclerDataAdapter);
        mSubtitleRecyclerView.setAdapter(subtitleRecyclerDataAdapter);
        mSpeedRecyclerView.setAdapter(speedRecyclerDataAdapter);

    }

    public void setSettingListener(OnSettingListener listener) {
        this.mListener = listener;
    }

    public List<String> getQualitylist() {
        return mQualitylist;
    }

    public void setQualitylist(List<String> qualitylist) {
        this.mQualitylist = qualitylist;
    }

    /**
     * Stores the map and passes it straight to the quality adapter, so new labels appear the next
     * time show refreshes the lists.
     */
    public void setOverrideQualityLabelMap(Map<String,String> overrideQualityLabelMap) {
        this.overrideQualityLabelMap = overrideQualityLabelMap;
        ((AnyWhereSettingRecyclerDataAdapter) mQualityRecyclerView.getAdapter()).setOverrideQualityLabelMap(overrideQualityLabelMap);
    }
    /**
     * Same as the quality map but for the audio adapter only; the subtitle and speed adapters get
     * no override map.
     */
    public void setOverrideAudioTrackLabelMap(Map<String,String> overrideAudioTrackLabelMap) {
        this.overrideAudioTrackLabelMap = overrideAudioTrackLabelMap;
        ((AnyWhereSettingRecyclerDataAdapter) mAudioRecyclerView.getAdapter()).setOverrideAudioTrackLabelMap(overrideAudioTrackLabelMap);
    }

    public List<String> getAudioLanguageList() {
        return mAudioLanguageList;
    }

    /**
     * Keeps the list returned by Util.getAudioLanguageListAfterSort rather than the list passed
     * in, so getAudioLanguageList returns that sorted result.
     */
    public void setAudioLanguageList(List<String> audioLanguageList) {
        List<String> afterSort = Util.getAudioLanguageListAfterSort(audioLanguageList);
        mAudioLanguageList = afterSort;
    }

    public List<VideoSettingsInfo.Subtitle> getSubtitleLanguageList() {
        return mSubtitleLanguageList;
    }

    public void setSubtitleLanguageList(List<VideoSettingsInfo.Subtitle> subtitleLanguageList) {
        this.mSubtitleLanguageList = subtitleLanguageList;
    }

    public String getCurrentQuality() {
        return mCurrentQuality;
    }

    public void setCurrentQuality(String currentQuality) {
        this.mCurrentQuality = currentQuality;
    }

    public String getCurrentAudioLanguage() {
        return mCurrentAudioLanguage;
    }

    public void setCurrentAudioLanguage(String currentAudioLanguage) {
        this.mCurrentAudioLanguage = currentAudioLanguage;
    }

    public String getCurrentSubtitleLanguage() {
        return mCurrentSubtitleLanguage;
    }

    public void setCurrentSubtitleLanguage(String currentSubtitleLanguage) {
        this.mCurrentSubtitleLanguage = currentSubtitleLanguage;
    }

    /**
     * Until this is called the current speed is the float default 0, which the OK button would
     * report as is.
     */
    public void setCurrentSpeed(float currentSpeed) {
        this.mCurrentSpeed = currentSpeed;
    }

    public float getCurrentSpeed() {
        return mCurrentSpeed;
    }

    /**
     * Does nothing when there is no activity; otherwise all view work runs through runOnUiThread,
     * which runs at once on the UI thread and is queued from any other thread.
     */
    public void show() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (controller != null) {

                        // Fills the parent and centres the panel; this replaces the params dropped
                        // when the layout was inflated with no parent.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                        controller.setLayoutParams(params);
                        controller.setVisibility(View.VISIBLE);

                    }
                    if (mQualityRecyclerView != null) {
                        if (mQualityRecyclerView.getAdapter() != null) {
                            // Every list is redrawn each time the panel opens, so lists and
                            // current values set while hidden appear without any other refresh
                            // call.
                            mQualityRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    if (mAudioRecyclerView != null) {
                        if (mAudioRecyclerView.getAdapter() != null) {
                            mAudioRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    if (mSubtitleRecyclerView != null) {
                        if (mSubtitleRecyclerView.getAdapter() != null) {
                            mSubtitleRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    if (mSpeedRecyclerView != null) {
                        if (mSpeedRecyclerView.getAdapter() != null) {
                            mSpeedRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                    // Decided on every show, so the speed section follows the live flag given to
                    // the constructor.
                    if(isLive()){
                        speed_layout.setVisibility(View.GONE);
                    }else{
                        speed_layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Only sets the root view to GONE; the stored lists, current values and listeners are kept, so
     * the next show displays the same state.
     */
    public void hide() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (controller != null) {
                        controller.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Reads visibility directly rather than through the UI thread, so a show or hide queued from
     * another thread and not yet run is not reflected.
     */
    public boolean isShowing() {
        if (controller == null) {
            return false;
        } else {
            return controller.getVisibility() == View.VISIBLE;
        }
    }
    public boolean isLive() {
        return isLive;
    }

    @Override
    public void initialize() {

    }

    @Override
    public <E extends ViewEvent> void setViewVisibility(E viewEvent, int visibility) {

    }

    @Override
    public View getViewById(int id) {
        return null;
    }

    @Override
    public View getViewByTag(Object o) {
        return null;
    }

    @Override
    public void setViewStatus(VideoPlayerUIComponent viewId, DisplayStatus status) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onViewEventComplete(ViewEvent viewEvent, Object... objects) {

    }

    /**
     * Receives CLOSE from the close button and DONE from the OK button, each sent after hide is
     * called.
     */
    @Override
    public void setViewEventListener(ViewEventListener viewEventListener) {
        this.viewEventListener = viewEventListener;
    }

    /**
     * The view the caller must add to its own layout; without that, show and hide change the
     * visibility of a view that is not on screen.
     */
    @Override
    public View getContainerView() {
        return controller;
    }

    @Override
    public ViewGroup getLayoutContainer() {
        return null;
    }


    /**
     * Events sent to the ViewEventListener: CLOSE when the panel is dismissed, DONE after the
     * chosen values have been reported.
     */
    public enum PlayerUIControllerViewEvent implements ViewController.ViewEvent {
        CLOSE,
        DONE
    }

    /**
     * Called once per OK tap with the quality, audio language, subtitle language and speed held at
     * that moment.
     */
    public interface OnSettingListener {
        public void onSettings(String quality, String audioLanguage, String subtitleLanguage,float speed);
    }

}
