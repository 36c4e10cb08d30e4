/*
 * Builds a typed holder for the views of the linkup-new-tvbid layout, so callers reach each widget
 * through a final field instead of repeated id lookups. Callers either inflate the layout through
 * one of the two inflate overloads, which both end in bind, or call bind on a view tree they
 * already have. bind looks up twelve ids in a fixed order and either returns a fully populated
 * binding or throws, naming the first id it could not find. The included plan-detail section is
 * exposed as its own nested binding rather than as a raw view.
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

public final class FragmentLinkupNewTvbidBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out only through getRoot, which returns
   * it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox agreeTvbTncPolicy;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView createTvbidEmailTextview;

  @NonNull
  public final EditText createTvbidPasswordEdittext;

  @NonNull
  public final AppCompatCheckBox disagreeTvbmemberCheckbox;

  @NonNull
  public final AppCompatCheckBox disagreeTvbsuperCheckbox;

  @NonNull
  public final LinkupAccountInfoView linkupAccountInfoView;

  @NonNull
  public final TextView multiCidTitle;

  @NonNull
  public final Button next;

  /**
   * Holds the nested binding made from the view with id plan_detail_top_section, not that view
   * itself.
   */
  @NonNull
  public final ViewPlanDetailTopSectionBinding planDetailTopSection;

  @NonNull
  public final EditText reconfirmTvbidPasswordEdittext;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private, so every instance comes from bind, after each argument has been found and checked for
   * null.
   */
  private FragmentLinkupNewTvbidBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox agreeTvbTncPolicy, @NonNull Button back,
      @NonNull TextView createTvbidEmailTextview, @NonNull EditText createTvbidPasswordEdittext,
      @NonNull AppCompatCheckBox disagreeTvbmemberCheckbox,
      @NonNull AppCompatCheckBox disagreeTvbsuperCheckbox,
      @NonNull LinkupAccountInfoView linkupAccountInfoView, @NonNull TextView multiCidTitle,
      @NonNull Button next, @NonNull ViewPlanDetailTopSectionBinding planDetailTopSection,
      @NonNull EditText reconfirmTvbidPasswordEdittext, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.agreeTvbTncPolicy = agreeTvbTncPolicy;
    this.back = back;
    this.createTvbidEmailTextview = createTvbidEmailTextview;
    this.createTvbidPasswordEdittext = createTvbidPasswordEdittext;
    this.disagreeTvbmemberCheckbox = disagreeTvbmemberCheckbox;
    this.disagreeTvbsuperCheckbox = disagreeTvbsuperCheckbox;
    this.linkupAccountInfoView = linkupAccountInfoView;
    this.multiCidTitle = multiCidTitle;
    this.next = next;
    this.planDetailTopSection = planDetailTopSection;
    this.reconfirmTvbidPasswordEdittext = reconfirmTvbidPasswordEdittext;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no container layout params and
   * the root stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentLinkupNewTvbidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkupNewTvbidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root; attachment is
    // always false here and is done by hand below, so the value returned is the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_linkup_new_tvbid, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at the addView call, so
    // callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkupNewTvbidBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so when a break fires, id still holds the id that
    // failed. For example, if both back and next are absent, the break after back leaves id at
    // R.id.back, and the message names back, not next. A found view of the wrong class throws
    // ClassCastException on assignment instead of breaking.
    missingId: {
      id = R.id.agree_tvb_tnc_policy;
      AppCompatCheckBox agreeTvbTncPolicy = ViewBindings.findChildViewById(rootView, id);
      if (agreeTvbTncPolicy == null) {
        break missingId;
      }

      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.create_tvbid_email_textview;
      TextView createTvbidEmailTextview = ViewBindings.findChildViewById(rootView, id);
      if (createTvbidEmailTextview == null) {
        break missingId;
      }

      id = R.id.create_tvbid_password_edittext;
      EditText createTvbidPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (createTvbidPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.disagree_tvbmember_checkbox;
      AppCompatCheckBox disagreeTvbmemberCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (disagreeTvbmemberCheckbox == null) {
        break missingId;
      }

      id = R.id.disagree_tvbsuper_checkbox;
      AppCompatCheckBox disagreeTvbsuperCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (disagreeTvbsuperCheckbox == null) {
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
      // Looked up as a plain View because only the nested binding needs its concrete type; the
      // view is then wrapped by that binding's bind.
      View planDetailTopSection = ViewBindings.findChildViewById(rootView, id);
      if (planDetailTopSection == null) {
        break missingId;
      }
      // Runs only after the null check, so this method never hands null to the nested bind.
      ViewPlanDetailTopSectionBinding binding_planDetailTopSection = ViewPlanDetailTopSectionBinding.bind(planDetailTopSection);

      id = R.id.reconfirm_tvbid_password_edittext;
      EditText reconfirmTvbidPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (reconfirmTvbidPasswordEdittext == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the root of the given tree to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentLinkupNewTvbidBinding((ConstraintLayout) rootView, agreeTvbTncPolicy, back,
          createTvbidEmailTextview, createTvbidPasswordEdittext, disagreeTvbmemberCheckbox,
          disagreeTvbsuperCheckbox, linkupAccountInfoView, multiCidTitle, next,
          binding_planDetailTopSection, reconfirmTvbidPasswordEdittext, scrollView);
    }
    // Turns the numeric id into its package:type/entry resource name, so the error names the view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
