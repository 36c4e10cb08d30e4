/*
 * Fetches display strings and flags from SniperManager by key. String keys are built from Android
 * resource entry names, and each lookup also passes the bundled resource text and the default
 * locale.
 */
package com.cydara.sharedLib.activation.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.redsoapp.sniper.SniperManager;

import java.util.Locale;

public class Sniper {
	
	public static String getSniperString(Context context, int resource) {
		if(null != context) {
			// The key is "casa_" plus the resource entry name; for example, entry ok_label gives
			// casa_ok_label. A null context returns an empty string without any lookup.
			Log.d("SniperString", "casa_" + context.getResources().getResourceEntryName(resource) + " locale: " + Locale.getDefault().toString());
			return unescapeNewlines(SniperManager.getAppString("casa_" + context.getResources().getResourceEntryName(resource), context.getString(resource), Locale.getDefault()));
		} else {
				return "";
		}
	}

	private static String unescapeNewlines(String text) {
	    if (text == null) {
	        return null;
	    }
	    // Turns each literal two-character backslash-n sequence into a real newline.
	    return text.replace("\\n", "\n");
	}

	public static String getSniperFlag(String key) {
		String value = SniperManager.getAppString(key);
        if (TextUtils.isEmpty(value)) {
        	// An empty or null result is retried with a carriage return appended to the key, and
        	// any value found is trimmed.
        	value = SniperManager.getAppString(key + "\r");
        }
        if (value == null) {
        	return null;
        } else {
        	return value.trim();
        }
	}

	public static String getSniperStringGeneral(Context context, int resource) {
		if(null != context) {
		// Same as getSniperString, but uses the bare entry name as the key.
		Log.d("SniperString", context.getResources().getResourceEntryName(resource) + " locale: " + Locale.getDefault().toString());
		return unescapeNewlines(SniperManager.getAppString(context.getResources().getResourceEntryName(resource), context.getString(resource), Locale.getDefault()));
		} else {
				return "";
		}
	}
}
