/*
 * Gives typed access to the fragment_profile_main_single_screen layout, whose root
 * ConstraintLayout holds a RecyclerView, through the data-binding library. The inflate and bind
 * factories pair a plain form with a deprecated one that takes a binding component. The plain
 * forms pass DataBindingUtil.getDefaultComponent(), and every form ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cydara.mytvsuper.R;

public abstract class FragmentProfileMainSingleScreenBinding extends ViewDataBinding {
  /**
   * The root view of the layout, also exposed under its id name alongside getRoot().
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass fills these fields once, from the views it located.
   */
  protected FragmentProfileMainSingleScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout mainLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentProfileMainSingleScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileMainSingleScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the parent and attach flag unchanged; the type argument gives the return type
    // without a cast.
    return ViewDataBinding.<FragmentProfileMainSingleScreenBinding>inflateInternal(inflater, R.layout.fragment_profile_main_single_screen, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileMainSingleScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static FragmentProfileMainSingleScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root itself.
    return ViewDataBinding.<FragmentProfileMainSingleScreenBinding>inflateInternal(inflater, R.layout.fragment_profile_main_single_screen, null, false, component);
  }

  public static FragmentProfileMainSingleScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #bind(View)}.
   */
  @Deprecated
  public static FragmentProfileMainSingleScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this layout; the layout id selects which binding class is
    // created.
    return (FragmentProfileMainSingleScreenBinding)bind(component, view, R.layout.fragment_profile_main_single_screen);
  }
}
