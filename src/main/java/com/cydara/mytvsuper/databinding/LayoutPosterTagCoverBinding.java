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

/**
 * Abstract binding for the layout_poster_tag_cover layout. LayoutPosterTagCoverBindingImpl extends it and supplies each view field
 * below from the inflated view tree.
 */
public abstract class LayoutPosterTagCoverBinding extends ViewDataBinding {
  @NonNull
  public final ImageView isLiveBackgroundImageView;

  @NonNull
  public final TextView isLiveTextView;

  @NonNull
  public final TextView textTagTopLeft;

  @NonNull
  public final TextView textTagTopLeft2;

  protected LayoutPosterTagCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView isLiveBackgroundImageView,
      TextView isLiveTextView,
      TextView textTagTopLeft,
      TextView textTagTopLeft2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.isLiveBackgroundImageView = isLiveBackgroundImageView;
    this.isLiveTextView = isLiveTextView;
    this.textTagTopLeft = textTagTopLeft;
    this.textTagTopLeft2 = textTagTopLeft2;
  }

  @NonNull
  public static LayoutPosterTagCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPosterTagCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPosterTagCoverBinding>inflateInternal(inflater, R.layout.layout_poster_tag_cover, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPosterTagCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPosterTagCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutPosterTagCoverBinding>inflateInternal(inflater, R.layout.layout_poster_tag_cover, null, false, component);
  }

  public static LayoutPosterTagCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPosterTagCoverBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutPosterTagCoverBinding)bind(component, view, R.layout.layout_poster_tag_cover);
  }
}
