package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentHomeTextTabBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout horizontalNavView;

  protected FragmentHomeTextTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout horizontalNavView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalNavView = horizontalNavView;
  }

  @NonNull
  public static FragmentHomeTextTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeTextTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeTextTabBinding>inflateInternal(inflater, R.layout.fragment_home_text_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeTextTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeTextTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeTextTabBinding>inflateInternal(inflater, R.layout.fragment_home_text_tab, null, false, component);
  }

  public static FragmentHomeTextTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeTextTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeTextTabBinding)bind(component, view, R.layout.fragment_home_text_tab);
  }
}
