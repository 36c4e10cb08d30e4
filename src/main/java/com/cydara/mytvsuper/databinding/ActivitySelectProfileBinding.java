/*
 * Declares the single fragment container view of the activity_select_profile layout, along with
 * the static factories that build a binding for it. Each inflate or bind overload delegates to a
 * ViewDataBinding helper, using either DataBindingUtil's default component or a caller-supplied
 * one. ActivitySelectProfileBindingImpl provides the resolved FrameLayout through the protected
 * constructor.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class ActivitySelectProfileBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainerHome;

  protected ActivitySelectProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainerHome) {
    // _localFieldCount goes to ViewDataBinding unchanged, and the subclass in this document passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainerHome = fragmentContainerHome;
  }

  @NonNull
  public static ActivitySelectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so the overloads share one implementation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectProfileBinding>inflateInternal(inflater, R.layout.activity_select_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and no attachment mean the root is created standalone.
    return ViewDataBinding.<ActivitySelectProfileBinding>inflateInternal(inflater, R.layout.activity_select_profile, null, false, component);
  }

  @NonNull
  public static ActivitySelectProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_select_profile.
    return (ActivitySelectProfileBinding)bind(component, view, R.layout.activity_select_profile);
  }
}
