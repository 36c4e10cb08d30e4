/*
 * Wraps the inflated activity_super_update_web layout in an object holding six of its views: a
 * fragment container, two images, a frame layout, a web view and that view's container. Both
 * inflate methods end in bind, and bind can also be called on a view tree that already exists.
 * bind looks the views up by id in a fixed order and throws on the first one it can't find, so any
 * instance it returns has every field set.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ActivitySuperUpdateWebBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the passed view to RelativeLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView bottomTabFragmentContainer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView imagePreload;

  @NonNull
  public final FrameLayout shortsContent;

  @NonNull
  public final WebView webview;

  @NonNull
  public final RelativeLayout webviewContainer;

  private ActivitySuperUpdateWebBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView bottomTabFragmentContainer, @NonNull ImageView closeButton,
      @NonNull ImageView imagePreload, @NonNull FrameLayout shortsContent,
      @NonNull WebView webview, @NonNull RelativeLayout webviewContainer) {
    this.rootView = rootView;
    this.bottomTabFragmentContainer = bottomTabFragmentContainer;
    this.closeButton = closeButton;
    this.imagePreload = imagePreload;
    this.shortsContent = shortsContent;
    this.webview = webview;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuperUpdateWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and stays detached, for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuperUpdateWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching is
    // left to addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_super_update_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuperUpdateWebBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the one that was not found.
    int id;
    missingId: {
      // The checks run in this order, so when several views are missing the message names the
      // first, e.g. bottom_tab_fragment_container before closeButton.
      id = R.id.bottom_tab_fragment_container;
      FragmentContainerView bottomTabFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabFragmentContainer == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imagePreload;
      ImageView imagePreload = ViewBindings.findChildViewById(rootView, id);
      if (imagePreload == null) {
        break missingId;
      }

      id = R.id.shortsContent;
      FrameLayout shortsContent = ViewBindings.findChildViewById(rootView, id);
      if (shortsContent == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webviewContainer;
      RelativeLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new ActivitySuperUpdateWebBinding((RelativeLayout) rootView,
          bottomTabFragmentContainer, closeButton, imagePreload, shortsContent, webview,
          webviewContainer);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // which entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
