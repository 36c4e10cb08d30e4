package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydara.mytvsuper.R;

public abstract class PartPageFragmentScoopPlusRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView recyclerViewTitle;

  @NonNull
  public final RecyclerView scoopPlusRecyclerView;

  @NonNull
  public final TextView showMoreTextView;

  protected PartPageFragmentScoopPlusRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView recyclerViewTitle,
      RecyclerView scoopPlusRecyclerView,
      TextView showMoreTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewTitle = recyclerViewTitle;
    this.scoopPlusRecyclerView = scoopPlusRecyclerView;
    this.showMoreTextView = showMoreTextView;
  }

  @NonNull
  public static PartPageFragmentScoopPlusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentScoopPlusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentScoopPlusRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_scoop_plus_row, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentScoopPlusRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentScoopPlusRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentScoopPlusRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_scoop_plus_row, null, false, component);
  }

  public static PartPageFragmentScoopPlusRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentScoopPlusRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentScoopPlusRowBinding)bind(component, view, R.layout.part_page_fragment_scoop_plus_row);
  }
}
