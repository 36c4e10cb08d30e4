/*
 * Shows a keyword tab as a web page: the WebView loads the configured base URL followed by the
 * tab's link. It uses the WebViewClient and User-Agent supplied by ConfigHelper. Page scripts call
 * back through a bridge object named JsBridge, which forwards a red-dot count to the
 * CustomWebViewListener and can ask a parent BaseShortPlayerFragment to call
 * hiddenVisiableTopBar(true). The listener is handed the WebView when the view is built and again
 * on every resume. isVerticalScrollable reports whether the page can still scroll.
 */
package com.cydara.media.shortvideoplayer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydara.media.shortvideoplayer.adapter.interf.CustomWebViewListener;
import com.cydara.media.shortvideoplayer.bean.KeyWordTab;
import com.cydara.media.shortvideoplayer.databinding.FragmentWebviewBinding;
import com.cydara.media.shortvideoplayer.manager.ConfigHelper;
import com.cydara.media.shortvideoplayer.view.VerticalScrollable;

import java.lang.reflect.Field;

public class WebviewFragment extends Fragment implements VerticalScrollable {
    public String TAG = WebviewFragment.class.getName();
    private FragmentWebviewBinding mBinding;
    private CustomWebViewListener customWebViewListener;

    /**
     * A listener set before onViewCreated gets the WebView during initView; one set later gets it
     * only at the next onResume.
     */
    public void setCustomWebViewListener(CustomWebViewListener listener) {
        customWebViewListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentWebviewBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    private void initView() {

        // Registered before loadUrl because a JavaScript interface becomes visible to page scripts
        // only from the next page load onward.
        mBinding.web.addJavascriptInterface(new JsBridge(), "JsBridge");
        mBinding.web.setWebChromeClient(new WebChromeClient());

        mBinding.web.setWebViewClient(ConfigHelper.getInstance(getContext()).getWebViewClient());
        mBinding.web.setLayerType(View.LAYER_TYPE_HARDWARE, null); //利用GPU渲染

        WebSettings webSettings = mBinding.web.getSettings();
        webSettings.setSupportZoom(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //打开js支持
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, this honours the page's viewport meta tag and zooms the
        // content out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage 缓存
        webSettings.setDatabaseEnabled(true); //开启 database storage 缓存
        // ConfigHelper's User-Agent is also the one NetworkHelper's interceptor sets on every API
        // request.
        webSettings.setUserAgentString(ConfigHelper.getInstance(getContext()).getUserAgent()); // 设置UA

        // 支持第三方cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(mBinding.web, true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级

        setWebViewScrollDamping(mBinding.web, 0.6f);// WebView刷新阻尼

          // These later calls override the earlier setSupportZoom(true), so zoom ends up disabled
          // and no zoom controls are shown.
          webSettings.setBuiltInZoomControls(false);
          webSettings.setSupportZoom(false);
          webSettings.setDisplayZoomControls(false);

        setWebViewScrollDamping(mBinding.web, 0.6f);

        // Requires a "keyWordTab" entry in the arguments, because the tab's link is read on the
        // next line.
        KeyWordTab keyWordTab = getArguments().getParcelable("keyWordTab");


        // Plain string concatenation, so any slash between the base URL and the link must already
        // be on one of them.
        String linkUrl = ConfigHelper.getInstance(getActivity()).getUrl() + keyWordTab.getLink();
        Log.d("testtest","testtest WebviewFragment linkUrl = " + linkUrl);

        if (customWebViewListener != null){
            customWebViewListener.setChildWebView(mBinding.web);
        }

        mBinding.web.loadUrl(linkUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (customWebViewListener != null){
            customWebViewListener.setChildWebView(mBinding.web);
        }

    }

    /**
     * The WebView is torn down with its view, so a view made again gets a WebView of its own. Any
     * exception is only logged.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");

        try {
            if (mBinding != null && mBinding.web != null) {
                mBinding.web.removeJavascriptInterface("JsBridge");
                mBinding.web.setWebChromeClient(null);
                mBinding.web.clearHistory();
                mBinding.web.removeAllViews();
                mBinding.web.destroy();
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroyView", e);
        }
    }

    /**
     * Sets the hidden mScrollDamping field through reflection, first as declared on WebView. If
     * that lookup or write throws, it tries the superclass of the view's runtime class. If both
     * fail, the stack trace is printed and the field is left as it was.
     */
    private void setWebViewScrollDamping(WebView webView, float damping) {
        try { // field declared on WebView
            Field field = WebView.class.getDeclaredField("mScrollDamping");
            field.setAccessible(true);
            field.set(webView, damping);
        } catch (Exception e) {
            try { // fall back to the superclass of the given view
                Field field = webView.getClass().getSuperclass().getDeclaredField("mScrollDamping");
                field.setAccessible(true);
                field.set(webView, damping);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public boolean isVerticalScrollable() {
        if (mBinding.web == null) {
            return false; //不能消费滑动事件
        }
        // Direction -1 checks scrolling up and 1 checks scrolling down, so the result is true if
        // the page can still move either way.
        return mBinding.web.canScrollVertically(-1) || mBinding.web.canScrollVertically(1);
    }

    // scoopplus 自定义 js调用
    public class JsBridge {

        /**
         * WebView calls bridge methods on its own background thread, so this listener call does
         * not run on the main thread.
         */
        @JavascriptInterface
        public void scoopplusRedDot(int redNum) {
            Log.d(TAG, "testtest  scoopplusRedDot redNum = " + redNum);
            if (customWebViewListener != null){
                customWebViewListener.setRedNum(redNum);
            }
        }


        @JavascriptInterface
        public void toggleDisableScroll(int disable) {
            Log.d(TAG, "testtest  WebviewFragment toggleDisableScroll disable = " + disable);

            // The parent fragment is touched on the UI thread because this bridge call arrives on
            // WebView's background thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only a value of 1 means disabled. Any other value counts as enabling and is
                    // the one case that reaches the parent; a value of 1 does nothing here.
                    boolean isEnableScroll = disable == 1? false:true;
                    if (getParentFragment() != null && getParentFragment() instanceof BaseShortPlayerFragment && isEnableScroll) {
                        ((BaseShortPlayerFragment)getParentFragment()).hiddenVisiableTopBar(true);
                    }

                }
            });

        }

    }

    public WebView getChildWebview(){
        return mBinding.web;
    }
}
