/*
 * Binds the register-with-existing-Tvbid layout, whose root is a LinearLayout, to typed fields for
 * its checkboxes, buttons, text inputs, scroll view and custom PersonalDataInputView. inflate
 * builds the view tree and hands it to bind, which checks each required ID in order and throws on
 * the first one missing. One entry, plan_detail_top_section, is not stored as a plain view: bind
 * wraps it in a ViewPlanDetailTopSectionBinding, so callers reach that section's children through
 * a nested binding.
 */
package com.cydara.casaFramework.activation.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom.PersonalDataInputView;

public final class FragmentRegisterWithExistingTvbidBinding implements ViewBinding {
    /**
     * Root passed to bind and exposed through getRoot; the cast in bind requires the layout's top
     * element to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatCheckBox agreeTvbTncPolicy;

    @NonNull
    public final Button back;

    @NonNull
    public final AppCompatCheckBox disagreePromotionCheckbox;

    @NonNull
    public final TextView forgetPasswordButton;

    @NonNull
    public final Button next;

    @NonNull
    public final PersonalDataInputView personalDataInputView;

    /**
     * Nested binding for the included plan-detail section rather than a View; that section's own
     * children are reached through its fields.
     */
    @NonNull
    public final ViewPlanDetailTopSectionBinding planDetailTopSection;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvbidEmailTextview;

    @NonNull
    public final EditText tvbidPasswordEdittext;

    private FragmentRegisterWithExistingTvbidBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatCheckBox agreeTvbTncPolicy, @NonNull Button back,
            @NonNull AppCompatCheckBox disagreePromotionCheckbox,
            @NonNull TextView forgetPasswordButton, @NonNull Button next,
            @NonNull PersonalDataInputView personalDataInputView,
            @NonNull ViewPlanDetailTopSectionBinding planDetailTopSection,
            @NonNull ScrollView scrollView, @NonNull TextView tvbidEmailTextview,
            @NonNull EditText tvbidPasswordEdittext) {
        this.rootView = rootView;
        this.agreeTvbTncPolicy = agreeTvbTncPolicy;
        this.back = back;
        this.disagreePromotionCheckbox = disagreePromotionCheckbox;
        this.forgetPasswordButton = forgetPasswordButton;
        this.next = next;
        this.personalDataInputView = personalDataInputView;
        this.planDetailTopSection = planDetailTopSection;
        this.scrollView = scrollView;
        this.tvbidEmailTextview = tvbidEmailTextview;
        this.tvbidPasswordEdittext = tvbidPasswordEdittext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegisterWithExistingTvbidBinding inflate(
            @NonNull LayoutInflater inflater) {
        // A null parent and false leave the root detached and without parent-derived layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterWithExistingTvbidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that root is always the inflated layout's own top view; the
        // parent, when given, only supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_register_with_existing_tvbid, parent, false);
        // A true attachToParent with a null parent fails here, since addView is called on parent
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterWithExistingTvbidBinding bind(@NonNull View rootView) {
        // Holds the ID most recently tried, so the message after the block names the view whose
        // lookup broke out.
        int id;
        missingId: {
            id = R.id.agree_tvb_tnc_policy;
            // The generic return type is inferred from this variable, so a view with this ID but
            // of an unrelated class fails at the assignment with ClassCastException rather than
            // returning null.
            AppCompatCheckBox agreeTvbTncPolicy = ViewBindings.findChildViewById(rootView, id);
            if (agreeTvbTncPolicy == null) {
                break missingId;
            }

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

            id = R.id.next;
            Button next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            id = R.id.personal_data_input_view;
            PersonalDataInputView personalDataInputView = ViewBindings.findChildViewById(rootView, id);
            if (personalDataInputView == null) {
                break missingId;
            }

            id = R.id.plan_detail_top_section;
            // Looked up as a plain View because the typed wrapper is built on the next line; this
            // null check covers only the included section's root.
            View planDetailTopSection = ViewBindings.findChildViewById(rootView, id);
            if (planDetailTopSection == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups, so anything it throws ends this
            // bind before scroll_view is checked.
            ViewPlanDetailTopSectionBinding binding_planDetailTopSection = ViewPlanDetailTopSectionBinding.bind(planDetailTopSection);

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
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

            // rootView must be a LinearLayout for this cast to succeed, even after all ten
            // children have been found.
            return new FragmentRegisterWithExistingTvbidBinding((LinearLayout) rootView,
                    agreeTvbTncPolicy, back, disagreePromotionCheckbox, forgetPasswordButton, next,
                    personalDataInputView, binding_planDetailTopSection, scrollView,
                    tvbidEmailTextview, tvbidPasswordEdittext);
        }
        // Converts the failing ID to its resource name so the exception message identifies which
        // layout entry is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
