/*
 * Shows one short-video page in a pager: a cover image, a WebView that loads the page's web
 * player, and three landscape control buttons. The host first passes in the Video, position and
 * listeners through the SmartFragmentImpl setters. onViewCreated then queues a preload of the
 * video URL, loads the cover, configures the WebView and loads a URL built from the article id
 * plus flags for mute, fit, search query, theme, auto-play and a keyword parent. Page script calls
 * back through JsBridge, and those calls and the button clicks are forwarded to the shared
 * OnItemClickListener. The WebView and image loads are torn down in onDestroyView and onDestroy.
 */
package com.cydara.media.shortvideoplayer.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.cydara.media.shortvideoplayer.R;
import com.cydara.media.shortvideoplayer.adapter.SmartViewPager2Adapter;
import com.cydara.media.shortvideoplayer.adapter.interf.CustomWebViewListener;
import com.cydara.media.shortvideoplayer.adapter.interf.OnItemClickListener;
import com.cydara.media.shortvideoplayer.adapter.interf.SmartFragmentImpl;
import com.cydara.media.shortvideoplayer.bean.Video;
import com.cydara.media.shortvideoplayer.databinding.FragmentContentBinding;
import com.cydara.media.shortvideoplayer.manager.ConfigHelper;
import com.cydara.media.shortvideoplayer.manager.ImaAdsManager;
import com.cydara.media.shortvideoplayer.manager.PreloadManager;
import com.cydara.media.shortvideoplayer.util.SharedPrefsUtil;
import com.cydara.media.shortvideoplayer.util.Util;

public class ContentFragment extends Fragment implements SmartFragmentImpl<Video> {

    public static final String TAG = "ContentFragment";

    /**
     * Pager index, set by setPosition before the view is created; used as the preload task's
     * position and as the view tag of both the cover image and the WebView.
     */
    private int mPosition;

    private FragmentContentBinding mBinding;

    /**
     * Data for this page, set by initSmartFragmentData; if it is still null at onViewCreated,
     * initView returns at once and the page stays empty.
     */
    private Video mVideo;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives this page's WebView on each resume and the unread count sent by the page script.
     */
    private CustomWebViewListener customWebViewListener;

    /**
     * One long-press handler instance is kept so toggleDisableScroll can detach it and later
     * re-attach the same one.
     */
    private WebViewLongClick webViewLongClick;

    @Override
    public void initSmartFragmentData(Video video) {
        this.mVideo = video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentContentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        if (mVideo == null) {
            return;
        }
        Log.d("testtest", "testtest contentFragment getVideoRatio=   " + mVideo.getVideoRatio() + ";");
        Log.d(TAG, "initView" + mVideo.getVideoUrl());
        // Registers the video with the preloader under this page's position and length; onDestroy
        // removes it again by URL.
        PreloadManager.getInstance(getContext())
                .addPreloadTask(mVideo.getVideoUrl(), mPosition, mVideo.getVideoTime());
        mBinding.image.setTag(mPosition);
        // Cover fallback order is the first-frame large image, then the video cover medium, then
        // the article cover medium. Each is used only when its object is present and its URL
        // non-empty; otherwise the bundled default cover is loaded directly.
        if (mVideo.getFirstFrameCover() != null && !TextUtils.isEmpty(mVideo.getFirstFrameCover().getLarge())) {
            Picasso.get().load(mVideo.getFirstFrameCover().getLarge())
                    .placeholder(R.drawable.default_article_cover).into(mBinding.image);
        } else {
            if (mVideo.getVideoCover() != null && !TextUtils.isEmpty(mVideo.getVideoCover().getMedium())) {
                Picasso.get().load(mVideo.getVideoCover().getMedium())
                        .placeholder(R.drawable.default_article_cover).into(mBinding.image);
            } else {
                if (mVideo.getArticleCover() != null && !TextUtils.isEmpty(mVideo.getArticleCover().getMedium())) {
                    Picasso.get().load(mVideo.getArticleCover().getMedium())
                            .placeholder(R.drawable.default_article_cover).into(mBinding.image);
                } else {
                    Picasso.get().load(R.drawable.default_article_cover).into(mBinding.image);
                }
            }
        }
        int videoFit = Util.getVideoFit(mVideo);
        Log.d(TAG, "videoFit" + videoFit);
        // A fit value of 1 shows the whole cover with FIT_CENTER; any other value fills the frame
        // and crops with CENTER_CROP.
        mBinding.image.setScaleType(videoFit == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        mBinding.web.setTag(mPosition);
        // Exposes JsBridge to page script under the name JsBridge; only its @JavascriptInterface
        // methods are callable, and the page can reach it only because JavaScript is enabled
        // below.
        mBinding.web.addJavascriptInterface(new JsBridge(), "JsBridge");
        mBinding.web.setWebChromeClient(new WebChromeClient());
        mBinding.web.setWebViewClient(ConfigHelper.getInstance(getContext()).getWebViewClient());
        // 0 is fully transparent ARGB, so whatever lies behind the WebView stays visible wherever
        // the page draws nothing.
        mBinding.web.setBackgroundColor(0);
        WebSettings settings = mBinding.web.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUserAgentString(ConfigHelper.getInstance(getContext()).getUserAgent());
        // Turns on third-party cookies for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mBinding.web, true);

        // Builds the query string: each parameter starts with '?' when the buffer is still empty
        // and with '&' otherwise. Example: showBack on, not muted, fit button 2, no query, light
        // theme, arguments present with isAutoPlayNext false, and a parent that is not
        // KeyWordFragment give ?showBack=1&muted=0&fit=2&theme=light&continuous=0.
        StringBuffer sb = new StringBuffer();
        sb.append(ConfigHelper.getInstance(getContext()).isShowBack() ? "?showBack=1" : "");
        // The mute flag is read from shared preferences, which toggleMuted inverts, so a newly
        // built page starts with the last stored mute state.
        if (sb.length() > 0) {
            sb.append(SharedPrefsUtil.getInstance().isMuted(getContext()) ? "&muted=1" : "&muted=0");
        } else {
            sb.append(SharedPrefsUtil.getInstance().isMuted(getContext()) ? "?muted=1" : "?muted=0");
        }
        int videoFitButton = Util.getVideoFitButton(mVideo);
        Log.d(TAG, "videoFitButton:" + videoFitButton);
        // A fit-button value of 0 adds no fit parameter.
        if (videoFitButton != 0) {
            if (sb.length() > 0) {
                sb.append("&fit=" + videoFitButton);
            } else {
                sb.append("?fit=" + videoFitButton);
            }
        }

        if (getArguments() != null) {
            String keyword = getArguments().getString("query");
            if (keyword != null) {
                // The keyword is percent-encoded with Uri.encode, so spaces or '&' in it cannot
                // split the query string; a missing or empty keyword adds nothing.
                if (!TextUtils.isEmpty(keyword)) {
                    if (sb.length() > 0) {
                        sb.append("&query=" + Uri.encode(keyword));
                    } else {
                        sb.append("?query=" + Uri.encode(keyword));
                    }
                }
            }
        }

        //跟随手机设置 情况
        String theme = Util.isDarkMode(getContext()) ? "dark" : "light";
        // The theme comes from the device's dark-mode state and is fixed into the URL at load
        // time.
        if (sb.length() > 0) {
            sb.append("&theme=" + theme);
        } else {
            sb.append("?theme=" + theme);
        }
        // continuous is sent only when arguments exist; it is 1 when isAutoPlayNext is true and 0
        // otherwise, including when the key is absent.
        if(getArguments() != null) {
            boolean isAutoPlayNext = getArguments().getBoolean("isAutoPlayNext", false);
            int continuous = isAutoPlayNext ? 1 : 0;
            if (sb.length() > 0) {
                sb.append("&continuous=" + continuous);
            } else {
                sb.append("?continuous=" + continuous);
            }
        }

        //parameter  isKeyword
        if (getParentFragment() instanceof KeyWordFragment) {
            // iskeyword=1 is added only when this page is nested inside a KeyWordFragment.
            if (sb.length() > 0) {
                sb.append("&" + "iskeyword=1");
            } else {
                sb.append("?iskeyword=1");
            }
        }

        // The final URL is the configured base, then app-native-shorts/<articleId>/ and the query
        // string, e.g. <base>app-native-shorts/42/?muted=1&theme=dark.
        String videoUrl = ConfigHelper.getInstance(getContext()).getUrl() + "app-native-shorts/" + mVideo.getArticleId() + "/" + sb.toString();
        Log.d("testtest", "testtest contentFragment this url = " + videoUrl);
        mBinding.web.loadUrl(videoUrl);
        // By default a long press runs the page's popup script; toggleDisableScroll can swap this
        // listener out and back.
        webViewLongClick = new WebViewLongClick();
        mBinding.web.setOnLongClickListener(webViewLongClick);

        // Landscape buttons: forward sends 1 and rewind sends 2 to rewindOrForward, and pause uses
        // onItemClick, the same callback as the page's togglePlayOrPause. Clicks are dropped while
        // no listener is set.
        mBinding.landForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.rewindOrForward(1);
                }
            }
        });
        mBinding.landRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.rewindOrForward(2);
                }
            }
        });
        mBinding.landPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-registers this page's WebView, so the listener holds the WebView of the
        // most recently resumed page.
        if (customWebViewListener != null) {
            customWebViewListener.setChildWebView(mBinding.web);
        }
    }

    /**
     * The binding is read here only if onDestroyView has not already released it. Any exception
     * during teardown is only logged, so the rest of destruction carries on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        try {
            if (mVideo != null) {
                // Drops the preload queued in initView, matched by video URL.
                PreloadManager.getInstance(getContext()).removePreloadTask(mVideo.getVideoUrl());
            }

            if (mBinding != null && mBinding.web != null) {
                mBinding.web.removeJavascriptInterface("JsBridge");
                mBinding.web.setWebChromeClient(null);
                mBinding.web.clearHistory();
                mBinding.web.removeAllViews();
                mBinding.web.destroy();
            }

            if (mBinding != null && mBinding.image != null) {
                Picasso.get().cancelRequest(mBinding.image);
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy", e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Releases the WebView and cancels any pending cover load while the views still exist.
        if (mBinding != null) {
            if (mBinding.web != null) {
                mBinding.web.removeJavascriptInterface("JsBridge");
                mBinding.web.setWebChromeClient(null);
                mBinding.web.destroy();
            }
            if (mBinding.image != null) {
                Picasso.get().cancelRequest(mBinding.image);
            }
            // The later null checks in onDestroy, refreshWebView and toggleDisableScroll rely on
            // this null to tell that the view is gone.
            mBinding = null;
        }
    }

    @Override
    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void setWebviewListener(CustomWebViewListener webViewListener) {
        this.customWebViewListener = webViewListener;
    }

    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility"})
    public class JsBridge {
        //获取未读数提示
        @JavascriptInterface
        public void scoopplusRedDot(int redNum) {
            Log.d(TAG, "testtest  scoopplusRedDot redNum = " + redNum);
            if(customWebViewListener != null) {
                customWebViewListener.setRedNum(redNum);
            }

        }

        // Forwards the id from page script unchanged; nothing happens without a listener, and the
        // same holds for changeCollect.
        @JavascriptInterface
        public void changeFollow(String followId) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onChangeFollow(followId);
            }
        }

        @JavascriptInterface
        public void changeCollect(String articleId) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onChangeCollect(articleId);
            }
        }

        @JavascriptInterface
        public void togglePlayOrPause() {
            Log.d(TAG, "togglePlayOrPause");
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick();
            }
        }

        @JavascriptInterface
        public void toggleMuted() {
            Log.d(TAG, "toggleMuted");
            if (mOnItemClickListener != null) {
                // The listener is told first, then the stored mute flag is inverted. With no
                // listener set neither happens, so the stored flag keeps its value.
                mOnItemClickListener.onItemMuted();
                boolean isMuted = SharedPrefsUtil.getInstance().isMuted(getContext());
                SharedPrefsUtil.getInstance().setMuted(getContext(), !isMuted);
            }
        }

        @JavascriptInterface
        public void toggleVideoFit() {
            Log.d(TAG, "toggleVideoFit");
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemVideoFit();
            }
        }


        @JavascriptInterface
        public void toggleDisableScroll(int disableScroll) {
            // The view change is posted to the WebView because this runs on the bridge thread,
            // with the WebView and value captured in finals for the Runnable. Value 1 disables
            // long press and removes the handler; any other value restores webViewLongClick. The
            // listener receives the raw value either way, even when the binding is already gone.
            if (mBinding != null && mBinding.web != null) {
                final WebView web = mBinding.web;
                final int disable = disableScroll;
                web.post(new Runnable() {
                    @Override
                    public void run() {
                        web.setLongClickable(disable != 1);
                        web.setOnLongClickListener(disable == 1 ? null : webViewLongClick);
                    }
                });
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDisableScroll(disableScroll);
            }
        }

        //连续播放切换
        @JavascriptInterface
        public void toggleContinuous(boolean continuousPlay) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onContinuous(continuousPlay);
            }
        }

        @JavascriptInterface
        public void toggleRate(float rate) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onPlaySpeed(rate);
            }
        }

        @JavascriptInterface
        public void clickLayer() {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.clickLayer();
            }
        }

    }

    /**
     * Reloads the current page URL after 200 ms. The view, binding and WebView are checked again
     * inside the Runnable because the view may be destroyed during the delay. The URL is not
     * rebuilt, so its query flags keep the values set in initView.
     */
    public void refreshWebView() {
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null && mBinding != null && mBinding.web != null) {
                        if (mVideo != null) {
                            Log.d("testtest", "testtest contentFragment getArticleId=   " + mVideo.getArticleId() + ";");
                        }
                        mBinding.web.reload();
                    }
                }
            }, 200);
        }
    }

    /**
     * The ad manager decides when to call removeVideo. In that callback the shared ad container is
     * detached and every ad is removed from the adapter, when one was passed.
     */
    public void removeAllAds(SmartViewPager2Adapter adapter) {
        ImaAdsManager.getInstance().contentPageSelectError(new ImaAdsManager.AdsRemoveListener() {
            @Override
            public void removeVideo() {
                removeAdUI();
                if (adapter != null) {
                    adapter.removeAllAds();
                }
            }
        });
    }

    /**
     * Detaches the manager's shared ad container from whichever layout holds it. A View can have
     * only one parent, so this lets InteractiveMediaAdsFragment add it to its own layout.
     */
    public void removeAdUI() {
        FrameLayout contentLayout = ImaAdsManager.getInstance().getAdUiContainer();
        Log.d(TAG, "testtest removeAdUI removeView contentLayout = " + contentLayout);
        Log.d(TAG, "testtest removeAdUI removeView  contentLayout.getParent() = " + contentLayout.getParent());
        if(contentLayout.getParent() != null) {
            Log.d(TAG, "testtest removeAdUI removeView");
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        }
    }

    /**
     * A long press asks the page to show its popup through window._jsLongPressPopup. Returning
     * false leaves the event unconsumed, so the WebView's own long-press handling still runs.
     */
    class WebViewLongClick implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            WebView webView = (WebView) view;
            webView.evaluateJavascript("javascript:window._jsLongPressPopup()", null);
            return false;
        }
    }
}
