/*
 * Checkbox form field whose value is a boolean. Two opt-in names, accepts_telemarketing and
 * accepts_promotional_info, hold the opposite of the tick state, so setValue and getBooleanValue
 * invert for them. accepts_terms_of_service is valid only when ticked.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

public class InputFieldCheckbox extends InputField {
    public InputFieldCheckbox(String fieldName, CheckBox checkBox, boolean isMandatory ) {
        super(fieldName, checkBox, isMandatory);
        this.dataView = checkBox;
        this.backgroundView = checkBox;
        this.fieldName = fieldName;
        this.isMandatory = isMandatory;

    }

    public InputFieldCheckbox(String fieldName, CheckBox checkBox, View backgroundView, boolean isMandatory ) {
        super(fieldName, checkBox, backgroundView, isMandatory);
        this.fieldName = fieldName;
        this.dataView = checkBox;
        this.backgroundView = backgroundView;
        this.isMandatory = isMandatory;
    }

    @Override
    public void setValue(Object value) {
        Log.d("checkbox", "field: " + fieldName);
        if (value != null) {
            Log.d("checkbox", "value: " + value.toString());
            if(fieldName.equalsIgnoreCase("accepts_telemarketing") || fieldName.equalsIgnoreCase("accepts_promotional_info")){
                ((CheckBox)dataView).setChecked(!((boolean)value));
            }else{
                ((CheckBox)dataView).setChecked(((boolean)value));
            }
        } else {
            Log.d("editText", "value is null");
        }
    }

    @Override
    public String getInputValue() {
        // Returns null; a checkbox's value is read through getBooleanValue instead.
        return null;
    }

    public boolean getBooleanValue() {
        if(fieldName.equalsIgnoreCase("accepts_telemarketing") || fieldName.equalsIgnoreCase("accepts_promotional_info")){
            return !((CheckBox)dataView).isChecked();
        }else{
            return ((CheckBox)dataView).isChecked();
        }

    }

    @Override
    public boolean isEmpty() {
        // Never empty, so checkEmptyToChangeBackground never marks a checkbox red, even when it is
        // mandatory.
        return false;
    }

    @Override
    public boolean isValidValue() {
        boolean isValid = false;

        // Names compare case-insensitively. A ticked terms box makes getBooleanValue true, and any
        // other checkbox is valid in either state.
        if(fieldName.equalsIgnoreCase("accepts_terms_of_service")) {
            if (getBooleanValue()){
                isValid = true;
            }
        } else {
            isValid = true;
        }

        return isValid;
    }

    public void setText(String text) {
        ((CheckBox)dataView).setText(text);
    }
}
