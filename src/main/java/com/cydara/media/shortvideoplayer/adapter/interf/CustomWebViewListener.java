/*
 * Callback interface through which an implementer receives an integer count and a child WebView.
 */
package com.cydara.media.shortvideoplayer.adapter.interf;

import android.webkit.WebView;

public interface CustomWebViewListener {
    void setRedNum(int redNum);
    void setChildWebView(WebView childWebView);
}
