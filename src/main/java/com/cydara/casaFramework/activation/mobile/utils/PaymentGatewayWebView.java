package com.cydara.casaFramework.activation.mobile.utils;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

/**
 * WebView that switches the soft keyboard to digits with a 'next' action while one of the payment
 * form URLs is loaded.
 */
public class PaymentGatewayWebView extends WebView{

    public PaymentGatewayWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * On the payment form pages, the input type is set to NUMBER and the
     * imeOptions to NEXT, so the keyboard shows digits and a 'next' action.
     * @param outAttrs the EditorInfo of webpage <input>
     * @return the default input connection
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The super call runs first so WebView fills outAttrs, and only the two fields below are
        // then overwritten. The returned connection itself is unchanged.
        InputConnection ic = super.onCreateInputConnection(outAttrs);

        Log.d("PaymentGatewayWebView", "url: "+ this.getUrl());

        // String.matches needs the whole URL to match, hence the leading and trailing ".*". A null
        // URL keeps the page's own input settings.
        if(this.getUrl()!=null && ( this.getUrl().matches(".*\\/payment\\/payForm2.*") || this.getUrl().matches(".*mcashier.*"))){
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
            outAttrs.imeOptions = EditorInfo.IME_ACTION_NEXT;
        }
        return ic;
    }



}
