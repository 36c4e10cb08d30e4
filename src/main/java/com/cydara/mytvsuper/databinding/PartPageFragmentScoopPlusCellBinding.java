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
import com.google.android.material.imageview.ShapeableImageView;

public abstract class PartPageFragmentScoopPlusCellBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView posterImageView;

  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentScoopPlusCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView posterImageView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.posterImageView = posterImageView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentScoopPlusCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentScoopPlusCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentScoopPlusCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_scoop_plus_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentScoopPlusCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentScoopPlusCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentScoopPlusCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_scoop_plus_cell, null, false, component);
  }

  public static PartPageFragmentScoopPlusCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentScoopPlusCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentScoopPlusCellBinding)bind(component, view, R.layout.part_page_fragment_scoop_plus_cell);
  }
}
