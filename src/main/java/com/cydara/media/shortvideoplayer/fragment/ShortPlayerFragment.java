/*
 * Hosts a vertical ViewPager2 feed of short videos that all play through one ExoPlayer, whose
 * PlayerView container is moved into whichever page is selected. Lists arrive through Retrofit
 * calls five items at a time: portrait mode fills mVideoList, and full-screen mode fills
 * landVideoList from a filtered subset. The adapter's load-more and refresh callbacks drive
 * further pages, and the "shorts_blank" playlist target keeps its own record of which pages are
 * loaded and can load backwards. Selecting a page calls startPlay, which releases the old player,
 * builds a new one and wires analytics and the page's web overlay. Player callbacks then drive the
 * seek bar, progress timer, tracking and auto-advance, while lifecycle calls pair pause and resume
 * through isPauseHandled and isPlaybackActive.
 */
package com.cydara.media.shortvideoplayer.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydara.media.player.exoplayer.ExoUtil;
import com.cydara.media.shortvideoplayer.R;
import com.cydara.media.shortvideoplayer.adapter.SmartViewPager2Adapter;
import com.cydara.media.shortvideoplayer.adapter.interf.CustomWebViewListener;
import com.cydara.media.shortvideoplayer.adapter.interf.OnItemClickListener;
import com.cydara.media.shortvideoplayer.adapter.interf.OnRefreshLoadMoreListener;
import com.cydara.media.shortvideoplayer.bean.History;
import com.cydara.media.shortvideoplayer.bean.InteractiveMediaAds;
import com.cydara.media.shortvideoplayer.bean.ResponseShort;
import com.cydara.media.shortvideoplayer.bean.ResponseShortbyId;
import com.cydara.media.shortvideoplayer.bean.ResponseVideoPosition;
import com.cydara.media.shortvideoplayer.bean.Video;
import com.cydara.media.shortvideoplayer.bean.VideoPosition;
import com.cydara.media.shortvideoplayer.helper.NetworkHelper;
import com.cydara.media.shortvideoplayer.helper.ShortHelper;
import com.cydara.media.shortvideoplayer.manager.ConfigHelper;
import com.cydara.media.shortvideoplayer.manager.ImaAdsManager;
import com.cydara.media.shortvideoplayer.manager.PreloadManager;
import com.cydara.media.shortvideoplayer.manager.YouboraManager;
import com.cydara.media.shortvideoplayer.util.ExoVideoRectCalculator;
import com.cydara.media.shortvideoplayer.util.SensorListener;
import com.cydara.media.shortvideoplayer.util.SharedPrefsUtil;
import com.cydara.media.shortvideoplayer.util.TrackingUtil;
import com.cydara.media.shortvideoplayer.util.Util;
import com.cydara.media.shortvideoplayer.view.VerticalScrollable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShortPlayerFragment extends BaseFragment implements Player.Listener, OnItemClickListener, VerticalScrollable {
    public static final String TARGET_SHORTS_VALUE = "shorts";
    /**
     * Target value that switches on playlist mode: pages are recorded in blankHaveLoadPages, loads
     * can go to earlier pages, and after loading the pager jumps to the item whose article id
     * equals shortsId.
     */
    public static final String TARGET_SHORT_BLANK = "shorts_blank";
    private static final String TAG = "BaseFragment";
    /**
     * Static, so one Handler is shared by every instance of this fragment. The progress timer
     * posts to it to get back onto its looper, and onDestroy removes all of its pending callbacks.
     */
    private static final Handler mHandler = new Handler();

    public ProgressBar loadingProgressBar = null;

    /**
     * In normal lists this is the next page to request, raised after each non-empty response. In
     * the blank playlist it is the page being loaded; getRepos moves it by one before requesting
     * an earlier or later page.
     */
    public int mPage = 1;
    /**
     * Last index handled by onPageSelected. A value of -1 means nothing is selected yet, so the
     * next selection is not reported as a skip or previous event.
     */
    private int mPosition = -1;
    /**
     * Last point that a touch on seekbar_layout was remapped to on the seek bar. A value of -1
     * means no in-range touch has happened yet, so an out-of-range ACTION_UP is not forwarded.
     */
    private float mLastXForSeekbarLayout = -1, mLastYForSeekbarLayout = -1;
    /**
     * Portrait feed. Items are appended, prepended for earlier playlist pages, and deduplicated.
     * The adapter shows this list or landVideoList depending on landScreen.
     */
    public List<Video> mVideoList = new ArrayList<>();
    /**
     * Full-screen feed. It holds only items that filterLandVideos accepts, with the current video
     * first, and later pages are added without repeating article ids.
     */
    public List<Video> landVideoList = new ArrayList<>();
    ViewPager2 viewPager2;
    SmartViewPager2Adapter adapter;
    public String target;
    /**
     * Remembers the last parsed target so setShortsParameters can reload only when the target
     * actually changes.
     */
    private String lastTarget = "";
    /**
     * Remembers the last exclude value that triggered a reload, so the same value does not trigger
     * another one.
     */
    private String lastExclude = "";
    private String listFlag;
    private String query;
    /**
     * Page item layout that currently holds container_player. The seek bar, cover image, web
     * overlay, time label and icon lookups all go through it, and it stays set after the player is
     * stopped.
     */
    private ViewGroup mLastItemView;
    private PreloadManager mPreloadManager;
    /**
     * The ViewPager2's inner RecyclerView. It is used to find the bound view holder of a position
     * before playback can be attached to it.
     */
    private RecyclerView mViewPagerImpl;
    private DefaultTrackSelector trackSelector;
    private String shortsId;
    private WebView scoopplusWebview;
    private Retrofit retrofit;

    public SmartViewPager2Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SmartViewPager2Adapter adapter) {
        this.adapter = adapter;
    }

    private PlayerView mPlayerView;
    private ExoPlayer player;
    /**
     * When true, the player does not repeat, and STATE_ENDED moves the pager to the next item.
     * When false, REPEAT_MODE_ALL loops the current video.
     */
    private boolean isAutoPlayNext;
    private boolean isShowBack = false;
    /**
     * Set in initView and cleared in onDestroy. Changed parameters cause a reload only while this
     * is true; before that they are only stored for the first initViewPager.
     */
    private boolean isViewed = false;
    /**
     * True once no further page can be loaded. It stops full-screen load-more and lets
     * onPageScrolled show the "no more video" toast on the last item.
     */
    public boolean isFinishLoad = false;
    /**
     * External playback switch changed by setPlaybackActive. resume returns at once while it is
     * false, and startPlay starts playback only while it is true.
     */
    private boolean isPlaybackActive = true;
    /**
     * Makes pause run only once until the next resume clears it, since pause is reached from
     * onPause, hidden changes and setPlaybackActive.
     */
    private boolean isPauseHandled = false;
    private HashMap<String, String> mYouboraTags = new HashMap<>();
    private DefaultBandwidthMeter bandwidthMeter;
    private String token;
    private SensorListener sensorListener;
    /**
     * True while the full-screen feed (landVideoList) is shown instead of the portrait feed.
     */
    boolean landScreen = false;
    /**
     * Next full-screen page to request. Non-blank loads raise it after each non-empty response,
     * and an empty named target resets it to 1.
     */
    public int landPage = 1;
    /**
     * Portrait index saved when entering full screen, so leaving full screen can return to the
     * same place or insert the video watched there.
     */
    private int verticalPosition = 0;
    /**
     * Resize mode of the player view before full screen forced RESIZE_MODE_FIT. It is restored
     * when leaving full screen.
     */
    private int oldMode = 0;
    Timer progressTimer;
    /**
     * Set once resume has prepared the player and cleared only in onDestroy. needCallPrepare reads
     * it so that resume prepares the player at most once.
     */
    private boolean isPrepareCalled = false;

    /**
     * Position of the page currently bound to the player. startPlay returns early when asked for
     * this same position, and the load-more and refresh callbacks compare against it.
     */
    private int mLastPosistion = -1;

    public boolean isLandScreen() {
        return landScreen;
    }

    public void registerWebview(WebView webview) {
        scoopplusWebview = webview;
    }

    private CustomWebViewListener customWebViewListener;

    public void setCustomWebViewListener(CustomWebViewListener customWebViewListener) {
        this.customWebViewListener = customWebViewListener;
    }

    /**
     * Switches between the portrait feed and the full-screen feed. "fullScreen" enters full screen
     * and any other string leaves it. The fragment view and current page are hidden, and the
     * adapter data swap runs 300 ms later, after which they are shown again. Nothing happens if
     * the pager is not built yet or the requested mode is already active.
     */
    public void fullScreenAndNormalChange(String orientation) {
        if (viewPager2 == null || mViewPagerImpl == null) return;
        // The result of the string test is compared with landScreen; equal values mean the
        // requested mode is already active.
        if ("fullScreen".equals(orientation) == landScreen) return;
        // Cleared so that the list shown next can load pages again.
        isFinishLoad = false;

        if (getView() != null) {
            getView().setVisibility(View.INVISIBLE);
            if (mLastItemView != null) {
                mLastItemView.setVisibility(View.INVISIBLE);
            }
        }
        if ("fullScreen".equals(orientation)) {
            if (landScreen) return;
            if (mLastItemView != null && mLastItemView.findViewById(R.id.video_pause_icon) != null) {
                ((ImageView) mLastItemView.findViewById(R.id.video_pause_icon)).setVisibility(View.GONE);

            }

            // Full screen uses the whole height, so the bottom margins that startPlay gives
            // landscape-shaped videos are removed from the cover image and from the player
            // container.
            if (mLastItemView != null && mLastItemView.findViewById(R.id.image) != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ((ImageView) mLastItemView.findViewById(R.id.image)).getLayoutParams();
                params.bottomMargin = 0;

                if (container_player != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container_player.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.bottomMargin = 0;
                        container_player.setLayoutParams(layoutParams);
                    }
                }

            }
            // The full-screen list starts with the current video at index 0, so the page counter
            // and both position fields restart there.
            landScreen = true;
            landPage = 1;
            mPosition = 0;
            mLastPosistion = 0;
            setLanScapeVisable(false);

            if (mPlayerView != null) {
                // Keeps the current mode so it can be restored on leaving full screen, then fits
                // the whole frame inside the screen.
                oldMode = mPlayerView.getResizeMode();
                mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            }

            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Captured before the data swap, because setCurrentItem(0) below changes the
                    // current item.
                    verticalPosition = viewPager2.getCurrentItem();
                    landVideoList.clear();
                    // Takes the portrait list from the current index onward and keeps only the
                    // items that qualify. For example, with current index 3 in a ten-item list,
                    // candidates come from indices 3 through 9.
                    landVideoList.addAll(filterLandVideos(viewPager2.getCurrentItem()));
                    // If nothing qualifies, the current video alone is used, so the full-screen
                    // list is never empty.
                    if (landVideoList.isEmpty()) {
                        Video mVideo = (Video) adapter.getItem(viewPager2.getCurrentItem());
                        landVideoList.add(mVideo);
                    }

                    adapter.setData(landVideoList, target);
                    Log.d("testtest", "testtest 1111 setData ;  getItemCount = " + adapter.getItemCount() + "; landVideoList：=" + landVideoList.size());
                    viewPager2.setCurrentItem(0, false);

                    // Closes the refresh side of the adapter for full screen;
                    // resetRefreshWithNoMoreData reopens it when leaving full screen.
                    adapter.finishRefreshWithNoMoreData();
                    if (isAdded()) {
                        if (!isRemoving()) {
                            if (mLastItemView != null) {
                                mLastItemView.setVisibility(View.VISIBLE);
                            }
                            getView().setVisibility(View.VISIBLE);
                        }
                    }
                    // Refreshes the web overlay of every other ContentFragment page, leaving out
                    // the page now shown.
                    refreshWebView(viewPager2.getCurrentItem());

                }
            }, 300);

        } else {
            if (!landScreen) return;
            // Cancels any pending auto-hide of the full-screen controls before they are hidden
            // directly.
            if (landIconHandler != null) {
                landIconHandler.removeCallbacksAndMessages(null);
            }
            adapter.resetRefreshWithNoMoreData();

            if (player != null) {
                hideShowLandIcon(false, player.isPlaying());
            } else {
                hideShowLandIcon(false, false);
            }
            Log.d(TAG, "testtest loadShortVideo fullScreenAndNormalChange set  landScreen false");
            landScreen = false;

            if (mLastItemView.findViewById(R.id.image) != null) {
                ImageView imageView = mLastItemView.findViewById(R.id.image);
                Video video = (Video) adapter.getItem(viewPager2.getCurrentItem());
                // Uses the same rule as startPlay: a video at least as wide as it is tall, with
                // player style 1, gets a 120 dp bottom margin on both the cover image and the
                // player; any other video gets none.
                if (video.getVideoSize().getWidth() >= video.getVideoSize().getHeight() && video.getPlayerStyle() == 1) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    params.bottomMargin = Util.dpToPx(120, requireContext());
                    if (container_player != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container_player.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.bottomMargin = Util.dpToPx(120, requireContext());
                            container_player.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    params.bottomMargin = 0;
                    if (container_player != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container_player.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.bottomMargin = 0;
                            container_player.setLayoutParams(layoutParams);
                        }
                    }

                }

                // The landscape button is placed from the measured video rectangle, so showing it
                // waits 100 ms, after the margin changes above.
                if (Util.getVideoFitButton(video) == 2) {
                    container_player.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLanScapeVisable(true);
                        }
                    }, 100);
                } else {
                    setLanScapeVisable(false);
                }

                if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
                    TextView textView = mLastItemView.findViewById(R.id.video_time);
                    textView.setVisibility(View.GONE);
                }

            }

            if (mPlayerView != null) {
                mPlayerView.setResizeMode(oldMode);
            }

            // Maps the video shown in full screen back to the portrait list. If it is found,
            // portrait mode returns to its index; otherwise it is added to the portrait list, or
            // the playlist is reloaded around it.
            Video mVideo = (Video) adapter.getItem(viewPager2.getCurrentItem());
            int tmpIndex = mVideoList.indexOf(mVideo);
            Log.d("testtest", "testtest tmpIndex = " + tmpIndex + "; verticalPosition = " + verticalPosition + "; mPage = " + mPage);
            if (tmpIndex != -1) {
                verticalPosition = tmpIndex;
            } else {
                // In the playlist, the video's position is fetched from the server and the list is
                // rebuilt around it. The early return skips the shared delayed block below, so the
                // view is made visible again by this separate 300 ms post.
                if (TextUtils.equals(target, TARGET_SHORT_BLANK)) {
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                if (!isRemoving()) {
                                    if (mLastItemView != null) {
                                        mLastItemView.setVisibility(View.VISIBLE);
                                    }
                                    getView().setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, 300);
                    updateSeekBarMargin(landScreen);
                    articlePosition(mVideo);
                    return;
                }

                // At the end of the list, the first item is dropped and the video is appended, so
                // the size stays the same. For example, with ten items and verticalPosition 9,
                // index 9 then holds the video. Otherwise the video replaces the next item: with
                // verticalPosition 4, it replaces index 5 and verticalPosition becomes 5.
                if (verticalPosition == (mVideoList.size() - 1)) {
                    mVideoList.remove(0);
                    mVideoList.add(mVideo);
                } else {
                    mVideoList.remove(verticalPosition + 1);
                    mVideoList.add(verticalPosition + 1, mVideo);
                    verticalPosition++;
                }

            }

            // Both fields are set to the target index. Selecting it after the swap is then not
            // handled as a new page, and startPlay's same-position check also returns, so the
            // player is not rebuilt.
            mPosition = verticalPosition;
            mLastPosistion = mPosition;
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setData(mVideoList, target);
                    viewPager2.setCurrentItem(verticalPosition, false);
                    if (isAdded()) {
                        if (!isRemoving()) {
                            if (mLastItemView != null) {
                                mLastItemView.setVisibility(View.VISIBLE);
                            }
                            getView().setVisibility(View.VISIBLE);
                        }
                    }
                    refreshWebView(viewPager2.getCurrentItem());

                }
            }, 300);

        }
        // Applies the seek bar margins for the new mode right away; the playlist branch that
        // returns early calls this itself.
        updateSeekBarMargin(landScreen);
    }

    /**
     * Works only when params holds JSON. It reads playlist_id and asks the server for the given
     * article's position in that playlist. A response with a body is passed to
     * handlerArticlePositionResp; an empty body or a failure is ignored.
     */
    private void articlePosition(Video mVideo) {
        if (!TextUtils.isEmpty(params)) {
            JsonObject paramsJson = new JsonParser().parse(params).getAsJsonObject();
            int playlistId = paramsJson.get("playlist_id").getAsInt();
            Call<ResponseVideoPosition> repos = NetworkHelper.getRetrofit(getContext()).create(ShortHelper.Api.class)
                    .articlePosition(playlistId, mVideo.getArticleId());
            repos.enqueue(new Callback<ResponseVideoPosition>() {
                @Override
                public void onResponse(Call<ResponseVideoPosition> call, Response<ResponseVideoPosition> response) {
                    if (response.body() == null) return;
                    VideoPosition data = response.body().getData();
                    handlerArticlePositionResp(data);
                }

                @Override
                public void onFailure(Call<ResponseVideoPosition> call, Throwable t) {
                }
            });
        }

    }

    /**
     * Turns the article's 1-based playlist position into a page of five: position 12 gives (11 /
     * 5) + 1 = 3. It then clears the list and the loaded pages and reloads that page with
     * islandSwitchVetor set, so the response also resets the position fields to the article's
     * index.
     */
    public void handlerArticlePositionResp(VideoPosition data) {
        blankIndex = data.getPosition();
        mPage = getPageForPosition(blankIndex);
        if (mPage == 0) {
            mPage = 1;
        }
        // Loading finds the article to jump to by comparing each item's article id with shortsId,
        // so shortsId is replaced here.
        shortsId = String.valueOf(data.getArticleId());
        blankHaveLoadPages.clear();
        mVideoList.clear();
        loadShortVideo(BLANK_LOADTYPE_CUREENT, true);
    }

    private boolean enableScroll = true;
    private String params;
    private String exclude;
    private String position = null;

    private void refreshWebView() {
        refreshWebView(-1);
    }

    /**
     * Calls refreshWebView on every ContentFragment page except index outRangIndex. The value -1
     * leaves no page out.
     */
    private void refreshWebView(int outRangIndex) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (i != outRangIndex) {
                    Fragment fragment = adapter.getFragment(i);
                    if (fragment instanceof ContentFragment) {
                        ((ContentFragment) fragment).refreshWebView();
                    }
                }
            }
        }
    }

    /**
     * Entry point for the host. It stores the target, article id, list parameters, query and
     * playlist position, then decides whether to rebuild the feed. A rebuild happens only once the
     * view exists (isViewed); before that, the values are only kept for the first initViewPager.
     * When no rebuild happens, a "_showBack" target change may still refresh the web overlays.
     */
    public void setShortsParameters(String target, String shortsId, String params, String exclude, String listFlag, String query, String position) {
        Log.d(TAG, "SuperUpdateWebActivity testtest target:" + target + " shortsId:" + shortsId
                + " params:" + params + " exclude:" + exclude + " listFlag:" + listFlag + " query:" + query
        );
        Log.d(TAG, "SuperUpdateWebActivity getView = " + getView() + ";  mLastPosistion = " + mLastPosistion);

        // A "refresh" target also turns off auto-play-next, both here and in the adapter.
        if (TextUtils.equals(target, "refresh") && isAutoPlayNext) {
            isAutoPlayNext = false;
            if (adapter != null) {
                adapter.setAutoPlayNext(false);
            }
        }

        enableScroll = true;
        boolean refresh = false;
        int paUseShortsPlay = 0;
        isShowBack = false;
        this.target = target;
        this.listFlag = listFlag;
        this.query = query;

        // Targets containing "noReload" skip this parsing, so this.target keeps the raw string.
        // Otherwise "showBack" becomes an empty target with the back flag, the playlist target is
        // kept whole, and "shorts_showBack" splits into target "shorts" with the back flag.
        if (!TextUtils.isEmpty(target) && !target.contains("noReload")) {
            try {
                if ("showBack".equals(target)) {
                    isShowBack = true;
                    this.target = "";
                } else if (TextUtils.equals(target, TARGET_SHORT_BLANK)) {
                } else {
                    String[] values = target.split("_");
                    if (values.length > 1) {
                        this.target = values[0];
                        if ("showBack".equals(values[1])) {
                            isShowBack = true;
                        }
                    }
                }
                ConfigHelper.getInstance(getActivity()).setShowBack(isShowBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new article id forces a rebuild only once the view exists, and it also forgets which
        // playlist pages were loaded.
        if (isViewed && !TextUtils.isEmpty(shortsId) && !shortsId.equals(this.shortsId)) {
            refresh = true;
            blankHaveLoadPages.clear();
        }
        this.shortsId = shortsId;

        if (isViewed && !TextUtils.isEmpty(params) && !params.equals(this.params)) {
            refresh = true;
        }
        // this.position is assigned only here, so before the view exists it keeps its earlier
        // value.
        if (isViewed && !TextUtils.isEmpty(position) && !position.equals(this.position)) {
            refresh = true;
            this.position = position;
        }

        this.params = params;
        this.exclude = exclude;
        if ("refresh".equals(target) && isViewed) {
            refresh = true;
        }

        // The suffix test uses the raw target argument, not the parsed one. A "_showBack" change
        // only marks the web overlays for a refresh; other target changes rebuild the feed unless
        // they contain "noReload".
        if (!TextUtils.isEmpty(this.target) && !lastTarget.equals(this.target) && isViewed) {
            if (target.endsWith("_showBack")) {
                paUseShortsPlay = 1;
            } else if (!target.contains("noReload")) {
                refresh = true;
            }

            lastTarget = this.target;
        }
        if (!TextUtils.equals(lastExclude, exclude) && isViewed) {
            if (!target.contains("noReload")) {
                lastExclude = exclude;
                refresh = true;
            }
        }

        // Any non-empty query forces a rebuild on every call once the view exists.
        if (!TextUtils.isEmpty(this.query) && isViewed) {
            refresh = true;
            this.query = query;
        }

        // A playlist target without an article id has nothing to jump to, so the rebuild is
        // cancelled.
        if (isViewed && refresh && TextUtils.isEmpty(shortsId) && TextUtils.equals(target, TARGET_SHORT_BLANK)) {
            refresh = false;
            Log.d("testtest", "set  needRefresh fasle");
        }

        // The position JSON gives the article's 1-based index and the playlist size. For example,
        // total 23 gives ceil(4.6) = 5 pages, and index 12 falls on page 3.
        if (target.contains("blank") && !TextUtils.isEmpty(position)) {
            JsonObject positionJson = new JsonParser().parse(position).getAsJsonObject();
            int index = positionJson.get("position").getAsInt();
            int total = positionJson.get("total").getAsInt();
            blankIndex = index;
            blankTotalPage = (int) Math.ceil(total / 5.0);

            mPage = getPageForPosition(blankIndex);
            if (mPage == 0) {
                mPage = 1;
            }
            Log.d("testtest", "setShortsParameters getPageForPosition  mPage = " + mPage + "; index = ");
        }
        Log.d("testtest", "setShortsParameters getPageForPosition  mPage = " + mPage + "; index = needRefresh = " + refresh + "; isViewed = " + isViewed);
        // The rebuild order matters. stop releases the player before the old pages go away, the
        // page counter restarts at 1 except in the playlist, which keeps the page computed above,
        // the list is emptied, and a new adapter is built.
        if (isViewed && refresh) {
            blankHaveLoadPages.clear();
            mLastPosistion = mPosition = -1;
            stop();
            if (!target.contains("blank")) {
                mPage = 1;
            }
            if (mVideoList != null && mVideoList.size() > 0) {
                mVideoList.clear();
            }
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
            initViewPager();
        } else if (isViewed && paUseShortsPlay != 0 && adapter != null && mLastPosistion != -1) {
            refreshWebView();
        }
    }

    /**
     * The map is kept as given, even when it is null. startPlay writes per-video keys into it, and
     * onSaveInstanceState saves it.
     */
    public void setYoubora(HashMap<String, String> map) {
        if (map != null) {
            Log.d(TAG, "setYoubora" + map.toString());
        }
        mYouboraTags = map;
    }

    /**
     * Lets the host pause or allow playback independently of the lifecycle. It is ignored until
     * the fragment is attached and when the value does not change. Turning it on resumes only if
     * the fragment is already RESUMED, because onResume will resume later otherwise.
     */
    public void setPlaybackActive(boolean active) {
        Log.d("testtest", "setPlaybackActive active = " + active + "; !isAdded() =" + !isAdded());
        if (!isAdded()) return;
        if (isPlaybackActive == active) {
            return;
        }
        isPlaybackActive = active;
        if (active) {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                Log.d("testtest", "setPlaybackActive resume isAdded() = " + isAdded() + "; isVisible() = " + isVisible() + "; isViewed = " + isViewed);

                resume();
            }
        } else {
            pause();
        }
    }

    /**
     * When the parent is a BaseShortPlayerFragment, this fragment does not react here to its own
     * hidden change; in every other case, the change is handled as if it came from a parent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!(getParentFragment() instanceof BaseShortPlayerFragment)) {
            onParentHiddenChanged(hidden);
        }
    }

    /**
     * Hiding pauses at once. Showing resumes after 500 ms, and only if the view still exists at
     * that point.
     */
    public void onParentHiddenChanged(boolean hidden) {
        if (hidden) {
            pause();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("testtest", "testtest 1111  getView = " + getView());

                    if (getView() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resume();
                            }
                        });
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Paired with pause in onPause; the isPauseHandled and isPlaybackActive flags decide
        // whether each call does any work.
        resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "testtest onPause");
        pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "testtest onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the ads held by the page that was last bound to the player, before the view is
        // gone.
        removeFragmentAds();
    }


    /**
     * Puts every list, page counter and position back to its initial value, removes pending
     * handler work and preload tasks, and releases the player. Because mHandler is static,
     * clearing it also drops callbacks posted by any other instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        isPrepareCalled = false;
        isFinishLoad = false;
        isViewed = false;
        mVideoList.clear();
        landVideoList.clear();
        blankHaveLoadPages.clear();
        landPage = 1;
        mPage = 1;
        verticalPosition = 0;
        mPosition = -1;
        mLastPosistion = -1;
        landIconHandler.removeCallbacksAndMessages(null);
        mPreloadManager.removeAllPreloadTask();
        mHandler.removeCallbacksAndMessages(null);
        Log.d("testtest", "testtest needCallPrepare onDestroy  stop()......this = " + this);
        stop();
        YouboraManager.getInstance(getContext()).setActivity(null);
    }

    // short player layout
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_short_player;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        outState.putSerializable("tags", mYouboraTags);
        outState.putString("url", NetworkHelper.getUrl());
        outState.putString("target", target);
        outState.putString("shortsId", shortsId);
        outState.putString("params", params);
        outState.putString("exclude", exclude);
        outState.putString("listFlag", listFlag);
        outState.putString("listFlag", listFlag);
        outState.putString("query", query);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate" + savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("tags")) {
                mYouboraTags = (HashMap<String, String>) savedInstanceState.getSerializable("tags");
            }
            if (savedInstanceState.containsKey("url")) {
                NetworkHelper.setUrl(savedInstanceState.getString("url"));
            }
            if (savedInstanceState.containsKey("target")) {
                target = savedInstanceState.getString("target");
            }
            if (savedInstanceState.containsKey("shortsId")) {
                shortsId = savedInstanceState.getString("shortsId");
            }
            if (savedInstanceState.containsKey("params")) {
                params = savedInstanceState.getString("params");
            }
            if (savedInstanceState.containsKey("exclude")) {
                exclude = savedInstanceState.getString("exclude");
            }
            if (savedInstanceState.containsKey("listFlag")) {
                listFlag = savedInstanceState.getString("listFlag");
            }
            if (savedInstanceState.containsKey("query")) {
                query = savedInstanceState.getString("query");
            }
        }
        ImaAdsManager.getInstance().setFragment(this);
        sensorListener = new SensorListener(requireActivity());
    }

    /**
     * Reads the platform's status bar height dimension, or returns 0 if the resource is not found.
     * In the playlist, half of this height is used as bottom padding.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * isViewed is set first, so later parameter changes rebuild the feed. initVideoView must come
     * before initExoPlayer, because the new player is attached to mPlayerView.
     */
    @Override
    protected void initView() {
        super.initView();
        Log.d(TAG, "initView");
        isViewed = true;
        ConfigHelper.getInstance(getActivity()).setShowBack(isShowBack);
        token = ConfigHelper.getInstance(getContext()).getToken();
        YouboraManager.getInstance(getContext()).setPlayerType(YouboraManager.PlayerType.EXOPLAYER);
        YouboraManager.getInstance(getContext()).setEnabled(true);
        YouboraManager.getInstance(getContext()).setActivity(getActivity());
        if (mYouboraTags != null) {
            YouboraManager.getInstance(getContext()).setCustomerKey(mYouboraTags.get("youbora_customer_key"));
        }

        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        initViewPager();
        initVideoView();
        initExoPlayer();
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter on every call, which is why the previous page callback is unregistered
     * before a new one is registered. It needs the fragment to be attached and a non-null target.
     * Two fragment types are registered, for content items and for ad items. After the adapter is
     * set, the pager's inner RecyclerView is taken as child 0, and a BaseShortPlayerFragment
     * parent is told that ads can be set up.
     */
    public  void initViewPager() {
        if (!isAdded()){
            return;
        }
        if (!initViewPageAble()) {
            return;
        }

        Log.d(TAG, "initViewPager");
        viewPager2 = (ViewPager2) findViewById(R.id.viewPager2);
        viewPager2.setUserInputEnabled(true);//fase不处理垂直滑动
        adapter = new SmartViewPager2Adapter(this, viewPager2);
        // Keeps two pages on each side alive, so their views can be found when the pager moves.
        adapter.setOffscreenPageLimit(2);
        adapter.setPreLoadLimit(3);
        adapter.setQueryParams(query);
        adapter.setOnItemClickListener(this);
        if (customWebViewListener != null) {
            adapter.setWebviewListener(customWebViewListener);
        }
        adapter.setAutoPlayNext(isAutoPlayNext);
        adapter.addFragment(0, ContentFragment.class);
        adapter.addFragment(1, InteractiveMediaAdsFragment.class);
        setLoadRefreshListener();

        if (pageChangeCallback != null) {
            viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                List<Video> list;
                if (landScreen) {
                    list = landVideoList;
                } else {
                    list = mVideoList;
                }
                Log.d("testtest", "testtest  getLifecycle().getCurrentState() = " + getLifecycle().getCurrentState() + "; RESUMED = " + Lifecycle.State.RESUMED);
                if (isFinishLoad && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    if (list != null && !list.isEmpty() && position == list.size() - 1) {
                        if (positionOffset == 0.0) {
                            Util.showCenterToastShort(getActivity(), null, getResources().getString(R.string.short_no_more_video));
                        }
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                Log.d("testtest", "testtest 1111 onPageSelected position = " + position + "; landScreen = " + landScreen + "; getItemCount = " + adapter.getItemCount());
                // A move forward reports a skip for the video being left. That video is passed
                // explicitly, because the current item is already the new page. A move backward
                // reports "previous". The first selection after a reset (mPosition -1) is not
                // reported.
                if (mPosition != position) {
                    if (mPosition != -1) {
                        if (position > 0 || position == 0 && mPosition > 0) {
                            if (position > mPosition) {
                                playerTracking(Player.STATE_ENDED, TrackingUtil.LABEL_VIDEO_SKIP,
                                        (Video) adapter.getItem(mPosition));
                            } else {
                                playerTracking(Player.STATE_ENDED, TrackingUtil.LABEL_VIDEO_PREVIOUS);
                            }
                        }
                    }
                    mPosition = position;
                    RecyclerView.ViewHolder holder = mViewPagerImpl.findViewHolderForAdapterPosition(mPosition);

                    // Taken before startPlay changes mLastPosistion, so it is the video being
                    // left. If it was an ad, its page's ad UI is removed afterwards.
                    Video prefVideo = getCureentVideo();
                    if (holder != null && holder.itemView != null) {
                        startPlay(mPosition, landScreen);
                        updateSeekBarHeight(true);
                        removeAdsVideo(prefVideo);
                    } else {
                        viewPager2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isVisible()) return;
                                startPlay(mPosition, landScreen);
                                updateSeekBarHeight(true);
                                removeAdsVideo(prefVideo);
                            }
                        }, 300);
                    }
                }
            }

            private void removeAdsVideo(Video prefVideo) {
                if (isAds(prefVideo)) {
                    removeItemAdsUi(prefVideo);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }
        };
        viewPager2.registerOnPageChangeCallback(pageChangeCallback);
        viewPager2.setAdapter(adapter);
        mViewPagerImpl = (RecyclerView) viewPager2.getChildAt(0);


        if (getParentFragment() != null && getParentFragment() instanceof BaseShortPlayerFragment) {
            BaseShortPlayerFragment parentFragment = (BaseShortPlayerFragment) getParentFragment();
            parentFragment.adsReadyListener();
        }
    }

    /**
     * Kept so that the next initViewPager can unregister it from the pager.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    //blank_list 生效分页数字
    private int blankTotalPage = 0;
    /**
     * Playlist pages already requested in portrait mode. getRepos adds a page before the request
     * is sent, so the same page is not requested twice, and a failed request removes it again.
     */
    private List<Integer> blankHaveLoadPages = new ArrayList<>();
    /**
     * The article's 1-based position in the playlist.
     */
    private int blankIndex = 0;
    /**
     * CUREENT requests the current page as it is. PRE and NEXT move the page counter down or up by
     * one before the request.
     */
    public static int BLANK_LOADTYPE_CUREENT = 0;
    public static int BLANK_LOADTYPE_PRE = 1;
    public static int BLANK_LOADTYPE_NEXT = 2;

    /**
     * Registers the adapter's load-more and refresh callbacks. Positions behind the playing page
     * never load more, and positions after it never refresh. Each branch either starts a load or
     * tells the adapter to finish, so the adapter is not left waiting.
     */
    public  void setLoadRefreshListener() {
        adapter.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(SmartViewPager2Adapter<?> adapter, int position) {
                Log.d(TAG, "testtest   onLoadMore target = " + target + "; realPosition =" + position + "; landScreen = " + landScreen + "; isFinishLoad = " + isFinishLoad + "; blankTotalPage = " + blankTotalPage + "; mPage = " + mPage + "; mLastPosistion = " + mLastPosistion);
                if (mLastPosistion != -1 && position < mLastPosistion) {
                    ShortPlayerFragment.this.adapter.finishLoadMore();
                    return;
                }

                // In full screen, pages keep loading until isFinishLoad is set.
                if (landScreen) {
                    if (!isFinishLoad) {
                        loadShortVideo(BLANK_LOADTYPE_CUREENT);
                    } else {
                        ShortPlayerFragment.this.adapter.finishLoadMore();
                    }
                    return;
                }

                // In the playlist, the current page is loaded first if it is missing, then later
                // pages up to blankTotalPage. For example, with 4 pages in total and page 4
                // already loaded, loading is marked as finished.
                if (TextUtils.equals(target, TARGET_SHORT_BLANK)) {
                    if (!blankHaveLoadPages.contains(mPage)) {
                        loadShortVideo(BLANK_LOADTYPE_CUREENT);
                        return;
                    }

                    if ((mPage + 1) <= blankTotalPage) {
                        loadShortVideo(BLANK_LOADTYPE_NEXT);
                        return;
                    } else {
                        isFinishLoad = true;
                        ShortPlayerFragment.this.adapter.finishLoadMore();
                    }
                    return;
                }

                // With an article id and an empty list, the article itself is fetched first, and
                // the list continues from there.
                if (!TextUtils.isEmpty(shortsId) && (mVideoList.size() <= 0)) {
                    loadShortVideoByArticleId();
                    return;
                }
                loadShortVideo(BLANK_LOADTYPE_CUREENT);
            }

            @Override
            public void onRefresh(SmartViewPager2Adapter<?> adapter, int position) {
                Log.d(TAG, "testtest   onRefresh  realPosition = " + position + "; mPage = " + mPage + "; target = " + target + "; blankHaveLoadPages = " + String.valueOf(blankHaveLoadPages) + "; mLastPosistion = " + mLastPosistion);

                // Refresh applies only at or above the playing page; below it, the adapter is
                // simply told to finish.
                if (position > mLastPosistion) {
                    ShortPlayerFragment.this.adapter.finishRefresh();
                    return;
                }

                if (TextUtils.equals(target, TARGET_SHORT_BLANK)) {
                    if (!blankHaveLoadPages.contains(mPage)) {
                        loadShortVideo(BLANK_LOADTYPE_CUREENT);
                        return;
                    }

                    // In the playlist, a refresh loads the page before the current one until page
                    // 1 is reached. Other targets have nothing earlier to load.
                    if ((mPage - 1) > 0) {
                        loadShortVideo(BLANK_LOADTYPE_PRE);
                        return;
                    } else {
                        Log.d(TAG, "testtest   onRefresh set  isFinishLoad = " + isFinishLoad);
                        isFinishLoad = true;
                        ShortPlayerFragment.this.adapter.finishRefresh();
                    }
                    return;
                }

                ShortPlayerFragment.this.adapter.finishRefresh();
            }
        });
    }

    /**
     * The container is inflated once without a parent; startPlay moves it into each page. The
     * built-in controller is off because the seek bar and buttons belong to the page layout.
     */
    private void initVideoView() {
        inflater = LayoutInflater.from(getContext());
        container_player = inflater.inflate(R.layout.fragment_container_player, null, false);
        mPlayerView = container_player.findViewById(R.id.playerView);
        mPlayerView.setUseController(false);
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /**
     * Builds a new player on each call, since stop releases the previous one. The bandwidth meter
     * and track selector are created once and reused. Buffering keeps between 50 and 50 seconds of
     * media using 64 KiB allocation segments, with size thresholds taking priority over time
     * thresholds, and decoder fallback is on.
     */
    private void initExoPlayer() {
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter.Builder(getContext()).build();
        }
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector(getContext());
        }

        DataSource.Factory httpDataSourceFactory = () -> ExoUtil.getHttpDataSourceFactory(getContext().getApplicationContext()).createDataSource();
        DataSource.Factory shortFactory = com.cydara.nexdownload.util.ExoUtil.getShortDataSourceFactory(getContext().getApplicationContext());
        DefaultMediaSourceFactory dataSourceFactory = new DefaultMediaSourceFactory(shortFactory);

        int bufferSegmentSize = 64 * 1024;
        DefaultLoadControl.Builder defaultLoadControlBuilder = new DefaultLoadControl.Builder();
        DefaultAllocator defaultAllocator = new DefaultAllocator(true, bufferSegmentSize);
        defaultLoadControlBuilder.setAllocator(defaultAllocator);
        defaultLoadControlBuilder.setBufferDurationsMs(50 * 1000, 50 * 1000, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
        defaultLoadControlBuilder.setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES);
        defaultLoadControlBuilder.setPrioritizeTimeOverSizeThresholds(false);
        DefaultLoadControl defaultLoadControl = defaultLoadControlBuilder.build();
        player = new ExoPlayer.Builder(getContext(), new DefaultRenderersFactory(getContext()).setEnableDecoderFallback(true)).setTrackSelector(trackSelector)
                .setMediaSourceFactory(dataSourceFactory).setLoadControl(defaultLoadControl).setBandwidthMeter(bandwidthMeter).setReleaseTimeoutMs(3000).build();

        // The repeat mode follows auto-play-next: looping only while auto-advance is off.
        if (isAutoPlayNext) {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        // The new player is registered with this listener, the player view and the ad manager, so
        // every one of them sees the current instance. A skipped ad moves to the next page.
        player.addListener(this);
        mPlayerView.setPlayer(player);
        ImaAdsManager.getInstance().setPlayer(player);
        ImaAdsManager.getInstance().setAdsSkipListener(new ImaAdsManager.AdsSkipListener() {
            @Override
            public void onAdsSkip() {
                playNextItem();
            }
        });
    }


    /**
     * Runs once per resume cycle. It pauses ads and the player, forces portrait orientation, stops
     * sensor rotation and the progress timer, and reports a skip for the current item.
     */
    private void pause() {
        if (isPauseHandled) {
            Log.d(TAG, "pause skipped because it has already been handled");
            return;
        }
        isPauseHandled = true;
        Log.d(TAG, "pause");
        ImaAdsManager.getInstance().pause();
        if (player != null) {
            Log.d(TAG, "getPlaybackState:" + player.getPlaybackState());
        }
        if (player != null) {
            player.pause();
        }
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (sensorListener != null) {
            sensorListener.disable();
        }
        stopTrackProgress();
        playerTracking(Player.STATE_ENDED, TrackingUtil.LABEL_VIDEO_SKIP);
    }

    /**
     * Does nothing while playback is turned off externally. Otherwise it clears the pause guard,
     * sets the orientation rule, prepares the player the first time, applies the stored mute
     * setting, and restarts playback if the fragment is visible and the player is neither idle nor
     * ended.
     */
    private void resume() {
        if (!isPlaybackActive) {
            Log.d(TAG, "resume skipped because playback is inactive");
            return;
        }
        isPauseHandled = false;
        if (player != null) {
            Log.d(TAG, "testtest  getPlaybackState:" + player.getPlaybackState());
        }
        if (sensorListener != null && adapter != null && adapter.getItemCount() > 0 && viewPager2 != null && viewPager2.getCurrentItem() < adapter.getItemCount()) {
            Video mVideo = (Video) adapter.getItem(viewPager2.getCurrentItem());
            // Videos that Util.isShortVideo does not match get an orientation rule. A ratio other
            // than 1 locks the orientation with NOSENSOR; ratio 1 lets the sensor listener watch
            // for portrait changes.
            if (!Util.isShortVideo(mVideo)) {
                if (mVideo.getVideoRatio() != null && mVideo.getVideoRatio() != 1) {
                    requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    sensorListener.disable();
                } else {
                    sensorListener.setStateChanges(SensorListener.SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES);
                    sensorListener.enable();
                }
            }
        }
        Log.d(TAG, "testtest needCallPrepare = " + needCallPrepare() + ";  this = " + this);
        // Prepares from the start the first time, then isPrepareCalled blocks repeats for the rest
        // of this instance's life.
        if (needCallPrepare()) {
            player.prepare();
            player.seekTo(0);
            isPrepareCalled = true;
        }

        if (player != null) {
            if (SharedPrefsUtil.getInstance().isMuted(getContext())) {
                player.setVolume(0);
            } else {
                player.setVolume(1);
            }
            Log.d(TAG, "testtest needCallPrepare player.getPlaybackState()= " + player.getPlaybackState());

        }
        if (player != null && isVisible() && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != player.STATE_ENDED) {
            if (mLastItemView != null) {
                Log.d(TAG, "testtest image mLastItemView.findViewById(R.id.image) = " + mLastItemView.findViewById(R.id.image));

                // The cover image stays visible while buffering, so the page does not show an
                // empty frame.
                if (mLastItemView.findViewById(R.id.image) != null && player.getPlaybackState() != Player.STATE_BUFFERING) {
                    mLastItemView.findViewById(R.id.image).setVisibility(View.GONE);
                }
                Log.d(TAG, "testtest resume mLastItemView.findViewById(R.id.video_pause_icon) = " + mLastItemView.findViewById(R.id.video_pause_icon));

                // A visible pause icon means the user paused this video, so resume keeps it paused
                // and shows the paused seek bar style.
                if (mLastItemView.findViewById(R.id.video_pause_icon) != null) {
                    int visibility = ((ImageView) mLastItemView.findViewById(R.id.video_pause_icon)).getVisibility();
                    if (visibility == View.VISIBLE) {
                        player.setPlayWhenReady(false);
                        updateSeekBarHeight(false);
                        return;
                    }
                }

            }
            ImaAdsManager.getInstance().resume();
            player.setPlayWhenReady(true);
            startTrackProgress();
            updateSeekBarHeight(true);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Log.d(TAG, "initData");
        mPreloadManager = PreloadManager.getInstance(getContext());
    }

    /**
     * Fetches one video by shortsId. A response with code 0 is appended in portrait mode; any
     * other response falls back to a normal page load. The result is applied on the pager's
     * message queue.
     */
    private void loadShortVideoByArticleId() {
        Log.d(TAG, "testtest loadShortVideoByArticleId target = " + target);
        Call<ResponseShortbyId> repos = NetworkHelper.getRetrofit(getContext()).create(ShortHelper.Api.class)
                .getVideoDetail(token, NetworkHelper.getAppAppClient(), shortsId, landScreen, getLandCursor());
        repos.enqueue(new Callback<ResponseShortbyId>() {
            @Override
            public void onResponse(Call<ResponseShortbyId> call, Response<ResponseShortbyId> response) {
                viewPager2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingProgressBar != null) {
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                        if (response.body() != null && response.body().getCode() == 0) {
                            if (!landScreen) {
                                mVideoList.add(response.body().getData());
                                adapter.addData(mVideoList, mVideoList, target);
                            }
                            adapter.finishLoadMore();
                        } else {
                            loadShortVideo(BLANK_LOADTYPE_CUREENT);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseShortbyId> call, Throwable t) {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                adapter.finishLoadMore();
            }
        });
    }

    /**
     * Chooses the endpoint and page number, with five items per page. In full screen, the id of
     * the last full-screen item is also sent as a cursor. "shorts" with params, or any playlist
     * target, uses the combined list with params; everything else uses the more-videos list with
     * exclude. It returns null when a portrait playlist page was already loaded.
     */
    private Call<ResponseShort> getRepos(int type) {
        ShortHelper.Api api = NetworkHelper.getRetrofit(getContext()).create(ShortHelper.Api.class);
        String client = NetworkHelper.getAppAppClient();
        Call<ResponseShort> repos = null;
        if (landScreen) {
            if (target.contains("blank")) {
                Log.d(TAG, "testtest loadShortVideo  getRepos landPage = " + landPage);
                // In full-screen playlists the page is moved here. Other full-screen targets leave
                // landPage alone; it is raised when a response arrives.
                if (type == BLANK_LOADTYPE_NEXT) {
                    landPage++;
                } else if (type == BLANK_LOADTYPE_PRE) {
                    landPage--;
                }
                Log.d(TAG, "testtest loadShortVideo  landScreen = " + landScreen + "; getRealPage() = " + getRealPage() + "; getLandCursor() = " + getLandCursor());
                repos = api.getCombineVideoList(token, client, getRealPage(), 5, params, landScreen, getLandCursor());
            } else {
                if ("shorts".equals(target) && !TextUtils.isEmpty(params)) {
                    repos = api.getCombineVideoList(token, client, getRealPage(), 5, params, landScreen, getLandCursor());
                } else {
                    repos = api.getMoreVideoList(token, client, getRealPage(), 5, exclude, landScreen, getLandCursor());
                }
            }
        } else {
            if (target.contains("blank")) {
                if (type == BLANK_LOADTYPE_NEXT) {
                    mPage++;
                } else if (type == BLANK_LOADTYPE_PRE) {
                    mPage--;
                }
                // The page is recorded before the request goes out, so a repeated trigger returns
                // null instead of loading the page twice. Reaching the last page this way marks
                // loading as finished.
                if (blankHaveLoadPages.contains(mPage)) {
                    Log.d(TAG, "testtest loadShortVideo blankHaveLoadPages  return ");
                    adapter.finishLoadMore();
                    if (mPage == blankTotalPage) {
                        isFinishLoad = true;
                    }
                    return null;
                } else {
                    Log.d(TAG, "testtest blankHaveLoadPages add mPage =  " + mPage + "; blankHaveLoadPages = " + blankHaveLoadPages);
                    blankHaveLoadPages.add(mPage);
                }
                repos = api.getCombineVideoList(token, client, mPage, 5, params, false, null);
            } else {
                if ("shorts".equals(target) && !TextUtils.isEmpty(params)) {
                    repos = api.getCombineVideoList(token, client, mPage, 5, params, false, null);
                } else {
                    repos = api.getMoreVideoList(token, client, mPage, 5, exclude, false, null);
                }
            }
        }
        return repos;
    }

    private void loadShortVideo(int type) {
        loadShortVideo(type, false);
    }

    /**
     * Starts a page load; islandSwitchVetor tells a successful playlist load to move the position
     * fields to the article's index. isFinishLoad is cleared first, so only the response can set
     * it again.
     */
    private void loadShortVideo(int type, boolean islandSwitchVetor) {
        Log.d(TAG, "testtest loadShortVideo blankLoadType = " + type + ";  target = " + target + "; mPage =" + mPage + "; islandSwitchVetor = " + islandSwitchVetor + " landPage = " + landPage);
        isFinishLoad = false;
        Call<ResponseShort> repos = getRepos(type);
        if (repos == null) {
            return;
        }
        // The page and mode are captured now, because they can change before the callback. A
        // failed portrait playlist request uses them to unmark exactly the page it recorded, so
        // that page can be retried.
        final int requestPage = mPage;
        final boolean requestPortraitBlank = !landScreen && target.contains("blank");
        Log.d(TAG, "testtest loadShortVideo enqueue pref  landScreen = " + landScreen + "; mPage = " + mPage);
        repos.enqueue(new Callback<ResponseShort>() {
            @Override
            public void onResponse(Call<ResponseShort> call, Response<ResponseShort> response) {
                Log.d(TAG, "testtest loadShortVideo onResponse  landScreen = " + landScreen);
                // Does nothing while the fragment is being removed, and applies the result on the
                // pager's message queue.
                if (ShortPlayerFragment.this.isRemoving()) return;

                viewPager2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingProgressBar != null) {
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                        if (response.body() == null) return;

                        List<Video> dataList = response.body().getData().getList();
                        Log.d(TAG, "testtest loadShortVideo dataLis   =" + dataList.size() + "; landScreen = " + landScreen);
                        if (landScreen) {
                            // Keeps only items that qualify for full screen, then drops any whose
                            // article id is already in landVideoList. Ids are compared as long
                            // values, and items with a null id always count as new.
                            if (dataList != null && !dataList.isEmpty()) {
                                List<Video> realData = filterLandVideos(dataList);
                                List<Video> tmpRealNOHaveList = new ArrayList<>();
                                for (Video realData_ : realData) {
                                    boolean isHave = false;
                                    for (Video landVideoList_ : landVideoList) {
                                        if (realData_.getArticleId() != null && landVideoList_.getArticleId() != null && realData_.getArticleId().longValue() == landVideoList_.getArticleId().longValue()) {
                                            isHave = true;
                                            break;
                                        }
                                    }

                                    if (!isHave) {
                                        tmpRealNOHaveList.add(realData_);
                                    }
                                }

                                Log.d(TAG, "testtest loadShortVideo tmpRealNOHaveList   =" + tmpRealNOHaveList.size());

                                if (!tmpRealNOHaveList.isEmpty()) {
                                    landVideoList.addAll(tmpRealNOHaveList);
                                    // The adapter gets the new items together with the whole list
                                    // they belong to.
                                    adapter.addData(tmpRealNOHaveList, landVideoList, target);
                                }

                            }

                            // An empty page stops loading when listFlag is "2". A named target
                            // other than "refresh" instead falls back to the empty target from
                            // page 1 and loads again; otherwise loading is finished.
                            if (dataList != null && dataList.size() == 0) {
                                Log.d(TAG, "testtest onResponse dataList.size() < 5  dataList  =" + dataList.size() + "; listFlag = " + listFlag + "; target = " + target + "; isFinishLoad = " + isFinishLoad);
                                if (TextUtils.equals(listFlag, "2")) {
                                    isFinishLoad = true;
                                    return;
                                }

                                if (!TextUtils.isEmpty(target) && !"refresh".equals(target)) {
                                    landPage = 1;
                                    target = "";
                                    loadShortVideo(BLANK_LOADTYPE_CUREENT, islandSwitchVetor);
                                } else {
                                    isFinishLoad = true;
                                }
                                return;
                            } else {
                                landPage++;
                            }
                            adapter.finishLoadMore();

                        } else {
                            // The portrait version of the same empty-page rule, restarting the
                            // page counter at 1.
                            if (dataList != null && dataList.size() == 0) {
                                if (TextUtils.equals(listFlag, "2")) {
                                    isFinishLoad = true;
                                    return;
                                }

                                if (!TextUtils.isEmpty(target) && !"refresh".equals(target)) {
                                    mPage = 1;
                                    target = "";
                                    loadShortVideo(BLANK_LOADTYPE_CUREENT, islandSwitchVetor);
                                } else {
                                    isFinishLoad = true;
                                }
                                return;
                            }

                            // Earlier playlist pages are prepended and later ones appended. The
                            // list is then searched for shortsId. If the article sits near the top
                            // and the previous page is missing, that page loads first; likewise
                            // for the next page near the bottom. Only then is the data set and the
                            // pager moved to the article. For example, an article on page 3 may
                            // cause pages 2 and 4 to load before it is shown.
                            if (TextUtils.equals(target, TARGET_SHORT_BLANK)) {
                                if (type == BLANK_LOADTYPE_PRE) {
                                    mVideoList.addAll(0, dataList);
                                } else {
                                    mVideoList.addAll(dataList);
                                }

                                adapter.finishLoadMore();
                                for (int i = 0; i < mVideoList.size(); i++) {
                                    String tmpId = String.valueOf(mVideoList.get(i).getArticleId());
                                    Log.d(TAG, "testtest startPlay tmpId:" + tmpId + "; shortsId = " + shortsId + "; index = " + i);
                                    if (TextUtils.equals(shortsId, tmpId)) {
                                        Log.d(TAG, "testtest onResponse index   =" + i + "; blankHaveLoadPages = " + blankHaveLoadPages);
                                        if (adapter.isCanRefresh(i, mVideoList) && !blankHaveLoadPages.contains(mPage - 1) && mPage > 1) {
                                            Log.d(TAG, "testtest onResponse CanRefresh");
                                            loadShortVideo(BLANK_LOADTYPE_PRE, islandSwitchVetor);
                                            return;
                                        }

                                        if (adapter.isCanLoadMore(i, mVideoList) && !blankHaveLoadPages.contains(mPage + 1) && mPage < blankTotalPage) {
                                            Log.d(TAG, "testtest onResponse CanLoadMore");
                                            loadShortVideo(BLANK_LOADTYPE_NEXT, islandSwitchVetor);
                                            return;
                                        }

                                        if (islandSwitchVetor) {
                                            verticalPosition = i;
                                            mLastPosistion = i;
                                            mPosition = i;
                                        }
                                        Log.d(TAG, "testtest onResponse  adapter.setData mVideoList = " + mVideoList.size() + "; index = " + i);
                                        adapter.setData(mVideoList, target);
                                        viewPager2.setCurrentItem(i, false);
                                        return;
                                    }
                                }
                            } else {
                                if (dataList != null) {
                                    // Items already in the list are removed from the page using
                                    // Video equality, and the LinkedHashSet pass removes any
                                    // duplicates left while keeping order. mVideoList then becomes
                                    // a new list object.
                                    dataList.removeAll(mVideoList);
                                    mVideoList.addAll(dataList);
                                    Log.d(TAG, "mVideoList:" + mVideoList.size());
                                    LinkedHashSet<Video> linkedHashSet = new LinkedHashSet<>(mVideoList);
                                    mVideoList = new ArrayList<>(linkedHashSet);
                                    Log.d(TAG, "mVideoList:" + mVideoList.size());
                                }

                                // A page that was all duplicates is skipped: the page counter
                                // moves on and the next page loads. For example, five items that
                                // are all already shown cause page 3 to be skipped for page 4. The
                                // "refresh" target instead stops here.
                                if (dataList != null && dataList.size() == 0) {
                                    if (TextUtils.equals("refresh", target)) {
                                        isFinishLoad = true;
                                        return;
                                    }
                                    mPage++;
                                    loadShortVideo(BLANK_LOADTYPE_CUREENT, islandSwitchVetor);
                                    return;
                                } else {
                                    adapter.addData(dataList, mVideoList, target);
                                    Log.d(TAG, "dataList:" + dataList.size());
                                    mPage++;
                                }
                            }
                            adapter.finishLoadMore();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseShort> call, Throwable t) {
                // Only portrait playlist requests recorded their page, so only they remove it
                // again.
                if (requestPortraitBlank) {
                    blankHaveLoadPages.remove(Integer.valueOf(requestPage));
                }
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
                adapter.finishLoadMore();
            }
        });
    }

    /**
     * Posts a viewing record and ignores the result; startPlay sends type 1 with the article id.
     */
    private void history(int type, long id) {
        Call<ResponseShort> repos = NetworkHelper.getRetrofit(getContext()).create(ShortHelper.Api.class)
                .postHistory(token, NetworkHelper.getAppAppClient(), new History(type, id));
        repos.enqueue(new Callback<ResponseShort>() {
            @Override
            public void onResponse(Call<ResponseShort> call, Response<ResponseShort> response) {
            }

            @Override
            public void onFailure(Call<ResponseShort> call, Throwable t) {
            }
        });
    }

    /**
     * Ad items are InteractiveMediaAds objects carried in the same list as videos.
     */
    public boolean isAds(Video video) {
        if (video != null && video instanceof InteractiveMediaAds) {
            return true;
        }

        return false;
    }


    /**
     * Takes the player container off the last page and shows its cover image again. It then
     * releases the player and clears it from the ad manager, so initExoPlayer must build a new one
     * before playing again.
     */
    public void stop() {
        if (mLastItemView != null) {
            if (mLastItemView != null && mLastItemView.findViewById(R.id.image) != null) {
                mLastItemView.findViewById(R.id.image).setVisibility(View.VISIBLE);
            }
            if (container_player != null) {
                mLastItemView.removeView(container_player);
            }
        }

        YouboraManager.getInstance(getContext()).stopMonitor();
        Log.d("testtest", "testtest needCallPrepare stop  player = " + player);

        if (player != null) {
            player.stop();
            player.release();
            player.clearMediaItems();
            player = null;
            ImaAdsManager.getInstance().setPlayer(null);
        }

    }

    /**
     * Attaches playback to a page. It returns early for the position already playing, an index out
     * of range, or an ad without a URL; it releases the old player in every other case. A video
     * marked as invalid is removed and the same index is tried again. After the container is
     * placed and analytics are set, a new player is built, given the media item and started when
     * allowed; finally the page's web overlay, landscape button and viewing record are updated.
     */
    private void startPlay(int position, boolean landScreen) {
        Log.d(TAG, "startPlay position:" + position);
        Log.d(TAG, "startPlay mLastPosistion:" + mLastPosistion);
        List<Video> videoList;
        if (landScreen) {
            videoList = landVideoList;
        } else {
            videoList = mVideoList;
        }

        if (mLastPosistion == position) {
            return;
        }

        if (videoList == null || videoList.isEmpty() || position >= videoList.size()) {
            return;
        }

        // Release happens before the checks below, so a page that cannot play does not leave the
        // previous video running.
        stop();
        RecyclerView.ViewHolder holder = mViewPagerImpl.findViewHolderForAdapterPosition(position);

        Video video = videoList.get(position);
        Log.d(TAG, "testtest contentFragment startPlay video:" + video);

        // Ads whose URL was cleared by removeItemAdsUi are skipped here.
        if (isAds(video) && ((InteractiveMediaAds) video).getUrl() == null) return;

        if (!isAds(video)) {
            // Tracks the playing article, so saved state and later reloads point at it.
            shortsId = String.valueOf(video.getArticleId());

            Log.d(TAG, "testtest startPlay shortsId:" + shortsId + "; position = " + position);

            if (video != null && video.getStatus() != null) {
                try {
                    Log.d(TAG, "getStatus:" + video.getStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "testtest startPlay mVideoList:" + videoList.size());

            // Episodes of article type 4 that are not free, or that are blocked in the region, are
            // not played.
            if (video != null && video.getArticleType() == 4 && (video.isFreeEpisode() == false || video.isRegionBlocked() == true)) {
                return;
            }

            // Status 2 or an empty URL shows a toast, removes the item from both the list and the
            // adapter, and retries the same index, which now holds the following item. The
            // recursion stops once the index reaches the end of the list.
            if (video != null && (video.getStatus() != null && video.getStatus() == 2 || TextUtils.isEmpty(video.getVideoUrl()))) {
                Util.showCenterToastShort(getActivity(), null, getResources().getString(R.string.short_video_invalid));
                mPosition = -1;
                videoList.remove(position);
                adapter.removeData(position);
                if (viewPager2 != null) {
                    viewPager2.setCurrentItem(position, true);
                }

                startPlay(position, landScreen);
                return;
            }

            Log.d("testtest", "testtest startPlay video.getPlayerStyle() = " + video.getPlayerStyle() + ";  video.getVideoSize().getWidth() = " + video.getVideoSize().getWidth() + ";    video.getVideoSize().getHeight() =" + video.getVideoSize().getHeight() + "; landScreen = " + landScreen);
        }
        // Without a bound view holder there is no page to put the player into, so nothing more
        // happens.
        if (holder == null) return;
        ViewGroup itemLayout = (ViewGroup) holder.itemView;

        // In portrait mode, a video at least as wide as it is tall with player style 1 leaves 120
        // dp free at the bottom for both the player and the cover. Every other case fills the
        // page. The container goes in at index 0, behind the page's own overlays.
        if (!isAds(video) && video.getVideoSize().getWidth() >= video.getVideoSize().getHeight() && video.getPlayerStyle() == 1 && landScreen == false) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = Util.dpToPx(120, requireContext());

            if (container_player != null) {
                itemLayout.removeView(container_player);
            }
            itemLayout.addView(container_player, 0, layoutParams);

            Log.d(TAG, "testtest startPlay itemView.findViewById(R.id.image) = " + itemLayout.findViewById(R.id.image));
            if (itemLayout.findViewById(R.id.image) != null) {
                ImageView imageView = itemLayout.findViewById(R.id.image);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                params.bottomMargin = Util.dpToPx(120, requireContext());
                imageView.requestLayout();
            }
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (container_player != null) {
                itemLayout.removeView(container_player);
            }
            itemLayout.addView(container_player, 0, layoutParams);

            if (itemLayout.findViewById(R.id.image) != null) {
                ImageView imageView = itemLayout.findViewById(R.id.image);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                params.bottomMargin = 0;
            }
        }

        Log.d(TAG, "startPlay setYoubora" + mYouboraTags);
        // Fills the analytics tags with the article id, stage, duration and a "parent-child" genre
        // built from the channel aliases, then passes them with the title and URL to
        // YouboraManager.
        if (mYouboraTags != null && !isAds(video)) {
            mYouboraTags.put("videoId", String.valueOf(video.getArticleId()));
            mYouboraTags.put("video_stage", "free");
            mYouboraTags.put("duration", String.valueOf(video.getVideoTime()));
            String module = "";
            String sub = "";
            if (video != null && !TextUtils.isEmpty(video.getParentChannelAlias())) {
                module = video.getParentChannelAlias();
            }
            if (video != null && !TextUtils.isEmpty(video.getChannelAlias())) {
                sub = video.getChannelAlias();
            }
            if (!TextUtils.isEmpty(module) || !TextUtils.isEmpty(sub)) {
                mYouboraTags.put("genre", module + "-" + sub);
            }
            YouboraManager.getInstance(getContext()).setYouboraContentInfo(video.getArticleTitle(), video.getVideoUrl(), false, "mytv_scoopplus_android", mYouboraTags.get("youbora_viewer_id"), null, mYouboraTags);
        }

        MediaItem.Builder builder;

        // Ads always fit inside the view. Videos fit when Util.getVideoFit returns 1 and are
        // zoomed to fill otherwise.
        if (isAds(video)) {
            String adsM3u8 = ((InteractiveMediaAds) video).getUrl();
            builder = new MediaItem.Builder().setUri(adsM3u8);
            if (mPlayerView != null) {
                mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            }

        } else {
            String videoUrl = video.getVideoUrl();
            builder = new MediaItem.Builder().setUri(videoUrl);

            int videoFit = Util.getVideoFit(video);
            if (mPlayerView != null) {
                mPlayerView.setResizeMode(videoFit == 1 ? AspectRatioFrameLayout.RESIZE_MODE_FIT : AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            }

        }
        Log.d(TAG, "getRequestedOrientation requireActivity().getRequestedOrientation() = " + requireActivity().getRequestedOrientation());

        // The orientation rule from resume is applied here too, but only while the fragment is
        // resumed.
        if (sensorListener != null && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && !Util.isShortVideo(video)) {
            if (video.getVideoRatio() != null && video.getVideoRatio() != 1) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                sensorListener.disable();
            } else {
                sensorListener.setStateChanges(SensorListener.SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES);
                sensorListener.enable();
            }
        }

        initExoPlayer();
        YouboraManager.getInstance(getContext()).startMonitor(player);
        if (SharedPrefsUtil.getInstance().isMuted(getContext())) {
            player.setVolume(0);
        } else {
            player.setVolume(1);
        }
        // Article type 4 with a content id is played with Widevine DRM, using a license address
        // that contains that content id.
        if (!TextUtils.isEmpty(video.getContentId()) && video.getArticleType() == 4) {
            MediaItem.DrmConfiguration.Builder drmConfiguration = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID);
            drmConfiguration.setLicenseUri("https://drm-license.example/wvproxy/mlicense?contentid=" + video.getContentId());
            builder.setDrmConfiguration(drmConfiguration.build());
        }
        player.setMediaItem(builder.build());
        // Playback starts only when the fragment is resumed and playback is allowed; otherwise the
        // media item is only set.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && isPlaybackActive) {
            player.setPlayWhenReady(true);
            player.prepare();
        }
        if (isAds(video)) {
            String adsM3u8 = ((InteractiveMediaAds) video).getUrl();
            // An ad with an empty URL returns here, before mLastItemView and mLastPosistion are
            // updated.
            if (TextUtils.isEmpty(adsM3u8)) {
                return;
            }
            ImaAdsManager.getInstance().startAdsPlay();
        }
        Log.d("testtest", "testtest needCallPrepare initExoPlayer ...222...getPlaybackState = " + player.getPlaybackState());


        // These are set only after playback is set up, so every early return above leaves them
        // pointing at the previous page.
        mLastItemView = itemLayout;
        mLastPosistion = position;

        // Sends the new page's web overlay the auto-play-next state, a playback rate of 1, and the
        // latest follow and collect values.
        if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
            WebView webView = mLastItemView.findViewById(R.id.web);
            webView.evaluateJavascript("javascript:window._jsToggleContinuous('" + (isAutoPlayNext ? 1 : 0) + "')", null);
            webView.evaluateJavascript("javascript:window._jsToggleRate('1')", null);
            if (!TextUtils.isEmpty(FOLLOWPARAMS)) {
                webView.evaluateJavascript("javascript:window._jsChangeFollow('" + FOLLOWPARAMS + "')", null);
            }
            if (!TextUtils.isEmpty(COLLECTPARAMS)) {
                webView.evaluateJavascript("javascript:window._jsChangeCollect('" + COLLECTPARAMS + "')", null);
            }
        }


        Log.d("testtest", "testtest isAds video = " + video + "; position = " + position);
        if (!isAds(video)) {
            updateSeekBarMargin(landScreen);
        }

        if (mLastItemView != null) {
            LinearLayout landscapeView = mLastItemView.findViewById(R.id.landscape_view);
            if (landscapeView != null) {
                // Tapping the landscape button tells the page's web overlay about full screen and
                // asks the activity for landscape orientation.
                landscapeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mLastItemView.findViewById(R.id.web) != null) {
                            WebView webView = mLastItemView.findViewById(R.id.web);
                            webView.evaluateJavascript("javascript:window._fullScreen('true')", null);
                        }
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                });
            }
        }

        if (!isAds(video)) {
            history(1, video.getArticleId());

            // A fit-button value of 2 shows the landscape button after 100 ms, so it is placed
            // from the container's laid-out video rectangle.
            if (Util.getVideoFitButton(video) == 2) {
                container_player.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLanScapeVisable(true);
                    }
                }, 100);
            } else {
                setLanScapeVisable(false);
            }
        }
    }


    /**
     * Playlist pages get bottom padding of half the status bar height and a 40 dp seek bar margin;
     * other targets get a 0 margin. Full screen then overrides both with no padding and an 18 dp
     * margin.
     */
    private void updateSeekBarMargin(boolean landScreen) {
        if (mLastItemView != null && mLastItemView.findViewById(R.id.seekbar_layout) != null) {
            if (TextUtils.equals(target, TARGET_SHORT_BLANK)) {
                mLastItemView.setPadding(0, 0, 0, getStatusBarHeight() / 2);
                FrameLayout seekbar_layout = mLastItemView.findViewById(R.id.seekbar_layout);

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seekbar_layout.getLayoutParams();
                params.bottomMargin = Util.dpToPx(40, getContext());

                Log.d("testtest", "testtest  seekbar_layout.getLayoutParams()  = " + seekbar_layout.getLayoutParams());
            } else {
                FrameLayout seekbar_layout = mLastItemView.findViewById(R.id.seekbar_layout);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seekbar_layout.getLayoutParams();
                params.bottomMargin = 0;
            }

            if (landScreen) {
                mLastItemView.setPadding(0, 0, 0, 0);
                FrameLayout seekbar_layout = mLastItemView.findViewById(R.id.seekbar_layout);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seekbar_layout.getLayoutParams();
                params.bottomMargin = Util.dpToPx(18, getContext());
            }
        }
    }

    /**
     * Reacts to player states. READY shows the video, syncs mute and fit state to the overlay,
     * wires the seek bar and starts the progress timer. ENDED finishes ads and can advance to the
     * next page. IDLE shows the cover again, hides the seek bar and stops the timer.
     */
    @Override
    public void onPlaybackStateChanged(@Player.State int playbackState) {
        Log.d(TAG, "testtest ads onPlaybackStateChanged:" + playbackState);

        Player.Listener.super.onPlaybackStateChanged(playbackState);
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_READY:
                if (mPlayerView != null) {
                    mPlayerView.setVisibility(View.VISIBLE);
                }
                if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
                    WebView webView = mLastItemView.findViewById(R.id.web);
                    List<Video> videoList;
                    if (landScreen) {
                        videoList = landVideoList;
                    } else {
                        videoList = mVideoList;
                    }

                    // Stops here when no item sits at mLastPosistion in the active list, so the
                    // seek bar is not wired and the timer is not started for this READY.
                    if (videoList == null || videoList.isEmpty() || mLastPosistion >= videoList.size() || mLastPosistion < 0) return;
                    Video video = videoList.get(mLastPosistion);
                    boolean mute = SharedPrefsUtil.getInstance().isMuted(getContext());
                    webView.loadUrl("javascript:window._jsToggleMuted(" + (mute ? "1" : "0") + ")");
                    if (getParentFragment() != null && getParentFragment() instanceof BaseShortPlayerFragment) {
                        BaseShortPlayerFragment baseFragment = (BaseShortPlayerFragment) getParentFragment();
                        baseFragment.setMuted(mute);
                    }
                    int videoFit = Util.getVideoFitButton(video);
                    Log.d(TAG, "videoFitButton:" + videoFit);

                    setLanScapeVisable(false);
                    // In FIT mode, the landscape button is shown and the overlay is told 2; in
                    // ZOOM mode, the overlay is told 1. Without a player or player view, the raw
                    // fit value is sent instead.
                    if (videoFit > 0) {
                        if (player != null && mPlayerView != null) {
                            if (mPlayerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                                setLanScapeVisable(true);
                                webView.loadUrl("javascript:window._jsToggleVideoFit(2)");
                            } else {
                                webView.loadUrl("javascript:window._jsToggleVideoFit(1)");
                            }
                        } else {
                            webView.loadUrl("javascript:window._jsToggleVideoFit(" + videoFit + ")");
                        }
                    }
                }
                if (mLastItemView != null && mLastItemView.findViewById(R.id.seekbar) != null) {
                    mLastXForSeekbarLayout = -1f;
                    mLastYForSeekbarLayout = -1f;
                    SeekBar seekBar = ((SeekBar) mLastItemView.findViewById(R.id.seekbar));
                    seekBar.setVisibility(View.VISIBLE);
                    seekBar.setEnabled(true);
                    // The listener is replaced on every READY. The seek bar runs from 0 to 1000,
                    // so position = duration × progress / 1000; for example, progress 250 of a
                    // 60,000 ms video is 15,000 ms.
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            long videoPlayPosition = player.getDuration() * progress / 1000L;
                            String playDuration = Util.convertMillisToMinutesSeconds(videoPlayPosition) + "/";
                            refreshVideoTime(playDuration);
                            updateVideoLocation(2);

                            if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
                                TextView textView = mLastItemView.findViewById(R.id.video_time);
                                int visibility = textView.getVisibility();
                                if (visibility == View.GONE) {
                                    if (landScreen) {
                                        textView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
                                int visibility = mLastItemView.findViewById(R.id.web).getVisibility();
                                if (visibility == View.VISIBLE && enableScroll) {
                                    ((TextView) mLastItemView.findViewById(R.id.video_time)).setVisibility(View.VISIBLE);
                                    ((WebView) mLastItemView.findViewById(R.id.web)).setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            if (player == null) {
                                return;
                            }
                            int progress = seekBar.getProgress();
                            long videoPlayPosition = player.getDuration() * progress / 1000L;
                            player.seekTo(videoPlayPosition);
                            if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
                                int visibility = mLastItemView.findViewById(R.id.web).getVisibility();
                                if (visibility == View.GONE && enableScroll) {
                                    ((TextView) mLastItemView.findViewById(R.id.video_time)).setVisibility(View.GONE);
                                    ((WebView) mLastItemView.findViewById(R.id.web)).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    FrameLayout seekbarLayout = mLastItemView.findViewById(R.id.seekbar_layout);
                    // Widens the seek bar's touch area. A touch within its horizontal span and up
                    // to 500 px above or below its hit rectangle is moved onto the bar's vertical
                    // center, with x clamped to the bar width, and passed to the bar. The last
                    // remapped point is kept, so an ACTION_UP outside the area still ends the drag
                    // there.
                    seekbarLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Rect bounds = new Rect();
                            seekBar.getHitRect(bounds);
                            if (event.getAction() == MotionEvent.ACTION_DOWN && mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
                                if (enableScroll) {
                                    ((TextView) mLastItemView.findViewById(R.id.video_time)).setVisibility(View.VISIBLE);
                                    ((WebView) mLastItemView.findViewById(R.id.web)).setVisibility(View.GONE);
                                }

                            }
                            if (event.getY() < (bounds.top - 500) || event.getY() > (bounds.bottom + 500) || event.getX() < bounds.left || event.getX() > bounds.right) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
                                        if (enableScroll) {
                                            ((TextView) mLastItemView.findViewById(R.id.video_time)).setVisibility(View.GONE);
                                            ((WebView) mLastItemView.findViewById(R.id.web)).setVisibility(View.VISIBLE);
                                        }
                                    }

                                    if (mLastXForSeekbarLayout >= 0) {
                                        MotionEvent tmpEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), mLastXForSeekbarLayout, mLastYForSeekbarLayout, event.getMetaState());
                                        return seekBar.onTouchEvent(tmpEvent);
                                    } else {
                                        mLastXForSeekbarLayout = mLastYForSeekbarLayout = -1f;
                                    }
                                }

                                return false;
                            } else {
                                float y = bounds.top + bounds.height() / 2;
                                float x = event.getX() - bounds.left;
                                if (x < 0f) {
                                    x = 0;
                                } else if (x > bounds.width()) {
                                    x = bounds.width();
                                }
                                mLastYForSeekbarLayout = y;
                                mLastXForSeekbarLayout = x;
                                MotionEvent tmpEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                                return seekBar.onTouchEvent(tmpEvent);
                            }
                        }
                    });
                }
                startTrackProgress();
                break;
            case Player.STATE_ENDED:
                // A finished ad is reported to the ad manager. With auto-play-next on, the end is
                // tracked as a finish and the pager advances.
                Video video = getCureentVideo();
                if (isAds(video)) {
                    ImaAdsManager.getInstance().endedAds((InteractiveMediaAds) video, false);
                    Log.d(TAG, "testtest removed ad after playback ended at position " + mLastPosistion);
                }
                if (isAutoPlayNext == true) {
                    playerTracking(Player.STATE_ENDED, TrackingUtil.LABEL_FINISH);
                    playNextItem();
                }
                break;
            case Player.STATE_IDLE:
                if (mPlayerView != null) {
                    mPlayerView.setVisibility(View.GONE);
                }

                if (mLastItemView != null) {
                    if (mLastItemView != null && mLastItemView.findViewById(R.id.image) != null) {
                        mLastItemView.findViewById(R.id.image).setVisibility(View.VISIBLE);
                    }
                    if (mLastItemView != null && mLastItemView.findViewById(R.id.seekbar) != null) {
                        ((SeekBar) mLastItemView.findViewById(R.id.seekbar)).setVisibility(View.GONE);
                    }
                }
                stopTrackProgress();
                break;
        }
    }

    /**
     * Returns the item at mLastPosistion in the active list, or null when that index is out of
     * range.
     */
    private Video getCureentVideo() {
        List<Video> videoList;
        if (landScreen) {
            videoList = landVideoList;
        } else {
            videoList = mVideoList;
        }
        if (videoList == null || videoList.isEmpty() || mLastPosistion >= videoList.size() || mLastPosistion < 0) return null;
        return videoList.get(mLastPosistion);
    }

    /**
     * Sends a tracking event for every batch of player events; batches without a state change or
     * error are sent with operation type 0. BUFFERING and READY are reported only within the first
     * second of the position, so they mark startup rather than later rebuffering. READY also sends
     * a video-start event, ENDED carries the finish label, and an error replaces the state.
     */
    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        Player.Listener.super.onEvents(player, events);
        Log.d(TAG, "testtest onEvents size:" + events.size() + ";  player.getPlaybackState() = " + player.getPlaybackState() + "; getCurrentPosition = " + player.getCurrentPosition());
        int operationType = 0;
        String label = null;
        if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
            // the playback state itself is reported as the operation type
            operationType = player.getPlaybackState();
            switch (operationType) {
                case Player.STATE_ENDED:
                    label = TrackingUtil.LABEL_FINISH;
                    break;
                case Player.STATE_BUFFERING:
                    if (player.getCurrentPosition() > 1000) {
                        return;
                    }
                    break;
                case Player.STATE_READY:
                    if (player.getCurrentPosition() > 1000) {
                        return;
                    }
                    playerTracking(TrackingUtil.STATE_PLAYER_SEND_VIDEO_START, null);
                    break;
            }
        }
        if (events.contains(Player.EVENT_PLAYER_ERROR)) {
            operationType = TrackingUtil.STATE_ERR;
        }
        playerTracking(operationType, label);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
        Log.d(TAG, "testtest onEvents onMediaItemTransition  player.getPlaybackState() = " + player.getPlaybackState() + "; reason = " + reason);
        // With REPEAT_MODE_ALL and a single media item, a loop restart arrives as a REPEAT
        // transition and is counted as a finish. Ads do not loop: they are ended and the pager
        // moves on.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            playerTracking(Player.STATE_ENDED, TrackingUtil.LABEL_FINISH);
            Video video = getCureentVideo();
            if (isAds(video)) {
                ImaAdsManager.getInstance().endedAds((InteractiveMediaAds) video, false);
                playNextItem();
            }
        }
    }

    private void playerTracking(int operationType, String label) {
        playerTracking(operationType, label, null);
    }

    /**
     * Reports nothing unless a player exists and the pager's current item is inside the adapter.
     * When no video is given, the current item is used. The source is "keyword" for
     * KeyWordFragment instances, "playlist" for the playlist target, and null otherwise.
     */
    private void playerTracking(int operationType, String label, Video video) {
        if (player == null || adapter == null || adapter.getItemCount() <= 0 || viewPager2 == null || viewPager2.getCurrentItem() >= adapter.getItemCount()) {
            return;
        }
        if (video == null) {
            video = (Video) adapter.getItem(viewPager2.getCurrentItem());
        }
        Log.d(TAG, "testtest onEvents mVideo = " + video.getArticleId());
        String from = null;
        if (ShortPlayerFragment.this instanceof KeyWordFragment) {
            from = "keyword";
        } else if (TextUtils.equals(target, TARGET_SHORT_BLANK)) {
            from = "playlist";
        }
        TrackingUtil.playerTrackingEvent(operationType, label, scoopplusWebview, video, from, player.getCurrentPosition());
    }

    /**
     * Starts at most one timer, ticking at once and then every second. Its thread posts each tick
     * to mHandler, and stopTrackProgress clears the field so a later start can create a new timer.
     */
    public void startTrackProgress() {
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new ProgressTimerTask(), 0, 1000);
        }
    }

    public void stopTrackProgress() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            //UI context for handler that uses looper of main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    playerProgress();
                }
            });
        }
    }

    /**
     * Seek bar values are in thousandths: 15,000 ms of 60,000 ms gives 250. The buffered
     * percentage is scaled the same way, so 40% gives 400. The time label is refreshed on each
     * tick.
     */
    public void playerProgress() {
        if (mLastItemView != null && mLastItemView.findViewById(R.id.seekbar) != null) {
            SeekBar seekBar = mLastItemView.findViewById(R.id.seekbar);
            long progress = 0;
            if (player != null) {
                progress = player.getCurrentPosition() * 1000L / player.getDuration();
            }
            Log.d(TAG, "progress:" + progress);
            Log.d(TAG, "getBufferedPercentage:" + (player != null ? player.getBufferedPercentage() : 0));
            if (seekBar != null && player != null) {
                seekBar.setProgress((int) progress);
                seekBar.setSecondaryProgress((int) (player.getBufferedPercentage() * 1000L / 100L));
            }
        }
        if (player != null) {
            String playDuration = Util.convertMillisToMinutesSeconds(player.getCurrentPosition()) + "/";
            refreshVideoTime(playDuration);
        }
    }

    /**
     * Shows "elapsed/total" with the elapsed part at 204/255 alpha white and the total at 128/255.
     * In full screen the label is aligned to the seek bar's start; otherwise it is centered across
     * it.
     */
    private void refreshVideoTime(String playDuration) {
        if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null && enableScroll) {
            TextView textView = mLastItemView.findViewById(R.id.video_time);
            String totalDuration = Util.convertMillisToMinutesSeconds(player.getDuration());

            String streamTime = playDuration + totalDuration;
            SpannableString spannableString = new SpannableString(streamTime);
            spannableString.setSpan(new ForegroundColorSpan(Color.argb(204, 255, 255, 255)), 0, playDuration.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.argb(128, 255, 255, 255)), playDuration.length(), spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);

            if (landScreen) {
                updateVideoLocation(1);
            } else {
                updateVideoLocation(2);
            }
        }
    }

    /**
     * Type 1 anchors only the label's start to the seek bar layout; any other type anchors both
     * start and end, which centers it.
     */
    private void updateVideoLocation(int showType) {
        if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
            TextView textView = mLastItemView.findViewById(R.id.video_time);
            ConstraintLayout constraintLayout = mLastItemView.findViewById(R.id.content_layout);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);

            if (showType == 1) {
                constraintSet.clear(textView.getId(), ConstraintSet.END);
                constraintSet.connect(textView.getId(), ConstraintSet.START, R.id.seekbar_layout, ConstraintSet.START);
            } else {
                constraintSet.connect(textView.getId(), ConstraintSet.START, R.id.seekbar_layout, ConstraintSet.START);
                constraintSet.connect(textView.getId(), ConstraintSet.END, R.id.seekbar_layout, ConstraintSet.END);
            }

            constraintSet.applyTo(constraintLayout);
        }
    }


    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
        Log.d(TAG, "onRenderedFirstFrame");
        // Hides the page's cover image 25 ms after the first video frame is drawn.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLastItemView != null && mLastItemView.findViewById(R.id.image) != null) {
                    mLastItemView.findViewById(R.id.image).setVisibility(View.GONE);
                }
            }
        }, 25);
    }

    @Override
    public void onItemClick() {
        Log.d(TAG, "onItemClick");
        if (player == null) {
            return;
        }
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "player.isPlaying()" + player.isPlaying());
                    String operate;
                    if (player.isPlaying()) {
                        player.setPlayWhenReady(false);
                        updateSeekBarHeight(false);
                        operate = TrackingUtil.LABEL_PAUSE;
                    } else {
                        player.setPlayWhenReady(true);
                        updateSeekBarHeight(true);
                        operate = TrackingUtil.LABEL_PLAY;
                    }
                    playerTracking(TrackingUtil.STATE_PLAYER_EVENT, operate);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When paused, the seek bar becomes 6 dp thick with the pause drawable; portrait shows the
     * pause icon, and full screen shows the controls, which hide again after 3 s. When playing, it
     * is 3 dp thick and the portrait pause icon is hidden. resume reads that icon to tell whether
     * the user paused.
     */
    private void updateSeekBarHeight(boolean isPlay) {
        if (!isPlay) {
            if (mLastItemView != null && mLastItemView.findViewById(R.id.seekbar) != null) {
                SeekBar seekBar = mLastItemView.findViewById(R.id.seekbar);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    seekBar.setMaxHeight(getContext().getResources().getDimensionPixelSize(R.dimen.dp_6));
                }
                seekBar.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_6);
                seekBar.setProgressDrawable(getContext().getDrawable(R.drawable.shorts_pause_seek_bar));
            }

            if (landScreen) {
                if (mLastItemView != null && mLastItemView.findViewById(R.id.video_pause_icon) != null) {
                    ((ImageView) mLastItemView.findViewById(R.id.video_pause_icon)).setVisibility(View.GONE);
                }
                hideShowLandIcon(true, isPlay);
            } else {
                if (mLastItemView != null && mLastItemView.findViewById(R.id.video_pause_icon) != null) {
                    ((ImageView) mLastItemView.findViewById(R.id.video_pause_icon)).setVisibility(View.VISIBLE);
                }
                if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
                    ((TextView) mLastItemView.findViewById(R.id.video_time)).setVisibility(View.GONE);
                }
            }

        } else {
            if (mLastItemView != null && mLastItemView.findViewById(R.id.seekbar) != null) {
                SeekBar seekBar = mLastItemView.findViewById(R.id.seekbar);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    seekBar.setMaxHeight(getContext().getResources().getDimensionPixelSize(R.dimen.dp_3));
                }
                seekBar.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_3);
                seekBar.setProgressDrawable(getContext().getDrawable(R.drawable.shorts_seek_bar));
            }

            if (landScreen) {
                hideShowLandIcon(false, isPlay);
            } else {
                if (mLastItemView != null && mLastItemView.findViewById(R.id.video_pause_icon) != null) {
                    ((ImageView) mLastItemView.findViewById(R.id.video_pause_icon)).setVisibility(View.GONE);
                }
                if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
                    ((TextView) mLastItemView.findViewById(R.id.video_time)).setVisibility(View.GONE);
                }
            }

        }
    }


    /**
     * Last follow and collect values from the web overlay. They are static, so every instance
     * shares them, and startPlay sends them to each newly attached page.
     */
    public static String FOLLOWPARAMS;
    public static String COLLECTPARAMS;

    @Override
    public void onChangeFollow(String params) {
        if (player == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        FOLLOWPARAMS = params;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
                    WebView webView = mLastItemView.findViewById(R.id.web);
                    if (webView != null) {
                        webView.evaluateJavascript("javascript:window._jsChangeFollow('" + FOLLOWPARAMS + "')", null);
                    }
                }
            }
        });
    }

    @Override
    public void onChangeCollect(String params) {
        if (player == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        COLLECTPARAMS = params;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
                    WebView webView = mLastItemView.findViewById(R.id.web);
                    if (webView != null) {
                        webView.evaluateJavascript("javascript:window._jsChangeCollect('" + COLLECTPARAMS + "')", null);
                    }
                }
            }
        });
    }

    @Override
    public void onItemMuted() {
        Log.d(TAG, "onItemMuted");
        if (player == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "getVolume:" + player.getVolume());
                if (player.getVolume() < 1) {
                    player.setVolume(1);
                    if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
                        WebView webView = mLastItemView.findViewById(R.id.web);
                        if (webView != null) {
                            webView.loadUrl("javascript:window._jsToggleMuted(0)");
                        }
                    }
                } else {
                    player.setVolume(0);
                    if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
                        WebView webView = mLastItemView.findViewById(R.id.web);
                        if (webView != null) {
                            webView.loadUrl("javascript:window._jsToggleMuted(1)");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemVideoFit() {
        Log.d(TAG, "onItemVideoFit");
        if (player == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "mPlayerView.getResizeMode():" + mPlayerView.getResizeMode());
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container_player.getLayoutParams();
                if (player != null && mPlayerView != null && mPlayerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                    mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    setLanScapeVisable(false);
                    if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
                        WebView webView = mLastItemView.findViewById(R.id.web);
                        if (webView != null) {
                            webView.loadUrl("javascript:window._jsToggleVideoFit(1)");
                        }
                    }

                    if (layoutParams != null) {
                        layoutParams.bottomMargin = 0;
                        container_player.setLayoutParams(layoutParams);
                    }
                    Video video = landScreen ? landVideoList.get(mLastPosistion) : mVideoList.get(mLastPosistion);
                    if (video != null) {
                        video.setPlayerStyle(2);
                    }

                } else if (player != null && mPlayerView != null && mPlayerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                    mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
                        WebView webView = mLastItemView.findViewById(R.id.web);
                        if (webView != null) {
                            webView.loadUrl("javascript:window._jsToggleVideoFit(2)");
                        }
                    }

                    if (layoutParams != null) {
                        layoutParams.bottomMargin = Util.dpToPx(120, requireContext());
                        container_player.setLayoutParams(layoutParams);
                    }
                    container_player.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLanScapeVisable(true);
                        }
                    }, 100);

                    Video video = landScreen ? landVideoList.get(mLastPosistion) : mVideoList.get(mLastPosistion);
                    if (video != null) {
                        video.setPlayerStyle(1);
                    }
                }
            }
        });
    }


    @Override
    public void onDisableScroll(int disableScroll) {
        Log.d(TAG, "onDisableScroll:" + disableScroll);
        if (getActivity() == null) {
            return;
        }
        enableScroll = disableScroll == 1 ? false : true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewPager2 != null) {
                    viewPager2.setUserInputEnabled(disableScroll == 1 ? false : true);
                }
                if (getParentFragment() != null && getParentFragment() instanceof BaseShortPlayerFragment && enableScroll) {
                    BaseShortPlayerFragment parent = (BaseShortPlayerFragment) getParentFragment();
                    parent.hiddenVisiableTopBar(true);
                }
                int visibility = disableScroll == 1 ? View.GONE : View.VISIBLE;

                if (mLastItemView != null && mLastItemView.findViewById(R.id.seekbar_layout) != null) {
                    FrameLayout seekBar = mLastItemView.findViewById(R.id.seekbar_layout);
                    seekBar.setVisibility(visibility);
                }

                if (!enableScroll) {
                    setLanScapeVisable(false);
                } else if (adapter != null && viewPager2 != null) {
                    if (!adapter.getData().isEmpty()) {
                        Video video = (Video) adapter.getItem(viewPager2.getCurrentItem());
                        if (video != null) {
                            if (Util.getVideoFitButton(video) == 2) {
                                container_player.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setLanScapeVisable(true);
                                    }
                                }, 100);
                            } else {
                                setLanScapeVisable(false);
                            }
                        }
                    }
                }

                if (player != null) {
                    hideShowLandIcon(false, player.isPlaying());
                } else {
                    hideShowLandIcon(false, false);
                }
            }
        });
    }

    @Override
    public void onPlaySpeed(float speed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.setPlaybackSpeed(speed);
                }
            }
        });
    }

    @Override
    public void onContinuous(boolean isLoop) {
        isAutoPlayNext = isLoop;
        if (adapter != null) {
            adapter.setAutoPlayNext(isLoop);
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    if (isAutoPlayNext) {
                        player.setRepeatMode(Player.REPEAT_MODE_OFF);
                    } else {
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    }
                }
            }
        });
    }

    @Override
    public void rewindOrForward(int type) {

        if (player != null) {
            long videoDuration = player.getDuration();
            if (videoDuration <= 0) return;
            long newPosition = player.getCurrentPosition();
            if (type == 1) {
                newPosition -= 10000;
                playerTracking(TrackingUtil.STATE_PLAYER_REWIND, null);

            } else if (type == 2) {
                newPosition += 10000;
                playerTracking(TrackingUtil.STATE_PLAYER_FORWARD, null);

            }
            if (newPosition < 0) {
                newPosition = 0;
            }
            if (newPosition > player.getDuration()) {
                newPosition = player.getDuration();
            }

            player.seekTo(newPosition);
            refreshVideoTime(Util.convertMillisToMinutesSeconds(newPosition) + "/");
        }
    }

    @Override
    public void clickLayer() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideShowLandIcon(true, player.isPlaying());
            }
        });
    }

    /**
     * Moves to the next page only while the fragment is visible; on the last page it stays put.
     */
    private void playNextItem() {
        if (viewPager2 == null) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        int nextPosition = viewPager2.getCurrentItem();
        if (nextPosition < viewPager2.getAdapter().getItemCount() - 1) {
            viewPager2.setCurrentItem(nextPosition + 1, true);
        }
    }

    /**
     * Message 1, sent 3 s after the controls are shown, hides them again with the pause icon
     * matching the player's state.
     */
    private Handler landIconHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            hideShowLandIcon(false, player.isPlaying());
            return false;
        }
    });

    /**
     * Maps a 1-based position to a page of five: positions 1–5 give page 1 and 6–10 give page 2.
     * Position 0 also gives 1, because Java integer division rounds -1 / 5 toward zero. Negative
     * positions give 0, which callers raise to 1.
     */
    private int getPageForPosition(int index) {
        Log.d("testtest", "testtest getPageForPosition  index = " + index + ";  (index-1 / 5) = " + ((index - 1) / 5) + "; ((index-1 / 5) +1) = " + (((index - 1) / 5) + 1));
        if (index < 0) {
            return 0;
        }
        return ((index - 1) / 5) + 1;
    }

    /**
     * Only in full screen: returns the qualifying items from the given portrait index to the end;
     * otherwise, or for an empty list, it returns null.
     */
    private List<Video> filterLandVideos(int tmpVerticalPosition) {
        if (landScreen) {
            if (mVideoList == null || mVideoList.isEmpty()) return null;
            List<Video> subList = mVideoList.subList(tmpVerticalPosition, mVideoList.size());
            return filterLandVideos(subList);
        }

        return null;
    }

    /**
     * The && binds tighter than ||: an item is kept when its ratio is exactly 1, when it is an ad,
     * or when Util.isShortVideo matches it.
     */
    public List<Video> filterLandVideos(List<Video> dataList) {
        List<Video> landVideos = new ArrayList<>();
        for (Video video : dataList) {
            Log.d("testtest", "testtest 1111 getVideoRatio=   " + video.getVideoRatio());
            if (video.getVideoRatio() != null && video.getVideoRatio() == 1 || video instanceof InteractiveMediaAds || Util.isShortVideo(video)) {
                landVideos.add(video);
            }
        }
        Log.d("testtest", "testtest 1111 landVideos.size=   " + landVideos.size());
        return landVideos;
    }

    /**
     * The article id of the last full-screen item, sent as a cursor with full-screen requests;
     * null while the full-screen list is empty.
     */
    public String getLandCursor() {
        if (!landVideoList.isEmpty()) {
            return "" + landVideoList.get(landVideoList.size() - 1).getArticleId();
        }
        return null;
    }

    public int getRealPage() {
        if (landScreen) {
            return landPage;
        } else {
            return mPage;
        }
    }

    private void setRealPage(int page) {
        if (landScreen) {
            landPage = page;
        } else {
            mPage = page;
        }
    }

    /**
     * Shows or hides the rewind, pause and forward controls and sets the pause image to match
     * playback. The time label is visible only in full screen. Pending hides are always cancelled;
     * showing schedules a new hide after 3 s.
     */
    private void hideShowLandIcon(boolean isShow, boolean isPlay) {
        if (mLastItemView == null) {
            return;
        }
        int visiable = isShow ? View.VISIBLE : View.GONE;
        if (mLastItemView.findViewById(R.id.land_rewind) != null) {
            mLastItemView.findViewById(R.id.land_rewind).setVisibility(visiable);
        }
        if (mLastItemView.findViewById(R.id.land_pause) != null) {
            mLastItemView.findViewById(R.id.land_pause).setVisibility(visiable);
        }
        if (mLastItemView.findViewById(R.id.land_forward) != null) {
            mLastItemView.findViewById(R.id.land_forward).setVisibility(visiable);
        }

        if (isPlay) {
            if (mLastItemView.findViewById(R.id.land_pause) != null) {
                ((ImageView) mLastItemView.findViewById(R.id.land_pause)).setImageResource(R.drawable.icon_m_shorts_pause);
            }
        } else {
            if (mLastItemView.findViewById(R.id.land_pause) != null) {
                ((ImageView) mLastItemView.findViewById(R.id.land_pause)).setImageResource(R.drawable.icon_m_shorts_play);
            }
        }

        if (mLastItemView != null && mLastItemView.findViewById(R.id.video_time) != null) {
            TextView textView = mLastItemView.findViewById(R.id.video_time);
            if (landScreen) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        landIconHandler.removeCallbacksAndMessages(null);
        if (isShow) {
            landIconHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }


    /**
     * The single view holding the PlayerView; startPlay moves it into each page and stop removes
     * it again.
     */
    private View container_player;
    private LayoutInflater inflater;

    /**
     * Places the landscape button 12 dp below the video's drawn rectangle inside the container. An
     * empty rectangle returns without changing visibility, so the button keeps its previous state.
     */
    private void setLanScapeVisable(boolean visiable) {
        if (container_player == null) return;
        if (mLastItemView != null && mLastItemView.findViewById(R.id.landscape_view) != null) {
            LinearLayout landscapeView = mLastItemView.findViewById(R.id.landscape_view);
            if (visiable) {
                if (adapter != null && viewPager2 != null && adapter.getItemCount() > viewPager2.getCurrentItem()) {
                    Video videoItem = (Video) adapter.getItem(viewPager2.getCurrentItem());
                    android.graphics.Rect videoRect = ExoVideoRectCalculator.calculateVideoRect(container_player, videoItem.getVideoSize());
                    if (videoRect.isEmpty()) return;
                    int topMargin = videoRect.bottom + Util.dpToPx(12, getContext());
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) landscapeView.getLayoutParams();
                    layoutParams.topMargin = topMargin;
                    Log.d("testtest", "landscapeView videoSize.getHeight() = " + videoItem.getVideoSize().getHeight() + "; videoRect.bottom  = " + videoRect.bottom);
                    landscapeView.setLayoutParams(layoutParams);
                }

                landscapeView.setVisibility(View.VISIBLE);
            } else {
                landscapeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The pager is built only after a target has been set, either by setShortsParameters or from
     * saved state.
     */
    public boolean initViewPageAble() {
        if (target == null) {
            return false;
        }
        return true;
    }

    /**
     * Changes the base URL in NetworkHelper and ConfigHelper, and clears the stored Retrofit
     * instance.
     */
    public void setSuperUpdateUrl(String url) {
        NetworkHelper.setUrl(url);
        NetworkHelper.setRetrofit(null);
        ConfigHelper.getInstance(getActivity()).setUrl(url);
    }

    public void setDeviceId(String id) {
        NetworkHelper.setDeviceId(id);
    }

    public void setAppClient(String client) {
        NetworkHelper.setAppAppClient(client);
        Log.d(TAG, "client:" + client);
    }

    @Override
    public boolean isVerticalScrollable() {
        boolean result = false;
        if (viewPager2 != null && viewPager2.getAdapter() != null) {
            // The pager counts as vertically scrollable if it can scroll in either direction.
            final boolean upDraggable = viewPager2.canScrollVertically(-1);
            final boolean downDraggable = viewPager2.canScrollVertically(1);
            result = upDraggable || downDraggable;
        }
        return result;
    }

    /**
     * The web overlay of the page that currently holds the player, or null if there is none.
     */
    public WebView getChildWebview() {
        if (mLastItemView != null && mLastItemView.findViewById(R.id.web) != null) {
            return mLastItemView.findViewById(R.id.web);
        }
        return null;
    }

    /**
     * True only when a player exists and resume has not yet prepared one in this instance's life.
     */
    private boolean needCallPrepare() {
        Log.d("testtest", "testtest needCallPrepare player = " + player);

        if (player == null) return false;

        if (!isPrepareCalled) return true;
        return false;
    }

    /**
     * Finds the fragment at the last played position and, whether it is an ad page or a content
     * page, asks it to remove all ads through the adapter.
     */
    public void removeFragmentAds() {
        if (adapter != null) {
            Log.d(TAG, "testtest removeFragmentAds  mLastPosistion = " + mLastPosistion);
            Fragment fragment = adapter.getFragment(mLastPosistion);
            Log.d(TAG, "testtest currentFragment = " + fragment);
            if (fragment != null) {
                if (fragment instanceof InteractiveMediaAdsFragment) {
                    InteractiveMediaAdsFragment currentAds = (InteractiveMediaAdsFragment) fragment;
                    currentAds.removeAllAds(adapter);
                } else if (fragment instanceof ContentFragment) {
                    ContentFragment currentAds = (ContentFragment) fragment;
                    currentAds.removeAllAds(adapter);
                }
            }
        }
    }

    /**
     * Clears the ad's URL so startPlay skips it from then on, then lets its ad page move on
     * through the adapter.
     */
    public void removeItemAdsUi(Video prefVideo) {
        if (adapter != null && prefVideo != null) {
            Fragment fragment = adapter.getFragment(prefVideo);
            Log.d(TAG, "testtest currentFragment = " + fragment);
            if (fragment != null) {
                if (fragment instanceof InteractiveMediaAdsFragment) {
                    InteractiveMediaAdsFragment currentAds = (InteractiveMediaAdsFragment) fragment;
                    InteractiveMediaAds pref = (InteractiveMediaAds) prefVideo;
                    Log.d(TAG, "testtest pageSelectNext 将要删除的  prefVideo = " + pref.hashCode());
                    pref.setUrl(null);
                    currentAds.pageSelectNext(adapter);
                }
            }
        }
    }

    @Override
    public void removeAds(Video ad) {
        if (landVideoList.contains(ad)) landVideoList.remove(ad);
        if (mVideoList.contains(ad)) mVideoList.remove(ad);
        Log.d(TAG, "testtest removed ad at mVideoList size = " + mVideoList.size());
    }
}
