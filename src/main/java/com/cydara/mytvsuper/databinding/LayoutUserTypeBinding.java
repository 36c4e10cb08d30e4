/*
 * Data-binding base type for the layout_user_type layout, exposing its image view and text view as
 * final fields. Every inflate and bind overload ends in a ViewDataBinding library call keyed by
 * the layout id, and that call builds the concrete subclass. The overloads without a component
 * argument pass DataBindingUtil's default component.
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

@SuppressWarnings("deprecation")
public abstract class LayoutUserTypeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView profileText;

  /**
   * Called by the concrete subclass with views it has already located; _localFieldCount is the
   * number of observed fields the subclass tracks and goes straight to ViewDataBinding.
   */
  protected LayoutUserTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView profileImage, TextView profileText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileImage = profileImage;
    this.profileText = profileText;
  }

  @NonNull
  public static LayoutUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding; when attachToRoot is true the
    // new view is added to root, otherwise root, if not null, only shapes its layout parameters.
    return ViewDataBinding.<LayoutUserTypeBinding>inflateInternal(inflater, R.layout.layout_user_type, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutUserTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutUserTypeBinding>inflateInternal(inflater, R.layout.layout_user_type, null, false, component);
  }

  public static LayoutUserTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUserTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from layout_user_type; the library result is
    // cast to this type.
    return (LayoutUserTypeBinding)bind(component, view, R.layout.layout_user_type);
  }
}
