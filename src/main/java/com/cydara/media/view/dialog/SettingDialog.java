/*
 * A bottom-sheet settings panel for a media player: it holds the available quality, audio,
 * subtitle and speed options together with the current choice for each, and turns them into
 * grouped list items every time it is shown. Callers build it with an Activity context, supply the
 * option lists, current values, label overrides and player height through setters, then call
 * show(). The list height is capped from the window's content height, the data is rebuilt, and the
 * sheet is opened fully expanded. Pressing OK reads the current values back through the getters,
 * passes them to the listener and dismisses the sheet.
 */
package com.cydara.media.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cydara.media.info.VideoSettingsInfo;
import com.cydara.media.util.Util;
import com.cydara.mediaplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialog, its views and the adapter are created once in the constructor and reused across
 * every show and hide cycle; only the list data is rebuilt on each show.
 */
public class SettingDialog {
    private static final String TAG = SettingDialog.class.getName();
    /**
     * Built non-cancelable and not closable by an outside touch, so only the close icon and the OK
     * button dismiss it, both through hide().
     */
    private BottomSheetDialog springBackBottomSheetDialog;
    /**
     * Behavior of the Material sheet container, set to expanded on each show so the sheet never
     * opens half-collapsed.
     */
    private BottomSheetBehavior mBehavior;
    private Context mContext;
    private NestedScrollView mNestedScrollView;
    private MyRecyclerView mRecyclerView;
    private Button mOkButton;
    private ImageView mClose;
    private OnSettingListener mListener;
    private List<String> mQualitylist;
    private List<String> mAudioLanguageList;
    private List<VideoSettingsInfo.Subtitle> mSubtitleLanguageList;
    private String mCurrentQuality;
    private String mCurrentAudioLanguage;
    private String mCurrentSubtitleLanguage;
    private Activity mActivity;
    private BarConfig mBarConfig;
    private LayoutInflater inflater;
    /**
     * Pixel height of the player area, subtracted in show() when capping the list height; it stays
     * 0 until setPlayerHeight is called.
     */
    private int mPlayerHeight;
    private SettingRecyclerDataAdapter mSettingRecyclerDataAdapter;
    private ConstraintLayout mDialog_cl;
    private RelativeLayout mDialog_top_layout;
    private TextView mDialog_title;
    private ConstraintLayout mDialog_bottom_layout;
    /**
     * Speed choices offered to the user; each becomes a child item whose value is
     * String.valueOf(speed), e.g. "1.25".
     */
    private float[] mSpeedList = new float[]{1f, 1.25f, 1.5f};
    /**
     * Maps an audio code that has no string resource to a 1-based number in first-seen order. It
     * is never cleared, so a code keeps its number across shows while new unknown codes get the
     * next number.
     */
    private HashMap<String, Integer> languageIndexForOther = new HashMap<>();
    // default play speed is 1
    private float mCurrentSpeed = 1f;
    /**
     * isCast and isAndroidTV are only stored and returned here; nothing in this class reads them.
     */
    private boolean isLive = false;
    private boolean isCast = false;
    private boolean isAndroidTV = false;
    /**
     * A value of 2 selects the white styling in the constructor and leaves out the speed group.
     */
    private int playerType;

    // optional labels that override the displayed names, keyed by lower-case value
    public Map<String, String> overrideQualityLabelMap;
    /**
     * For audio, an override label wins in every naming branch: over live numbering, the localized
     * name and the assigned number.
     */
    public Map<String, String> overrideAudioTrackLabelMap;

    /**
     * Invoked only from the OK button; the close icon dismisses without calling it, so changes are
     * dropped.
     */
    public interface OnSettingListener {
        void onSettings(String currentQuality, String currentAudioLanguage, String currentSubtitleLanguage, float currentSpeed);
    }

    /**
     * The context must be an Activity, since it is cast and used for the dialog and window
     * measurements; the application context is kept for inflation and resources.
     */
    public SettingDialog(Context context, boolean isLive, int playerType) {
        mContext = context.getApplicationContext();
        this.isLive = isLive;
        this.playerType = playerType;
        mActivity = (Activity) context;
        mBarConfig = new BarConfig(mActivity);
        inflater = LayoutInflater.from(mContext);
        springBackBottomSheetDialog = new BottomSheetDialog(mActivity, R.style.TransBottomSheetDialogStyle);
        View bottomSheet = inflater.inflate(R.layout.setting_dialog, null, false);
        springBackBottomSheetDialog.setContentView(bottomSheet);
        springBackBottomSheetDialog.setCancelable(false);
        springBackBottomSheetDialog.setCanceledOnTouchOutside(false);
        // Looked up after setContentView, which places the inflated layout inside this Material
        // container, so the behavior can be taken from it.
        FrameLayout frameLayout = (FrameLayout) springBackBottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        mBehavior = BottomSheetBehavior.from(frameLayout);
        mDialog_cl = (ConstraintLayout) bottomSheet.findViewById(R.id.dialog_cl);
        mNestedScrollView = (NestedScrollView) bottomSheet.findViewById(R.id.scrollView);
        mDialog_top_layout = (RelativeLayout) bottomSheet.findViewById(R.id.dialog_top_layout);
        mDialog_title = (TextView) bottomSheet.findViewById(R.id.dialog_title);
        mDialog_bottom_layout = (ConstraintLayout) bottomSheet.findViewById(R.id.dialog_bottom_layout);
        mRecyclerView = (MyRecyclerView) bottomSheet.findViewById(R.id.recyclerView);
        // The adapter gets this dialog so it can reach the option state; creating it here means
        // the list has an adapter before the first show.
        mSettingRecyclerDataAdapter = new SettingRecyclerDataAdapter(this, mContext, this.playerType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mSettingRecyclerDataAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new MyItemDecoration(mContext));
        mOkButton = (Button) bottomSheet.findViewById(R.id.dialog_ok_button);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Values are read through the getters at click time, so whatever was last
                    // stored is delivered, nulls included; with no listener the sheet just closes.
                    mListener.onSettings(getCurrentQuality(), getCurrentAudioLanguage(), getCurrentSubtitleLanguage(), getCurrentSpeed());
                }
                hide();
            }
        });
        mClose = (ImageView) bottomSheet.findViewById(R.id.dialog_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Player type 2 shows the close icon, turns the backgrounds white, sets a taller top bar
        // from a dimension and uses black text with a transparent OK button. The params cast
        // requires the top layout to be a child of a ConstraintLayout.
        if (this.playerType == 2) {
            // white-background style for this player type
            if (mClose != null) {
                mClose.setVisibility(View.VISIBLE);
            }
            if (mDialog_cl != null) {
                mDialog_cl.setBackgroundResource(R.color.white);
            }
            if (mDialog_top_layout != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mDialog_top_layout.getLayoutParams();
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.setting_dialog_top_layout_height);
                mDialog_top_layout.setLayoutParams(params);
                mDialog_top_layout.setBackgroundResource(R.color.white);
            }
            if (mDialog_title != null) {
                mDialog_title.setTextColor(Color.BLACK);
            }
            if (mDialog_bottom_layout != null) {
                mDialog_bottom_layout.setBackgroundResource(R.color.white);
            }
            if (mOkButton != null) {
                mOkButton.setBackgroundColor(Color.TRANSPARENT);
                mOkButton.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Replaces the adapter with a fresh one, dropping any state the old one held. An exception is
     * printed and swallowed, which leaves the previous adapter in place if construction fails.
     */
    public void initAdapter() {
        try {
            mSettingRecyclerDataAdapter = new SettingRecyclerDataAdapter(this, mContext, this.playerType);
            mRecyclerView.setAdapter(mSettingRecyclerDataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCast() {
        return isCast;
    }

    public void setCast(boolean cast) {
        isCast = cast;
    }

    public boolean isAndroidTV() {
        return isAndroidTV;
    }

    public void setAndroidTV(boolean androidTV) {
        isAndroidTV = androidTV;
    }


    /**
     * Must be called before show(), because show() reads this value when it caps the list height.
     */
    public void setPlayerHeight(int height) {
        mPlayerHeight = height;
    }

    public void setSettingListener(OnSettingListener listener) {
        mListener = listener;
    }

    public List<String> getQualitylist() {
        return mQualitylist;
    }

    public void setQualitylist(List<String> qualitylist) {
        mQualitylist = qualitylist;
    }

    public List<String> getAudioLanguageList() {
        return mAudioLanguageList;
    }

    public void setOverrideQualityLabelMap(Map<String, String> overrideQualityLabelMap) {
        this.overrideQualityLabelMap = overrideQualityLabelMap;
    }

    public void setOverrideAudioTrackLabelMap(Map<String, String> overrideAudioTrackLabelMap) {
        this.overrideAudioTrackLabelMap = overrideAudioTrackLabelMap;
    }

    /**
     * show() replaces this field with a sorted copy from Util, so getAudioLanguageList returns the
     * sorted order after the first show.
     */
    public void setAudioLanguageList(List<String> audioLanguageList) {
        mAudioLanguageList = audioLanguageList;
    }

    public List<VideoSettingsInfo.Subtitle> getSubtitleLanguageList() {
        return mSubtitleLanguageList;
    }

    public void setSubtitleLanguageList(List<VideoSettingsInfo.Subtitle> subtitleLanguageList) {
        mSubtitleLanguageList = subtitleLanguageList;
    }

    public String getCurrentQuality() {
        return mCurrentQuality;
    }

    public void setCurrentQuality(String quality) {
        mCurrentQuality = quality;
    }

    public String getCurrentAudioLanguage() {
        return mCurrentAudioLanguage;
    }

    public void setCurrentAudioLanguage(String audiolanguage) {
        mCurrentAudioLanguage = audiolanguage;
    }

    public String getCurrentSubtitleLanguage() {
        return mCurrentSubtitleLanguage;
    }

    public void setCurrentSubtitleLanguage(String subTitleLanguage) {
        mCurrentSubtitleLanguage = subTitleLanguage;
    }

    /**
     * Stored as given; nothing checks that the value is one of the speeds in mSpeedList.
     */
    public void setCurrentSpeed(float speed) {
        mCurrentSpeed = speed;
    }

    public float getCurrentSpeed() {
        return mCurrentSpeed;
    }

    /*
     * numbering for audio languages without a localized name, used as audio 1 ~ audio n
     * */
    public HashMap<String, Integer> getLanguageIndexForOther() {
        return languageIndexForOther;
    }

    public boolean isLive() {
        return isLive;
    }


    /**
     * Order matters: cap the list height, rebuild the items, show the dialog, then expand the
     * sheet so it opens at full height.
     */
    public void show() {
        Log.d(TAG, "getContentViewHeight :" + getContentViewHeight(mActivity));
        Log.d(TAG, "getPlayerHeight :" + mPlayerHeight + " mBarConfig.getActionBarHeight()" + mDialog_top_layout.getLayoutParams().height);
        if (mRecyclerView != null) {
            int targetHeight = 0;
            if (mContext.getResources().getBoolean(R.bool.isTablet)) {
                // Tablets subtract only half the player height. Example: content 2000, player 600,
                // top bar 120, bottom bar 160 gives 2000-600-120-160=1120 on a phone and
                // 2000-300-120-160=1420 on a tablet. The bar heights come from layout params, so
                // they are real pixel sizes only when the layout sets fixed heights.
                targetHeight = getContentViewHeight(mActivity) - mPlayerHeight / 2 - mDialog_top_layout.getLayoutParams().height - mDialog_bottom_layout.getLayoutParams().height;
            } else {
                targetHeight = getContentViewHeight(mActivity) - mPlayerHeight - mDialog_top_layout.getLayoutParams().height - mDialog_bottom_layout.getLayoutParams().height;
            }
            Log.d(TAG, "maxHeight :" + targetHeight);
            mRecyclerView.setMaxHeight(targetHeight);
        }
        if (mSettingRecyclerDataAdapter != null) {
            // Rebuilt on every show, so list or label changes made after construction appear at
            // the next show.
            mSettingRecyclerDataAdapter.updateData(getDummyDataToPass());
        }
        if (springBackBottomSheetDialog != null) {
            springBackBottomSheetDialog.show();
        }
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void hide() {
        if (springBackBottomSheetDialog != null) {
            springBackBottomSheetDialog.dismiss();
        }
    }


    /**
     * Returns the height in pixels of the drawing rect of the window's content view; before layout
     * this is 0.
     */
    public static int getContentViewHeight(Activity act) {
        Rect rect = new Rect();//display区域的坐标
        act.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        return rect.height();
    }


    /**
     * Builds the groups in a fixed order: quality, audio, subtitle, speed. A group is added only
     * when its list is non-empty, and speed only for non-live playback with player type other than
     * 2. Each child keeps its display name plus the raw value, stored through setLanguage even for
     * quality and speed.
     */
    private ArrayList<SettingParentDataItem> getDummyDataToPass() {
        ArrayList<SettingParentDataItem> settingList = new ArrayList<>();
        if (mQualitylist != null && mQualitylist.size() > 0) {
            SettingParentDataItem parentDataItem = new SettingParentDataItem();
            parentDataItem.setParentName(mContext.getResources().getString(R.string.quality));
            parentDataItem.setType(SettingParentDataItem.Type.QUALITY);
            ArrayList<SettingChildDataItem> childDataItems = new ArrayList<>();
            for (String s : mQualitylist) {
                SettingChildDataItem childDataItem = new SettingChildDataItem();
                String displayName = s;
                // override label first, then localized resource, else the raw value
                if (overrideQualityLabelMap != null && overrideQualityLabelMap.get(s.toLowerCase()) != null) {
                    displayName = overrideQualityLabelMap.get(s.toLowerCase());
                } else {
                    int resId = Util.getResId(mContext, s.toLowerCase());
                    if (resId > 0) {
                        displayName = mContext.getString(resId);
                    }
                }
                childDataItem.setChildName(displayName);
                childDataItem.setLanguage(s);
                childDataItems.add(childDataItem);
            }
            parentDataItem.setChildDataItems(childDataItems);
            settingList.add(parentDataItem);
        }

        if (mAudioLanguageList != null && mAudioLanguageList.size() > 0) {
            // The sorted result replaces the field itself, not just a local copy.
            mAudioLanguageList = Util.getAudioLanguageListAfterSort(mAudioLanguageList);
            SettingParentDataItem parentDataItem = new SettingParentDataItem();
            parentDataItem.setParentName(mContext.getResources().getString(R.string.audio));
            parentDataItem.setType(SettingParentDataItem.Type.AUDIO);
            ArrayList<SettingChildDataItem> childDataItems = new ArrayList<>();
            // Counts live tracks only; it is advanced inside the live branch.
            int i = 0;
            for (String s : mAudioLanguageList) {
                SettingChildDataItem childDataItem = new SettingChildDataItem();
                String displayName = "";
                if (overrideAudioTrackLabelMap != null && overrideAudioTrackLabelMap.get(s.toLowerCase()) != null) {
                    displayName = overrideAudioTrackLabelMap.get(s.toLowerCase());
                }

                int resId = Util.getResId(mContext, s.toLowerCase());
                // Live tracks are numbered by position, with the audio string followed directly by
                // the number and no separator added by the code; e.g. the third track gets the
                // audio string plus 3.
                if (isLive()) {
                    //set audio 1~n
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = mContext.getString(R.string.audio) + (i + 1);
                    }
                    childDataItem.setChildName(displayName);
                    i = i + 1;
                } else if (resId > 0) {
                    //use the localized language name
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = mContext.getString(resId);
                    }
                    childDataItem.setChildName(displayName);
                } else {
                    //set audio follow the map value.
                    if (languageIndexForOther.containsKey(s)) {
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = mContext.getString(R.string.audio) + String.valueOf(languageIndexForOther.get(s));
                        }
                        childDataItem.setChildName(displayName);

                    } else {
                        // size()+1 gives the next free number because entries are only ever added,
                        // so the numbers in use are always 1 to size().
                        int num = languageIndexForOther.size() + 1;
                        languageIndexForOther.put(s, num);
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = mContext.getString(R.string.audio) + num;
                        }
                        childDataItem.setChildName(displayName);
                    }

                }

                childDataItem.setLanguage(s);
                childDataItems.add(childDataItem);
            }
            parentDataItem.setChildDataItems(childDataItems);
            settingList.add(parentDataItem);
        }


        if (mSubtitleLanguageList != null && mSubtitleLanguageList.size() > 0) {
            SettingParentDataItem parentDataItem = new SettingParentDataItem();
            parentDataItem.setParentName(mContext.getResources().getString(R.string.subtitle));
            parentDataItem.setType(SettingParentDataItem.Type.SUBTITLE);
            ArrayList<SettingChildDataItem> childDataItems = new ArrayList<>();
            int i = 0;
            for (VideoSettingsInfo.Subtitle su : mSubtitleLanguageList) {
                SettingChildDataItem childDataItem = new SettingChildDataItem();
                // The resource name is "sub_" plus the lower-case language; getLanguage() must be
                // non-null or toLowerCase throws.
                int resId = Util.getResId(mContext, "sub_" + su.getLanguage().toLowerCase());
                // When no resource is found, live subtitles fall back to the subtitle string plus
                // their 1-based position, and non-live subtitles fall back to the raw language
                // code. Unlike audio, i counts every subtitle.
                if (isLive()) {
                    if (resId > 0) {
                        childDataItem.setChildName(mContext.getString(resId));
                    } else {
                        childDataItem.setChildName(mContext.getString(R.string.subtitle) + (i + 1));
                    }
                } else {
                    if (resId > 0) {
                        childDataItem.setChildName(mContext.getString(resId));
                    } else {
                        childDataItem.setChildName(su.getLanguage());
                    }
                }

                childDataItem.setLanguage(su.getLanguage());
                childDataItems.add(childDataItem);
                i++;
            }
            parentDataItem.setChildDataItems(childDataItems);
            settingList.add(parentDataItem);
        }

        // The speed group is skipped for live playback and player type 2, so speed can only be
        // changed for non-live content.
        if (mSpeedList != null && mSpeedList.length > 0 && !isLive() && playerType != 2) {
            SettingParentDataItem parentDataItem = new SettingParentDataItem();
            parentDataItem.setParentName(mContext.getResources().getString(R.string.speed));
            parentDataItem.setType(SettingParentDataItem.Type.SPEED);
            ArrayList<SettingChildDataItem> childDataItems = new ArrayList<>();
            int i = 0;
            for (float speed : mSpeedList) {
                SettingChildDataItem childDataItem = new SettingChildDataItem();
                Log.d(TAG, "speed:" + "sub_" + speed);
                // The resource name uses Float's string form: 1f looks up "sub_1.0" and 1.25f
                // looks up "sub_1.25"; with no match the bare number is shown.
                int resId = Util.getResId(mContext, "sub_" + speed);
                if (isLive()) {
                    if (resId > 0) {
                        childDataItem.setChildName(mContext.getString(resId));
                    } else {
                        childDataItem.setChildName(mContext.getString(R.string.speed) + (i + 1));
                    }
                } else {
                    if (resId > 0) {
                        childDataItem.setChildName(mContext.getString(resId));
                    } else {
                        childDataItem.setChildName(String.valueOf(speed));
                    }
                }

                // The value kept for a speed is its string form, e.g. "1.5", not the float itself.
                childDataItem.setLanguage(String.valueOf(speed));
                childDataItems.add(childDataItem);

                i++;
            }
            parentDataItem.setChildDataItems(childDataItems);
            settingList.add(parentDataItem);
        }
        return settingList;
    }
}
