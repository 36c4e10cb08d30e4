package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

/**
 * Abstract binding for the fragment_mgm_promotion_progress layout. FragmentMgmPromotionProgressBindingImpl extends it and supplies each view field
 * below from the inflated view tree.
 */
public abstract class FragmentMgmPromotionProgressBinding extends ViewDataBinding {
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

  protected FragmentMgmPromotionProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageCurrentPromotionIcon,
      ImageView imageOldPromotionIcon,
      LinearLayout layoutContent,
      LinearLayout layoutCurrentProgress,
      LinearLayout layoutOldProgress,
      TextView textCurrentProgressTitle,
      TextView textCurrentReferralCode,
      TextView textCurrentReferralContent,
      TextView textOldProgressTitle,
      TextView textOldReferralCode,
      TextView textOldReferralContent) {
    super(_bindingComponent, _root, _localFieldCount);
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

  @NonNull
  public static FragmentMgmPromotionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMgmPromotionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMgmPromotionProgressBinding>inflateInternal(inflater, R.layout.fragment_mgm_promotion_progress, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMgmPromotionProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMgmPromotionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMgmPromotionProgressBinding>inflateInternal(inflater, R.layout.fragment_mgm_promotion_progress, null, false, component);
  }

  public static FragmentMgmPromotionProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMgmPromotionProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentMgmPromotionProgressBinding)bind(component, view, R.layout.fragment_mgm_promotion_progress);
  }
}
