/*
 * Declares the typed view fields of the menu tab container layout and the static factories that
 * obtain them through the data binding runtime rather than by direct lookup. Each inflate and bind
 * overload funnels into ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_menu_tab_container. The runtime then returns the concrete subclass, which
 * finds the views and hands them to the constructor below.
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
import androidx.viewpager2.widget.ViewPager2;

import com.cydara.mytvsuper.R;

public abstract class FragmentMenuTabContainerBinding extends ViewDataBinding {
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final ViewPager2 mainFragmentViewPager;

  @NonNull
  public final FragmentContainerView tabFragmentContainer;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged. The three views
   * are supplied by the subclass after it has mapped the layout.
   */
  protected FragmentMenuTabContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavTopBinding layoutNavTop, ViewPager2 mainFragmentViewPager,
      FragmentContainerView tabFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNavTop = layoutNavTop;
    this.mainFragmentViewPager = mainFragmentViewPager;
    this.tabFragmentContainer = tabFragmentContainer;
  }

  @NonNull
  public static FragmentMenuTabContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads supply DataBindingUtil's default component, so callers that
    // never set one get the same result as passing it themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuTabContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMenuTabContainerBinding>inflateInternal(inflater, R.layout.fragment_menu_tab_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMenuTabContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with a null parent and attachToRoot false, leaving the caller to place the
    // root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuTabContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMenuTabContainerBinding>inflateInternal(inflater, R.layout.fragment_menu_tab_container, null, false, component);
  }

  public static FragmentMenuTabContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMenuTabContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime chooses the binding class by layout id and returns it as ViewDataBinding, hence
    // the cast.
    return (FragmentMenuTabContainerBinding)bind(component, view, R.layout.fragment_menu_tab_container);
  }
}
