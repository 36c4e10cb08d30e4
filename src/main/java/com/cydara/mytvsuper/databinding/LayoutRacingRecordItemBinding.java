package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class LayoutRacingRecordItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView gateText;

  @NonNull
  public final TextView horseNameText;

  @NonNull
  public final TextView riderNameText;

  protected LayoutRacingRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView gateText,
      TextView horseNameText,
      TextView riderNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gateText = gateText;
    this.horseNameText = horseNameText;
    this.riderNameText = riderNameText;
  }

  @NonNull
  public static LayoutRacingRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRacingRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRacingRecordItemBinding>inflateInternal(inflater, R.layout.layout_racing_record_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRacingRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRacingRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutRacingRecordItemBinding>inflateInternal(inflater, R.layout.layout_racing_record_item, null, false, component);
  }

  public static LayoutRacingRecordItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRacingRecordItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutRacingRecordItemBinding)bind(component, view, R.layout.layout_racing_record_item);
  }
}
