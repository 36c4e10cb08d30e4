/*
 * Declares the typed fields of the activity_page_programme data-binding layout, a fragment
 * container and the included nav top binding, plus its static factories. inflate overloads go to
 * ViewDataBinding.inflateInternal with this layout id and bind overloads go to
 * ViewDataBinding.bind. The overloads without a component take
 * DataBindingUtil.getDefaultComponent(). The protected constructor leaves the field values to a
 * subclass.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.cydara.mytvsuper.R;

public abstract class ActivityPageProgrammeBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Held as the included layout's binding, so its child views are reached through it.
   */
  @NonNull
  public final NavTopBinding layoutNavTop;

  /**
   * Called only by subclasses; the values are stored as passed.
   */
  protected ActivityPageProgrammeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentContainer,
      NavTopBinding layoutNavTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.layoutNavTop = layoutNavTop;
  }

  @NonNull
  public static ActivityPageProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPageProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPageProgrammeBinding>inflateInternal(inflater, R.layout.activity_page_programme, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPageProgrammeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPageProgrammeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root is not attached.
    return ViewDataBinding.<ActivityPageProgrammeBinding>inflateInternal(inflater, R.layout.activity_page_programme, null, false, component);
  }

  public static ActivityPageProgrammeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPageProgrammeBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind result is cast to this class.
    return (ActivityPageProgrammeBinding)bind(component, view, R.layout.activity_page_programme);
  }
}
