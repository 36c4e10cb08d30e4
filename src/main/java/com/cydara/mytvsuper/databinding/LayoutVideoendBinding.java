/*
 * View binding for layout_videoend, a LinearLayout holding replay and next-video controls and
 * their labels. inflate creates the view tree and passes it to bind, which finds each required
 * child by id and throws if one is absent. The resulting object holds every located view in a
 * public final field, and getRoot returns the root. bind also works on a tree inflated elsewhere,
 * as long as its root is a LinearLayout containing all six ids.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

@SuppressWarnings("unchecked")
public final class LayoutVideoendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout imageNextVideo;

  @NonNull
  public final ImageView imageNextVideoIcon;

  @NonNull
  public final LinearLayout imageReplay;

  /**
   * Same object as the root view, not a separate child; bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout layoutVideoEnd;

  @NonNull
  public final TextView textPlaynext;

  @NonNull
  public final TextView textReplay;

  @NonNull
  public final TextView textVideoEnd;

  private LayoutVideoendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout imageNextVideo, @NonNull ImageView imageNextVideoIcon,
      @NonNull LinearLayout imageReplay, @NonNull LinearLayout layoutVideoEnd,
      @NonNull TextView textPlaynext, @NonNull TextView textReplay, @NonNull TextView textVideoEnd) {
    this.rootView = rootView;
    this.imageNextVideo = imageNextVideo;
    this.imageNextVideoIcon = imageNextVideoIcon;
    this.imageReplay = imageReplay;
    this.layoutVideoEnd = layoutVideoEnd;
    this.textPlaynext = textPlaynext;
    this.textReplay = textReplay;
    this.textVideoEnd = textVideoEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which
    // bind needs; the parent still supplies layout parameters, and attachment happens below
    // through addView.
    View root = inflater.inflate(R.layout.layout_videoend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoendBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a view is missing the break leaves id naming
    // that view; lookups run in this fixed order, so only the first missing id is reported.
    missingId: {
      id = R.id.image_nextVideo;
      LinearLayout imageNextVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageNextVideo == null) {
        break missingId;
      }

      id = R.id.image_nextVideoIcon;
      ImageView imageNextVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageNextVideoIcon == null) {
        break missingId;
      }

      id = R.id.image_replay;
      LinearLayout imageReplay = ViewBindings.findChildViewById(rootView, id);
      if (imageReplay == null) {
        break missingId;
      }

      // The root view itself is the video end layout
      LinearLayout layoutVideoEnd = (LinearLayout) rootView;

      id = R.id.text_playnext;
      TextView textPlaynext = ViewBindings.findChildViewById(rootView, id);
      if (textPlaynext == null) {
        break missingId;
      }

      id = R.id.text_replay;
      TextView textReplay = ViewBindings.findChildViewById(rootView, id);
      if (textReplay == null) {
        break missingId;
      }

      id = R.id.text_videoEnd;
      TextView textVideoEnd = ViewBindings.findChildViewById(rootView, id);
      if (textVideoEnd == null) {
        break missingId;
      }

      return new LayoutVideoendBinding((LinearLayout) rootView, imageNextVideo, imageNextVideoIcon,
          imageReplay, layoutVideoEnd, textPlaynext, textReplay, textVideoEnd);
    }
    // Reached only by a break: getResourceName turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
