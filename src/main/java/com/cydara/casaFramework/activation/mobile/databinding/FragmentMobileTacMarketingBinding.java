/*
 * Wraps the fragment_mobile_tac_marketing layout, whose root must be a FrameLayout, and exposes
 * its title, five checkboxes and ok button as final fields. Both inflate overloads end in bind,
 * which looks up every child in a fixed order. The first lookup that returns null ends the search
 * with a NullPointerException naming that id. The root is exposed twice, through getRoot() and
 * through beneathView, and both return the same object.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileTacMarketingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout beneathView;

  @NonNull
  public final Button ok;

  @NonNull
  public final CheckBox tacAll;

  @NonNull
  public final CheckBox tacEmail;

  @NonNull
  public final CheckBox tacPhone;

  @NonNull
  public final CheckBox tacPost;

  @NonNull
  public final CheckBox tacSms;

  @NonNull
  public final TextView title;

  private FragmentMobileTacMarketingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout beneathView, @NonNull Button ok, @NonNull CheckBox tacAll,
      @NonNull CheckBox tacEmail, @NonNull CheckBox tacPhone, @NonNull CheckBox tacPost,
      @NonNull CheckBox tacSms, @NonNull TextView title) {
    this.rootView = rootView;
    this.beneathView = beneathView;
    this.ok = ok;
    this.tacAll = tacAll;
    this.tacEmail = tacEmail;
    this.tacPhone = tacPhone;
    this.tacPost = tacPost;
    this.tacSms = tacSms;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileTacMarketingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params; the caller must add getRoot() to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileTacMarketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so the returned view is the layout root, which bind
    // expects. Attaching happens only below, and passing true with a null parent throws from
    // parent.addView.
    View root = inflater.inflate(R.layout.fragment_mobile_tac_marketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileTacMarketingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // BeneathView is the root itself, not a child lookup, so it can never be missing; the cast
      // fails with ClassCastException if the root is not a FrameLayout.
      FrameLayout beneathView = (FrameLayout) rootView;

      id = R.id.ok;
      // The lookup is generic, so a view with this id but of another type fails at this assignment
      // with ClassCastException rather than reaching the missing-id path.
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.tac_all;
      CheckBox tacAll = ViewBindings.findChildViewById(rootView, id);
      if (tacAll == null) {
        break missingId;
      }

      id = R.id.tac_email;
      CheckBox tacEmail = ViewBindings.findChildViewById(rootView, id);
      if (tacEmail == null) {
        break missingId;
      }

      id = R.id.tac_phone;
      CheckBox tacPhone = ViewBindings.findChildViewById(rootView, id);
      if (tacPhone == null) {
        break missingId;
      }

      id = R.id.tac_post;
      CheckBox tacPost = ViewBindings.findChildViewById(rootView, id);
      if (tacPost == null) {
        break missingId;
      }

      id = R.id.tac_sms;
      CheckBox tacSms = ViewBindings.findChildViewById(rootView, id);
      if (tacSms == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups above found a view.
      return new FragmentMobileTacMarketingBinding((FrameLayout) rootView, beneathView, ok, tacAll,
          tacEmail, tacPhone, tacPost, tacSms, title);
    }
    // Id holds the first missing view in lookup order. If both tac_email and title are absent, the
    // message names tac_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
