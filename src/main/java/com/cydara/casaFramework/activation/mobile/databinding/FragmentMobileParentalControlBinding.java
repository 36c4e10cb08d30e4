/*
 * Binds the fragment_mobile_parental_control layout to typed fields so callers don't have to look
 * views up by id. Both inflate overloads end in bind. bind looks up six required children in a
 * fixed order under a LinearLayout root. It either builds the binding or throws with the resource
 * name of the first child it could not find. All fields are final and are set once in the private
 * constructor, so a binding keeps the view tree it was built from.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentMobileParentalControlBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to LinearLayout,
   * so a layout whose top element is another class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final CheckBox parentalControlSwitch;

  @NonNull
  public final TextView timeFrom;

  @NonNull
  public final ConstraintLayout timeFromBox;

  @NonNull
  public final TextView timeTo;

  @NonNull
  public final ConstraintLayout timeToBox;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentMobileParentalControlBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirm, @NonNull CheckBox parentalControlSwitch, @NonNull TextView timeFrom,
      @NonNull ConstraintLayout timeFromBox, @NonNull TextView timeTo,
      @NonNull ConstraintLayout timeToBox) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.parentalControlSwitch = parentalControlSwitch;
    this.timeFrom = timeFrom;
    this.timeFromBox = timeFromBox;
    this.timeTo = timeTo;
    this.timeToBox = timeToBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileParentalControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to supply layout params from, and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileParentalControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent, while
    // parent still supplies layout params. The view is then added by hand below. If attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_mobile_parental_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileParentalControlBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Lookup order is confirm, parental_control_switch, time_from, time_from_box, time_to,
    // time_to_box. If time_from and time_to are both absent, only time_from is reported.
    missingId: {
      // id is set before each lookup so that after a break it holds the id that failed.
      id = R.id.confirm;
      // The generic result is cast to Button on assignment, so a view of another class under this
      // id throws ClassCastException rather than the missing-view error.
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.parental_control_switch;
      CheckBox parentalControlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (parentalControlSwitch == null) {
        break missingId;
      }

      id = R.id.time_from;
      TextView timeFrom = ViewBindings.findChildViewById(rootView, id);
      if (timeFrom == null) {
        break missingId;
      }

      id = R.id.time_from_box;
      ConstraintLayout timeFromBox = ViewBindings.findChildViewById(rootView, id);
      if (timeFromBox == null) {
        break missingId;
      }

      id = R.id.time_to;
      TextView timeTo = ViewBindings.findChildViewById(rootView, id);
      if (timeTo == null) {
        break missingId;
      }

      id = R.id.time_to_box;
      ConstraintLayout timeToBox = ViewBindings.findChildViewById(rootView, id);
      if (timeToBox == null) {
        break missingId;
      }

      return new FragmentMobileParentalControlBinding((LinearLayout) rootView, confirm,
          parentalControlSwitch, timeFrom, timeFromBox, timeTo, timeToBox);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException for an id it doesn't know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
