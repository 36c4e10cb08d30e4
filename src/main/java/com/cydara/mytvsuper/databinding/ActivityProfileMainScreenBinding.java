/*
 * Declares the single typed view of the activity_profile_main_screen data-binding layout,
 * frameLayout, and the static factories that produce a binding for it. inflate overloads delegate
 * to ViewDataBinding.inflateInternal with this layout id and bind overloads delegate to
 * ViewDataBinding.bind. DataBindingUtil.getDefaultComponent() fills in the component when none is
 * passed.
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

public abstract class ActivityProfileMainScreenBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Called only by subclasses; _localFieldCount goes to ViewDataBinding and frameLayout is stored
   * as given.
   */
  protected ActivityProfileMainScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }

  @NonNull
  public static ActivityProfileMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProfileMainScreenBinding>inflateInternal(inflater, R.layout.activity_profile_main_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProfileMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProfileMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the root is not attached.
    return ViewDataBinding.<ActivityProfileMainScreenBinding>inflateInternal(inflater, R.layout.activity_profile_main_screen, null, false, component);
  }

  public static ActivityProfileMainScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProfileMainScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The general bind result is cast to this class.
    return (ActivityProfileMainScreenBinding)bind(component, view, R.layout.activity_profile_main_screen);
  }
}
