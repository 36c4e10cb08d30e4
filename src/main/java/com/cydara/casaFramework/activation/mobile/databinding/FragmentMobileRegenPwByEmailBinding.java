/*
 * Binds the fragment_mobile_regen_pw_by_email layout, a LinearLayout root with two required
 * children, next and text, to typed fields. inflate leads into bind. bind looks up both children
 * and builds the binding only if both exist; otherwise it throws a NullPointerException naming the
 * first absent id.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileRegenPwByEmailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView text;

  private FragmentMobileRegenPwByEmailBinding(@NonNull LinearLayout rootView, @NonNull Button next,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.next = next;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileRegenPwByEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileRegenPwByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned, then attaches by hand when asked.
    // A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_mobile_regen_pw_by_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileRegenPwByEmailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // next is checked before text, so when both are missing the message names next.
    missingId: {
      // id is set ahead of each lookup so that a break leaves the failing id in it.
      id = R.id.next;
      // Cast to Button on assignment; a view of another class under this id throws
      // ClassCastException instead.
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FragmentMobileRegenPwByEmailBinding((LinearLayout) rootView, next, text);
    }
    // Gets the resource name for the message; an unknown id throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
