/*
 * Declares the data-binding type for the live redirect layout, exposing a close TextView and a
 * display-toggle ImageView. Its inflate and bind overloads choose the layout id and delegate to
 * ViewDataBinding. The overloads without a component argument fill in DataBindingUtil's default
 * component. The concrete subclass supplies the binding logic.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydara.mytvsuper.R;

public abstract class LayoutLiveRedirectBinding extends ViewDataBinding {
  @NonNull
  public final TextView redirectCloseButton;

  @NonNull
  public final ImageView redirectDisplayToggleButton;

  /**
   * The two views arrive already resolved from the inflated tree, and _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected LayoutLiveRedirectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView redirectCloseButton, ImageView redirectDisplayToggleButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.redirectCloseButton = redirectCloseButton;
    this.redirectDisplayToggleButton = redirectDisplayToggleButton;
  }

  @NonNull
  public static LayoutLiveRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so most callers never pass a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLiveRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.layout_live_redirect and returns the binding the data
    // binding library creates for it, cast to this type.
    return ViewDataBinding.<LayoutLiveRedirectBinding>inflateInternal(inflater, R.layout.layout_live_redirect, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLiveRedirectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLiveRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the root-taking overload but with no parent and no attach, so the returned root is
    // detached.
    return ViewDataBinding.<LayoutLiveRedirectBinding>inflateInternal(inflater, R.layout.layout_live_redirect, null, false, component);
  }

  public static LayoutLiveRedirectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLiveRedirectBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind matches the view against this layout id and returns a binding as the
    // base type, hence the cast.
    return (LayoutLiveRedirectBinding)bind(component, view, R.layout.layout_live_redirect);
  }
}
