/*
 * Binds the success layout R.layout.view_linkup_success, whose LinearLayoutCompat root holds a
 * confirm Button, two TextViews and a LinkupAccountInfoView. inflate builds the tree and delegates
 * to bind, which resolves the four child views by ID in a fixed order. It either returns a binding
 * with every field set or throws a NullPointerException naming the first ID it could not find.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom.LinkupAccountInfoView;

public final class ViewLinkupSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button confirm;

  /**
   * The lookup under R.id.linkup_account_info_view is assigned to this custom type. A view of a
   * different class under that ID therefore fails with ClassCastException rather than with the
   * missing-view error.
   */
  @NonNull
  public final LinkupAccountInfoView linkupAccountInfoView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ViewLinkupSuccessBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button confirm,
      @NonNull LinkupAccountInfoView linkupAccountInfoView, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.linkupAccountInfoView = linkupAccountInfoView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLinkupSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLinkupSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_linkup_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLinkupSuccessBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    // IDs are checked in the order confirm, linkup_account_info_view, subtitle, title. If subtitle
    // and title are both missing, id still holds R.id.subtitle when the block is left, so only
    // subtitle is reported and title is never searched.
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.linkup_account_info_view;
      LinkupAccountInfoView linkupAccountInfoView = ViewBindings.findChildViewById(rootView, id);
      if (linkupAccountInfoView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewLinkupSuccessBinding((LinearLayoutCompat) rootView, confirm,
          linkupAccountInfoView, subtitle, title);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // layout ID that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
