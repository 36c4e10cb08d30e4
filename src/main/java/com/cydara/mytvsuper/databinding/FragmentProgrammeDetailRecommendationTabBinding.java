package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydara.mytvsuper.R;

public abstract class FragmentProgrammeDetailRecommendationTabBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recommendationRecyclerView;

  protected FragmentProgrammeDetailRecommendationTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recommendationRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recommendationRecyclerView = recommendationRecyclerView;
  }

  @NonNull
  public static FragmentProgrammeDetailRecommendationTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgrammeDetailRecommendationTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgrammeDetailRecommendationTabBinding>inflateInternal(inflater, R.layout.fragment_programme_detail_recommendation_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProgrammeDetailRecommendationTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgrammeDetailRecommendationTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgrammeDetailRecommendationTabBinding>inflateInternal(inflater, R.layout.fragment_programme_detail_recommendation_tab, null, false, component);
  }

  public static FragmentProgrammeDetailRecommendationTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProgrammeDetailRecommendationTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProgrammeDetailRecommendationTabBinding)bind(component, view, R.layout.fragment_programme_detail_recommendation_tab);
  }
}
