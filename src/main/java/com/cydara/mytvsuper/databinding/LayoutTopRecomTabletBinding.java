package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class LayoutTopRecomTabletBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  protected LayoutTopRecomTabletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout,
      ImageView imageView,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public static LayoutTopRecomTabletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTopRecomTabletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTopRecomTabletBinding>inflateInternal(inflater, R.layout.layout_top_recom_tablet, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTopRecomTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTopRecomTabletBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutTopRecomTabletBinding>inflateInternal(inflater, R.layout.layout_top_recom_tablet, null, false, component);
  }

  public static LayoutTopRecomTabletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTopRecomTabletBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutTopRecomTabletBinding)bind(component, view, R.layout.layout_top_recom_tablet);
  }
}
