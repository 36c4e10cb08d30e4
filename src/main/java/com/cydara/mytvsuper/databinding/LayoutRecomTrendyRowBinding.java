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
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;

public abstract class LayoutRecomTrendyRowBinding extends ViewDataBinding {
  @NonNull
  public final LayoutPosterTagCover layoutPosterTagCover;

  @NonNull
  public final ImageView rankingImage;

  @NonNull
  public final ImageView recomTrendyImage;

  protected LayoutRecomTrendyRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutPosterTagCover layoutPosterTagCover,
      ImageView rankingImage,
      ImageView recomTrendyImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutPosterTagCover = layoutPosterTagCover;
    this.rankingImage = rankingImage;
    this.recomTrendyImage = recomTrendyImage;
  }

  @NonNull
  public static LayoutRecomTrendyRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRecomTrendyRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRecomTrendyRowBinding>inflateInternal(inflater, R.layout.layout_recom_trendy_row, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRecomTrendyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRecomTrendyRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutRecomTrendyRowBinding>inflateInternal(inflater, R.layout.layout_recom_trendy_row, null, false, component);
  }

  public static LayoutRecomTrendyRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRecomTrendyRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutRecomTrendyRowBinding)bind(component, view, R.layout.layout_recom_trendy_row);
  }
}
