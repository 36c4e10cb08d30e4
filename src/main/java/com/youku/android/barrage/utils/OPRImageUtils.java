/*
 * Holds stroke width, corner radius and stretchable width, set together through a constructor
 * visible only inside this package.
 */
package com.youku.android.barrage.utils;

public class OPRImageUtils {
    public int mStrokeWidth; // 边框宽度
    public int mRadius; // 圆角大小
    public int mStretchableWidth; // 可拉伸部分宽度

    OPRImageUtils(int radius, int strokeWidth, int stretchableWidth){
        mRadius = radius;
        mStrokeWidth = strokeWidth;
        mStretchableWidth =  stretchableWidth;
    }
}
