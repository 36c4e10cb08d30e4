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

public abstract class PartPageFragmentEpCellBinding extends ViewDataBinding {
  @NonNull
  public final LayoutEpisodeTagCoverBinding layoutEpisodeTagCover;

  @NonNull
  public final ShapeableImageView posterImageView;

  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentEpCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutEpisodeTagCoverBinding layoutEpisodeTagCover,
      ShapeableImageView posterImageView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutEpisodeTagCover = layoutEpisodeTagCover;
    this.posterImageView = posterImageView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentEpCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentEpCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentEpCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_ep_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentEpCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentEpCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentEpCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_ep_cell, null, false, component);
  }

  public static PartPageFragmentEpCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentEpCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentEpCellBinding)bind(component, view, R.layout.part_page_fragment_ep_cell);
  }
}
