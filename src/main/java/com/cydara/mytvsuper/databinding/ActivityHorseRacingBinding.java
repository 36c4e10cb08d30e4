/*
 * Holds the views of the activity_horse_racing layout, including the included top navigation bar
 * as its own NavTopBinding. Static factories either inflate the layout or wrap a view already
 * inflated from it. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its component-taking twin, which calls the
 * ViewDataBinding helpers with the layout id. The concrete subclass fills the fields through the
 * protected constructor.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.cydara.mytvsuper.R;

public abstract class ActivityHorseRacingBinding extends ViewDataBinding {
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final ViewPager2 mainFragmentViewPager;

  @NonNull
  public final ImageView noDataImage;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FragmentContainerView tabFragmentContainer;

  /**
   * Forwards the component, root and local field count to ViewDataBinding, then stores each view.
   * Subclasses must pass the arguments in this order, because the field names are not checked
   * against the layout at this point.
   */
  protected ActivityHorseRacingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavTopBinding layoutNavTop, ViewPager2 mainFragmentViewPager, ImageView noDataImage,
      SwipeRefreshLayout swipeRefreshLayout, FragmentContainerView tabFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNavTop = layoutNavTop;
    this.mainFragmentViewPager = mainFragmentViewPager;
    this.noDataImage = noDataImage;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabFragmentContainer = tabFragmentContainer;
  }

  @NonNull
  public static ActivityHorseRacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null; it is only forwarded.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHorseRacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_horse_racing under root, attaches it only when
    // attachToRoot is true, and returns the binding created for the new tree.
    return ViewDataBinding.<ActivityHorseRacingBinding>inflateInternal(inflater, R.layout.activity_horse_racing, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHorseRacingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHorseRacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the inflated tree is returned detached and without parent
    // layout parameters.
    return ViewDataBinding.<ActivityHorseRacingBinding>inflateInternal(inflater, R.layout.activity_horse_racing, null, false, component);
  }

  public static ActivityHorseRacingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHorseRacingBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an already inflated view, cast to this type; the view must come from
    // activity_horse_racing for the cast to hold.
    return (ActivityHorseRacingBinding)bind(component, view, R.layout.activity_horse_racing);
  }
}
