/*
 * View binding for list_clip_text, whose root is a FrameLayout holding a play image, a content
 * LinearLayout and two text views. inflate produces the tree and hands it to bind. bind resolves
 * the four children by id in a fixed order, stops at the first one absent and throws naming it,
 * and otherwise builds the object. The root is cast to FrameLayout, so binding a tree with another
 * root type fails with a ClassCastException.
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

@SuppressWarnings("unchecked")
public final class ListClipTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView textPlaying;

  @NonNull
  public final TextView txtTitle;

  private ListClipTextBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPlay,
      @NonNull LinearLayout layoutContent, @NonNull TextView textPlaying,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgPlay = imgPlay;
    this.layoutContent = layoutContent;
    this.textPlaying = textPlaying;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListClipTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListClipTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that inflate returns the layout root for bind rather
    // than the parent.
    View root = inflater.inflate(R.layout.list_clip_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListClipTextBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id first, so a break carries the missing view's id to the exception code
    // after the block; for example, a missing text_playing reports that name even though img_play
    // and layout_content were found.
    missingId: {
      id = R.id.img_play;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.text_playing;
      TextView textPlaying = ViewBindings.findChildViewById(rootView, id);
      if (textPlaying == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ListClipTextBinding((FrameLayout) rootView, imgPlay, layoutContent, textPlaying,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
