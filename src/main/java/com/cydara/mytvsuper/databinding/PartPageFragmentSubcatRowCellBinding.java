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
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;

public abstract class PartPageFragmentSubcatRowCellBinding extends ViewDataBinding {
  @NonNull
  public final LayoutPosterTagCover layoutPosterTagCover;

  @NonNull
  public final ShapeableImageView posterImageView;

  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentSubcatRowCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutPosterTagCover layoutPosterTagCover,
      ShapeableImageView posterImageView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutPosterTagCover = layoutPosterTagCover;
    this.posterImageView = posterImageView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentSubcatRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentSubcatRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentSubcatRowCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_subcat_row_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentSubcatRowCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentSubcatRowCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentSubcatRowCellBinding>inflateInternal(inflater, R.layout.part_page_fragment_subcat_row_cell, null, false, component);
  }

  public static PartPageFragmentSubcatRowCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentSubcatRowCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentSubcatRowCellBinding)bind(component, view, R.layout.part_page_fragment_subcat_row_cell);
  }
}
