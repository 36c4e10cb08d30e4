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

public abstract class FragmentEpgSynopsisBinding extends ViewDataBinding {
  @NonNull
  public final NavTopBinding layoutNavTop;

  @NonNull
  public final TextView textEpgDescription;

  @NonNull
  public final TextView textEpgTitle;

  protected FragmentEpgSynopsisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavTopBinding layoutNavTop,
      TextView textEpgDescription,
      TextView textEpgTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNavTop = layoutNavTop;
    this.textEpgDescription = textEpgDescription;
    this.textEpgTitle = textEpgTitle;
  }

  @NonNull
  public static FragmentEpgSynopsisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpgSynopsisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEpgSynopsisBinding>inflateInternal(inflater, R.layout.fragment_epg_synopsis, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEpgSynopsisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpgSynopsisBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentEpgSynopsisBinding>inflateInternal(inflater, R.layout.fragment_epg_synopsis, null, false, component);
  }

  public static FragmentEpgSynopsisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEpgSynopsisBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEpgSynopsisBinding)bind(component, view, R.layout.fragment_epg_synopsis);
  }
}
