/*
 * Gives typed access to the views of the fragment_profile_main_screen_tablet layout through the
 * data-binding library. The static inflate and bind factories come in pairs: a plain form and a
 * deprecated form that also takes a binding component. Every pair ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, and the plain forms
 * supply DataBindingUtil.getDefaultComponent(). The returned object is a concrete subclass whose
 * constructor sets the final view fields once, so they never change afterwards.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class FragmentProfileMainScreenTabletBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgBackground;

  /**
   * Holds the binding of an included layout rather than a View, so the included layout's own views
   * are reached through this object.
   */
  @NonNull
  public final NavTopTabletLogoCenterBinding layoutNavTop;

  @NonNull
  public final FrameLayout leftFrameLayout;

  @NonNull
  public final TextView noSubscriptionText;

  @NonNull
  public final FrameLayout rightFrameLayout;

  /**
   * Only subclasses call this, passing the views they located; _localFieldCount tells the base
   * class how many observable fields the subclass watches.
   */
  protected FragmentProfileMainScreenTabletBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline, ImageView imgBackground,
      NavTopTabletLogoCenterBinding layoutNavTop, FrameLayout leftFrameLayout,
      TextView noSubscriptionText, FrameLayout rightFrameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.imgBackground = imgBackground;
    this.layoutNavTop = layoutNavTop;
    this.leftFrameLayout = leftFrameLayout;
    this.noSubscriptionText = noSubscriptionText;
    this.rightFrameLayout = rightFrameLayout;
  }

  @NonNull
  public static FragmentProfileMainScreenTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileMainScreenTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id, parent and attach flag through unchanged; the type argument fixes the
    // return type, so no cast is needed here.
    return ViewDataBinding.<FragmentProfileMainScreenTabletBinding>inflateInternal(inflater, R.layout.fragment_profile_main_screen_tablet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileMainScreenTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileMainScreenTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so the returned root view belongs to no hierarchy until the
    // caller adds it.
    return ViewDataBinding.<FragmentProfileMainScreenTabletBinding>inflateInternal(inflater, R.layout.fragment_profile_main_screen_tablet, null, false, component);
  }

  public static FragmentProfileMainScreenTabletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #bind(View)}.
   */
  @Deprecated
  public static FragmentProfileMainScreenTabletBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works on a view that is already inflated; the cast assumes the view came from this layout,
    // because the layout id decides which binding class is built.
    return (FragmentProfileMainScreenTabletBinding)bind(component, view, R.layout.fragment_profile_main_screen_tablet);
  }
}
