package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class FragmentImChatRootBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout imChatRoot;

  protected FragmentImChatRootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout imChatRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imChatRoot = imChatRoot;
  }

  @NonNull
  public static FragmentImChatRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImChatRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentImChatRootBinding>inflateInternal(inflater, R.layout.fragment_im_chat_root, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImChatRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImChatRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentImChatRootBinding>inflateInternal(inflater, R.layout.fragment_im_chat_root, null, false, component);
  }

  public static FragmentImChatRootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImChatRootBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentImChatRootBinding)bind(component, view, R.layout.fragment_im_chat_root);
  }
}
