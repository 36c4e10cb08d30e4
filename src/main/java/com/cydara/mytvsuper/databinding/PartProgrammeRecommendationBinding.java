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

public abstract class PartProgrammeRecommendationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgRecommendation;

  @NonNull
  public final TextView txtTitle;

  protected PartProgrammeRecommendationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgRecommendation,
      TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgRecommendation = imgRecommendation;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static PartProgrammeRecommendationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartProgrammeRecommendationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartProgrammeRecommendationBinding>inflateInternal(inflater, R.layout.part_programme_recommendation, root, attachToRoot, component);
  }

  @NonNull
  public static PartProgrammeRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartProgrammeRecommendationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartProgrammeRecommendationBinding>inflateInternal(inflater, R.layout.part_programme_recommendation, null, false, component);
  }

  public static PartProgrammeRecommendationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartProgrammeRecommendationBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartProgrammeRecommendationBinding)bind(component, view, R.layout.part_programme_recommendation);
  }
}
