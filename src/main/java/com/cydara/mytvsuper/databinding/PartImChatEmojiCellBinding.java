package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class PartImChatEmojiCellBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emojiImageView;

  protected PartImChatEmojiCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emojiImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emojiImageView = emojiImageView;
  }

  @NonNull
  public static PartImChatEmojiCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatEmojiCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartImChatEmojiCellBinding>inflateInternal(inflater, R.layout.part_im_chat_emoji_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartImChatEmojiCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatEmojiCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartImChatEmojiCellBinding>inflateInternal(inflater, R.layout.part_im_chat_emoji_cell, null, false, component);
  }

  public static PartImChatEmojiCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartImChatEmojiCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartImChatEmojiCellBinding)bind(component, view, R.layout.part_im_chat_emoji_cell);
  }
}
