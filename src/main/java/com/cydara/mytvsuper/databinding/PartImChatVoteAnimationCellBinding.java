package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydara.mytvsuper.R;

public abstract class PartImChatVoteAnimationCellBinding extends ViewDataBinding {
  protected PartImChatVoteAnimationCellBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static PartImChatVoteAnimationCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatVoteAnimationCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartImChatVoteAnimationCellBinding>inflateInternal(inflater, R.layout.part_im_chat_vote_animation_cell, root, attachToRoot, component);
  }

  @NonNull
  public static PartImChatVoteAnimationCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartImChatVoteAnimationCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PartImChatVoteAnimationCellBinding>inflateInternal(inflater, R.layout.part_im_chat_vote_animation_cell, null, false, component);
  }

  public static PartImChatVoteAnimationCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartImChatVoteAnimationCellBinding bind(@NonNull View view, @Nullable Object component) {
    return (PartImChatVoteAnimationCellBinding)bind(component, view, R.layout.part_im_chat_vote_animation_cell);
  }
}
