// Stand-in for the AlphaPlayer library (not served by Maven Central): the scale modes.
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
    ScaleToFill, ScaleAspectFitCenter, ScaleAspectFill, TopFill, BottomFill, LeftFill, RightFill, TopFit, BottomFit, LeftFit, RightFit
}
