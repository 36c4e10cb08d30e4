/*
 * Adapter for the settings list of SettingDialog: each row is one setting (quality, subtitle,
 * audio track or speed) that shows its current value and opens into a list of choices. The row
 * list arrives through updateData, and each new holder builds a pool of child views as large as
 * the longest choice list at that moment; binding shows only as many as the row needs. Current
 * values are read from the dialog's getters on every bind, and a tapped choice is written back
 * through its setters, followed by a full rebind. Only the row last tapped keeps its open state.
 */
package com.cydara.media.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cydara.media.util.Util;
import com.cydara.mediaplayer.R;

import java.util.ArrayList;

/**
 * The list must be set through updateData before rows are counted or created, because getItemCount
 * and the holder constructor both read it directly.
 */
public class SettingRecyclerDataAdapter extends RecyclerView.Adapter<SettingRecyclerDataAdapter.MyViewHolder> {
    public static final String TAG = SettingRecyclerDataAdapter.class.getName();

    /**
     * Held by reference and replaced as a whole by updateData.
     */
    private ArrayList<SettingParentDataItem> settingParentDataItems;
    private Context mContext;
    private SettingDialog mDialog;
    // A player type of 2 selects the iNews colours and black icons
    private int playerType;
    /**
     * Position of the header last tapped, or -1 before any tap; binding collapses every other row.
     */
    private int mLastOnClickPosition = -1;

    SettingRecyclerDataAdapter(SettingDialog dialog, Context context, int type) {
        mDialog = dialog;
        mContext = context;
        playerType = type;
    }

    /**
     * Holders read the list when they are built to size their child pool, so holders built earlier
     * keep the pool size of the list they saw then.
     */
    public void updateData(ArrayList<SettingParentDataItem> data) {
        settingParentDataItems = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attaching is left to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_dialog_item_parent_child_listing, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder position" + position);
        SettingParentDataItem currentObject = settingParentDataItems.get(position);

        holder.textView_parentName.setText(currentObject.getParentName());
        // Cleared first so a recycled holder does not keep the previous row's value when no branch
        // below sets one.
        holder.textView_parentValue.setText("");
        if (currentObject.getType() == SettingParentDataItem.Type.QUALITY) {
            if (playerType == 2) {
                holder.imageView_parentIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quality_black));
            } else {
                holder.imageView_parentIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_quality_white));
            }

            // Label order: override map, then a string resource named after the value, then the
            // value itself. Both lookups use the lowercased value, so "HD" is looked up as "hd"
            // and shown as "hd" if neither matches.
            if (mDialog != null && mDialog.getCurrentQuality() != null) {
                String qualityLabel;
                if (mDialog.overrideQualityLabelMap != null && mDialog.overrideQualityLabelMap.get(mDialog.getCurrentQuality().toLowerCase()) != null) {
                    qualityLabel = mDialog.overrideQualityLabelMap.get(mDialog.getCurrentQuality().toLowerCase());
                } else {
                    // A result above zero counts as a found resource.
                    int resId = Util.getResId(mContext, mDialog.getCurrentQuality().toLowerCase());
                    qualityLabel = resId > 0 ? mContext.getString(resId) : mDialog.getCurrentQuality().toLowerCase();
                }
                holder.textView_parentValue.setText(qualityLabel);
            }
        } else if (currentObject.getType() == SettingParentDataItem.Type.SUBTITLE) {
            if (playerType == 2) {
                holder.imageView_parentIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_subtitle_black));
            } else {
                holder.imageView_parentIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_subtitle_white));
            }
            // On live streams the value is not set here; the choice loop sets it from the matching
            // choice's position.
            if (mDialog != null && mDialog.getCurrentSubtitleLanguage() != null) {
                // Subtitle resources carry a "sub_" prefix, so "EN" looks for a resource named
                // "sub_en"; with none, the language is shown as given.
                int resId = Util.getResId(mContext, "sub_" + mDialog.getCurrentSubtitleLanguage().toLowerCase());
                if (!mDialog.isLive()) holder.textView_parentValue.setText(resId > 0 ? mContext.getString(resId) : mDialog.getCurrentSubtitleLanguage());
            }
        } else if (currentObject.getType() == SettingParentDataItem.Type.AUDIO) {
            if (playerType == 2) {
                holder.imageView_parentIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_audio_black));
            } else {
                holder.imageView_parentIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_audio_white));
            }

            if (mDialog != null && mDialog.getCurrentAudioLanguage() != null) {
                // An empty label means no override, and the fallback text is used.
                String overrideLabel = "";
                if (mDialog.overrideAudioTrackLabelMap != null && mDialog.overrideAudioTrackLabelMap.get(mDialog.getCurrentAudioLanguage().toLowerCase()) != null) {
                    overrideLabel = mDialog.overrideAudioTrackLabelMap.get(mDialog.getCurrentAudioLanguage().toLowerCase());
                }
                int resId = Util.getResId(mContext, mDialog.getCurrentAudioLanguage().toLowerCase());
                if (!mDialog.isLive()) {
                    // With no resource for the language, a numbered label is used. The number is
                    // kept per language in the dialog's map, so it stays the same across binds:
                    // with an empty map, an unknown "xyz" gets 1 and shows the audio string plus
                    // "1", the next unknown language gets 2, and "xyz" keeps 1.
                    if (resId <= 0) {
                        // This map is keyed by the language as given, not lowercased as in the
                        // override and resource lookups.
                        if (mDialog.getLanguageIndexForOther().containsKey(mDialog.getCurrentAudioLanguage())) {
                            holder.textView_parentValue.setText(TextUtils.isEmpty(overrideLabel) ? mContext.getString(R.string.audio) + mDialog.getLanguageIndexForOther().get(mDialog.getCurrentAudioLanguage()) : overrideLabel);
                        } else {
                            int audioIndex = mDialog.getLanguageIndexForOther().size() + 1;
                            mDialog.getLanguageIndexForOther().put(mDialog.getCurrentAudioLanguage(), audioIndex);
                            holder.textView_parentValue.setText(TextUtils.isEmpty(overrideLabel) ? mContext.getString(R.string.audio) + audioIndex : overrideLabel);
                        }
                    } else {
                        holder.textView_parentValue.setText(TextUtils.isEmpty(overrideLabel) ? (resId > 0 ? mContext.getString(resId) : mDialog.getCurrentAudioLanguage()) : overrideLabel);
                    }
                }

            }
        } else if (currentObject.getType() == SettingParentDataItem.Type.SPEED) {
            // The same white icon is used for both player types.
            holder.imageView_parentIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_speed_white));
            if (mDialog != null) {
                // The speed float goes into the name as text, so 1.5f looks for "sub_1.5" and
                // otherwise shows "1.5".
                int resId = Util.getResId(mContext, "sub_" + mDialog.getCurrentSpeed());
                if (!mDialog.isLive()) holder.textView_parentValue.setText(resId > 0 ? mContext.getString(resId) : String.valueOf(mDialog.getCurrentSpeed()));
            }
        }

        // Size of the pool built when this holder was created.
        int childCount = holder.linearLayout_childItems.getChildCount();
        int dataCount = currentObject.getChildDataItems().size();
        // Hide the child rows this item does not use
        if (dataCount < childCount) {
            for (int i = dataCount; i < childCount; i++) {
                holder.linearLayout_childItems.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // Bind the child rows in use and mark the selected one
        for (int i = 0; i < dataCount; i++) {
            // Choice i always uses pooled view i, so the pool must hold at least dataCount views.
            final View childView = holder.linearLayout_childItems.getChildAt(i);
            childView.setVisibility(View.VISIBLE);
            ImageView imageView_checkbox = childView.findViewById(R.id.iv_child_checkbox);
            TextView childNameTextView = childView.findViewById(R.id.tv_childName);
            if (childNameTextView != null) {
                childNameTextView.setText(currentObject.getChildDataItems().get(i).getChildName());
            }

            // Each choice is compared with the current value of this row's own type. A match is
            // the one marked.
            if (currentObject.getType() == SettingParentDataItem.Type.QUALITY && mDialog.getCurrentQuality() != null && mDialog.getCurrentQuality().equals(currentObject.getChildDataItems().get(i).getLanguage())) {
                imageView_checkbox.setVisibility(View.VISIBLE);
                childNameTextView.setTextColor(mContext.getResources().getColor(R.color.child_item_selected));
            } else if (currentObject.getType() == SettingParentDataItem.Type.AUDIO && mDialog.getCurrentAudioLanguage() != null && mDialog.getCurrentAudioLanguage().equals(currentObject.getChildDataItems().get(i).getLanguage())) {
                // On live streams the audio value is positional: a match at index 2 shows the
                // audio string plus "3".
                if (mDialog != null && mDialog.isLive()) holder.textView_parentValue.setText(mContext.getString(R.string.audio) + (i + 1));
                imageView_checkbox.setVisibility(View.VISIBLE);
                childNameTextView.setTextColor(mContext.getResources().getColor(R.color.child_item_selected));
            } else if (currentObject.getType() == SettingParentDataItem.Type.SUBTITLE && mDialog.getCurrentSubtitleLanguage() != null && mDialog.getCurrentSubtitleLanguage().equals(currentObject.getChildDataItems().get(i).getLanguage())) {
                if (mDialog != null && mDialog.getCurrentSubtitleLanguage() != null && mDialog.isLive()) {
                    int resId = Util.getResId(mContext, "sub_" + mDialog.getCurrentSubtitleLanguage().toLowerCase());
                    // Live subtitles use the "sub_" resource when found, otherwise the subtitle
                    // string plus the 1-based position.
                    holder.textView_parentValue.setText(resId > 0 ? mContext.getString(resId) : mContext.getString(R.string.subtitle) + (i + 1));
                }
                imageView_checkbox.setVisibility(View.VISIBLE);
                childNameTextView.setTextColor(mContext.getResources().getColor(R.color.child_item_selected));
            } else if (currentObject.getType() == SettingParentDataItem.Type.SPEED && mDialog.getCurrentSpeed() == Float.valueOf(currentObject.getChildDataItems().get(i).getLanguage())) {
                imageView_checkbox.setVisibility(View.VISIBLE);
                childNameTextView.setTextColor(mContext.getResources().getColor(R.color.child_item_selected));
            } else {
                // Unselected choices hide the check mark and take the default colour for the
                // player type.
                imageView_checkbox.setVisibility(View.GONE);
                if (playerType == 2) {
                    childNameTextView.setTextColor(mContext.getResources().getColor(R.color.child_item_default_inews));
                } else {
                    childNameTextView.setTextColor(mContext.getResources().getColor(R.color.child_item_default));
                }
            }
        }

        // Every tap ends in a full rebind, so opening one row closes any other open one. Rotation
        // 90 marks a closed arrow and 270 an open one.
        if (holder.linearLayout_childItems != null && position != mLastOnClickPosition) {
            holder.parent_item.setBackground(null);
            holder.linearLayout_childItems.setVisibility(View.GONE);
            holder.imageView_arrow.setRotation(90);
        }

        // With one choice or none there is nothing to pick, so the arrow is hidden and the header
        // stops taking taps.
        if (currentObject != null && currentObject.getChildDataItems() != null && currentObject.getChildDataItems().size() <= 1) {
            holder.imageView_arrow.setVisibility(View.INVISIBLE);
            holder.parent_item.setOnClickListener(null);
        } else if (currentObject.getType() != SettingParentDataItem.Type.SPEED || mDialog == null || mDialog.isCast() == false || mDialog.isAndroidTV()) {
            holder.imageView_arrow.setVisibility(View.VISIBLE);
            holder.parent_item.setOnClickListener(holder);
        } else {
            holder.imageView_arrow.setVisibility(View.INVISIBLE);
            holder.imageView_arrow.setRotation(90);
            holder.parent_item.setOnClickListener(null);
            if (holder.linearLayout_childItems != null) {
                holder.linearLayout_childItems.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the list given to updateData.
        return settingParentDataItems.size();
    }

    /**
     * Inner class, so it reads the adapter's player type, list and context and calls
     * notifyDataSetChanged on it. It is the click listener for the header and for every pooled
     * child view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;

        private ImageView imageView_parentIcon;
        private TextView textView_parentName;
        private TextView textView_parentValue;
        private ImageView imageView_arrow;
        private RelativeLayout parent_item;
        private LinearLayout linearLayout_childItems;

        MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            imageView_parentIcon = itemView.findViewById(R.id.iv_parentIcon);
            textView_parentName = itemView.findViewById(R.id.tv_parentName);
            textView_parentValue = itemView.findViewById(R.id.tv_parentValue);

            imageView_arrow = itemView.findViewById(R.id.iv_arrow);
            parent_item = itemView.findViewById(R.id.parent_item);

            linearLayout_childItems = itemView.findViewById(R.id.ll_child_items);
            // Rows start closed until their header is tapped.
            linearLayout_childItems.setVisibility(View.GONE);

            if (playerType == 2) {
                if (textView_parentName != null) {
                    textView_parentName.setTextColor(mContext.getResources().getColor(R.color.parent_name_inews));
                }

                if (textView_parentValue != null) {
                    textView_parentValue.setTextColor(mContext.getResources().getColor(R.color.parent_value_inews));
                }
            }

            //Find the highest count of child items
            //And set empty views to feed
            int maxSize = 0;
            // The pool is sized from the list as it stands when this holder is built.
            for (int i = 0; i < settingParentDataItems.size(); i++) {
                int currentSize = settingParentDataItems.get(i).getChildDataItems().size();
                if (currentSize > maxSize) {
                    maxSize = currentSize;
                }
            }

            for (int j = 0; j < maxSize; j++) {
                // Inflated without a root, so the layout params are supplied at addView.
                View view = LayoutInflater.from(context).inflate(R.layout.setting_dialog_item_child, null, false);
                // The id is the choice index; onClick uses it to pick the child item and to tell
                // choice taps apart from header taps.
                view.setId(j);
                TextView childNameTextView = view.findViewById(R.id.tv_childName);
                if (playerType == 2) {
                    childNameTextView.setTextColor(mContext.getResources().getColor(R.color.child_item_default_inews));
                }

                // Each choice row gets a fixed height from the dimension resource and the full
                // width.
                int height = context.getResources().getDimensionPixelSize(R.dimen.setting_dialog_list_child_height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                view.setOnClickListener(this);

                linearLayout_childItems.addView(view, params);
            }

            // Binding may later set this back to null for rows that must not open.
            parent_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick position" + getLayoutPosition() + "");

            // Header tap: flips this row open or closed and records its position, so the rebind
            // keeps this row's state and closes every other row.
            if (v.getId() == R.id.parent_item) {
                mLastOnClickPosition = getLayoutPosition();
                if (linearLayout_childItems.getVisibility() == View.VISIBLE) {
                    linearLayout_childItems.setVisibility(View.GONE);
                    parent_item.setBackground(null);
                    imageView_arrow.setRotation(90);
                    notifyDataSetChanged();
                } else {
                    linearLayout_childItems.setVisibility(View.VISIBLE);
                    parent_item.setBackground(ContextCompat.getDrawable(context, R.drawable.background_bottom_line));
                    imageView_arrow.setRotation(270);
                    notifyDataSetChanged();
                }
            } else {
                // Choice tap: the holder's position picks the setting and the view id picks the
                // choice.
                SettingParentDataItem parentDataItem = settingParentDataItems.get(getLayoutPosition());
                SettingChildDataItem childDataItem = parentDataItem.getChildDataItems().get(v.getId());

                if (parentDataItem.getType() == SettingParentDataItem.Type.QUALITY) {
                    // The value goes back to the dialog; the rebind below then redraws the header
                    // value and check marks from its getters.
                    mDialog.setCurrentQuality(childDataItem.getLanguage());
                } else if (parentDataItem.getType() == SettingParentDataItem.Type.SUBTITLE) {
                    mDialog.setCurrentSubtitleLanguage(childDataItem.getLanguage());
                } else if (parentDataItem.getType() == SettingParentDataItem.Type.AUDIO) {
                    mDialog.setCurrentAudioLanguage(childDataItem.getLanguage());
                } else if (parentDataItem.getType() == SettingParentDataItem.Type.SPEED) {
                    // Speed choices store their value as text, parsed here into the dialog's
                    // float.
                    mDialog.setCurrentSpeed(Float.valueOf(childDataItem.getLanguage()));
                }

                // The open row stays open, since mLastOnClickPosition is unchanged by a choice
                // tap.
                notifyDataSetChanged();
            }
        }
    }
}
