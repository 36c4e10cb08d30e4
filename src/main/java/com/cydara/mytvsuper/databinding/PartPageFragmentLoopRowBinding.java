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

public abstract class PartPageFragmentLoopRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView loopRecyclerView;

  @NonNull
  public final TextView showMoreTextView;

  @NonNull
  public final TextView titleTextView;

  protected PartPageFragmentLoopRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView loopRecyclerView,
      TextView showMoreTextView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loopRecyclerView = loopRecyclerView;
    this.showMoreTextView = showMoreTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static PartPageFragmentLoopRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentLoopRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentLoopRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_loop_row, root, attachToRoot, component);
  }

  @NonNull
  public static PartPageFragmentLoopRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPageFragmentLoopRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartPageFragmentLoopRowBinding>inflateInternal(inflater, R.layout.part_page_fragment_loop_row, null, false, component);
  }

  public static PartPageFragmentLoopRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPageFragmentLoopRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartPageFragmentLoopRowBinding)bind(component, view, R.layout.part_page_fragment_loop_row);
  }
}
