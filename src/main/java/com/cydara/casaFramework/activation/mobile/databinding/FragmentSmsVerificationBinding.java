/*
 * Binds the SMS verification layout, with a ConstraintLayout root, to typed fields for its
 * buttons, message texts, code input and scroll view, plus a nested binding for the plan-detail
 * section. inflate produces the view tree and passes it to bind, which checks the required IDs in
 * order and throws naming the first missing one. Here the scroll_view ID is typed as a
 * NestedScrollView, whereas the register bindings type the same ID as ScrollView, so each layout
 * decides the class behind that shared ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydara.casaFramework.activation.mobile.R;

public final class FragmentSmsVerificationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button nextButton;

    /**
     * Nested binding for the included plan-detail section; its children are accessed through its
     * own fields.
     */
    @NonNull
    public final ViewPlanDetailTopSectionBinding planDetailTopSection;

    @NonNull
    public final TextView requestSmsMessage;

    @NonNull
    public final TextView requestSmsTitle;

    @NonNull
    public final Button resendButton;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final EditText verificationCodeEdittext;

    private FragmentSmsVerificationBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button nextButton,
            @NonNull ViewPlanDetailTopSectionBinding planDetailTopSection,
            @NonNull TextView requestSmsMessage, @NonNull TextView requestSmsTitle,
            @NonNull Button resendButton, @NonNull NestedScrollView scrollView,
            @NonNull EditText verificationCodeEdittext) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.planDetailTopSection = planDetailTopSection;
        this.requestSmsMessage = requestSmsMessage;
        this.requestSmsTitle = requestSmsTitle;
        this.resendButton = resendButton;
        this.scrollView = scrollView;
        this.verificationCodeEdittext = verificationCodeEdittext;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, leaving the root unattached and without
        // parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSmsVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not the parent, is what bind receives;
        // attachment happens through addView below.
        View root = inflater.inflate(R.layout.fragment_sms_verification, parent, false);
        // Requires a non-null parent when true, because parent.addView is called directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSmsVerificationBinding bind(@NonNull View rootView) {
        // Tracks the ID being tried, so after a break the error message reports the lookup that
        // failed.
        int id;
        missingId: {
            id = R.id.next_button;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.plan_detail_top_section;
            View planDetailTopSection = ViewBindings.findChildViewById(rootView, id);
            if (planDetailTopSection == null) {
                break missingId;
            }
            // Wraps the included section in its own binding before the remaining IDs are checked,
            // so a throw from this call stops bind early.
            ViewPlanDetailTopSectionBinding binding_planDetailTopSection = ViewPlanDetailTopSectionBinding.bind(planDetailTopSection);

            id = R.id.request_sms_message;
            TextView requestSmsMessage = ViewBindings.findChildViewById(rootView, id);
            if (requestSmsMessage == null) {
                break missingId;
            }

            id = R.id.request_sms_title;
            TextView requestSmsTitle = ViewBindings.findChildViewById(rootView, id);
            if (requestSmsTitle == null) {
                break missingId;
            }

            id = R.id.resend_button;
            Button resendButton = ViewBindings.findChildViewById(rootView, id);
            if (resendButton == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // The element with this ID must be a NestedScrollView; a plain ScrollView here would
            // throw ClassCastException at the assignment.
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.verification_code_edittext;
            EditText verificationCodeEdittext = ViewBindings.findChildViewById(rootView, id);
            if (verificationCodeEdittext == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout or this cast throws ClassCastException, even
            // with all children present.
            return new FragmentSmsVerificationBinding((ConstraintLayout) rootView, nextButton,
                    binding_planDetailTopSection, requestSmsMessage, requestSmsTitle, resendButton,
                    scrollView, verificationCodeEdittext);
        }
        // Resolves the failing integer ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
