package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class FragmentHorseRacingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView headerImageView;

  protected FragmentHorseRacingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImageView,
      ImageView headerImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImageView = backgroundImageView;
    this.headerImageView = headerImageView;
  }

  @NonNull
  public static FragmentHorseRacingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHorseRacingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHorseRacingBinding>inflateInternal(inflater, R.layout.fragment_horse_racing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHorseRacingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHorseRacingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHorseRacingBinding>inflateInternal(inflater, R.layout.fragment_horse_racing, null, false, component);
  }

  public static FragmentHorseRacingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHorseRacingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHorseRacingBinding)bind(component, view, R.layout.fragment_horse_racing);
  }
}
