package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;

public abstract class PartPageFragmentHistoryCellBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar lastSeenEpisodeProgressBar;

  @NonNull
  public final LayoutPosterTagCover layoutPosterTagCover;

  @NonNull
  public final ShapeableImageView posterImageView;

  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentHistoryCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar lastSeenEpisodeProgressBar,
      LayoutPosterTagCover layoutPosterTagCover,
      ShapeableImageView posterImageView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lastSeenEpisodeProgressBar = lastSeenEpisodeProgressBar;
    this.layoutPosterTagCover = layoutPosterTagCover;
    this.posterImageView = posterImageView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentHistoryCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentHistoryCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentHistoryCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_history_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentHistoryCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentHistoryCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentHistoryCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_history_cell, null, false, component);
  }

  public static PartPageFragmentHistoryCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentHistoryCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentHistoryCellBinding)bind(component, view, R.layout.part_page_fragment_history_cell);
  }
}
