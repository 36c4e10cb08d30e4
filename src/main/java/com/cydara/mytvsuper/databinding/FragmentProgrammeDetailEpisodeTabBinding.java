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

public abstract class FragmentProgrammeDetailEpisodeTabBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView episodeRecyclerView;

  protected FragmentProgrammeDetailEpisodeTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView episodeRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.episodeRecyclerView = episodeRecyclerView;
  }

  @NonNull
  public static FragmentProgrammeDetailEpisodeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgrammeDetailEpisodeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgrammeDetailEpisodeTabBinding>inflateInternal(inflater, R.layout.fragment_programme_detail_episode_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProgrammeDetailEpisodeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgrammeDetailEpisodeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgrammeDetailEpisodeTabBinding>inflateInternal(inflater, R.layout.fragment_programme_detail_episode_tab, null, false, component);
  }

  public static FragmentProgrammeDetailEpisodeTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProgrammeDetailEpisodeTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProgrammeDetailEpisodeTabBinding)bind(component, view, R.layout.fragment_programme_detail_episode_tab);
  }
}
