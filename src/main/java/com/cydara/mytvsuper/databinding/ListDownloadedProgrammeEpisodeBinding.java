/*
 * View-binding holder for the downloaded programme episode row, giving typed access to its
 * download image and DonutProgress indicator, poster, selected and unread images, cover view,
 * nested RelativeLayouts and text fields. inflate builds the tree detached, adds it to the parent
 * itself when asked, and passes it to bind. bind resolves each required child by id in a fixed
 * order and either builds the holder or throws naming the id it could not find. The root is held
 * twice, as rootView_ for getRoot and as the public rootView; bind fills both from the same view.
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

public final class ListDownloadedProgrammeEpisodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind supplies the same view object that it passes for rootView.
   */
  @NonNull
  private final RelativeLayout rootView_;

  /**
   * Public alias of the root; bind fills it with the same cast view as rootView_, so the two never
   * differ.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDownload;

  /**
   * Typed as the library's DonutProgress so callers can drive the progress ring without casting.
   */
  @NonNull
  public final DonutProgress imgDownloadProgress;

  @NonNull
  public final ImageView imgEpisode;

  @NonNull
  public final ImageView imgSelected;

  @NonNull
  public final ImageView imgUnread;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View layoutCover;

  @NonNull
  public final RelativeLayout layoutDownload;

  @NonNull
  public final RelativeLayout layoutEpisodeCell;

  @NonNull
  public final RelativeLayout layoutPoster;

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
   * Private so instances exist only after bind has found every child; note rootView comes after
   * layoutPoster here, not first as in the fields.
   */
  private ListDownloadedProgrammeEpisodeBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView imgDownload, @NonNull DonutProgress imgDownloadProgress,
      @NonNull ImageView imgEpisode, @NonNull ImageView imgSelected, @NonNull ImageView imgUnread,
      @NonNull View layoutCover, @NonNull RelativeLayout layoutDownload,
      @NonNull RelativeLayout layoutEpisodeCell, @NonNull RelativeLayout layoutPoster,
      @NonNull RelativeLayout rootView, @NonNull TextView textDownloaded,
      @NonNull TextView textPlaying, @NonNull TextView txtDesc, @NonNull TextView txtExpireDay,
      @NonNull TextView txtTime, @NonNull TextView txtTitle) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.imgDownload = imgDownload;
    this.imgDownloadProgress = imgDownloadProgress;
    this.imgEpisode = imgEpisode;
    this.imgSelected = imgSelected;
    this.imgUnread = imgUnread;
    this.layoutCover = layoutCover;
    this.layoutDownload = layoutDownload;
    this.layoutEpisodeCell = layoutEpisodeCell;
    this.layoutPoster = layoutPoster;
    this.textDownloaded = textDownloaded;
    this.textPlaying = textPlaying;
    this.txtDesc = txtDesc;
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
  public static ListDownloadedProgrammeEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDownloadedProgrammeEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater apply the parent's layout parameters to
    // the root and return the row root itself.
    View root = inflater.inflate(R.layout.list_downloaded_programme_episode, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDownloadedProgrammeEpisodeBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      id = R.id.img_download;
      // findChildViewById searches beneath rootView; a null result means the inflated layout has
      // no view with this id.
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

      id = R.id.imgSelected;
      ImageView imgSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.img_unread;
      ImageView imgUnread = ViewBindings.findChildViewById(rootView, id);
      if (imgUnread == null) {
        break missingId;
      }

      id = R.id.layout_cover;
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

      // The root needs no lookup; this cast throws ClassCastException if the view passed in is not
      // a RelativeLayout.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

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

      // The same root is passed twice, once as rootView_ and once as rootView1.
      return new ListDownloadedProgrammeEpisodeBinding((RelativeLayout) rootView, imgDownload,
          imgDownloadProgress, imgEpisode, imgSelected, imgUnread, layoutCover, layoutDownload,
          layoutEpisodeCell, layoutPoster, rootView1, textDownloaded, textPlaying, txtDesc,
          txtExpireDay, txtTime, txtTitle);
    }
    // getResourceName gives the full form, for example com.cydara.mytvsuper:id/txt_title, which goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore never receive a binding with a null field: it is either complete or an
    // exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
