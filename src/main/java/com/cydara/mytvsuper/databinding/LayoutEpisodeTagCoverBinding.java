/*
 * Wraps the views of the layout_episode_tag_cover resource in a holder with one final field per
 * required child. The inflate overloads build the view tree and hand its root to bind. bind looks
 * up each child by id and either returns a complete holder or throws, naming the first child it
 * could not find.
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

public final class LayoutEpisodeTagCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageLock;

  @NonNull
  public final View layoutCover;

  @NonNull
  public final TextView textTagTopLeft;

  @NonNull
  public final TextView textTagTopLeft2;

  private LayoutEpisodeTagCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageLock, @NonNull View layoutCover, @NonNull TextView textTagTopLeft,
      @NonNull TextView textTagTopLeft2) {
    this.rootView = rootView;
    this.imageLock = imageLock;
    this.layoutCover = layoutCover;
    this.textTagTopLeft = textTagTopLeft;
    this.textTagTopLeft2 = textTagTopLeft2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEpisodeTagCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to take layout params from, and the returned
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEpisodeTagCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, so bind always receives the RelativeLayout; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.layout_episode_tag_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEpisodeTagCoverBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, while id still
    // holds the id that failed; lookups run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.imageLock;
      ImageView imageLock = ViewBindings.findChildViewById(rootView, id);
      if (imageLock == null) {
        break missingId;
      }

      id = R.id.layoutCover;
      View layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = R.id.textTagTopLeft;
      TextView textTagTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (textTagTopLeft == null) {
        break missingId;
      }

      id = R.id.textTagTopLeft2;
      TextView textTagTopLeft2 = ViewBindings.findChildViewById(rootView, id);
      if (textTagTopLeft2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LayoutEpisodeTagCoverBinding((RelativeLayout) rootView, imageLock, layoutCover,
          textTagTopLeft, textTagTopLeft2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
