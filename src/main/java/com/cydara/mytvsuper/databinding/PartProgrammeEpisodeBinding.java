/*
 * Gives typed access to the views of the part_programme_episode cell: poster, episode image,
 * unread marker, download controls with a DonutProgress ring, and several text labels. inflate
 * builds the layout from XML and passes it to bind, which looks up fifteen children in a fixed
 * order and stops at the first missing one with a NullPointerException that names it. The root
 * RelativeLayout is exposed twice, privately through getRoot and publicly as rootView, and both
 * fields reference the same object.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.cydara.mytvsuper.R;

public final class PartProgrammeEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final DonutProgress imgDownloadProgress;

  @NonNull
  public final ImageView imgEpisode;

  @NonNull
  public final ImageView imgUnread;

  /**
   * Typed as a plain View, so without a cast callers can use only View methods on it, such as
   * visibility.
   */
  @NonNull
  public final View layoutCover;

  @NonNull
  public final RelativeLayout layoutDownload;

  @NonNull
  public final RelativeLayout layoutEpisodeCell;

  @NonNull
  public final RelativeLayout layoutPoster;

  /**
   * Not looked up by id: bind fills it from the root view itself, so it equals getRoot().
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
  public final TextView txtEpPreview;

  @NonNull
  public final TextView txtExpireDay;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTitle;

  private PartProgrammeEpisodeBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView imgDownload, @NonNull DonutProgress imgDownloadProgress,
      @NonNull ImageView imgEpisode, @NonNull ImageView imgUnread, @NonNull View layoutCover,
      @NonNull RelativeLayout layoutDownload, @NonNull RelativeLayout layoutEpisodeCell,
      @NonNull RelativeLayout layoutPoster, @NonNull RelativeLayout rootView,
      @NonNull TextView textDownloaded, @NonNull TextView textPlaying, @NonNull TextView txtDesc,
      @NonNull TextView txtEpPreview, @NonNull TextView txtExpireDay, @NonNull TextView txtTime,
      @NonNull TextView txtTitle) {
    this.rootView_ = rootView_;
    this.imgDownload = imgDownload;
    this.imgDownloadProgress = imgDownloadProgress;
    this.imgEpisode = imgEpisode;
    this.imgUnread = imgUnread;
    this.layoutCover = layoutCover;
    this.layoutDownload = layoutDownload;
    this.layoutEpisodeCell = layoutEpisodeCell;
    this.layoutPoster = layoutPoster;
    this.rootView = rootView;
    this.textDownloaded = textDownloaded;
    this.textPlaying = textPlaying;
    this.txtDesc = txtDesc;
    this.txtEpPreview = txtEpPreview;
    this.txtExpireDay = txtExpireDay;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PartProgrammeEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller is responsible for placing the
    // returned root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartProgrammeEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching happens just below, so the view is added to
    // parent at most once.
    View root = inflater.inflate(R.layout.part_programme_episode, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartProgrammeEpisodeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_download;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; a view with the id but of another type fails at this assignment with
      // ClassCastException.
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.img_download_progress;
      DonutProgress imgDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloadProgress == null) {
        break missingId;
      }

      id = R.id.img_episode;
      ImageView imgEpisode = ViewBindings.findChildViewById(rootView, id);
      if (imgEpisode == null) {
        break missingId;
      }

      id = R.id.img_unread;
      ImageView imgUnread = ViewBindings.findChildViewById(rootView, id);
      if (imgUnread == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      // Any view type is accepted for this id, so this lookup can fail only by absence, never by
      // type.
      View layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.layout_download;
      RelativeLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownload == null) {
        break missingId;
      }

      id = R.id.layout_episode_cell;
      RelativeLayout layoutEpisodeCell = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodeCell == null) {
        break missingId;
      }

      id = R.id.layout_poster;
      RelativeLayout layoutPoster = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoster == null) {
        break missingId;
      }

      // The root is cast here without a lookup; a root that is not a RelativeLayout throws
      // ClassCastException before any later id is checked.
      RelativeLayout rootBinder = (RelativeLayout) rootView;

      id = R.id.textDownloaded;
      TextView textDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (textDownloaded == null) {
        break missingId;
      }

      id = R.id.text_playing;
      TextView textPlaying = ViewBindings.findChildViewById(rootView, id);
      if (textPlaying == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_ep_preview;
      TextView txtEpPreview = ViewBindings.findChildViewById(rootView, id);
      if (txtEpPreview == null) {
        break missingId;
      }

      id = R.id.txt_expire_day;
      TextView txtExpireDay = ViewBindings.findChildViewById(rootView, id);
      if (txtExpireDay == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The rootView_ and rootView parameters both receive the root view, once cast inline and
      // once as rootBinder.
      return new PartProgrammeEpisodeBinding((RelativeLayout) rootView, imgDownload,
          imgDownloadProgress, imgEpisode, imgUnread, layoutCover, layoutDownload,
          layoutEpisodeCell, layoutPoster, rootBinder, textDownloaded, textPlaying, txtDesc,
          txtEpPreview, txtExpireDay, txtTime, txtTitle);
    }
    // id holds whichever lookup broke out; for example, if txt_time is absent, txt_title is never
    // tried and the message names txt_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
