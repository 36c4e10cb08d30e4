package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;

public abstract class LayoutRecomItemBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar lastSeenEpisodeProgressBar;

  @NonNull
  public final LayoutPosterTagCover layoutPosterTagCover;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ImageView recomItemImage;

  @NonNull
  public final TextView recomItemTitle;

  @NonNull
  public final View shadowView;

  protected LayoutRecomItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar lastSeenEpisodeProgressBar,
      LayoutPosterTagCover layoutPosterTagCover,
      ConstraintLayout mainLayout,
      ImageView recomItemImage,
      TextView recomItemTitle,
      View shadowView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lastSeenEpisodeProgressBar = lastSeenEpisodeProgressBar;
    this.layoutPosterTagCover = layoutPosterTagCover;
    this.mainLayout = mainLayout;
    this.recomItemImage = recomItemImage;
    this.recomItemTitle = recomItemTitle;
    this.shadowView = shadowView;
  }

  @NonNull
  public static LayoutRecomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRecomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRecomItemBinding>inflateInternal(inflater, R.layout.layout_recom_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutRecomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutRecomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutRecomItemBinding>inflateInternal(inflater, R.layout.layout_recom_item, null, false, component);
  }

  public static LayoutRecomItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutRecomItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutRecomItemBinding)bind(component, view, R.layout.layout_recom_item);
  }
}
