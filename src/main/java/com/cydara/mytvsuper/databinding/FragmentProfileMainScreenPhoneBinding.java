/*
 * Declares typed fields for the fragment_profile_main_screen_phone layout: a background image, a
 * nested top-navigation binding, a text view and a FrameLayout. Every inflate and bind overload
 * ends in ViewDataBinding with this layout's ID, and the framework constructs the concrete
 * subclass. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class FragmentProfileMainScreenPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackground;

  /**
   * A binding for an included layout, not a view, so its children are reached through it.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final TextView noSubscriptionText;

  @NonNull
  public final FrameLayout phoneLayout;

  /**
   * A subclass passes the resolved views here; _localFieldCount tells ViewDataBinding how many
   * observable fields to watch.
   */
  protected FragmentProfileMainScreenPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgBackground, NavTopBinding layoutNavTop,
      TextView noSubscriptionText, FrameLayout phoneLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
    this.layoutNavTop = layoutNavTop;
    this.noSubscriptionText = noSubscriptionText;
    this.phoneLayout = phoneLayout;
  }

  @NonNull
  public static FragmentProfileMainScreenPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload, so only one call site reaches inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileMainScreenPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root is added to root by inflateInternal; otherwise it is
    // returned detached.
    return ViewDataBinding.<FragmentProfileMainScreenPhoneBinding>inflateInternal(inflater, R.layout.fragment_profile_main_screen_phone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileMainScreenPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileMainScreenPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, root-level layout_ attributes have no container to resolve against.
    return ViewDataBinding.<FragmentProfileMainScreenPhoneBinding>inflateInternal(inflater, R.layout.fragment_profile_main_screen_phone, null, false, component);
  }

  public static FragmentProfileMainScreenPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileMainScreenPhoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout.
    return (FragmentProfileMainScreenPhoneBinding)bind(component, view, R.layout.fragment_profile_main_screen_phone);
  }
}
