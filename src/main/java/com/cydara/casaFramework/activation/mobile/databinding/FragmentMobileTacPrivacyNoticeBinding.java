/*
 * Wraps the fragment_mobile_tac_privacy_notice layout, whose root must be a FrameLayout, and
 * exposes its title, download text, ok button, a material TabLayout with its background, and an
 * EulaWebView as final fields. The inflate overloads inflate the layout and pass it to bind, which
 * looks up each child in order. The first child it cannot find ends the search with a
 * NullPointerException that carries that id's resource name. BeneathView and getRoot() refer to
 * the same root view.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.EulaWebView;

public final class FragmentMobileTacPrivacyNoticeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout beneathView;

  @NonNull
  public final TextView download;

  @NonNull
  public final Button ok;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabLayoutBg;

  @NonNull
  public final TextView title;

  @NonNull
  public final EulaWebView webview;

  private FragmentMobileTacPrivacyNoticeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout beneathView, @NonNull TextView download, @NonNull Button ok,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout tabLayoutBg, @NonNull TextView title,
      @NonNull EulaWebView webview) {
    this.rootView = rootView;
    this.beneathView = beneathView;
    this.download = download;
    this.ok = ok;
    this.tabLayout = tabLayout;
    this.tabLayoutBg = tabLayoutBg;
    this.title = title;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileTacPrivacyNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileTacPrivacyNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the result is the layout root.
    // Manual attachment follows only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mobile_tac_privacy_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileTacPrivacyNoticeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The root is reused as beneathView, so it needs no lookup and cannot trigger the missing-id
      // path; only a root other than a FrameLayout fails, with ClassCastException.
      FrameLayout beneathView = (FrameLayout) rootView;

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // Assigning to TabLayout and EulaWebView fixes the expected type, so a differently typed
      // view with this id fails with ClassCastException instead of the NullPointerException below.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_bg;
      LinearLayout tabLayoutBg = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutBg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webview;
      EulaWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // All six lookups succeeded; the constructor receives the root twice, as rootView and as
      // beneathView.
      return new FragmentMobileTacPrivacyNoticeBinding((FrameLayout) rootView, beneathView, download,
          ok, tabLayout, tabLayoutBg, title, webview);
    }
    // Only a break reaches this point, and id then names the first absent child. For example, a
    // layout without tab_layout_bg but with everything before it reports tab_layout_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
