/*
 * Holds references to seven views of the activity_template_programmeepisode layout: four
 * FrameLayouts named as fragment containers for home, player, side and sub content, a background
 * image, and the top and bottom tab layouts. inflate builds the view tree from the layout and
 * hands it to bind, while bind alone serves a tree built elsewhere. bind finds each view by id
 * under the root and either returns a complete binding or throws, so every public field is
 * non-null once an instance exists.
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

public final class ActivityTemplateProgrammeepisodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout to fill it, so any other root
   * type fails with ClassCastException.
   */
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
  public final ImageView imgBackground;

  @NonNull
  public final LinearLayout layoutBotTab;

  @NonNull
  public final RelativeLayout layoutTopTab;

  private ActivityTemplateProgrammeepisodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainerHome, @NonNull FrameLayout fragmentContainerPlayer,
      @NonNull FrameLayout fragmentContainerSide, @NonNull FrameLayout fragmentContainerSub,
      @NonNull ImageView imgBackground, @NonNull LinearLayout layoutBotTab,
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
  public static ActivityTemplateProgrammeepisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateProgrammeepisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; the root is added with addView afterwards, and parent is
    // still given so the inflater can build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_template_programmeepisode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateProgrammeepisodeBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // Checks go home, player, side, sub, background, bottom tab, top tab; if both img_background
      // and layout_top_tab are missing, the message names img_background because that check breaks
      // out first.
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
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all seven lookups have returned views.
      return new ActivityTemplateProgrammeepisodeBinding((LinearLayout) rootView,
          fragmentContainerHome, fragmentContainerPlayer, fragmentContainerSide, fragmentContainerSub,
          imgBackground, layoutBotTab, layoutTopTab);
    }
    // The NullPointerException makes a mismatch between layout and binding fail here at bind time,
    // not later when a field is first used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
