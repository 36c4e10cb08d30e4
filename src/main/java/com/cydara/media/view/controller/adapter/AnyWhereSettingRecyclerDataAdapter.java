/*
 * Binds the rows of one settings list, which is quality, audio track, subtitle or playback speed
 * depending on the SettingType given at construction. Row data and the current selection are read
 * from the shared AnyWhereSettingUIController, and each row shows a check mark when its value
 * equals the current one. Labels come from an override map, a string resource found by name, or a
 * numbered fallback. A tap writes the new choice back to the controller, tells the listener the
 * row index and rebinds all rows so only one check mark stays visible.
 */
package com.cydara.media.view.controller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydara.media.info.VideoSettingsInfo;
import com.cydara.media.util.Util;
import com.cydara.media.view.controller.impl.AnyWhereSettingUIController;
import com.cydara.mediaplayer.R;

import java.util.HashMap;
import java.util.Map;

public class AnyWhereSettingRecyclerDataAdapter extends RecyclerView.Adapter<AnyWhereSettingRecyclerDataAdapter.MyViewHolder> {
    public static final String TAG = AnyWhereSettingRecyclerDataAdapter.class.getName();

    private Context mContext;
    private AnyWhereSettingUIController mSettingFSUIController;
    private OnFSSettingListener mListener;
    private SettingType settingType;
    /**
     * Running numbers for audio languages that have no string resource, assigned in the order rows
     * are first bound and kept for the adapter's lifetime.
     */
    private HashMap<String, Integer> languageIndexForOther = new HashMap<>();
    /**
     * Override maps are keyed by the lowercased item name, and their values replace the resolved
     * label.
     */
    private Map<String, String> overrideQualityLabelMap;
    private Map<String, String> overrideAudioTrackLabelMap;

    public AnyWhereSettingRecyclerDataAdapter(Context mContext, AnyWhereSettingUIController mSettingFSUIController, SettingType settingType) {
        // Keeps the application context, so the adapter holds no reference to an activity.
        this.mContext = mContext.getApplicationContext();
        this.mSettingFSUIController = mSettingFSUIController;
        this.settingType = settingType;
    }

    public void setSettingListener(OnFSSettingListener listener) {
        this.mListener = listener;
    }

    public void setOverrideQualityLabelMap(Map<String, String> map) {
        this.overrideQualityLabelMap = map;
    }

    public void setOverrideAudioTrackLabelMap(Map<String, String> map) {
        this.overrideAudioTrackLabelMap = map;
    }

    @Override
    public AnyWhereSettingRecyclerDataAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.anywhere_setting_item_child, viewGroup, false);

        return new AnyWhereSettingRecyclerDataAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AnyWhereSettingRecyclerDataAdapter.MyViewHolder myViewHolder, final int i) {

        if (settingType == SettingType.QUALITY) {

            String nameString = mSettingFSUIController.getQualitylist().get(i);

            // Both branches show the check only when the current quality equals this row's name; a
            // null current quality leaves every row unchecked.
            if (i == 0) {
                if (mSettingFSUIController.getCurrentQuality() != null &&
                        mSettingFSUIController.getCurrentQuality().equals(mSettingFSUIController.getQualitylist().get(i))) {
                    myViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.checkBox.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mSettingFSUIController.getCurrentQuality() != null &&
                        mSettingFSUIController.getCurrentQuality().equals(mSettingFSUIController.getQualitylist().get(i))) {
                    myViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.checkBox.setVisibility(View.INVISIBLE);
                }
            }

            // The override map wins; otherwise a string resource named after the lowercased
            // quality is used when Util.getResId returns a positive id, else the raw name.
            if (overrideQualityLabelMap != null && overrideQualityLabelMap.get(nameString.toLowerCase()) != null) {
                nameString = overrideQualityLabelMap.get(nameString.toLowerCase());
            } else {
                int resId = Util.getResId(mContext, nameString.toLowerCase());
                if (resId > 0) {
                    nameString = mContext.getString(resId);
                }
            }
            myViewHolder.textView.setText(nameString);
        } else if (settingType == SettingType.AUDIO) {


            String language = mSettingFSUIController.getAudioLanguageList().get(i);
            if (mSettingFSUIController.getCurrentAudioLanguage() != null &&
                    mSettingFSUIController.getCurrentAudioLanguage().equals(mSettingFSUIController.getAudioLanguageList().get(i))) {
                myViewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.checkBox.setVisibility(View.INVISIBLE);
            }


            int resId = Util.getResId(mContext,
                    language.toLowerCase());

            String override = "";
            if (overrideAudioTrackLabelMap != null && overrideAudioTrackLabelMap.get(language.toLowerCase()) != null) {
                override = overrideAudioTrackLabelMap.get(language.toLowerCase());
            }

            // Live audio ignores the language resources and shows the override or the audio string
            // plus the 1-based row number, for example a third row labelled with the audio text
            // and 3.
            if (mSettingFSUIController != null && mSettingFSUIController.isLive()) {
                myViewHolder.textView.setText(
                        TextUtils.isEmpty(override)
                                ? mContext.getString(R.string.audio) + (i + 1)
                                : override);
            } else {
                if (resId > 0) {
                    myViewHolder.textView.setText(
                            TextUtils.isEmpty(override) ?
                                    mContext.getString(resId) : override);
                } else {
                    // Unknown languages get a stable running number
                    if (languageIndexForOther.containsKey(language)) {
                        myViewHolder.textView.setText(
                                TextUtils.isEmpty(override) ? mContext.getString(R.string.audio) + String.valueOf(languageIndexForOther.get(language)) : override);
                    } else {
                        // The first unknown language gets 1 and each new distinct one gets the
                        // next number; a rebind of a known language reuses its stored number.
                        int newIndex = languageIndexForOther.size() + 1;
                        languageIndexForOther.put(language, newIndex);
                        myViewHolder.textView.setText(TextUtils.isEmpty(override) ?
                                mContext.getString(R.string.audio) + newIndex : override);
                    }
                }
            }

        } else if (settingType == SettingType.SUBTITLE) {
            String language = mSettingFSUIController.getSubtitleLanguageList().get(i).getLanguage();
            if (mSettingFSUIController.getCurrentSubtitleLanguage() != null &&
                    mSettingFSUIController.getCurrentSubtitleLanguage().equals(language)) {
                myViewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.checkBox.setVisibility(View.INVISIBLE);
            }

            // Subtitle resources are looked up under a "sub_" prefix plus the lowercased language
            // code.
            int resId = Util.getResId(mContext,
                    "sub_" + language.toLowerCase());

            if (mSettingFSUIController != null && mSettingFSUIController.isLive()) {
                if (resId > 0)
                    myViewHolder.textView.setText(mContext.getString(resId));
                else
                    myViewHolder.textView.setText(mContext.getString(R.string.subtitle) + (i + 1));
            } else {
                // Outside live playback, a language without a resource shows its raw code.
                if (resId > 0)
                    myViewHolder.textView.setText(mContext.getString(resId));
                else
                    myViewHolder.textView.setText(language);
            }
        } else if (settingType == SettingType.SPEED) {
            float speedValue = mSettingFSUIController.mSpeedList[i];
            // Exact float comparison, so the current speed must be the same float value taken from
            // mSpeedList for its row to be checked.
            if (mSettingFSUIController.getCurrentSpeed() == speedValue) {
                myViewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.checkBox.setVisibility(View.INVISIBLE);
            }
            // The resource name embeds the float's text form; for example, 1.5 looks up "sub_1.5".
            int resId = Util.getResId(mContext,
                    "sub_" + speedValue);

            if (mSettingFSUIController != null && mSettingFSUIController.isLive()) {
                myViewHolder.textView.setText(resId <= 0 ? mContext.getString(R.string.speed) + (i + 1)
                        : mContext.getString(resId));

            } else {
                // Without a resource the label is the float's text, for example "1.5".
                myViewHolder.textView.setText(resId <= 0 ? "" + speedValue : mContext.getString(resId));
            }

        }
    }

    @Override
    public int getItemCount() {

        if (settingType == SettingType.QUALITY) {
            // A null source list gives zero rows, so onBindViewHolder is never reached for it.
            if (mSettingFSUIController.getQualitylist() == null) return 0;
            else return mSettingFSUIController.getQualitylist().size();
        } else if (settingType == SettingType.AUDIO) {
            if (mSettingFSUIController.getAudioLanguageList() == null) return 0;
            else return mSettingFSUIController.getAudioLanguageList().size();
        } else if (settingType == SettingType.SUBTITLE) {
            if (mSettingFSUIController.getSubtitleLanguageList() == null) return 0;
            else return mSettingFSUIController.getSubtitleLanguageList().size();
        } else if (settingType == SettingType.SPEED) {
            if (mSettingFSUIController.mSpeedList == null) return 0;
            else return mSettingFSUIController.mSpeedList.length;
        }
        return 0;
    }

    /**
     * One row holding a label and a check-mark image; the row itself listens for taps.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        public ImageView checkBox;

        public MyViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(this);
            checkBox = view.findViewById(R.id.iv_child_checkbox);
            textView = view.findViewById(R.id.tv_childName);
        }

        @Override
        public void onClick(View v) {
            // The tapped row's position indexes the same source list that onBindViewHolder used.
            final int index = getLayoutPosition();
            if (settingType == SettingType.QUALITY) {
                mSettingFSUIController.setCurrentQuality(mSettingFSUIController.getQualitylist().get(index));
                if (mListener != null) mListener.onQuality(index);
            } else if (settingType == SettingType.AUDIO) {
                mSettingFSUIController.setCurrentAudioLanguage(mSettingFSUIController.getAudioLanguageList().get(index));
                if (mListener != null) mListener.onAudio(index);
            } else if (settingType == SettingType.SUBTITLE) {
                mSettingFSUIController.setCurrentSubtitleLanguage(mSettingFSUIController.getSubtitleLanguageList().get(index).getLanguage());
                if (mListener != null) mListener.onSutitle(index);
            } else if (settingType == SettingType.SPEED) {
                // Speed taps are ignored while casting unless the device is Android TV, leaving
                // the selection and listener untouched.
                if (mSettingFSUIController != null && mSettingFSUIController.isCast() && !mSettingFSUIController.isAndroidTV())
                    return;
                mSettingFSUIController.setCurrentSpeed(mSettingFSUIController.mSpeedList[index]);
                if (mListener != null) mListener.onSpeed(index);
            }
            // Rebinds every row so the check mark moves from the old choice to the new one.
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the index of the tapped row; onSpeed also gets the row index, widened to float.
     */
    public interface OnFSSettingListener {
        void onQuality(int position);

        void onAudio(int position);

        void onSutitle(int position);

        void onSpeed(float speed);
    }

    public enum SettingType {
        QUALITY, AUDIO, SUBTITLE, SPEED
    }
}
