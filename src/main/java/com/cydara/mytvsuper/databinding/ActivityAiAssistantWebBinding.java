/*
 * Binds the activity_ai_assistant_web layout to typed fields. inflate builds the view tree, and
 * bind looks up each required child by id and stops with an exception naming the first one absent.
 * The RelativeLayout root and its six children are exposed as final fields: the close button,
 * preload image, top bar, title text, web view and its container.
 */
package com.cydara.mytvsuper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.mytvsuper.R;

public final class ActivityAiAssistantWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView imagePreload;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final TextView textMenuTitle;

  @NonNull
  public final WebView webview;

  @NonNull
  public final RelativeLayout webviewContainer;

  private ActivityAiAssistantWebBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView imagePreload,
      @NonNull RelativeLayout layoutTop, @NonNull TextView textMenuTitle, @NonNull WebView webview,
      @NonNull RelativeLayout webviewContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imagePreload = imagePreload;
    this.layoutTop = layoutTop;
    this.textMenuTitle = textMenuTitle;
    this.webview = webview;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiAssistantWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiAssistantWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards only when asked; attachToParent set
    // to true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_ai_assistant_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiAssistantWebBinding bind(@NonNull View rootView) {
    // Each step stores its id before searching, so when a view is missing the break leaves id
    // naming that view for the error message.
    int id;
    missingId: {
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

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.text_menu_title;
      TextView textMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMenuTitle == null) {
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

      // The root is cast to RelativeLayout, so a layout whose root is another type throws a
      // ClassCastException here.
      return new ActivityAiAssistantWebBinding((RelativeLayout) rootView, closeButton,
          imagePreload, layoutTop, textMenuTitle, webview, webviewContainer);
    }
    // Reached only through a break; the stored id is turned into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
