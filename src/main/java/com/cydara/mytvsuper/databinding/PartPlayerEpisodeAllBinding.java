/*
 * Binds the player episode list layout: a LinearLayout root with a content container and a
 * hide-episode text view. inflate builds and optionally attaches the tree, then hands off to bind.
 * bind looks up both children by id and, on the first one missing, throws an error naming its
 * resource id.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class PartPlayerEpisodeAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEpisodeShowAllContent;

  @NonNull
  public final TextView textHideEpisode;

  private PartPlayerEpisodeAllBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEpisodeShowAllContent, @NonNull TextView textHideEpisode) {
    this.rootView = rootView;
    this.layoutEpisodeShowAllContent = layoutEpisodeShowAllContent;
    this.textHideEpisode = textHideEpisode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPlayerEpisodeAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPlayerEpisodeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent applies its layout parameters without attaching. Attachment is
    // done explicitly below, and a null parent there throws.
    View root = inflater.inflate(R.layout.part_player_episode_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPlayerEpisodeAllBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // The labelled block lets either failed lookup jump straight to the shared error path below.
    missingId: {
      id = R.id.layout_episode_show_all_content;
      LinearLayout layoutEpisodeShowAllContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodeShowAllContent == null) {
        break missingId;
      }

      // Checked after the content container, so when both views are missing the error names
      // layout_episode_show_all_content.
      id = R.id.text_hide_episode;
      TextView textHideEpisode = ViewBindings.findChildViewById(rootView, id);
      if (textHideEpisode == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast throws if the root is not a
      // LinearLayout.
      return new PartPlayerEpisodeAllBinding((LinearLayout) rootView, layoutEpisodeShowAllContent,
          textHideEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
