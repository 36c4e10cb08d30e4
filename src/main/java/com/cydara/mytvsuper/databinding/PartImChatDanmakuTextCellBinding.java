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

public abstract class PartImChatDanmakuTextCellBinding extends ViewDataBinding {
  @NonNull
  public final TextView danmakuText;

  protected PartImChatDanmakuTextCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView danmakuText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.danmakuText = danmakuText;
  }

  @NonNull
  public static PartImChatDanmakuTextCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatDanmakuTextCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartImChatDanmakuTextCellBinding>inflateInternal(inflater, R.layout.part_im_chat_danmaku_text_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartImChatDanmakuTextCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatDanmakuTextCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartImChatDanmakuTextCellBinding>inflateInternal(inflater, R.layout.part_im_chat_danmaku_text_cell, null, false, component);
  }

  public static PartImChatDanmakuTextCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartImChatDanmakuTextCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartImChatDanmakuTextCellBinding)bind(component, view, R.layout.part_im_chat_danmaku_text_cell);
  }
}
