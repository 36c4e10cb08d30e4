/*
 * View-binding holder for the list_episode_select layout: a RelativeLayout root holding a lock
 * ImageView and an episode TextView. inflate creates the tree without attaching, adds it to the
 * parent on request, and calls bind. bind finds both children by id, iconLock first, and throws a
 * NullPointerException naming the first id it cannot find.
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

import com.cydara.mytvsuper.R;

public final class ListEpisodeSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconLock;

  @NonNull
  public final TextView textEpisode;

  private ListEpisodeSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconLock,
      @NonNull TextView textEpisode) {
    this.rootView = rootView;
    this.iconLock = iconLock;
    this.textEpisode = textEpisode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEpisodeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEpisodeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching applies its layout parameters and returns the
    // row root itself.
    View root = inflater.inflate(R.layout.list_episode_select, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEpisodeSelectBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      id = R.id.iconLock;
      // Checked before textEpisode, so if both are missing the message reports iconLock.
      ImageView iconLock = ViewBindings.findChildViewById(rootView, id);
      if (iconLock == null) {
        break missingId;
      }

      id = R.id.textEpisode;
      TextView textEpisode = ViewBindings.findChildViewById(rootView, id);
      if (textEpisode == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view is not a RelativeLayout.
      return new ListEpisodeSelectBinding((RelativeLayout) rootView, iconLock, textEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
