/*
 * Base for form fields that pair a view holding the value with a view whose background marks the
 * field as valid or not. Subclasses supply how a value is set, read, judged empty and judged
 * valid. The background methods here use isEmpty and isMandatory to switch between the red stroke
 * and plain stroke drawables.
 */
package com.cydara.casaFramework.activation.mobile.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cydara.casaFramework.activation.mobile.R;

public abstract class InputField {
    protected String fieldName;
    protected View backgroundView;
    protected View dataView;

    protected boolean isMandatory;
    private Drawable originalBackground;

    public InputField(String fieldName, View view, boolean isMandatory) {
        this.fieldName = fieldName;
        this.backgroundView = view;
        this.dataView = view;
        this.isMandatory = isMandatory;
        // The background at construction is kept so that changeBackground(false) can restore it,
        // which may differ from the stroke_view the other methods apply.
        this.originalBackground = view.getBackground();
    }

    /**
     * For fields whose border lives on a wrapping view rather than on the input itself; the
     * original background is taken from that wrapping view.
     */
    public InputField(String fieldName, View dataView, View backgroundView, boolean isMandatory) {
        this.fieldName = fieldName;
        this.dataView = dataView;
        this.backgroundView = backgroundView;
        this.isMandatory = isMandatory;
        this.originalBackground = backgroundView.getBackground();
    }


    public String getFieldName() {
        return fieldName;
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public boolean isMandatory(){
        return this.isMandatory;
    }

    public void setIsMandatory(boolean isMandatory){
        this.isMandatory = isMandatory;
    }

    /**
     * Only a mandatory field that is empty turns red; every other case sets stroke_view, so this
     * call also clears an earlier red mark.
     */
    public void checkEmptyToChangeBackground(){
        if(isMandatory){
            if(isEmpty()){
                backgroundView.setBackgroundResource(R.drawable.red_stroke_view);
            } else {
                backgroundView.setBackgroundResource(R.drawable.stroke_view);
            }
        }else{
            backgroundView.setBackgroundResource(R.drawable.stroke_view);
        }
    }

    public void setToNormalBackground(){
        backgroundView.setBackgroundResource(R.drawable.stroke_view);
    }

    public void changeBackground(boolean isRed){
        if(isRed){
            backgroundView.setBackgroundResource(R.drawable.red_stroke_view);
        } else
            backgroundView.setBackground(originalBackground);
    }

    public View getDataView(){
        return dataView;
    }

    public abstract void setValue(Object value);
    public abstract String getInputValue();
    public abstract boolean isEmpty();
    public abstract boolean isValidValue();

}
