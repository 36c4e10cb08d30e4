/*
 * Declares typed view fields for the fragment_mgm_promotion layout, including three included
 * tutorial layouts held as LayoutMgmPromotionTutBinding, and the factories that obtain an instance
 * through the data binding runtime. Every inflate and bind overload resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_mgm_promotion.
 * The runtime builds the subclass, which passes the mapped views to the constructor.
 */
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class FragmentMgmPromotionBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final TextView buttonTnc;

  @NonNull
  public final ImageView imagePromotionIcon;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutPromotion;

  @NonNull
  public final LinearLayout layoutTnc;

  @NonNull
  public final ScrollView layoutTncScrollView;

  /**
   * All three tutorial fields share one binding type, so code written against
   * LayoutMgmPromotionTutBinding works on any of them.
   */
  @NonNull
  public final LayoutMgmPromotionTutBinding layoutTutorial1;

  @NonNull
  public final LayoutMgmPromotionTutBinding layoutTutorial2;

  @NonNull
  public final LayoutMgmPromotionTutBinding layoutTutorial3;

  @NonNull
  public final TextView textNoResult;

  @NonNull
  public final TextView textPromotionDescription;

  @NonNull
  public final TextView textPromotionTitle;

  @NonNull
  public final TextView textReferralCode;

  @NonNull
  public final TextView textTnc;

  @NonNull
  public final TextView textTutorial;

  /**
   * The views arrive already found. _localFieldCount tells the base class how many observable
   * fields the subclass may track.
   */
  protected FragmentMgmPromotionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonShare, TextView buttonTnc,
      ImageView imagePromotionIcon, LinearLayout layoutContent, LinearLayout layoutPromotion,
      LinearLayout layoutTnc, ScrollView layoutTncScrollView,
      LayoutMgmPromotionTutBinding layoutTutorial1, LayoutMgmPromotionTutBinding layoutTutorial2,
      LayoutMgmPromotionTutBinding layoutTutorial3, TextView textNoResult,
      TextView textPromotionDescription, TextView textPromotionTitle, TextView textReferralCode,
      TextView textTnc, TextView textTutorial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonShare = buttonShare;
    this.buttonTnc = buttonTnc;
    this.imagePromotionIcon = imagePromotionIcon;
    this.layoutContent = layoutContent;
    this.layoutPromotion = layoutPromotion;
    this.layoutTnc = layoutTnc;
    this.layoutTncScrollView = layoutTncScrollView;
    this.layoutTutorial1 = layoutTutorial1;
    this.layoutTutorial2 = layoutTutorial2;
    this.layoutTutorial3 = layoutTutorial3;
    this.textNoResult = textNoResult;
    this.textPromotionDescription = textPromotionDescription;
    this.textPromotionTitle = textPromotionTitle;
    this.textReferralCode = textReferralCode;
    this.textTnc = textTnc;
    this.textTutorial = textTutorial;
  }

  @NonNull
  public static FragmentMgmPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This supplies the default component so callers need not pass one. With attachToRoot true,
    // the runtime adds the inflated view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMgmPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMgmPromotionBinding>inflateInternal(inflater, R.layout.fragment_mgm_promotion, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMgmPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and without attaching, leaving the caller to place the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMgmPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This is the same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentMgmPromotionBinding>inflateInternal(inflater, R.layout.fragment_mgm_promotion, null, false, component);
  }

  public static FragmentMgmPromotionBinding bind(@NonNull View view) {
    // bind takes a view already inflated from this layout and returns its binding, which the
    // runtime looks up by layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMgmPromotionBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime's bind returns the general ViewDataBinding type, hence the cast to this class.
    return (FragmentMgmPromotionBinding)bind(component, view, R.layout.fragment_mgm_promotion);
  }
}
