package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydara.mytvsuper.R;

public abstract class FragmentProgrammeDetailShortClipTabBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView shortClipRecyclerView;

  protected FragmentProgrammeDetailShortClipTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView shortClipRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shortClipRecyclerView = shortClipRecyclerView;
  }

  @NonNull
  public static FragmentProgrammeDetailShortClipTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgrammeDetailShortClipTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgrammeDetailShortClipTabBinding>inflateInternal(inflater, R.layout.fragment_programme_detail_short_clip_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProgrammeDetailShortClipTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgrammeDetailShortClipTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgrammeDetailShortClipTabBinding>inflateInternal(inflater, R.layout.fragment_programme_detail_short_clip_tab, null, false, component);
  }

  public static FragmentProgrammeDetailShortClipTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProgrammeDetailShortClipTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProgrammeDetailShortClipTabBinding)bind(component, view, R.layout.fragment_programme_detail_short_clip_tab);
  }
}
