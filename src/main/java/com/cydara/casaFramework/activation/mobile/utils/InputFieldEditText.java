/*
 * Wraps an EditText as a form input field that reads its trimmed text, accepts only String values
 * when written to, and validates by field name. Email must match the platform email pattern,
 * card_number must be exactly 16 digits and id_value exactly 4 digits; every other name passes.
 * Unless a constructor turns it off, a focus listener hides the hint while the field is focused.
 * When focus leaves, it restores the hint, uppercases the text and calls
 * checkEmptyToChangeBackground. The same view serves as data and background view unless a separate
 * background view is passed.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

public class InputFieldEditText extends InputField {
    private String hint;

    public InputFieldEditText(String fieldName, EditText dataView, boolean isMandatory) {
        super(fieldName, dataView, isMandatory);
        this.backgroundView = dataView;
        this.dataView = dataView;
        this.isMandatory = isMandatory;
        setFocusListener();
    }

    /**
     * Passing false for isFocusListener skips the listener, so this field gets no hint hiding,
     * uppercasing or background check on focus loss.
     */
    public InputFieldEditText(String fieldName, EditText dataView, boolean isMandatory, boolean isFocusListener) {
        super(fieldName, dataView, isMandatory);
        this.backgroundView = dataView;
        this.dataView = dataView;
        this.isMandatory = isMandatory;
        if(isFocusListener) {
            setFocusListener();
        }
    }

    public InputFieldEditText(String fieldName, EditText dataView, View backgroundView, boolean isMandatory) {
        super(fieldName, dataView, backgroundView, isMandatory);
        this.dataView = dataView;
        this.backgroundView = backgroundView;
        this.isMandatory = isMandatory;
        setFocusListener();
    }


    @Override
    public String getInputValue() {
        // Trimming means whitespace-only text reads as "" and so counts as empty in isEmpty.
        return ((EditText) dataView).getText().toString().trim();
    }

    @Override
    public void setValue(Object value) {
        Log.d("editText", "field: " + fieldName);
        // Non-String values such as an Integer are only logged, and the current text is left
        // unchanged.
        if(value != null && value instanceof String) {
            Log.d("editText", "value: " + value.toString());
            ((EditText) dataView).setText((String) value);
        } else {
            Log.d("editText", "value is null");
        }
    }

    @Override
    public boolean isEmpty() {
        return getInputValue().isEmpty();
    }

    @Override
    public boolean isValidValue() {
        if("email".equalsIgnoreCase(fieldName)) {
            return Patterns.EMAIL_ADDRESS.matcher(getInputValue()).matches();
        } else if("card_number".equalsIgnoreCase(fieldName)) {
            // String.matches must match the whole text, so "1234 5678 1234 5678" (with spaces) or
            // a 15-digit number fails.
            return getInputValue().matches("\\d{16}");
        } else if("id_value".equalsIgnoreCase(fieldName)) {
            return getInputValue().matches("\\d{4}");
        } else {
            return true;
        }
    }

    public void toCapitalLetter() {
        ((EditText) dataView).setText(((EditText) dataView).getText().toString().toUpperCase());
    }

    public void setFocusListener() {
        dataView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hide the hint while focused; on leaving, restore it and refresh the background
                if(hasFocus) {
                    // The hint is kept in a field so the unfocused branch can put it back after it
                    // is blanked here.
                    hint = ((EditText) dataView).getHint().toString();
                    ((EditText) dataView).setHint("");
                } else {
                    ((EditText) dataView).setHint(hint);
                    // Every field using this listener is uppercased on focus loss, the email field
                    // included, so the text written back differs from what was typed.
                    toCapitalLetter();
                    checkEmptyToChangeBackground();
                }
            }
        });
    }
}
