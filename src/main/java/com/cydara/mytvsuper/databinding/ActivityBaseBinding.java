/*
 * Binds the activity_base layout to typed fields: a LinearLayout root holding an alpha-video
 * container, a home fragment container, a bottom tab bar and a top tab bar. inflate creates the
 * views and hands the root to bind, which looks up each child by id and throws if any is absent.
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

import com.cydara.mytvsuper.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout alphaVideoContainer;

  @NonNull
  public final FrameLayout fragmentContainerHome;

  @NonNull
  public final LinearLayout layoutBotTab;

  @NonNull
  public final RelativeLayout layoutTopTab;

  private ActivityBaseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout alphaVideoContainer, @NonNull FrameLayout fragmentContainerHome,
      @NonNull LinearLayout layoutBotTab, @NonNull RelativeLayout layoutTopTab) {
    this.rootView = rootView;
    this.alphaVideoContainer = alphaVideoContainer;
    this.fragmentContainerHome = fragmentContainerHome;
    this.layoutBotTab = layoutBotTab;
    this.layoutTopTab = layoutTopTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; it is added to parent only when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so a failed lookup jumps out of the block with that
    // id ready for the error message.
    int id;
    missingId: {
      id = R.id.alpha_video_container;
      FrameLayout alphaVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (alphaVideoContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container_home;
      FrameLayout fragmentContainerHome = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerHome == null) {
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

      // The root is cast to LinearLayout, so a layout with a different root type fails here with a
      // ClassCastException.
      return new ActivityBaseBinding((LinearLayout) rootView, alphaVideoContainer,
          fragmentContainerHome, layoutBotTab, layoutTopTab);
    }
    // Turns the missing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
