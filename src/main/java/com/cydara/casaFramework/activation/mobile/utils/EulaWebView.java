package com.cydara.casaFramework.activation.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * This class implements notify when WebView reaching bottom
 */
public class EulaWebView extends WebView {
    /**
     * Both callbacks fire on every scroll event inside their range and are not de-duplicated.
     */
    public interface OnBottomReachedListener {
        void onBottomReached(View view);
        void onBottomUnreached(View view);
    }

    public EulaWebView.OnBottomReachedListener mOnBottomReachedListener = null;
    private int mMinDistance = 0;
    private int mMaxDistance = 0;

    public EulaWebView(Context context) {
        this(context, null);
    }

    public EulaWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new instance of EulaWebView with the specified
     * defStyle.
     *
     * @param context  The context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may either
     *                 be an attribute resource, whose value will be retrieved from the current
     *                 theme, or an explicit style resource.
     */
    public EulaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set once the view reaching at the bottom
     */
    public void setOnBottomReachedListener(EulaWebView.OnBottomReachedListener listener) {
        mOnBottomReachedListener = listener;
    }

    /**
     * Only the reach distance changes here. The unreach distance keeps its previous value, 0 by
     * default.
     */
    public void setOnBottomReachedListener(EulaWebView.OnBottomReachedListener listener, int distance) {
        mOnBottomReachedListener = listener;
        mMinDistance = distance;
    }

    public void setOnBottomReachedListener(EulaWebView.OnBottomReachedListener listener, int minDistance, int maxDistance) {
        mOnBottomReachedListener = listener;
        mMinDistance = minDistance;
        mMaxDistance = maxDistance;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnBottomReachedListener != null) {
            // Remaining = scroll range − (view height + top offset). Example: 3000 − (800 + 2150)
            // = 50, which counts as reached when the min distance is 60. Between the min and max
            // distances neither callback fires.
            if ((computeVerticalScrollRange() - (getHeight() + t)) <= mMinDistance) {
                mOnBottomReachedListener.onBottomReached(this);
            } else if ((computeVerticalScrollRange() - (getHeight() + t)) > mMaxDistance) {
                mOnBottomReachedListener.onBottomUnreached(this);
            }
        }
        // The listener runs before the superclass handles the scroll change.
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
