/*
 * A Tag Manager custom tag whose execute only writes a debug log line and ignores every parameter
 * it is given.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import android.util.Log;

import com.google.android.gms.tagmanager.CustomTagProvider;

import java.util.Map;

public class HighScoreProvider implements CustomTagProvider {

    @Override
    public void execute(Map<String, Object> parameters) {
        Log.d("func", "HighScoreProvider");
    }
}
