/*
 * Declares the data binding for the tutorial image layout: a RelativeLayout holding two
 * ImageViews, imageTut and imageClose. Each inflate and bind overload ends in the data binding
 * library with R.layout.fragment_tutorial_image. The library builds the concrete subclass, such as
 * FragmentTutorialImageBindingImpl, whose constructor fills the three fields. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent; the deprecated ones take the
 * component from the caller.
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

import com.cydara.mytvsuper.R;

public abstract class FragmentTutorialImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageTut;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * _localFieldCount is the number of observable fields the concrete subclass tracks;
   * FragmentTutorialImageBindingImpl passes 0.
   */
  protected FragmentTutorialImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageClose, ImageView imageTut, RelativeLayout relativeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageClose = imageClose;
    this.imageTut = imageTut;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public static FragmentTutorialImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTutorialImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the library which binding class to build; root and attachToRoot are
    // passed through unchanged.
    return ViewDataBinding.<FragmentTutorialImageBinding>inflateInternal(inflater, R.layout.fragment_tutorial_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTutorialImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTutorialImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with a null root and no attaching.
    return ViewDataBinding.<FragmentTutorialImageBinding>inflateInternal(inflater, R.layout.fragment_tutorial_image, null, false, component);
  }

  @NonNull
  public static FragmentTutorialImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTutorialImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns the base type, hence the cast. The layout id lets
    // the library match the view to this binding.
    return (FragmentTutorialImageBinding)bind(component, view, R.layout.fragment_tutorial_image);
  }
}
