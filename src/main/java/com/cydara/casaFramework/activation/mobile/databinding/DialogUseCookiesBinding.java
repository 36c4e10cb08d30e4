/*
 * Maps the cookie-notice dialog layout onto typed fields: a dismiss button, a title TextView and a
 * WebView. inflate loads R.layout.dialog_use_cookies and passes its root to bind. bind finds each
 * child by ID in a fixed order and fails on the first one missing. Nothing here loads content into
 * the WebView or sets text; the binding only exposes the views for callers to fill.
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

public final class DialogUseCookiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button tacUseCookiesDialogGotIt;

  @NonNull
  public final TextView tacUseCookiesDialogTitle;

  /**
   * Declared as the platform WebView; the layout entry for webview must be that class or a
   * subclass of it, or bind fails on the cast.
   */
  @NonNull
  public final WebView webview;

  private DialogUseCookiesBinding(@NonNull LinearLayout rootView,
      @NonNull Button tacUseCookiesDialogGotIt, @NonNull TextView tacUseCookiesDialogTitle,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.tacUseCookiesDialogGotIt = tacUseCookiesDialogGotIt;
    this.tacUseCookiesDialogTitle = tacUseCookiesDialogTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUseCookiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUseCookiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but attachToRoot stays false so the inflater
    // returns the dialog's own root.
    View root = inflater.inflate(R.layout.dialog_use_cookies, parent, false);
    if (attachToParent) {
      // addView runs only when requested, and then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUseCookiesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The button ID is resolved first, then the title, then webview; the first absent one ends
      // the block with id naming it.
      id = R.id.tac_use_cookies_dialog_got_it;
      Button tacUseCookiesDialogGotIt = ViewBindings.findChildViewById(rootView, id);
      if (tacUseCookiesDialogGotIt == null) {
        break missingId;
      }

      id = R.id.tac_use_cookies_dialog_title;
      TextView tacUseCookiesDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tacUseCookiesDialogTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, once every child has been found.
      return new DialogUseCookiesBinding((LinearLayout) rootView, tacUseCookiesDialogGotIt,
          tacUseCookiesDialogTitle, webview);
    }
    // Builds the error text from the resource entry name of the failing ID, for example the
    // package followed by :id/webview when only the WebView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
