/*
 * Declares the typed view fields of the activity_mgm_promotion data-binding layout and the static
 * entry points that create a binding for it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and each bind overload ends in
 * ViewDataBinding.bind with the same id. Overloads without a component fill it in from
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so its fields are set only through
 * the protected constructor by a subclass.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cydara.mytvsuper.R;

public abstract class ActivityMgmPromotionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imageNoResultBackground;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final FragmentContainerView tabFragmentContainer;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields the
   * subclass tracks; the view arguments are stored as given.
   */
  protected ActivityMgmPromotionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonClose, ImageView imageBackground, ImageView imageNoResultBackground,
      RelativeLayout layoutRoot, FragmentContainerView tabFragmentContainer,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.imageBackground = imageBackground;
    this.imageNoResultBackground = imageNoResultBackground;
    this.layoutRoot = layoutRoot;
    this.tabFragmentContainer = tabFragmentContainer;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityMgmPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMgmPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation, optional attachment to root and the data-binding lookup of the new views are all
    // left to inflateInternal.
    return ViewDataBinding.<ActivityMgmPromotionBinding>inflateInternal(inflater, R.layout.activity_mgm_promotion, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMgmPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMgmPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the new root is not attached anywhere.
    return ViewDataBinding.<ActivityMgmPromotionBinding>inflateInternal(inflater, R.layout.activity_mgm_promotion, null, false, component);
  }

  public static ActivityMgmPromotionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMgmPromotionBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind returns a ViewDataBinding, which is cast here to this class.
    return (ActivityMgmPromotionBinding)bind(component, view, R.layout.activity_mgm_promotion);
  }
}
