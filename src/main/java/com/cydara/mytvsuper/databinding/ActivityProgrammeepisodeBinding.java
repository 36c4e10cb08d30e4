/*
 * Gives typed, non-null access to the views of the activity_programmeepisode layout. Its root is a
 * LinearLayout holding four FrameLayout fragment containers, a top-cropped background image and
 * top and bottom tab layouts. Both inflate overloads end in bind, which looks up every child by id
 * in a fixed order and builds the object only when all seven are found. Callers either inflate
 * through this class or pass an already inflated root to bind. The fields are final, so a binding
 * never changes which views it points to.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixletor.tvbmytv.widget.ImageViewTopCrop;
import com.cydara.mytvsuper.R;

public final class ActivityProgrammeepisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerHome;

  @NonNull
  public final FrameLayout fragmentContainerPlayer;

  @NonNull
  public final FrameLayout fragmentContainerSide;

  @NonNull
  public final FrameLayout fragmentContainerSub;

  @NonNull
  public final ImageViewTopCrop imgBackground;

  @NonNull
  public final LinearLayout layoutBotTab;

  /**
   * Returned as the exact LinearLayout type, so callers need no cast.
   */
  @NonNull
  public final RelativeLayout layoutTopTab;

  private ActivityProgrammeepisodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainerHome, @NonNull FrameLayout fragmentContainerPlayer,
      @NonNull FrameLayout fragmentContainerSide, @NonNull FrameLayout fragmentContainerSub,
      @NonNull ImageViewTopCrop imgBackground, @NonNull LinearLayout layoutBotTab,
      @NonNull RelativeLayout layoutTopTab) {
    this.rootView = rootView;
    this.fragmentContainerHome = fragmentContainerHome;
    this.fragmentContainerPlayer = fragmentContainerPlayer;
    this.fragmentContainerSide = fragmentContainerSide;
    this.fragmentContainerSub = fragmentContainerSub;
    this.imgBackground = imgBackground;
    this.layoutBotTab = layoutBotTab;
    this.layoutTopTab = layoutTopTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgrammeepisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgrammeepisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation instead of through the inflater, so
    // passing true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_programmeepisode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgrammeepisodeBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup fails the throw below reports exactly
    // that view. The checks run in declaration order, and the first missing view is the one
    // reported.
    int id;
    missingId: {
      id = R.id.fragment_container_home;
      FrameLayout fragmentContainerHome = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerHome == null) {
        break missingId;
      }

      id = R.id.fragment_container_player;
      FrameLayout fragmentContainerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerPlayer == null) {
        break missingId;
      }

      id = R.id.fragment_container_side;
      FrameLayout fragmentContainerSide = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSide == null) {
        break missingId;
      }

      id = R.id.fragment_container_sub;
      FrameLayout fragmentContainerSub = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSub == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageViewTopCrop imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.layout_bot_tab;
      LinearLayout layoutBotTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutBotTab == null) {
        break missingId;
      }

      id = R.id.layout_top_tab;
      RelativeLayout layoutTopTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopTab == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new ActivityProgrammeepisodeBinding((LinearLayout) rootView, fragmentContainerHome,
          fragmentContainerPlayer, fragmentContainerSide, fragmentContainerSub, imgBackground,
          layoutBotTab, layoutTopTab);
    }
    // The message carries the full resource name, for example "Missing required view with ID:
    // com.cydara.mytvsuper:id/layout_top_tab". Callers see a NullPointerException, not a null
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
