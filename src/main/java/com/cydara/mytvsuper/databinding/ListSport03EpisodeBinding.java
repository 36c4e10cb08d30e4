/*
 * Typed handle to the list_sport03_episode layout: a FrameLayout root with a background ImageView,
 * a LinearLayout content container, and title and subtitle TextViews. bind looks up
 * img_background, layout_content, txt_subtitle and txt_title in that order, and throws
 * NullPointerException naming the first absent one. inflate only supplies the view tree and
 * optional attachment before calling bind. The ids img_background and txt_title are also looked up
 * by the sport03 EPG binding, but each binding searches only under its own root.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ListSport03EpisodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgBackground;

  /**
   * Typed as LinearLayout, so a view of another type under layout_content makes bind fail with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  private ListSport03EpisodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgBackground,
      @NonNull LinearLayout layoutContent, @NonNull TextView txtSubtitle,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.layoutContent = layoutContent;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSport03EpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSport03EpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated FrameLayout. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.list_sport03_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSport03EpisodeBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup so the message names the failing view. Example:
    // with layout_content absent, img_background is found, id becomes layout_content, the break
    // skips the remaining lookups, and the throw reports that name.
    missingId: {
      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new ListSport03EpisodeBinding((FrameLayout) rootView, imgBackground, layoutContent,
          txtSubtitle, txtTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
