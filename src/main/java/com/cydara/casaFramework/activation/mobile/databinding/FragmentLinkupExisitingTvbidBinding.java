/*
 * Binds the ten required children of the fragment_linkup_exisiting_tvbid layout into final fields.
 * They include an email text view, a password input, a promotion checkbox, a
 * LinkupAccountInfoView, a scroll view and an included top section. Instances come from inflate,
 * which builds the layout and delegates to bind, or from bind on an existing root. bind checks IDs
 * in a fixed order and wraps the included section in ViewPlanDetailTopSectionBinding as soon as it
 * is found. It constructs the object only after all ten lookups succeed; the first missing ID ends
 * the search with a NullPointerException.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom.LinkupAccountInfoView;

public final class FragmentLinkupExisitingTvbidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button back;

  /**
   * bind assigns the lookup result to AppCompatCheckBox, so the view at this ID must be an
   * instance of that class at runtime, or the assignment throws a ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox disagreePromotionCheckbox;

  @NonNull
  public final TextView forgetPasswordButton;

  /**
   * A custom view type, matched by ID and assigned to this class in bind.
   */
  @NonNull
  public final LinkupAccountInfoView linkupAccountInfoView;

  @NonNull
  public final TextView multiCidTitle;

  @NonNull
  public final Button next;

  /**
   * Nested binding for the included top section, stored in place of the raw view found by ID.
   */
  @NonNull
  public final ViewPlanDetailTopSectionBinding planDetailTopSection;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvbidEmailTextview;

  @NonNull
  public final EditText tvbidPasswordEdittext;

  /**
   * Private so every instance comes from bind, after all ten views have been found.
   */
  private FragmentLinkupExisitingTvbidBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button back, @NonNull AppCompatCheckBox disagreePromotionCheckbox,
      @NonNull TextView forgetPasswordButton, @NonNull LinkupAccountInfoView linkupAccountInfoView,
      @NonNull TextView multiCidTitle, @NonNull Button next,
      @NonNull ViewPlanDetailTopSectionBinding planDetailTopSection,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvbidEmailTextview,
      @NonNull EditText tvbidPasswordEdittext) {
    this.rootView = rootView;
    this.back = back;
    this.disagreePromotionCheckbox = disagreePromotionCheckbox;
    this.forgetPasswordButton = forgetPasswordButton;
    this.linkupAccountInfoView = linkupAccountInfoView;
    this.multiCidTitle = multiCidTitle;
    this.next = next;
    this.planDetailTopSection = planDetailTopSection;
    this.scrollView = scrollView;
    this.tvbidEmailTextview = tvbidEmailTextview;
    this.tvbidPasswordEdittext = tvbidPasswordEdittext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkupExisitingTvbidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkupExisitingTvbidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params. The root is attached afterwards through
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_linkup_exisiting_tvbid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkupExisitingTvbidBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The first failed lookup breaks out with id holding its ID. For example, if the password
    // input is absent, all nine earlier checks pass and the nested top-section bind has already
    // run, so id is R.id.tvbid_password_edittext when control leaves the block.
    missingId: {
      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.disagree_promotion_checkbox;
      AppCompatCheckBox disagreePromotionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (disagreePromotionCheckbox == null) {
        break missingId;
      }

      id = R.id.forget_password_button;
      TextView forgetPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordButton == null) {
        break missingId;
      }

      id = R.id.linkup_account_info_view;
      LinkupAccountInfoView linkupAccountInfoView = ViewBindings.findChildViewById(rootView, id);
      if (linkupAccountInfoView == null) {
        break missingId;
      }

      id = R.id.multi_cid_title;
      TextView multiCidTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiCidTitle == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.plan_detail_top_section;
      View planDetailTopSection = ViewBindings.findChildViewById(rootView, id);
      if (planDetailTopSection == null) {
        break missingId;
      }
      // Runs right after its own null check, before the scroll_view, tvbid_email_textview and
      // tvbid_password_edittext lookups. A failure among those later lookups therefore discards an
      // already built nested binding.
      ViewPlanDetailTopSectionBinding binding_planDetailTopSection = ViewPlanDetailTopSectionBinding.bind(planDetailTopSection);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvbid_email_textview;
      TextView tvbidEmailTextview = ViewBindings.findChildViewById(rootView, id);
      if (tvbidEmailTextview == null) {
        break missingId;
      }

      id = R.id.tvbid_password_edittext;
      EditText tvbidPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (tvbidPasswordEdittext == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here.
      return new FragmentLinkupExisitingTvbidBinding((ConstraintLayout) rootView, back,
          disagreePromotionCheckbox, forgetPasswordButton, linkupAccountInfoView, multiCidTitle,
          next, binding_planDetailTopSection, scrollView, tvbidEmailTextview, tvbidPasswordEdittext);
    }
    // Reached only on a failed lookup. getResourceName maps the numeric ID to its resource name so
    // the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
