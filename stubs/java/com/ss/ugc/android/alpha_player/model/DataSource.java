// Stand-in for the AlphaPlayer library (not served by Maven Central): the video file for each orientation.
package com.ss.ugc.android.alpha_player.model;

import android.text.TextUtils;

public class DataSource {
    public String baseDir;
    private String portraitPath;
    private String landscapePath;
    private int portraitScaleType;
    private int landscapeScaleType;

    public DataSource setPortraitPath(String path, int scaleType) {
        portraitPath = path;
        portraitScaleType = scaleType;
        return this;
    }

    public DataSource setLandscapePath(String path, int scaleType) {
        landscapePath = path;
        landscapeScaleType = scaleType;
        return this;
    }

    /** The file for the orientation (Configuration.ORIENTATION_* values), under baseDir. */
    public String getPath(int orientation) {
        String path = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? landscapePath : portraitPath;
        return TextUtils.isEmpty(baseDir) ? path : baseDir + path;
    }

    public ScaleType getScaleType(int orientation) {
        int type = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? landscapeScaleType : portraitScaleType;
        return ScaleType.values()[type];
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(portraitPath) && !TextUtils.isEmpty(landscapePath);
    }
}
