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

/**
 * View binding for layout_poster_tag_cover. Every field is required, so bind either returns a complete binding or
 * throws.
 */
public final class LayoutPosterTagCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView isLiveBackgroundImageView;

  @NonNull
  public final TextView isLiveTextView;

  @NonNull
  public final TextView textTagTopLeft;

  @NonNull
  public final TextView textTagTopLeft2;


  private LayoutPosterTagCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView isLiveBackgroundImageView,
      @NonNull TextView isLiveTextView,
      @NonNull TextView textTagTopLeft,
      @NonNull TextView textTagTopLeft2) {
    this.rootView = rootView;
    this.isLiveBackgroundImageView = isLiveBackgroundImageView;
    this.isLiveTextView = isLiveTextView;
    this.textTagTopLeft = textTagTopLeft;
    this.textTagTopLeft2 = textTagTopLeft2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPosterTagCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPosterTagCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_poster_tag_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPosterTagCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.isLiveBackgroundImageView;
      ImageView isLiveBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (isLiveBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.isLiveTextView;
      TextView isLiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (isLiveTextView == null) {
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

      return new LayoutPosterTagCoverBinding((RelativeLayout) rootView, isLiveBackgroundImageView, isLiveTextView, textTagTopLeft, textTagTopLeft2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
