/*
 * Declares the typed fields of the activity_page data-binding layout: an alpha video FrameLayout,
 * a fragment container and the included nav top layout. It also gives the static factories that
 * create the binding. inflate overloads route to ViewDataBinding.inflateInternal with the
 * activity_page layout id and bind overloads route to ViewDataBinding.bind. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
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
import androidx.fragment.app.FragmentContainerView;

import com.cydara.mytvsuper.R;

public abstract class ActivityPageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout alphaVideoContainer;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Held as the included layout's own binding, so that layout's views are reached through it.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  /**
   * Called only by subclasses; each value is stored exactly as passed.
   */
  protected ActivityPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout alphaVideoContainer, FragmentContainerView fragmentContainer,
      NavTopBinding layoutNavTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alphaVideoContainer = alphaVideoContainer;
    this.fragmentContainer = fragmentContainer;
    this.layoutNavTop = layoutNavTop;
  }

  @NonNull
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPageBinding>inflateInternal(inflater, R.layout.activity_page, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is not attached.
    return ViewDataBinding.<ActivityPageBinding>inflateInternal(inflater, R.layout.activity_page, null, false, component);
  }

  public static ActivityPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind result is cast to this class.
    return (ActivityPageBinding)bind(component, view, R.layout.activity_page);
  }
}
