/*
 * Wraps the fragment_mobile_term_of_service layout, whose root must be a FrameLayout, and exposes
 * its agree and disagree texts, a buttons container, a WebView and a use-of-cookies block as final
 * fields. The inflate overloads inflate the layout and pass it to bind. Bind resolves each child
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. The root
 * view is reachable through both getRoot() and beneathView.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileTermOfServiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final FrameLayout beneathView;

  @NonNull
  public final FrameLayout buttonsLayout;

  @NonNull
  public final TextView disagree;

  @NonNull
  public final WebView termOfService;

  @NonNull
  public final LinearLayout useOfCookies;

  @NonNull
  public final TextView useOfCookiesBtn;

  @NonNull
  public final TextView useOfCookiesMsg;

  private FragmentMobileTermOfServiceBinding(@NonNull FrameLayout rootView,
      @NonNull TextView agree, @NonNull FrameLayout beneathView, @NonNull FrameLayout buttonsLayout,
      @NonNull TextView disagree, @NonNull WebView termOfService,
      @NonNull LinearLayout useOfCookies, @NonNull TextView useOfCookiesBtn,
      @NonNull TextView useOfCookiesMsg) {
    this.rootView = rootView;
    this.agree = agree;
    this.beneathView = beneathView;
    this.buttonsLayout = buttonsLayout;
    this.disagree = disagree;
    this.termOfService = termOfService;
    this.useOfCookies = useOfCookies;
    this.useOfCookiesBtn = useOfCookiesBtn;
    this.useOfCookiesMsg = useOfCookiesMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileTermOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller attaches getRoot() to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileTermOfServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the layout root; a null parent is
    // allowed only while attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_mobile_term_of_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileTermOfServiceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Agree is checked before anything else, so a layout missing both agree and disagree reports
      // agree.
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      // The root cast to FrameLayout becomes beneathView. It runs only after agree is found, so
      // with agree missing the missing-id exception is thrown even when the root is not a
      // FrameLayout.
      FrameLayout beneathView = (FrameLayout) rootView;

      id = R.id.buttons_layout;
      FrameLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.disagree;
      TextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.term_of_service;
      // A child with this id that is not a WebView fails at this assignment with
      // ClassCastException and does not reach the missing-id message.
      WebView termOfService = ViewBindings.findChildViewById(rootView, id);
      if (termOfService == null) {
        break missingId;
      }

      id = R.id.use_of_cookies;
      LinearLayout useOfCookies = ViewBindings.findChildViewById(rootView, id);
      if (useOfCookies == null) {
        break missingId;
      }

      id = R.id.use_of_cookies_btn;
      TextView useOfCookiesBtn = ViewBindings.findChildViewById(rootView, id);
      if (useOfCookiesBtn == null) {
        break missingId;
      }

      id = R.id.use_of_cookies_msg;
      TextView useOfCookiesMsg = ViewBindings.findChildViewById(rootView, id);
      if (useOfCookiesMsg == null) {
        break missingId;
      }

      // Reached only when all six child lookups succeeded; the root is passed both as rootView and
      // as beneathView.
      return new FragmentMobileTermOfServiceBinding((FrameLayout) rootView, agree, beneathView,
          buttonsLayout, disagree, termOfService, useOfCookies, useOfCookiesBtn, useOfCookiesMsg);
    }
    // Id still holds the last id tried, which is the first missing one; for example,
    // use_of_cookies_btn when the cookies container exists but its button does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
