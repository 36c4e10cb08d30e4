package com.cydara.media.shortvideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.media.shortvideoplayer.R;

/**
 * View binding for fragment_content, one video page: cover image, web layer and the landscape controls.
 */
public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView landForward;

  @NonNull
  public final ImageView landPause;

  @NonNull
  public final ImageView landRewind;

  @NonNull
  public final WebView web;

  private FragmentContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView image,
      @NonNull ImageView landForward,
      @NonNull ImageView landPause,
      @NonNull ImageView landRewind,
      @NonNull WebView web) {
    this.rootView = rootView;
    this.image = image;
    this.landForward = landForward;
    this.landPause = landPause;
    this.landRewind = landRewind;
    this.web = web;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view is named in the exception.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.land_forward;
      ImageView landForward = ViewBindings.findChildViewById(rootView, id);
      if (landForward == null) {
        break missingId;
      }

      id = R.id.land_pause;
      ImageView landPause = ViewBindings.findChildViewById(rootView, id);
      if (landPause == null) {
        break missingId;
      }

      id = R.id.land_rewind;
      ImageView landRewind = ViewBindings.findChildViewById(rootView, id);
      if (landRewind == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      return new FragmentContentBinding((FrameLayout) rootView, image, landForward, landPause, landRewind, web);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
