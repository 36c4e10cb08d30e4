/*
 * Holds the views of the activity_home_plus_detail layout as final fields, with static factories
 * that either inflate that layout or wrap a view already inflated from it. Each overload without a
 * component argument passes DataBindingUtil.getDefaultComponent() to its component-taking twin.
 * That twin calls the ViewDataBinding helpers with the layout's resource id. The class is
 * abstract, so the object returned is a concrete subclass whose constructor supplies the views in
 * the parameter order declared here.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.cydara.mytvsuper.R;

public abstract class ActivityHomePlusDetailBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager fragmentContainerPlayer;

  @NonNull
  public final FrameLayout fragmentContainerSide;

  @NonNull
  public final FrameLayout fragmentContainerSub;

  @NonNull
  public final Button fullscreenBuyNowButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView videoBackgroundImage;

  /**
   * Passes the component, root and local field count up to ViewDataBinding and then only stores
   * the given views. The argument order matters: fragmentContainerSide and fragmentContainerSub
   * share the FrameLayout type, so swapping them in a caller would still compile but bind the
   * wrong containers.
   */
  protected ActivityHomePlusDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager fragmentContainerPlayer, FrameLayout fragmentContainerSide,
      FrameLayout fragmentContainerSub, Button fullscreenBuyNowButton, Guideline guideline,
      ImageView videoBackgroundImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainerPlayer = fragmentContainerPlayer;
    this.fragmentContainerSide = fragmentContainerSide;
    this.fragmentContainerSub = fragmentContainerSub;
    this.fullscreenBuyNowButton = fullscreenBuyNowButton;
    this.guideline = guideline;
    this.videoBackgroundImage = videoBackgroundImage;
  }

  @NonNull
  public static ActivityHomePlusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil currently holds, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomePlusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_home_plus_detail under root, adds it to root only
    // when attachToRoot is true, and returns the binding built for that tree; root may be null.
    return ViewDataBinding.<ActivityHomePlusDetailBinding>inflateInternal(inflater, R.layout.activity_home_plus_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomePlusDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomePlusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and false, so the returned tree is detached and takes no layout
    // parameters from a parent.
    return ViewDataBinding.<ActivityHomePlusDetailBinding>inflateInternal(inflater, R.layout.activity_home_plus_detail, null, false, component);
  }

  public static ActivityHomePlusDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomePlusDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for an existing view by this layout id; the cast expects the view to
    // have been inflated from activity_home_plus_detail.
    return (ActivityHomePlusDetailBinding)bind(component, view, R.layout.activity_home_plus_detail);
  }
}
