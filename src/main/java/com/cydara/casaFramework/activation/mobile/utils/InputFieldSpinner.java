/*
 * Wraps a CustomSpinner as a form input field whose options come from a string-array resource or
 * from a list of strings. A resource field can carry a second, position-aligned array of stored
 * values. The constructor taking six arguments only stores state, and every other constructor
 * calls it, then installs the close listener and builds the adapter. getInputValue turns the
 * selection into a value, with placeholder entries read as null. setValue does the reverse lookup
 * and selects the matching row, shifted by one when hasDefaultValue is false. Closing the spinner
 * triggers checkEmptyToChangeBackground.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.sharedLib.activation.utils.NothingSelectedSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class InputFieldSpinner extends InputField {
    private boolean hasDefaultValue;
    /**
     * -1 means no resource was given, and this also picks list mode in setValue and
     * setAdapterForSpinner.
     */
    private int spinnerItem = -1;
    /**
     * Optional resource of stored values, indexed in step with the spinnerItem entries.
     */
    private int spinnerValue = -1;
    /**
     * When set, the adapter is wrapped in NothingSelectedSpinnerAdapter using this layout.
     */
    private int customLayout = -1;
    /**
     * Stays null for resource-based spinners.
     */
    private ArrayList<String> spinnerItemList = null;
    private ArrayAdapter adapter;
    private Context context;

    public InputFieldSpinner(String fieldName, CustomSpinner dataView, View backgroundView, boolean hasDefaultValue, boolean isMandatory, Context context) {
        super(fieldName, dataView, backgroundView, isMandatory);
        this.hasDefaultValue = hasDefaultValue;
        this.context = context;
    }

    public InputFieldSpinner(String fieldName, CustomSpinner dataView, View backgroundView, boolean hasDefaultValue, boolean isMandatory, Context context, int spinnerItem) {
        this(fieldName, dataView, backgroundView, hasDefaultValue, isMandatory, context);
        this.spinnerItem = spinnerItem;
        setFocusListener();
        setAdapterForSpinner();
    }

    public InputFieldSpinner(String fieldName, CustomSpinner dataView, View backgroundView, boolean hasDefaultValue, boolean isMandatory, Context context, int spinnerItem, int spinnerValue) {
        this(fieldName, dataView, backgroundView, hasDefaultValue, isMandatory, context);
        this.spinnerItem = spinnerItem;
        this.spinnerValue = spinnerValue;
        setFocusListener();
        setAdapterForSpinner();
    }

    public InputFieldSpinner(String fieldName, CustomSpinner dataView, View backgroundView, boolean hasDefaultValue, boolean isMandatory, Context context, int spinnerItem, int spinnerValue, int customLayout) {
        this(fieldName, dataView, backgroundView, hasDefaultValue, isMandatory, context);
        this.spinnerItem = spinnerItem;
        this.spinnerValue = spinnerValue;
        this.customLayout = customLayout;
        setFocusListener();
        setAdapterForSpinner();
    }

    public InputFieldSpinner(String fieldName, CustomSpinner dataView, View backgroundView, boolean hasDefaultValue, boolean isMandatory, Context context, ArrayList<String> spinnerItemList) {
        this(fieldName, dataView, backgroundView, hasDefaultValue, isMandatory, context);
        this.spinnerItemList = spinnerItemList;
        setFocusListener();
        setAdapterForSpinner();
    }

    public InputFieldSpinner(String fieldName, CustomSpinner dataView, View backgroundView, boolean hasDefaultValue, boolean isMandatory, Context context, ArrayList<String> spinnerItemList, int customLayout) {
        this(fieldName, dataView, backgroundView, hasDefaultValue, isMandatory, context);
        this.spinnerItemList = spinnerItemList;
        this.customLayout = customLayout;
        setFocusListener();
        setAdapterForSpinner();
    }

    @Override
    public String getInputValue() {
        if(((Spinner)dataView).getSelectedItem() != null) {
            if(spinnerValue != -1) {
                // The selected item's id is used as the index into the value array, so an item
                // reporting id 2 returns the third string of spinnerValue. These literal
                // placeholder checks apply only to that value array.
                String selectedValue = context.getResources().getStringArray(spinnerValue)[(int) ((Spinner) dataView).getSelectedItemId()];
                if("please select".equalsIgnoreCase(selectedValue) || "Optional".equalsIgnoreCase(selectedValue)) {
                    return null;
                } else {
                    return selectedValue;
                }
            }
            String selectedValue = ((Spinner) dataView).getSelectedItem().toString().trim();
            // Displayed text equal to the localized please_select or optional string yields null,
            // which isEmpty treats as no answer.
            if(context.getString(R.string.please_select).equalsIgnoreCase(selectedValue) || context.getString(R.string.optional).equalsIgnoreCase(selectedValue)) {
                return null;
            } else {
                return selectedValue;
            }
        } else {
            return null;
        }
    }

    @Override
    public void setValue(Object value) {
        int pos;
        Log.d("spinner", "field: " + fieldName);
        String[] spinnerArr;
        if(value != null) {
            if (value instanceof String || value instanceof Integer) {
                String output = value.toString();
                if(spinnerItem != -1) {
                    // A value array, when present, is searched instead of the display array, so
                    // stored codes rather than labels are matched.
                    spinnerArr = context.getResources().getStringArray(spinnerValue == -1 ? spinnerItem : spinnerValue);
                } else {
                    // Reached only when spinnerItem is -1, meaning one of the list constructors
                    // built this field.
                    Object[] objArr = spinnerItemList.toArray();
                    spinnerArr = Arrays.copyOf(objArr, objArr.length, String[].class);
                }

                // For an expiry value shaped like yyyy-MM, a 12-entry array is matched against
                // "MM" (text after index 5), and any other array against "yyyy" (the first four
                // characters).
                if(fieldName.equalsIgnoreCase("expiry_date")) {
                    if(spinnerArr.length == 12) {
                        output = output.length() > 5 ? output.substring(5) : output;
                    } else {
                        output = output.length() >= 4 ? output.substring(0, 4) : output;
                    }
                    Log.d("expiryDate", "value: " + output);
                }

                for(int i = 0; i < spinnerArr.length; i++) {
                    if(spinnerArr[i].equalsIgnoreCase(output)) {
                        ((CustomSpinner)dataView).setSelection(i + (hasDefaultValue ? 0 : 1));
                        break;
                    }
                }
            } else {
                // Other types are read as yes/no, and Boolean.valueOf is true only for the text
                // "true" in any case. The is_adult field looks up the age strings, while every
                // other field looks up the accept strings.
                if(Boolean.valueOf(value.toString())) {
                    pos = adapter.getPosition(context.getString("is_adult".equalsIgnoreCase(fieldName) ? R.string.age_yes : R.string.accept_yes));
                } else {
                    pos = adapter.getPosition(context.getString("is_adult".equalsIgnoreCase(fieldName) ? R.string.age_no : R.string.accept_no));
                }
                ((CustomSpinner)dataView).setSelection(pos + (hasDefaultValue ? 0 : 1));
            }
        } else {
            Log.d("spinner", "value is null");
        }
    }

    public String getDisplayValue() {
        // Gives the raw displayed text, placeholders included, or "" when nothing is selected.
        return ((Spinner)dataView).getSelectedItem() != null ? ((Spinner)dataView).getSelectedItem().toString().trim() : "";
    }

    @Override
    public boolean isEmpty() {
        // A displayed "-" counts as empty even though getInputValue would return it as a value.
        return "-".equalsIgnoreCase(getDisplayValue()) ? true : getInputValue() == null;
    }

    @Override
    public boolean isValidValue() {
        // Only the three consent fields can be invalid, and only when their input value is the
        // text "false", ignoring case.
        return (fieldName.equalsIgnoreCase("is_adult") || fieldName.equalsIgnoreCase("accepts_terms_of_service") || fieldName.equalsIgnoreCase("accepts_pics")) && "false".equalsIgnoreCase(getInputValue()) ? false : true;
    }

    public void setFocusListener() {
        ((CustomSpinner)dataView).setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
            }

            @Override
            public void onSpinnerClosed() {
                // Runs each time the dropdown closes, whether or not the selection changed.
                checkEmptyToChangeBackground();
            }
        });
    }

    /**
     * Resource mode builds the adapter from spinnerItem, and list mode builds it from
     * spinnerItemList. The closed spinner uses spinner_textview and dropdown rows use
     * spinner_listview.
     */
    private void setAdapterForSpinner() {
        if(spinnerItem != -1) {
            adapter = ArrayAdapter.createFromResource(context, spinnerItem, R.layout.spinner_textview);
        } else {
            adapter = new ArrayAdapter(context, R.layout.spinner_textview, spinnerItemList);
        }

        adapter.setDropDownViewResource(R.layout.spinner_listview);
        if(customLayout != -1) {
            ((CustomSpinner)dataView).setAdapter(new NothingSelectedSpinnerAdapter(adapter, customLayout, context));
        } else {
            ((CustomSpinner) dataView).setAdapter(adapter);
        }
    }
}
