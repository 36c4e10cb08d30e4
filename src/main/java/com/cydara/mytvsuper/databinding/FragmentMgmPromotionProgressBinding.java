package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cydara.mytvsuper.R;

/**
 * View binding for fragment_mgm_promotion_progress. Every field is required, so bind either returns a complete binding or
 * throws.
 */
public final class FragmentMgmPromotionProgressBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView imageCurrentPromotionIcon;

  @NonNull
  public final ImageView imageOldPromotionIcon;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutCurrentProgress;

  @NonNull
  public final LinearLayout layoutOldProgress;

  @NonNull
  public final TextView textCurrentProgressTitle;

  @NonNull
  public final TextView textCurrentReferralCode;

  @NonNull
  public final TextView textCurrentReferralContent;

  @NonNull
  public final TextView textOldProgressTitle;

  @NonNull
  public final TextView textOldReferralCode;

  @NonNull
  public final TextView textOldReferralContent;


  private FragmentMgmPromotionProgressBinding(@NonNull ScrollView rootView,
      @NonNull ImageView imageCurrentPromotionIcon,
      @NonNull ImageView imageOldPromotionIcon,
      @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutCurrentProgress,
      @NonNull LinearLayout layoutOldProgress,
      @NonNull TextView textCurrentProgressTitle,
      @NonNull TextView textCurrentReferralCode,
      @NonNull TextView textCurrentReferralContent,
      @NonNull TextView textOldProgressTitle,
      @NonNull TextView textOldReferralCode,
      @NonNull TextView textOldReferralContent) {
    this.rootView = rootView;
    this.imageCurrentPromotionIcon = imageCurrentPromotionIcon;
    this.imageOldPromotionIcon = imageOldPromotionIcon;
    this.layoutContent = layoutContent;
    this.layoutCurrentProgress = layoutCurrentProgress;
    this.layoutOldProgress = layoutOldProgress;
    this.textCurrentProgressTitle = textCurrentProgressTitle;
    this.textCurrentReferralCode = textCurrentReferralCode;
    this.textCurrentReferralContent = textCurrentReferralContent;
    this.textOldProgressTitle = textOldProgressTitle;
    this.textOldReferralCode = textOldReferralCode;
    this.textOldReferralContent = textOldReferralContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMgmPromotionProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMgmPromotionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mgm_promotion_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMgmPromotionProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageCurrentPromotionIcon;
      ImageView imageCurrentPromotionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCurrentPromotionIcon == null) {
        break missingId;
      }

      id = R.id.imageOldPromotionIcon;
      ImageView imageOldPromotionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageOldPromotionIcon == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutCurrentProgress;
      LinearLayout layoutCurrentProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentProgress == null) {
        break missingId;
      }

      id = R.id.layoutOldProgress;
      LinearLayout layoutOldProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOldProgress == null) {
        break missingId;
      }

      id = R.id.textCurrentProgressTitle;
      TextView textCurrentProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentProgressTitle == null) {
        break missingId;
      }

      id = R.id.textCurrentReferralCode;
      TextView textCurrentReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentReferralCode == null) {
        break missingId;
      }

      id = R.id.textCurrentReferralContent;
      TextView textCurrentReferralContent = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentReferralContent == null) {
        break missingId;
      }

      id = R.id.textOldProgressTitle;
      TextView textOldProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOldProgressTitle == null) {
        break missingId;
      }

      id = R.id.textOldReferralCode;
      TextView textOldReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (textOldReferralCode == null) {
        break missingId;
      }

      id = R.id.textOldReferralContent;
      TextView textOldReferralContent = ViewBindings.findChildViewById(rootView, id);
      if (textOldReferralContent == null) {
        break missingId;
      }

      return new FragmentMgmPromotionProgressBinding((ScrollView) rootView, imageCurrentPromotionIcon, imageOldPromotionIcon, layoutContent, layoutCurrentProgress, layoutOldProgress, textCurrentProgressTitle, textCurrentReferralCode, textCurrentReferralContent, textOldProgressTitle, textOldReferralCode, textOldReferralContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
