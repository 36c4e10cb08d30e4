package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydara.mytvsuper.R;

public abstract class FragmentHorseRacingRecordBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentHorseRacingRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline,
      ImageView imgBackground,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.imgBackground = imgBackground;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentHorseRacingRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHorseRacingRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHorseRacingRecordBinding>inflateInternal(inflater, R.layout.fragment_horse_racing_record, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHorseRacingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHorseRacingRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHorseRacingRecordBinding>inflateInternal(inflater, R.layout.fragment_horse_racing_record, null, false, component);
  }

  public static FragmentHorseRacingRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHorseRacingRecordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHorseRacingRecordBinding)bind(component, view, R.layout.fragment_horse_racing_record);
  }
}
