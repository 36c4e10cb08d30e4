/*
 * Binds the dialog_cookies_policy layout: a LinearLayout root with an OK button, a title TextView
 * and a WebView. inflate creates the view tree, optionally attaches it, and delegates to bind.
 * bind resolves the three ids in order and throws a NullPointerException naming the first one it
 * cannot find. The WebView is only referenced here; this class loads no content into it.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class DialogCookiesPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button tacCookiesPolicyDialogOk;

  @NonNull
  public final TextView tacCookiesPolicyDialogTitle;

  /**
   * This binding refers to the WebView but does not create it, and leaves its settings as the
   * layout and inflater produced them.
   */
  @NonNull
  public final WebView webview;

  private DialogCookiesPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull Button tacCookiesPolicyDialogOk, @NonNull TextView tacCookiesPolicyDialogTitle,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.tacCookiesPolicyDialogOk = tacCookiesPolicyDialogOk;
    this.tacCookiesPolicyDialogTitle = tacCookiesPolicyDialogTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCookiesPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no container for its layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCookiesPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cookies_policy, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCookiesPolicyBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id in 'id'.
    int id;
    missingId: {
      id = R.id.tac_cookies_policy_dialog_ok;
      Button tacCookiesPolicyDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (tacCookiesPolicyDialogOk == null) {
        break missingId;
      }

      id = R.id.tac_cookies_policy_dialog_title;
      TextView tacCookiesPolicyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tacCookiesPolicyDialogTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      // A view with id webview that is not a WebView makes this assignment throw
      // ClassCastException rather than the missing-view error.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new DialogCookiesPolicyBinding((LinearLayout) rootView, tacCookiesPolicyDialogOk,
          tacCookiesPolicyDialogTitle, webview);
    }
    // Resolves the failing int id to its package:type/entry resource name for the message, for
    // example package:id/webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
