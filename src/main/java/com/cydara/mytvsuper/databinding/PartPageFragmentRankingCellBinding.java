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
import com.google.android.material.imageview.ShapeableImageView;
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;

public abstract class PartPageFragmentRankingCellBinding extends ViewDataBinding {
  @NonNull
  public final LayoutPosterTagCover layoutPosterTagCover;

  @NonNull
  public final ShapeableImageView posterImageView;

  @NonNull
  public final ImageView rankingImageView;

  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentRankingCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutPosterTagCover layoutPosterTagCover,
      ShapeableImageView posterImageView,
      ImageView rankingImageView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutPosterTagCover = layoutPosterTagCover;
    this.posterImageView = posterImageView;
    this.rankingImageView = rankingImageView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentRankingCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentRankingCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentRankingCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_ranking_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentRankingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentRankingCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentRankingCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_ranking_cell, null, false, component);
  }

  public static PartPageFragmentRankingCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentRankingCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentRankingCellBinding)bind(component, view, R.layout.part_page_fragment_ranking_cell);
  }
}
