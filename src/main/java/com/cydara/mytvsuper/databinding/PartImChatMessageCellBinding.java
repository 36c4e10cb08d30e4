package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class PartImChatMessageCellBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageProfile;

  @NonNull
  public final LinearLayout layoutMessageContent;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textProfile;

  @NonNull
  public final TextView textUserName;

  protected PartImChatMessageCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageProfile,
      LinearLayout layoutMessageContent,
      TextView textMessage,
      TextView textProfile,
      TextView textUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageProfile = imageProfile;
    this.layoutMessageContent = layoutMessageContent;
    this.textMessage = textMessage;
    this.textProfile = textProfile;
    this.textUserName = textUserName;
  }

  @NonNull
  public static PartImChatMessageCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatMessageCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartImChatMessageCellBinding>inflateInternal(inflater, R.layout.part_im_chat_message_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartImChatMessageCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatMessageCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartImChatMessageCellBinding>inflateInternal(inflater, R.layout.part_im_chat_message_cell, null, false, component);
  }

  public static PartImChatMessageCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartImChatMessageCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartImChatMessageCellBinding)bind(component, view, R.layout.part_im_chat_message_cell);
  }
}
