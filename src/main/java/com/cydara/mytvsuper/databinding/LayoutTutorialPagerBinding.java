package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.widget.PagerCircleIndicator;

public abstract class LayoutTutorialPagerBinding extends ViewDataBinding {
  @NonNull
  public final PagerCircleIndicator pagerIndicator;

  @NonNull
  public final View tutorialPagerBackgroundView;

  @NonNull
  public final ViewPager2 tutorialViewPager;

  protected LayoutTutorialPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PagerCircleIndicator pagerIndicator,
      View tutorialPagerBackgroundView,
      ViewPager2 tutorialViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerIndicator = pagerIndicator;
    this.tutorialPagerBackgroundView = tutorialPagerBackgroundView;
    this.tutorialViewPager = tutorialViewPager;
  }

  @NonNull
  public static LayoutTutorialPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTutorialPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTutorialPagerBinding>inflateInternal(inflater, R.layout.layout_tutorial_pager, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTutorialPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTutorialPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutTutorialPagerBinding>inflateInternal(inflater, R.layout.layout_tutorial_pager, null, false, component);
  }

  public static LayoutTutorialPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTutorialPagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTutorialPagerBinding)bind(component, view, R.layout.layout_tutorial_pager);
  }
}
