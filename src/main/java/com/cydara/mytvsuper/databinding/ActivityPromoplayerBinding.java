/*
 * Gives typed access to the activity_promoplayer layout. Its root is a LinearLayout with two
 * FrameLayout fragment containers, a top RelativeLayout and a logo image. inflate always ends in
 * bind, which resolves the children in a fixed order and either returns a complete binding or
 * throws. The root itself is exposed twice, through getRoot and as layoutRoot.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ActivityPromoplayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerPlayer;

  @NonNull
  public final FrameLayout fragmentContainerSub;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final ImageView logo;

  private ActivityPromoplayerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainerPlayer, @NonNull FrameLayout fragmentContainerSub,
      @NonNull LinearLayout layoutRoot, @NonNull RelativeLayout layoutTop, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.fragmentContainerPlayer = fragmentContainerPlayer;
    this.fragmentContainerSub = fragmentContainerSub;
    this.layoutRoot = layoutRoot;
    this.layoutTop = layoutTop;
    this.logo = logo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation, so true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_promoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromoplayerBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup so the error below can name the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.fragment_container_player;
      FrameLayout fragmentContainerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerPlayer == null) {
        break missingId;
      }

      id = R.id.fragment_container_sub;
      FrameLayout fragmentContainerSub = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSub == null) {
        break missingId;
      }

      // layoutRoot is the root view itself, not a child, so no lookup is made and id keeps its
      // previous value. A root that is not a LinearLayout throws ClassCastException here, before
      // any later lookup runs.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.layoutTop;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // rootView and layoutRoot are the same object.
      return new ActivityPromoplayerBinding((LinearLayout) rootView, fragmentContainerPlayer,
          fragmentContainerSub, layoutRoot, layoutTop, logo);
    }
    // For example, a layout without the logo view fails with "Missing required view with ID:
    // com.cydara.mytvsuper:id/logo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
