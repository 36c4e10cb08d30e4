/*
 * Binds the eight required children of the fragment_free_zone layout into final fields of one
 * object. These include a cookies container with its message and button, an email input, and the
 * back and next buttons. Instances come from inflate, which builds the layout and passes its root
 * to bind, or from bind on an existing root. bind resolves IDs in a fixed order and turns the
 * plan_detail_top_section child into a nested ViewPlanDetailTopSectionBinding, which is stored in
 * place of the raw view. If any lookup returns null, bind throws instead of returning a partly
 * filled binding.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentFreeZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView cookiesButton;

  @NonNull
  public final LinearLayout cookiesContainer;

  @NonNull
  public final TextView cookiesMessage;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView forgetCustomerIdTitle;

  @NonNull
  public final Button next;

  /**
   * Holds the nested binding for the included section, so its inner views are reached through this
   * object rather than through the root.
   */
  @NonNull
  public final ViewPlanDetailTopSectionBinding planDetailTopSection;

  /**
   * Private so instances come only from bind, after every view has been found.
   */
  private FragmentFreeZoneBinding(@NonNull ConstraintLayout rootView, @NonNull Button back,
      @NonNull TextView cookiesButton, @NonNull LinearLayout cookiesContainer,
      @NonNull TextView cookiesMessage, @NonNull EditText emailEditText,
      @NonNull TextView forgetCustomerIdTitle, @NonNull Button next,
      @NonNull ViewPlanDetailTopSectionBinding planDetailTopSection) {
    this.rootView = rootView;
    this.back = back;
    this.cookiesButton = cookiesButton;
    this.cookiesContainer = cookiesContainer;
    this.cookiesMessage = cookiesMessage;
    this.emailEditText = emailEditText;
    this.forgetCustomerIdTitle = forgetCustomerIdTitle;
    this.next = next;
    this.planDetailTopSection = planDetailTopSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. attachToParent decides whether addView runs after
    // inflation, and bind gets the same root either way.
    View root = inflater.inflate(R.layout.fragment_free_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeZoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A failed lookup leaves the block with id fixed at the missing ID. For example, if
    // cookies_message is absent, back, cookies_button and cookies_container pass, and the code
    // after the block builds the message from R.id.cookies_message.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cookies_button;
      TextView cookiesButton = ViewBindings.findChildViewById(rootView, id);
      if (cookiesButton == null) {
        break missingId;
      }

      id = R.id.cookies_container;
      LinearLayout cookiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (cookiesContainer == null) {
        break missingId;
      }

      id = R.id.cookies_message;
      TextView cookiesMessage = ViewBindings.findChildViewById(rootView, id);
      if (cookiesMessage == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.forget_customer_id_title;
      TextView forgetCustomerIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (forgetCustomerIdTitle == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.plan_detail_top_section;
      // Found as a plain View because only the nested binding made from it is kept.
      View planDetailTopSection = ViewBindings.findChildViewById(rootView, id);
      if (planDetailTopSection == null) {
        break missingId;
      }
      // Runs after the null check and before construction, so anything thrown inside the nested
      // bind stops this method the same way a missing top-level view does.
      ViewPlanDetailTopSectionBinding binding_planDetailTopSection = ViewPlanDetailTopSectionBinding.bind(planDetailTopSection);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentFreeZoneBinding((ConstraintLayout) rootView, back, cookiesButton,
          cookiesContainer, cookiesMessage, emailEditText, forgetCustomerIdTitle, next,
          binding_planDetailTopSection);
    }
    // Reached only when a lookup failed, because success returns inside the block. getResourceName
    // maps the int ID to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
