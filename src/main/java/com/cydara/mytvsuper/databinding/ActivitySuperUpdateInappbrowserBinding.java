/*
 * Gives typed access to the activity_super_update_inappbrowser layout. Its root is a
 * ConstraintLayout with a navigation bar layout, title and URL text views, close and function
 * image buttons, and a WebView. Both inflate overloads finish in bind, which finds all six
 * children by id in a fixed order and returns a binding only when each one is present; otherwise
 * it throws. The fields are final, so the binding keeps the same view references for its whole
 * lifetime.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ActivitySuperUpdateInappbrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ImageButton functionBtn;

  @NonNull
  public final RelativeLayout navBar;

  @NonNull
  public final TextView navBarTitle;

  @NonNull
  public final TextView navBarUrl;

  @NonNull
  public final WebView webview;

  private ActivitySuperUpdateInappbrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeBtn, @NonNull ImageButton functionBtn,
      @NonNull RelativeLayout navBar, @NonNull TextView navBarTitle, @NonNull TextView navBarUrl,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.functionBtn = functionBtn;
    this.navBar = navBar;
    this.navBarTitle = navBarTitle;
    this.navBarUrl = navBarUrl;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind cast from the passed root view.
    return rootView;
  }

  @NonNull
  public static ActivitySuperUpdateInappbrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuperUpdateInappbrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attachment happens at addView below, and true with a
    // null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_super_update_inappbrowser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuperUpdateInappbrowserBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so after a break id names the first child that
    // was not found. The order checked is closeBtn, functionBtn, navBar, navBarTitle, navBarUrl,
    // webview.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.functionBtn;
      ImageButton functionBtn = ViewBindings.findChildViewById(rootView, id);
      if (functionBtn == null) {
        break missingId;
      }

      id = R.id.navBar;
      RelativeLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.navBarTitle;
      TextView navBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (navBarTitle == null) {
        break missingId;
      }

      id = R.id.navBarUrl;
      TextView navBarUrl = ViewBindings.findChildViewById(rootView, id);
      if (navBarUrl == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so another root type throws ClassCastException here
      // even when all children exist.
      return new ActivitySuperUpdateInappbrowserBinding((ConstraintLayout) rootView, closeBtn,
          functionBtn, navBar, navBarTitle, navBarUrl, webview);
    }
    // The full resource name is reported, for example "Missing required view with ID:
    // com.cydara.mytvsuper:id/webview". No partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
