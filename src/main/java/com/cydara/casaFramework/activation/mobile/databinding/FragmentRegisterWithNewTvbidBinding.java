/*
 * Binds the register-with-new-Tvbid layout, a LinearLayout root holding email, password and
 * personal-data sections, to typed fields. The inflate overloads produce the view tree and pass it
 * to bind, which resolves fourteen required entries in a fixed order and throws naming the first
 * that is absent. The plan_detail_top_section entry becomes a nested
 * ViewPlanDetailTopSectionBinding rather than a plain view. The private constructor only stores
 * what bind found, so every instance holds all its views.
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

public final class FragmentRegisterWithNewTvbidBinding implements ViewBinding {
    /**
     * Root passed to bind; the cast there requires a LinearLayout, and getRoot returns this same
     * object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button back;

    @NonNull
    public final TextView createTvbidEmailTextview;

    @NonNull
    public final EditText createTvbidPasswordEdittext;

    @NonNull
    public final AppCompatCheckBox disagreeMytvsuperPromotionCheckbox;

    @NonNull
    public final AppCompatCheckBox disagreeTvbidPromotionCheckbox;

    /**
     * The section containers are bound as separate fields from input views such as
     * createTvbidEmailTextview, so a caller can act on a whole section or on one input
     * independently.
     */
    @NonNull
    public final LinearLayout emailSection;

    @NonNull
    public final Button next;

    @NonNull
    public final LinearLayout passwordSection;

    @NonNull
    public final PersonalDataInputView personalDataInputView;

    @NonNull
    public final LinearLayout personalDataSection;

    /**
     * Nested binding built from the included section's root; its children are reached through its
     * own fields, not through this class.
     */
    @NonNull
    public final ViewPlanDetailTopSectionBinding planDetailTopSection;

    /**
     * A second password field, separate from createTvbidPasswordEdittext; this binding only stores
     * both views and does not compare their contents.
     */
    @NonNull
    public final EditText reconfirmTvbidPasswordEdittext;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final AppCompatCheckBox termsCheckbox;

    private FragmentRegisterWithNewTvbidBinding(@NonNull LinearLayout rootView,
            @NonNull Button back, @NonNull TextView createTvbidEmailTextview,
            @NonNull EditText createTvbidPasswordEdittext,
            @NonNull AppCompatCheckBox disagreeMytvsuperPromotionCheckbox,
            @NonNull AppCompatCheckBox disagreeTvbidPromotionCheckbox,
            @NonNull LinearLayout emailSection, @NonNull Button next,
            @NonNull LinearLayout passwordSection,
            @NonNull PersonalDataInputView personalDataInputView,
            @NonNull LinearLayout personalDataSection,
            @NonNull ViewPlanDetailTopSectionBinding planDetailTopSection,
            @NonNull EditText reconfirmTvbidPasswordEdittext, @NonNull ScrollView scrollView,
            @NonNull AppCompatCheckBox termsCheckbox) {
        this.rootView = rootView;
        this.back = back;
        this.createTvbidEmailTextview = createTvbidEmailTextview;
        this.createTvbidPasswordEdittext = createTvbidPasswordEdittext;
        this.disagreeMytvsuperPromotionCheckbox = disagreeMytvsuperPromotionCheckbox;
        this.disagreeTvbidPromotionCheckbox = disagreeTvbidPromotionCheckbox;
        this.emailSection = emailSection;
        this.next = next;
        this.passwordSection = passwordSection;
        this.personalDataInputView = personalDataInputView;
        this.personalDataSection = personalDataSection;
        this.planDetailTopSection = planDetailTopSection;
        this.reconfirmTvbidPasswordEdittext = reconfirmTvbidPasswordEdittext;
        this.scrollView = scrollView;
        this.termsCheckbox = termsCheckbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegisterWithNewTvbidBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and false, so the returned root is unattached and has no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterWithNewTvbidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root and not the parent;
        // the parent still lets the inflater build layout parameters.
        View root = inflater.inflate(R.layout.fragment_register_with_new_tvbid, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterWithNewTvbidBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so on a break it holds exactly the ID that was not found.
        int id;
        missingId: {
            // IDs such as back, next, scroll_view and plan_detail_top_section also appear in the
            // existing-Tvbid binding. This lookup searches only this rootView's tree, so the same
            // ID in another layout does not clash.
            id = R.id.back;
            // The view's class must match the declared type; a different class with this ID throws
            // ClassCastException at the assignment instead of yielding null.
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

            id = R.id.disagree_mytvsuper_promotion_checkbox;
            AppCompatCheckBox disagreeMytvsuperPromotionCheckbox = ViewBindings
                    .findChildViewById(rootView, id);
            if (disagreeMytvsuperPromotionCheckbox == null) {
                break missingId;
            }

            id = R.id.disagree_tvbid_promotion_checkbox;
            AppCompatCheckBox disagreeTvbidPromotionCheckbox = ViewBindings
                    .findChildViewById(rootView, id);
            if (disagreeTvbidPromotionCheckbox == null) {
                break missingId;
            }

            id = R.id.email_section;
            LinearLayout emailSection = ViewBindings.findChildViewById(rootView, id);
            if (emailSection == null) {
                break missingId;
            }

            id = R.id.next;
            Button next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            id = R.id.password_section;
            LinearLayout passwordSection = ViewBindings.findChildViewById(rootView, id);
            if (passwordSection == null) {
                break missingId;
            }

            id = R.id.personal_data_input_view;
            PersonalDataInputView personalDataInputView = ViewBindings.findChildViewById(rootView, id);
            if (personalDataInputView == null) {
                break missingId;
            }

            id = R.id.personal_data_section;
            LinearLayout personalDataSection = ViewBindings.findChildViewById(rootView, id);
            if (personalDataSection == null) {
                break missingId;
            }

            id = R.id.plan_detail_top_section;
            // Taken as a plain View because the typed binding for this section is created on the
            // following line.
            View planDetailTopSection = ViewBindings.findChildViewById(rootView, id);
            if (planDetailTopSection == null) {
                break missingId;
            }
            // Runs before reconfirm_tvbid_password_edittext, scroll_view and terms_checkbox are
            // looked up, so anything thrown here ends bind before those checks.
            ViewPlanDetailTopSectionBinding binding_planDetailTopSection = ViewPlanDetailTopSectionBinding.bind(planDetailTopSection);

            id = R.id.reconfirm_tvbid_password_edittext;
            EditText reconfirmTvbidPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
            if (reconfirmTvbidPasswordEdittext == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.terms_checkbox;
            AppCompatCheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckbox == null) {
                break missingId;
            }

            // The LinearLayout cast happens only after all fourteen lookups succeed, so a wrong
            // root type is reported as ClassCastException rather than as a missing ID.
            return new FragmentRegisterWithNewTvbidBinding((LinearLayout) rootView, back,
                    createTvbidEmailTextview, createTvbidPasswordEdittext,
                    disagreeMytvsuperPromotionCheckbox, disagreeTvbidPromotionCheckbox, emailSection,
                    next, passwordSection, personalDataInputView, personalDataSection,
                    binding_planDetailTopSection, reconfirmTvbidPasswordEdittext, scrollView,
                    termsCheckbox);
        }
        // Builds the readable package:id/entry name of the failing ID for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
