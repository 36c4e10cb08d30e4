/*
 * Declares the typed view fields of the part_programme_episode_new layout for the data binding
 * library, with static factories that route through ViewDataBinding. Every inflate overload ends
 * in inflateInternal with this layout id and a component, the default one from DataBindingUtil
 * unless one is passed explicitly. The bind overloads hand an existing view to
 * ViewDataBinding.bind. The concrete subclass fills the fields from the views it collects at
 * construction and handles rebinding, while this class only stores the references. Unlike the view
 * binding classes here, it holds a nested LayoutEpisodeTagCoverBinding for an included layout
 * instead of a plain view.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.cydara.mytvsuper.R;

public abstract class PartProgrammeEpisodeNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonRemote;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final DonutProgress imgDownloadProgress;

  @NonNull
  public final ImageView imgEpisode;

  @NonNull
  public final ImageView imgUnread;

  @NonNull
  public final LinearLayout layoutActionsPanel;

  @NonNull
  public final RelativeLayout layoutDownload;

  @NonNull
  public final RelativeLayout layoutEpisodeCell;

  /**
   * Binding of an included layout; the subclass passes null when no view was found for its slot.
   */
  @NonNull
  public final LayoutEpisodeTagCoverBinding layoutEpisodeTagCover;

  @NonNull
  public final RelativeLayout layoutPoster;

  /**
   * Supplied by the subclass from the same slot as the layout root.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView textDownloaded;

  @NonNull
  public final TextView textPlaying;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtExpireDay;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTitle;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * zero.
   */
  protected PartProgrammeEpisodeNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonRemote, ImageView imgDownload, DonutProgress imgDownloadProgress,
      ImageView imgEpisode, ImageView imgUnread, LinearLayout layoutActionsPanel,
      RelativeLayout layoutDownload, RelativeLayout layoutEpisodeCell,
      LayoutEpisodeTagCoverBinding layoutEpisodeTagCover, RelativeLayout layoutPoster,
      RelativeLayout rootView, TextView textDownloaded, TextView textPlaying, TextView txtDesc,
      TextView txtExpireDay, TextView txtTime, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonRemote = buttonRemote;
    this.imgDownload = imgDownload;
    this.imgDownloadProgress = imgDownloadProgress;
    this.imgEpisode = imgEpisode;
    this.imgUnread = imgUnread;
    this.layoutActionsPanel = layoutActionsPanel;
    this.layoutDownload = layoutDownload;
    this.layoutEpisodeCell = layoutEpisodeCell;
    this.layoutEpisodeTagCover = layoutEpisodeTagCover;
    this.layoutPoster = layoutPoster;
    this.rootView = rootView;
    this.textDownloaded = textDownloaded;
    this.textPlaying = textPlaying;
    this.txtDesc = txtDesc;
    this.txtExpireDay = txtExpireDay;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static PartProgrammeEpisodeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component that DataBindingUtil holds as default, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartProgrammeEpisodeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are handed to inflateInternal unchanged, together with this layout id,
    // and the returned binding is typed to this class.
    return ViewDataBinding.<PartProgrammeEpisodeNewBinding>inflateInternal(inflater, R.layout.part_programme_episode_new, root, attachToRoot, component);
  }

  @NonNull
  public static PartProgrammeEpisodeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartProgrammeEpisodeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout params are not applied until a caller adds it to a
    // container.
    return ViewDataBinding.<PartProgrammeEpisodeNewBinding>inflateInternal(inflater, R.layout.part_programme_episode_new, null, false, component);
  }

  public static PartProgrammeEpisodeNewBinding bind(@NonNull View view) {
    // Same default component as inflate, so bound and inflated instances are built alike.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartProgrammeEpisodeNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from part_programme_episode_new; the base bind
    // receives this layout id so it can pick the matching concrete binding.
    return (PartProgrammeEpisodeNewBinding)bind(component, view, R.layout.part_programme_episode_new);
  }
}
