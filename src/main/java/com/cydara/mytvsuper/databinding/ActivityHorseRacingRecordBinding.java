/*
 * Holds the views of activity_horse_racing_record: a top navigation bar wrapped as its own
 * NavTopBinding, a ViewPager2, an empty-state image, a SwipeRefreshLayout and a
 * FragmentContainerView. Static factories either inflate that layout or wrap a view already
 * inflated from it. Each overload without a component passes DataBindingUtil.getDefaultComponent()
 * to the component-taking version. That version calls the ViewDataBinding helpers with
 * R.layout.activity_horse_racing_record, and a concrete subclass supplies the views through the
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

public abstract class ActivityHorseRacingRecordBinding extends ViewDataBinding {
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
   * Sends the component, root and local field count to ViewDataBinding, then stores each view. A
   * subclass must pass the arguments in this declared order, since nothing here checks them
   * against the layout.
   */
  protected ActivityHorseRacingRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NavTopBinding layoutNavTop, ViewPager2 mainFragmentViewPager,
      ImageView noDataImage, SwipeRefreshLayout swipeRefreshLayout,
      FragmentContainerView tabFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNavTop = layoutNavTop;
    this.mainFragmentViewPager = mainFragmentViewPager;
    this.noDataImage = noDataImage;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabFragmentContainer = tabFragmentContainer;
  }

  @NonNull
  public static ActivityHorseRacingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is forwarded as is and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHorseRacingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_horse_racing_record under root, adds it to root
    // only if attachToRoot is true, and returns the binding for the new tree.
    return ViewDataBinding.<ActivityHorseRacingRecordBinding>inflateInternal(inflater, R.layout.activity_horse_racing_record, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHorseRacingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHorseRacingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the tree comes back detached and without
    // parent layout parameters.
    return ViewDataBinding.<ActivityHorseRacingRecordBinding>inflateInternal(inflater, R.layout.activity_horse_racing_record, null, false, component);
  }

  public static ActivityHorseRacingRecordBinding bind(@NonNull View view) {
    // Forwards to the component-taking bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHorseRacingRecordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for an existing view looked up by this layout id, cast to this type; the
    // view must have been inflated from activity_horse_racing_record.
    return (ActivityHorseRacingRecordBinding)bind(component, view, R.layout.activity_horse_racing_record);
  }
}
