/*
 * Gives typed access to the fragment_programme_detail layout: a swipe-to-refresh container, a
 * StickyNavLayout, its page indicator, a ViewPager2 and an included programme header. Every
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * this layout id, and the plain overloads supply DataBindingUtil.getDefaultComponent(). The
 * concrete subclass sets the final fields once in its constructor.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ixletor.tvbmytv.widget.SimpleViewPagerIndicator;
import com.ixletor.tvbmytv.widget.StickyNavLayout;
import com.cydara.mytvsuper.R;

public abstract class FragmentProgrammeDetailBinding extends ViewDataBinding {
  @NonNull
  public final SimpleViewPagerIndicator idStickyNavLayoutIndicator;

  /**
   * A nested binding for the included header, not a View; the subclass also observes it for
   * changes.
   */
  @NonNull
  public final ListProgrammeHeaderBinding idStickyNavLayoutTopView;

  @NonNull
  public final ViewPager2 idStickyNavLayoutViewpager;

  @NonNull
  public final StickyNavLayout stickyNavLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * The subclass passes a local field count of 1, for the observed header binding.
   */
  protected FragmentProgrammeDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleViewPagerIndicator idStickyNavLayoutIndicator,
      ListProgrammeHeaderBinding idStickyNavLayoutTopView, ViewPager2 idStickyNavLayoutViewpager,
      StickyNavLayout stickyNavLayout, SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idStickyNavLayoutIndicator = idStickyNavLayoutIndicator;
    this.idStickyNavLayoutTopView = idStickyNavLayoutTopView;
    this.idStickyNavLayoutViewpager = idStickyNavLayoutViewpager;
    this.stickyNavLayout = stickyNavLayout;
    this.swipeContainer = swipeContainer;
  }

  @NonNull
  public static FragmentProgrammeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @NonNull
  @Deprecated
  public static FragmentProgrammeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type, so the result needs no cast.
    return ViewDataBinding.<FragmentProgrammeDetailBinding>inflateInternal(inflater, R.layout.fragment_programme_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProgrammeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #inflate(LayoutInflater)}.
   */
  @NonNull
  @Deprecated
  public static FragmentProgrammeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<FragmentProgrammeDetailBinding>inflateInternal(inflater, R.layout.fragment_programme_detail, null, false, component);
  }

  public static FragmentProgrammeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Prefer using {@link #bind(View)}.
   */
  @Deprecated
  public static FragmentProgrammeDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from fragment_programme_detail; the layout id decides which binding
    // class is built.
    return (FragmentProgrammeDetailBinding)bind(component, view, R.layout.fragment_programme_detail);
  }
}
