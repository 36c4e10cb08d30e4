/*
 * Pairs an ad's render id with a time value for render callbacks.
 */
package com.youku.android.fusionad;

public class OPRRenderIdPtsInfo {
    public long mPts;
    public String mRenderId;

    OPRRenderIdPtsInfo(String id, long pts){
        mRenderId = id;
        mPts = pts;
    }
}
