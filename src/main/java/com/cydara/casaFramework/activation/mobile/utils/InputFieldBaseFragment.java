/*
 * Base fragment for registration forms. Subclasses assign mView (and registerObject), then call
 * initBasicInfoUI, initPersonalInfoUI or initShortFormPersonalInfoUI. These wrap the layout's
 * widgets in InputField objects and append them to the shared inputFields list. The validation
 * helpers walk that list in insertion order: they detect empty or invalid mandatory fields, tint
 * their backgrounds, find the first one to scroll to, and build a newline-separated alert message
 * from string resources. The insert*IntoObject methods then copy widget values into registerObject
 * under the "customer", "address", "register" and "debit_method" sections and return it. Two touch
 * listeners serve the terms-of-service link text and the consent rows inside a NestedScrollView.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.sharedLib.activation.utils.RegisterObject;
import com.cydara.sharedLib.activation.utils.RegistrationType;
import com.cydara.sharedLib.activation.utils.Sniper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Has no constructor and no lifecycle overrides; all state lives in protected fields that
 * subclasses fill and that the methods below read.
 */
public class InputFieldBaseFragment extends Fragment {
    protected ProgressDialog dialog;
    protected Bundle bundle;
    /**
     * Must be assigned before insertBasicInfoIntoObject or insertPaymentGatewayIntoObject, which
     * use it without a null check; the two personal-info inserts write nothing when it is null.
     */
    protected RegisterObject registerObject;
    /**
     * Root view searched by every init method with findViewById, so it must be inflated and
     * assigned before any of them runs.
     */
    protected View mView;

    /**
     * Wrappers created by the init methods; each stays null until the init method that builds it
     * has run, and the insert methods read them directly.
     */
    protected InputFieldSpinner titleSpinner                ;
    protected InputFieldEditText surname                       ;
    protected InputFieldEditText givenName                     ;
    protected InputFieldEditText chineseName                   ;
    protected InputFieldSpinner yearOfBirthSpinner          ;
    protected InputFieldSpinner monthOfBirthSpinner         ;
    protected InputFieldEditText email                         ;
    protected InputFieldEditText mobileNumber                  ;
    protected InputFieldSpinner preferredLanguageSpinner    ;
    protected InputFieldSpinner flatOrRoomSpinner           ;
    protected InputFieldEditText flatOrRoom                    ;
    protected InputFieldEditText floor                         ;
    protected InputFieldSpinner blockOrTowerSpinner         ;
    protected InputFieldEditText blockOrTower                  ;
    protected InputFieldEditText building                      ;
    protected InputFieldEditText estate                        ;
    protected InputFieldEditText streetNumber                  ;
    protected InputFieldEditText street                        ;
    protected InputFieldEditText lot                           ;
    protected InputFieldEditText district                      ;
    protected InputFieldSpinner territorySpinner            ;
    protected InputFieldSpinner paymentMethodSpinner        ;
    protected InputFieldEditText mobileVerificationCode        ;
    protected InputFieldEditText idNumber                      ;
    protected InputFieldEditText homeNumber                    ;
    protected InputFieldCheckbox telemarketingCheckbox      ;
    protected InputFieldCheckbox termOfServiceCheckbox      ;

    /**
     * Only the init methods append to this list, each in its own fixed order. That order decides
     * which field getFirstEmptyField and getFirstInvalidField return and the order of lines in the
     * alert messages.
     */
    protected ArrayList<InputField> inputFields = new ArrayList<>();

    /**
     * Set by both personal-info init methods with setText and no null check, so the layout must
     * contain these views.
     */
    protected TextView telemarketingText1 ;
    protected TextView telemarketingTitle ;
    protected TextView telemarketingText4;

    /**
     * Public and initialised to undefined; no method in this class reads it.
     */
    public RegistrationType.Type type = RegistrationType.Type.undefined;

    // return true if there is any empty field
    protected boolean isAnyFieldEmpty() {
        // Non-mandatory fields are skipped whatever they hold. Returns true at the first empty
        // mandatory field, and false when the list is empty or every mandatory field has content.
        for(InputField inputField: inputFields) {
            if(inputField.isMandatory()) {
                if(inputField.isEmpty())
                    return true;
            }
        }
        return false;
    }

    // return true if there is any invalid field
    protected boolean isAnyFieldInvalid() {
        // Only isValidValue of mandatory fields counts here. The age check that
        // getInvalidFieldMessage adds through isValidAge is not part of this result, so callers
        // must test isValidAge themselves.
        for(InputField inputField: inputFields) {
            if(inputField.isMandatory()) {
                if (!inputField.isValidValue())
                    return true;
            }
        }
        return false;
    }

    // return a message regarding all empty mandatory fields
    protected String getEmptyFieldMessage() {
        // Starts empty, so the method returns an empty string when no mandatory field is empty.
        String firstAlertString = "";
        final String newLine = "\n";
        // collect the names of all empty mandatory fields
        ArrayList<String> emptyInputFieldsArray = new ArrayList<String>();
        for(InputField inputField: inputFields) {
            // Logs every field name, mandatory or not, before filtering.
            Log.d("InputFieldBase", "inputField: " + inputField.getFieldName());
            if(inputField.isMandatory()) {
                if(inputField.isEmpty())
                    emptyInputFieldsArray.add(inputField.getFieldName());
            }
        }
        // These flags start true and are set false once their group's message has been added, so
        // the address, card and acceptance texts are each added at most once.
        boolean isAddressEmptyReported          = true;
        boolean isCardInfoEmptyReported         = true;
        boolean isExtraOptionEmptyReported      = true;
        // Each name adds one resource string plus a newline, and names matched by no branch get
        // the generic invalid-value text. For example, an empty title and an empty email give the
        // title line, then the email line, following inputFields order.
        for (String emptyInputField : emptyInputFieldsArray) {
            if ("title".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_title) + newLine;
            } else if ("last_name".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_surname) + newLine;
            } else if ("first_name".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_given_name) + newLine;
            } else if ("email".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_email) + newLine;
            } else if ("area_code".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_country_code) + newLine;
            } else if ("mobile_number".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_mobile_number) + newLine;
            } else if ("verification_code".equalsIgnoreCase(emptyInputField)) {
                // An empty verification code reports the invalid-code text; no separate
                // missing-code string is used.
                firstAlertString += getString(R.string.error_invalid_verification_code) + newLine;
            } else if ("id_value".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_hkid) + newLine;
            } else if (("district".equalsIgnoreCase(emptyInputField) || "territory".equalsIgnoreCase(emptyInputField)) && isAddressEmptyReported == true) {
                firstAlertString += getString(R.string.error_missing_address) + newLine;
                isAddressEmptyReported = false;
            } else if (("card_issuer".equalsIgnoreCase(emptyInputField) || "card_holder".equalsIgnoreCase(emptyInputField) || "card_number".equalsIgnoreCase(emptyInputField) || "expiry_date".equalsIgnoreCase(emptyInputField)) && isCardInfoEmptyReported == true) {
                firstAlertString += getString(R.string.error_missing_credit_card_info) + newLine;
                isCardInfoEmptyReported = false;
            } else if (("is_adult".equalsIgnoreCase(emptyInputField) || "accepts_adult_content".equalsIgnoreCase(emptyInputField) || "accepts_telemarketing".equalsIgnoreCase(emptyInputField) || "accepts_promotional_info".equalsIgnoreCase(emptyInputField) || "accepts_pics".equalsIgnoreCase(emptyInputField) || "accepts_terms_of_service".equalsIgnoreCase(emptyInputField)) && isExtraOptionEmptyReported == true) {
                firstAlertString += getString(R.string.error_missing_acceptance) + newLine;
                isExtraOptionEmptyReported = false;
            } else if ("year_of_birth".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_year_of_birth) + newLine;
            } else if ("month_of_birth".equalsIgnoreCase(emptyInputField)) {
                firstAlertString += getString(R.string.error_missing_month_of_birth) + newLine;
            } else {
                firstAlertString += getString(R.string.error_invalid_value) + newLine;
            }
        }
        Log.d("InputFieldBase", "empty inputField message: " + firstAlertString);
        return firstAlertString;
    }

    // return a message regarding all invalid fields
    protected String getInvalidFieldMessage() {
        // Stays empty when every mandatory field is valid and the age check passes.
        String secondAlertString = "";
        final String newLine = "\n";
        // collect the names of all invalid mandatory fields
        ArrayList<String> invalidInputFieldsArray = new ArrayList<String>();
        for(InputField inputField: inputFields) {
            if(inputField.isMandatory()) {
                if(!inputField.isValidValue())
                    invalidInputFieldsArray.add(inputField.getFieldName());
            }
        }
        // Age is checked outside the field list. A failure is recorded under the name is_adult so
        // it reaches the invalid-age branch below, and because it is appended last, its line ends
        // the message.
        if(!isValidAge()) {
            // to add 'acceptance group' invalid info
            invalidInputFieldsArray.add("is_adult");
        }
        // Same pattern as the empty-field message: each flag is cleared once its group's text has
        // been added.
        boolean isAddressInvalidReported              = true;
        boolean isCardInfoInvalidReported             = true;
        boolean isExtraOptionInvalidReported          = true;
        for(String invalidInputField: invalidInputFieldsArray) {
            // Invalid email and mobile number reuse the missing-value strings.
            if( "email".equalsIgnoreCase(invalidInputField) ) {
                secondAlertString += getString(R.string.error_missing_email) + newLine;
            } else if( "mobile_number".equalsIgnoreCase(invalidInputField) ) {
                secondAlertString += getString(R.string.error_missing_mobile_number) + newLine;
            } else if( "verification_code".equalsIgnoreCase(invalidInputField) ) {
                secondAlertString += getString(R.string.error_invalid_verification_code) + newLine;
            } else if( "id_value".equalsIgnoreCase(invalidInputField) ) {
                secondAlertString += getString(R.string.error_missing_hkid) + newLine;
            } else if( ( "district".equalsIgnoreCase(invalidInputField) || "territory".equalsIgnoreCase(invalidInputField) ) && isAddressInvalidReported == true) {
                secondAlertString += getString(R.string.error_missing_address) + newLine;
                isAddressInvalidReported = false;
            } else if( ( "card_issuer".equalsIgnoreCase(invalidInputField) || "card_holder".equalsIgnoreCase(invalidInputField) || "card_number".equalsIgnoreCase(invalidInputField) || "expiry_date".equalsIgnoreCase(invalidInputField) ) && isCardInfoInvalidReported == true) {
                secondAlertString += getString(R.string.error_missing_credit_card_info) + newLine;
                isCardInfoInvalidReported = false;
            } else if( "is_adult".equalsIgnoreCase(invalidInputField) ) {
                secondAlertString += getString(R.string.error_invalid_age) + newLine;
            } else if( ( "accepts_adult_content".equalsIgnoreCase(invalidInputField) || "accepts_telemarketing".equalsIgnoreCase(invalidInputField) || "accepts_promotional_info".equalsIgnoreCase(invalidInputField) ) && isExtraOptionInvalidReported == true) {
                secondAlertString += getString(R.string.error_missing_acceptance) + newLine;
                isExtraOptionInvalidReported = false;
            } else if( "accepts_pics".equalsIgnoreCase(invalidInputField) ) {
                secondAlertString += getString(R.string.error_invalid_pics) + newLine;
            } else if( "accepts_terms_of_service".equalsIgnoreCase(invalidInputField) ) {
                secondAlertString += getString(R.string.error_invalid_tos) + newLine;
            } else {
                secondAlertString += getString(R.string.error_invalid_value) + newLine;
            }
        }
        Log.d("InputFieldBase", "invalid inputField message: " + secondAlertString);
        return secondAlertString;
    }

    /**
     * Each helper builds a MyAlertDialog on the hosting activity; getActivity returns null while
     * the fragment is detached, so call these only while it is attached.
     */
    protected void promptAlertDialog(String message) {
        new MyAlertDialog(getActivity(), message);
    }

    protected void promptAlertDialogWithCallback(String message, MyAlertDialog.Callback callback) {
        new MyAlertDialog(getActivity(), message, callback);
    }

    protected void promptAlertDialogWithMessage(String message) {
        // Uses the confirm resource as the button label, passes null in the other slots around
        // message and button, and gives no callback.
        String buttonMessage = getString(R.string.confirm);

        new MyAlertDialog(getActivity(), null, message, buttonMessage, null, null);
    }

    /**
     * Same as the confirm variant but labels the button with the ok resource.
     */
    protected void promptAlertDialogWithMessageOK(String message) {
        String buttonMessage = getString(R.string.ok);

        new MyAlertDialog(getActivity(), null, message, buttonMessage, null, null);
    }

    protected void promptAlertDialogWithMessageAndButton(String message, String button) {
        new MyAlertDialog(getActivity(), null, message, button, null, null);
    }

    /**
     * Same six-argument form with a caller-supplied label, and the callback in the last position.
     */
    protected void promptAlertDialogWithMessageButtonAndCallback(String message, String button, MyAlertDialog.Callback callback) {
        new MyAlertDialog(getActivity(), null, message, button, null, callback);
    }

    /**
     * Passes true to changeBackground for empty mandatory fields and false for filled ones, so
     * every mandatory field's state is refreshed on each call; optional fields are never touched.
     */
    protected void turnEmptyFieldToRed() {
        for(InputField inputField: inputFields) {
            if(inputField.isMandatory()) {
                inputField.changeBackground(inputField.isEmpty()); // background turn red if the field is empty
            }
        }
    }

    /**
     * Same refresh as above, keyed on isValidValue instead of emptiness.
     */
    protected void turnInvalidFieldToRed() {
        for(InputField inputField: inputFields) {
            if(inputField.isMandatory()) {
                inputField.changeBackground(!inputField.isValidValue()); // background turn red if the field is invalid
            }
        }
    }

    /**
     * requestChildFocus on the parent asks the enclosing layouts, up to the scroll view, to bring
     * the view into sight. A null argument, as returned when nothing is empty or invalid, is
     * ignored.
     */
    protected void scrollToField(View emptyField) {
        if(emptyField != null)
            emptyField.getParent().requestChildFocus(emptyField, emptyField); // focus the background view
    }

    /**
     * Returns the background view, not the input widget, of the first empty mandatory field in
     * inputFields order, or null; meant to be passed to scrollToField.
     */
    protected View getFirstEmptyField() {
        for(InputField inputField: inputFields) {
            if(inputField.isMandatory()) {
                if(inputField.isEmpty())
                    return inputField.getBackgroundView();
            }
        }
        return null;
    }

    /**
     * Same search as getFirstEmptyField, using isValidValue instead of emptiness.
     */
    protected View getFirstInvalidField() {
        for(InputField inputField: inputFields) {
            if(inputField.isMandatory()) {
                if(!inputField.isValidValue())
                    return inputField.getBackgroundView();
            }
        }
        return null;
    }

    private int getThisYear() {
        // Read from a fresh Calendar on each call, so it follows the device clock and default time
        // zone.
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    private int getThisMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December,
        // the range compared in isValidAge.
        return c.get(Calendar.MONTH) + 1;
    }

    protected boolean isValidAge() {
        // When basic info has not been initialised, the spinners are null and the age check
        // passes.
        if (yearOfBirthSpinner != null && monthOfBirthSpinner != null) {
            int yearOfBirth = 0;
            int monthOfBirth = 0;
            // A missing year defaults to this year minus 18 and a missing month to the current
            // month, so with both spinners unset the test below returns false.
            if(yearOfBirthSpinner.getInputValue() == null)
                yearOfBirth = getThisYear() - 18;
            else
                yearOfBirth = Integer.parseInt(yearOfBirthSpinner.getInputValue());
            if(monthOfBirthSpinner.getInputValue() == null)
                monthOfBirth = getThisMonth();
            else
                monthOfBirth = Integer.parseInt(monthOfBirthSpinner.getInputValue());

            // Returns false only when both conditions hold: birth year at or after this year minus
            // 18, and birth month at or after the current month. For instance, in month 6 a birth
            // year of this year minus 18 with month 6 gives false, while month 5 gives true.
            if( yearOfBirth >= getThisYear() - 18 && monthOfBirth >= getThisMonth() ) // under 18 yo
                return false;
            else
                return true;
        } else
            return true; // return true if the spinners are not initialized
    }

    protected void initBasicInfoUI() {
        ArrayList<String> yearOfBirthValues = new ArrayList<String>();
        // The first entry is the placeholder prompt.
        yearOfBirthValues.add(getString(R.string.please_select));
        // to make the year of birth list dynamic
        for (int i=1900; i<=getThisYear()-18; i++) {
            yearOfBirthValues.add(1, Integer.toString(i));
        }

        // Each wrapper takes the field name matched by the message builders, the widget and its
        // background view. Spinners also take the activity and either label and value resource
        // arrays or a ready list, as with year of birth.
        titleSpinner                = new InputFieldSpinner     ( "title",         (CustomSpinner)mView.findViewById(R.id.title_spinner),         mView.findViewById(R.id.title_background),         true, true, getActivity(), R.array.title_spinner_items, R.array.title_spinner_values );
        surname                     = new InputFieldEditText     ( "last_name",     (EditText)mView.findViewById(R.id.surname),                    mView.findViewById(R.id.surname_back),             true );
        givenName                   = new InputFieldEditText     ( "first_name",    (EditText)mView.findViewById(R.id.given_name),                 mView.findViewById(R.id.given_name_back),          true );
        chineseName                 = new InputFieldEditText     ( "chinese_name",  (EditText)mView.findViewById(R.id.chinese_name),               mView.findViewById(R.id.chinese_name_back),        false);
        yearOfBirthSpinner          = new InputFieldSpinner     ( "year_of_birth", (CustomSpinner)mView.findViewById(R.id.year_of_birth_spinner),  mView.findViewById(R.id.year_of_birth_back),       true, true , getActivity(), yearOfBirthValues );
        monthOfBirthSpinner         = new InputFieldSpinner     ( "month_of_birth",(CustomSpinner)mView.findViewById(R.id.month_of_birth_spinner), mView.findViewById(R.id.month_of_birth_back),      true, true , getActivity(), R.array.month_of_birth_spinner_items, R.array.month_of_birth_spinner_values );
        email                       = new InputFieldEditText     ( "email",         (EditText)mView.findViewById(R.id.email),                      mView.findViewById(R.id.email_back),               true );
        mobileNumber                = new InputFieldEditText     ( "mobile_number", (EditText)mView.findViewById(R.id.mobile_no),                  mView.findViewById(R.id.mobile_no_back),           true );

        // The order here fixes the order of these fields' message lines and which of them is found
        // first.
        inputFields.add(titleSpinner);
        inputFields.add(surname);
        inputFields.add(givenName);
        inputFields.add(chineseName);
        inputFields.add(yearOfBirthSpinner);
        inputFields.add(monthOfBirthSpinner);
        inputFields.add(email);
        inputFields.add(mobileNumber);
    }

    // forwards taps on links inside the text to their ClickableSpan
    private View.OnTouchListener onLinkTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View widget, MotionEvent event) {
            TextView text = (TextView) widget;
            CharSequence spannableText = text.getText();
            // Wraps the displayed text as a Spannable so the ClickableSpans produced by
            // Html.fromHtml can be queried by offset.
            Spannable buffer = Spannable.Factory.getInstance().newSpannable(spannableText);
            int action = (event.getAction());

            // Both down and up are consumed on a link so the whole tap belongs to it, but the
            // click itself fires only on up.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates are relative to the view's edge; removing the total padding
                // and adding the scroll offset turns them into coordinates inside the text layout.
                x -= text.getTotalPaddingLeft();
                y -= text.getTotalPaddingTop();

                x += text.getScrollX();
                y += text.getScrollY();

                Layout layout = text.getLayout();
                // getLineForVertical finds the line under the touch and getOffsetForHorizontal the
                // character offset on it; the zero-width span query then finds links covering that
                // character.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                // When several spans cover the offset, only the first one is clicked.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(text);
                    }
                    return true;
                }

            }
            // Returning false for moves, cancels and taps outside links lets the TextView handle
            // them normally.
            return false;
        }
    };

    // keeps the scroll view from intercepting touches on the touched view
    private View.OnTouchListener onScrollTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Looks up the scroll view on each touch. requestDisallowInterceptTouchEvent(true)
            // stops it and its ancestors from claiming the current gesture as a scroll. Returning
            // false still leaves the touched row to handle the event itself.
            NestedScrollView scrollView = ((NestedScrollView) mView.findViewById(R.id.scroll_view));
            if (scrollView != null) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    };


    protected void initPersonalInfoUI() {
        // Used without a null check, so the layout must contain term_of_service_title; its HTML
        // string supplies the link spans that onLinkTouchListener clicks.
        TextView tosTitle           = (TextView) mView.findViewById(R.id.term_of_service_title); // init tos text view
        tosTitle.setText (Html.fromHtml(getString(R.string.acceptance_of_terms_of_service)));
        tosTitle.setOnTouchListener(onLinkTouchListener);

        ArrayList<String> monthOfBirthValues = new ArrayList<String>();
        for (int i=1; i<=12; i++) {
            DecimalFormat formatter = new DecimalFormat("00");
            monthOfBirthValues.add(formatter.format(i)); // to make 1 digit month value string become 2 digit
        }

        ArrayList<String> cardExpiryYearValues = new ArrayList<String>();
        for (int i = getThisYear(); i <= getThisYear()+10; i++) {
            cardExpiryYearValues.add(Integer.toString(i));
        }

        // Built in this order, but added to inputFields in the separate order further down.
        preferredLanguageSpinner    = new InputFieldSpinner     ( "language"        , (CustomSpinner)mView.findViewById(R.id.preferred_language_spinner) , mView.findViewById(R.id.preferred_language_back) , true , false , getActivity() , R.array.preferred_language_spinner_items  , R.array.preferred_language_spinner_values   );
        flatOrRoomSpinner           = new InputFieldSpinner     ( "flat_key"        , (CustomSpinner)mView.findViewById(R.id.flat_or_room_spinner)       , mView.findViewById(R.id.flat_or_room_back)        , true , false , getActivity() , R.array.flat_or_room_spinner_items         , R.array.flat_or_room_spinner_values          );
        blockOrTowerSpinner         = new InputFieldSpinner     ( "block_key"       , (CustomSpinner)mView.findViewById(R.id.block_or_tower_spinner)     , mView.findViewById(R.id.block_or_tower_back)      , true , false , getActivity() , R.array.block_or_tower_spinner_items       , R.array.block_or_tower_spinner_values        );
        territorySpinner            = new InputFieldSpinner     ( "territory"       , (CustomSpinner)mView.findViewById(R.id.territory_spinner)          , mView.findViewById(R.id.territory_back)           , true , true  , getActivity() , R.array.territory_spinner_items            , R.array.territory_spinner_values             );
        paymentMethodSpinner        = new InputFieldSpinner     ( "payment_method"  , (CustomSpinner)mView.findViewById(R.id.payment_method_spinner )   , mView.findViewById(R.id.payment_method_back)     , true , true  , getActivity() , R.array.payment_method_spinner_items      , R.array.payment_method_spinner_values       );
        // The verification code view is optional. When the layout lacks it, no wrapper is created,
        // so it is neither validated nor written into registerObject; this wrapper takes no
        // background view.
        if(mView.findViewById(R.id.mobile_verification_code) != null)
            mobileVerificationCode      = new InputFieldEditText( "verification_code", (EditText)mView.findViewById(R.id.mobile_verification_code),             true );

        idNumber                    = new InputFieldEditText ( "id_value"           , ((EditText) mView.findViewById(R.id.id_no))                           ,                   mView.findViewById(R.id.id_no_back)                             , true  );
        homeNumber                  = new InputFieldEditText ( "home_number"        , ((EditText) mView.findViewById(R.id.home_no))                         ,                   mView.findViewById(R.id.home_no_back)                           , false );
        flatOrRoom                  = new InputFieldEditText ( "flat"               , ((EditText) mView.findViewById(R.id.flat_or_room_no))                 ,                   mView.findViewById(R.id.flat_or_room_no_back)                   , false );
        floor                       = new InputFieldEditText ( "floor"              , ((EditText) mView.findViewById(R.id.floor))                           ,                   mView.findViewById(R.id.floor_back)                             , false );
        blockOrTower                = new InputFieldEditText ( "block"              , ((EditText) mView.findViewById(R.id.block_or_tower_no))               ,                   mView.findViewById(R.id.block_or_tower_no_back)                 , false );
        building                    = new InputFieldEditText ( "building"           , ((EditText) mView.findViewById(R.id.building))                        ,                   mView.findViewById(R.id.building_back)                          , false );
        estate                      = new InputFieldEditText ( "estate"             , ((EditText) mView.findViewById(R.id.estate))                          ,                   mView.findViewById(R.id.estate_back)                            , false );
        streetNumber                = new InputFieldEditText ( "street_number"      , ((EditText) mView.findViewById(R.id.street_no))                       ,                   mView.findViewById(R.id.street_no_back)                         , false );
        street                      = new InputFieldEditText ( "street"             , ((EditText) mView.findViewById(R.id.street))                          ,                   mView.findViewById(R.id.street_back)                            , false );
        lot                         = new InputFieldEditText ( "lot"                , ((EditText) mView.findViewById(R.id.lot))                             ,                   mView.findViewById(R.id.lot_back)                               , false );
        district                    = new InputFieldEditText ( "district"           , ((EditText) mView.findViewById(R.id.district))                        ,                   mView.findViewById(R.id.district_back)                          , true  );
        telemarketingCheckbox       = new InputFieldCheckbox ( "accepts_telemarketing"   , ((CheckBox)mView.findViewById(R.id.telemarketing_checkbox)           ), mView.findViewById(R.id.telemarketing_back)  ,         false );
        termOfServiceCheckbox       = new InputFieldCheckbox ( "accepts_terms_of_service", ((CheckBox)mView.findViewById(R.id.term_of_service_checkbox)         ), mView.findViewById(R.id.term_of_service_back),          true  );

        // Each background is looked up again and gets the scroll listener only when present.
        if (mView.findViewById(R.id.term_of_service_back)!=null) {
            mView.findViewById(R.id.term_of_service_back).setOnTouchListener(onScrollTouchListener);
        }
        if (mView.findViewById(R.id.telemarketing_back)!=null) {
            mView.findViewById(R.id.telemarketing_back).setOnTouchListener(onScrollTouchListener);
        }
        telemarketingText1 = (TextView) mView.findViewById(R.id.telemarketing_text_1);
        telemarketingTitle = (TextView) mView.findViewById(R.id.telemarketing_title);


        telemarketingText4 = (TextView) mView.findViewById(R.id.telemarketing_text_4);

        // Consent texts come from Sniper.getSniperStringGeneral with the activity and a string id;
        // the telemarketing checkbox gets its label the same way.
        telemarketingText1.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_1));
        telemarketingTitle.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_2));
        telemarketingCheckbox.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_3));
        telemarketingText4.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_4));

        // Appended after any fields already in the list: verification code when present, ID, home
        // phone, language, address parts, territory, payment method, then the two checkboxes.
        if(mobileVerificationCode != null)
            inputFields.add(mobileVerificationCode);
        inputFields.add(idNumber);
        inputFields.add(homeNumber);
        inputFields.add(preferredLanguageSpinner);
        inputFields.add(flatOrRoomSpinner);
        inputFields.add(flatOrRoom);
        inputFields.add(floor);
        inputFields.add(blockOrTowerSpinner);
        inputFields.add(blockOrTower);
        inputFields.add(building);
        inputFields.add(estate);
        inputFields.add(streetNumber);
        inputFields.add(street);
        inputFields.add(lot);
        inputFields.add(district);
        inputFields.add(territorySpinner);
        inputFields.add(paymentMethodSpinner);
        inputFields.add(telemarketingCheckbox);
        inputFields.add(termOfServiceCheckbox);
    }

    /**
     * Builds only the consent checkboxes and the optional verification code, with the same link
     * listener, scroll listener and consent texts as initPersonalInfoUI; pairs with
     * insertShortFormPersonalInfoIntoObject.
     */
    protected void initShortFormPersonalInfoUI(){
        TextView tosTitle           = (TextView) mView.findViewById(R.id.term_of_service_title); // init tos text view
        tosTitle.setText (Html.fromHtml(getString(R.string.acceptance_of_terms_of_service)));
        tosTitle.setOnTouchListener(onLinkTouchListener);

        telemarketingCheckbox       = new InputFieldCheckbox ( "accepts_telemarketing"        , ((CheckBox)mView.findViewById(R.id.telemarketing_checkbox)         ), mView.findViewById(R.id.telemarketing_back),         false );
        termOfServiceCheckbox       = new InputFieldCheckbox ( "accepts_terms_of_service"     , ((CheckBox)mView.findViewById(R.id.term_of_service_checkbox)       ), mView.findViewById(R.id.term_of_service_back),       true  );
        if(mView.findViewById(R.id.mobile_verification_code) != null)
            mobileVerificationCode  = new InputFieldEditText( "verification_code", (EditText)mView.findViewById(R.id.mobile_verification_code),                   true  );

        if (mView.findViewById(R.id.term_of_service_back)!=null) {
            mView.findViewById(R.id.term_of_service_back).setOnTouchListener(onScrollTouchListener);
        }
        if (mView.findViewById(R.id.telemarketing_back)!=null) {
            mView.findViewById(R.id.telemarketing_back).setOnTouchListener(onScrollTouchListener);
        }

        telemarketingText1 = (TextView) mView.findViewById(R.id.telemarketing_text_1);
        telemarketingTitle = (TextView) mView.findViewById(R.id.telemarketing_title);


        telemarketingText4 = (TextView) mView.findViewById(R.id.telemarketing_text_4);

        telemarketingText1.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_1));
        telemarketingTitle.setText(Sniper.getSniperStringGeneral(getActivity(),R.string.market_consent_text_2));
        telemarketingCheckbox.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_3));
        telemarketingText4.setText(Sniper.getSniperStringGeneral(getActivity(), R.string.market_consent_text_4));

        if(mobileVerificationCode != null)
            inputFields.add(mobileVerificationCode);
        // The two checkboxes are appended after the verification code, if any, so the code's
        // message comes first.
        inputFields.add(telemarketingCheckbox);
        inputFields.add(termOfServiceCheckbox);
    }

    protected RegisterObject insertBasicInfoIntoObject() {
        // Every basic wrapper is dereferenced here, so initBasicInfoUI must run first. Values are
        // stored as the wrappers return them, including null.
        registerObject.put("customer", "title"          , titleSpinner.getInputValue());
        registerObject.put("customer", "last_name"      , surname.getInputValue());
        registerObject.put("customer", "first_name"     , givenName.getInputValue());
        registerObject.put("customer", "chinese_name"   , chineseName.getInputValue());
        // Birth year and month are stored as integers, or null when nothing is selected; a
        // non-numeric value would make parseInt throw NumberFormatException.
        registerObject.put("customer", "year_of_birth"  , yearOfBirthSpinner.getInputValue()==null?null: Integer.parseInt(yearOfBirthSpinner.getInputValue()));
        registerObject.put("customer", "month_of_birth" , monthOfBirthSpinner.getInputValue()==null?null: Integer.parseInt(monthOfBirthSpinner.getInputValue()));
        registerObject.put("customer", "email"          , email.getInputValue());
        // Runs of ASCII punctuation are removed, so 9123-4567 becomes 91234567 and a leading plus
        // sign is dropped; spaces are not punctuation and stay.
        registerObject.put("customer", "mobile_number"  , mobileNumber.getInputValue().replaceAll("\\p{Punct}+", ""));

        Log.d("RegisterObject", "jsonObject: " + registerObject.toJSONObject().toString());
        return registerObject;
    }

    protected RegisterObject insertPersonalInfoIntoObject() {
        // With no registerObject, nothing is written and null is returned.
        if(registerObject != null) {
            // The code goes into the register section only when its field exists and holds
            // non-empty text.
            if(mobileVerificationCode!=null && mobileVerificationCode.getInputValue()!=null && !"".equalsIgnoreCase(mobileVerificationCode.getInputValue()) )
                registerObject.put("register", "verification_code", mobileVerificationCode.getInputValue());
            // Removing parentheses and upper-casing turns a123456(7) into A1234567.
            registerObject.put("customer"            , "id_value"                , idNumber.getInputValue().replaceAll("\\(|\\)", "").toUpperCase()); // remove () around hkid and change character to upper case
            registerObject.put("customer"            , "language"                , preferredLanguageSpinner.getInputValue());
            registerObject.put("customer"            , "home_number"             , homeNumber.getInputValue());
            registerObject.put("address"             , "flat_key"                , flatOrRoomSpinner.getInputValue());
            registerObject.put("address"             , "flat"                    , flatOrRoom.getInputValue());
            registerObject.put("address"             , "floor"                   , floor.getInputValue());
            registerObject.put("address"             , "block_key"               , blockOrTowerSpinner.getInputValue());
            registerObject.put("address"             , "block"                   , blockOrTower.getInputValue());
            registerObject.put("address"             , "building"                , building.getInputValue());
            registerObject.put("address"             , "estate"                  , estate.getInputValue());
            registerObject.put("address"             , "street_number"           , streetNumber.getInputValue());
            registerObject.put("address"             , "street"                  , street.getInputValue());
            registerObject.put("address"             , "lot"                     , lot.getInputValue());
            registerObject.put("address"             , "district"                , district.getInputValue());
            registerObject.put("address"             , "territory"               , territorySpinner.getInputValue());
            // One checkbox feeds two keys each: telemarketing sets accepts_telemarketing and
            // accepts_promotional_info, and the terms checkbox sets is_adult and accepts_pics.
            registerObject.put("customer"            , "accepts_telemarketing"    , telemarketingCheckbox.getBooleanValue());
            registerObject.put("customer"            , "accepts_promotional_info", telemarketingCheckbox.getBooleanValue());
            registerObject.put("customer"            , "is_adult"                , termOfServiceCheckbox.getBooleanValue());
            registerObject.put("customer"            , "accepts_pics"            , termOfServiceCheckbox.getBooleanValue());
            // Fixed values, not read from any widget.
            registerObject.put("customer"            , "id_type"                 , "hkid_short");
            registerObject.put("address"             , "kind"                    , "home");  // to set address as default home address
            registerObject.put("customer"            , "bill_type"               , "email");  // to set billing type default to email
            // decide_later writes an empty debit method and credit_card writes payment_gateway_ap.
            // Any other value, including null, leaves debit_method unwritten, because
            // equalsIgnoreCase with null returns false.
            if ("decide_later".equalsIgnoreCase(paymentMethodSpinner.getInputValue())) {
                registerObject.put("debit_method"   , "debit_method"            , "");  // to leave the debit method empty when assigning later
            } else if ("credit_card".equalsIgnoreCase(paymentMethodSpinner.getInputValue())) {
                registerObject.put("debit_method"   , "debit_method"            , "payment_gateway_ap");  // credit card payments go through the payment gateway
            }
            // accepts_adult_content is always written as false.
            registerObject.put("customer"            , "accepts_adult_content"   , false);

            Log.d("RegisterObject", "jsonObject: " + registerObject.toJSONObject().toString());
        }
        return registerObject;
    }

    protected RegisterObject insertShortFormPersonalInfoIntoObject() {
        if(registerObject != null) {
            // Same verification-code rule as the full form: written only when the field exists and
            // is non-empty.
            if(mobileVerificationCode!=null && mobileVerificationCode.getInputValue()!=null && !"".equalsIgnoreCase(mobileVerificationCode.getInputValue()) )
                registerObject.put("register", "verification_code", mobileVerificationCode.getInputValue());
            // Same checkbox-to-key mapping as the full form, without any address, ID or payment
            // entries.
            registerObject.put("customer"            , "accepts_telemarketing"    , telemarketingCheckbox.getBooleanValue());
            registerObject.put("customer"            , "accepts_promotional_info", telemarketingCheckbox.getBooleanValue());
            registerObject.put("customer"            , "is_adult"                , termOfServiceCheckbox.getBooleanValue());
            registerObject.put("customer"            , "accepts_pics"            , termOfServiceCheckbox.getBooleanValue());
            registerObject.put("customer"            , "accepts_adult_content"   , false);
            Log.d("RegisterObject", "jsonObject: " + registerObject.toJSONObject().toString());
        }
        return registerObject;
    }

    protected RegisterObject insertPaymentGatewayIntoObject(String referenceNumber) {
        // Stores the gateway reference in the debit_method section; registerObject must be
        // non-null here.
        registerObject.put("debit_method", "reference_number", referenceNumber);
        Log.d("RegisterObject", "jsonObject: " + registerObject.toJSONObject().toString());
        return registerObject;
    }
}
