package com.cydara.devicepairing.shared_lib.utils;

import android.app.Dialog;
import android.util.Log;
import android.view.WindowManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.cydara.devicepairing.shared_lib.singletons.ObjectMapperSingleton;

public class Utils {

    /**
     * Logs an object as indented JSON (a String as it is).
     */
    public static void logBeautifulJson(String tag, Object object) {
        String text;
        if (object instanceof String) {
            text = (String) object;
        } else {
            try {
                text = ObjectMapperSingleton.getInstance().writerWithDefaultPrettyPrinter().writeValueAsString(object);
            } catch (JsonProcessingException e) {
                text = String.valueOf(object);
            }
        }
        Log.d(tag, text);
    }

    /**
     * Shows the dialog unless it is already showing or its window is gone.
     */
    public static void safeShowDialog(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            Log.w("Utils", "The dialog's window is gone", e);
        }
    }

    /**
     * Dismisses the dialog if it is showing and its window is still there.
     */
    public static void safeDismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.w("Utils", "The dialog's window is gone", e);
        }
    }
}
