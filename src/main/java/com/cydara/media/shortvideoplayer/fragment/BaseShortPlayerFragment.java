/*
 * Hosts a horizontal pager of tab pages (some of them ShortPlayerFragment instances) together with
 * a row of tab buttons kept in step with it. Once the view exists, the fragment builds both
 * widgets and then requests ad configuration. After that request finishes, whether it succeeds or
 * fails, it requests the tab list, fills both adapters and selects the target tab. Each page
 * selection removes ads from the previous page, hands the stored shorts parameters to the new page
 * and starts it, marks only that page as playing, restyles the top bar and reports the tab to the
 * host WebView. The state shared across these steps is lastPosition, the target and shorts
 * parameters, the two WebViews and the badge.
 */
package com.cydara.media.shortvideoplayer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.gson.Gson;
import com.cydara.media.shortvideoplayer.R;
import com.cydara.media.shortvideoplayer.adapter.BaseShortPlayerAdapter;
import com.cydara.media.shortvideoplayer.adapter.TopButtonAdapter;
import com.cydara.media.shortvideoplayer.adapter.interf.CustomWebViewListener;
import com.cydara.media.shortvideoplayer.bean.KeyWordTab;
import com.cydara.media.shortvideoplayer.bean.ResponseAds;
import com.cydara.media.shortvideoplayer.bean.ResponseKeyWordTab;
import com.cydara.media.shortvideoplayer.databinding.FragmentBaseshortPlayerBinding;
import com.cydara.media.shortvideoplayer.helper.NetworkHelper;
import com.cydara.media.shortvideoplayer.helper.ShortHelper;
import com.cydara.media.shortvideoplayer.manager.ConfigHelper;
import com.cydara.media.shortvideoplayer.manager.ImaAdsManager;
import com.cydara.media.shortvideoplayer.util.SharedPrefsUtil;
import com.cydara.media.shortvideoplayer.view.HorizontalItemDecoration;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseShortPlayerFragment extends Fragment {
    public static final String TAG = "BaseShortPlayerFragment";

    /**
     * Alias of the tab to open first; firstStartForTarget matches it against tab aliases, and
     * setShortsParameters treats a value containing "noReload" as a request not to reselect.
     */
    private String target;
    /**
     * This and the following parameter fields are stored by setShortsParameters and passed
     * unchanged to the current ShortPlayerFragment by startShortPlayerFragment.
     */
    private String shortsId;
    private String params;
    private String exclude;
    private String listFlag;
    private String query;
    private String position = null;

    /**
     * Host page set through registerWebview; it receives the search and tab-toggle JavaScript
     * calls, and every use checks it for null first.
     */
    private WebView webView;

    /**
     * Set by the pager adapter through CustomWebViewListener; the left menu button runs the
     * sidebar script on it and does nothing while it is null.
     */
    private WebView childWebView;

    /**
     * Tags forwarded to each ShortPlayerFragment that startShortPlayerFragment initialises.
     */
    private HashMap<String, String> mYouboraTags = new HashMap<>();

    private boolean isTablet; //支持平板分辨率
    private FragmentBaseshortPlayerBinding mBinding;

    /**
     * Stays null until setBadgeDrawable runs 200 ms after initView, so badge counts that arrive
     * earlier are dropped.
     */
    private BadgeDrawable badgeDrawable;
    /**
     * Page index selected before the current one, -1 before the first selection; handlerIma reads
     * it to find the page whose ads must be removed.
     */
    private int lastPosition = -1;

    /**
     * Stores the new base URL and sets NetworkHelper's Retrofit instance to null alongside it.
     */
    public void setSuperUpdateUrl(String url) {
        NetworkHelper.setUrl(url);
        NetworkHelper.setRetrofit(null);
    }

    public void setDeviceId(String deviceId) {
        NetworkHelper.setDeviceId(deviceId);
    }

    public void setAppClient(String appClient) {
        NetworkHelper.setAppAppClient(appClient);
        Log.d(TAG, "client:" + appClient);
    }

    public void registerWebview(WebView webView) {
        this.webView = webView;
    }

    public void setAdPrefix(String adPrefix) {
        ImaAdsManager.getInstance().setAdPrefix(adPrefix);
    }

    /**
     * Puts back the base URL that onSaveInstanceState wrote under "url", so NetworkHelper holds it
     * again when the fragment is recreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("url")) {
                NetworkHelper.setUrl(savedInstanceState.getString("url"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        outState.putString("url", NetworkHelper.getUrl());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentBaseshortPlayerBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before loadData because the network callbacks cast the adapters that
        // initView installs.
        initView();

        loadData();
    }

    /**
     * Points ImaAdsManager at the ads-ready listener of the current page's adapter; does nothing
     * if the current page is not a ShortPlayerFragment or has no adapter yet.
     */
    public void adsReadyListener() {
        Fragment currentFragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(mBinding.viewPager2.getCurrentItem());
        if (currentFragment instanceof ShortPlayerFragment) {
            ShortPlayerFragment shortPlayerFragment = (ShortPlayerFragment) currentFragment;
            if (shortPlayerFragment.getAdapter() != null) {
                ImaAdsManager.getInstance().setAdsReadyListener(shortPlayerFragment.getAdapter().getAdsReadyListener());
            }
        }
    }

    /**
     * Only when the newly selected page is a ShortPlayerFragment and a previous page exists does
     * it remove ads from the previous page's fragment; it reads lastPosition, so callers must run
     * it before lastPosition is updated.
     */
    private void handlerIma(Fragment fragment) {
        if (fragment instanceof ShortPlayerFragment) {
            if (lastPosition != -1) {
                Fragment lastFragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(lastPosition);
                if (lastFragment instanceof ShortPlayerFragment) {
                    ShortPlayerFragment shortPlayerFragment = (ShortPlayerFragment) lastFragment;
                    if (shortPlayerFragment.getAdapter() != null) {
                        shortPlayerFragment.removeFragmentAds();
                    }
                }
            }
        }
    }

    /**
     * Visits every tab index and passes true only to the page at activeIndex. For example, with 3
     * tabs and activeIndex 1 the pages get false, true, false; indices whose fragment is not a
     * created ShortPlayerFragment are skipped.
     */
    private void setShortPlayerPlaybackActive(final int activeIndex) {
        if (mBinding == null || mBinding.viewPager2.getAdapter() == null) {
            return;
        }

        BaseShortPlayerAdapter adapter = (BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter();
        List<KeyWordTab> topButtons = adapter.getData();
        for (int i = 0; i < topButtons.size(); i++) {
            Fragment currentFragment = adapter.getCurrentFragment(i);
            if (currentFragment instanceof ShortPlayerFragment) {
                ShortPlayerFragment playerFragment = (ShortPlayerFragment) currentFragment;
                playerFragment.setPlaybackActive(i == activeIndex);
            }
        }
    }

    private void initView() {

        ConfigHelper.getInstance(getActivity()).setUrl(NetworkHelper.getUrl());
        // 顶部按钮
        TopButtonAdapter buttonAdapter = new TopButtonAdapter();

        // Requires the fragment to have been created with an arguments Bundle; getArguments()
        // returning null would throw here.
        target = getArguments().getString("target");

        // The pager adapter gets this fragment and the host WebView; its listener passes back the
        // child WebView and the unread count for the menu badge.
        mBinding.viewPager2.setAdapter(new BaseShortPlayerAdapter(this, webView, new CustomWebViewListener() {
            @Override
            public void setChildWebView(WebView childWebView) {
                setFragmentChildWebView(childWebView);
            }

            @Override
            public void setRedNum(int num) {
                if (badgeDrawable == null) return;
                // A count of zero or less hides the badge; any positive count shows it with that
                // number.
                if (num <= 0) {
                    badgeDrawable.setVisible(false);
                } else {
                    badgeDrawable.setVisible(true, true);
                    badgeDrawable.setNumber(num);
                }
            }
        }));
        // Keeps one neighbouring page alive on each side of the current one.
        mBinding.viewPager2.setOffscreenPageLimit(1);
        mBinding.viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);


                Log.d(TAG, "testtest onPageSelected position = " + position);

                // Right after a selection the page fragment may not exist yet, in which case
                // lookup and start are retried after 300 ms.
                Fragment fragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(position);
                if (fragment == null) {
                    // The field lastPosition is overwritten at the end of this callback, before
                    // the delayed task runs, so the previous index is captured here. For example,
                    // when moving from 0 to 1: previousPosition is 0 and lastPosition becomes 1;
                    // 300 ms later the task sets lastPosition to 0, handlerIma removes ads from
                    // page 0, and lastPosition is restored to 1.
                    final int previousPosition = lastPosition;
                    mBinding.getRoot().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Fragment fragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(position);
                            if (fragment instanceof ShortPlayerFragment) {
                                int currentLastPosition = lastPosition;
                                lastPosition = previousPosition;
                                handlerIma(fragment);
                                lastPosition = currentLastPosition;
                                startShortPlayerFragment();
                            }
                        }
                    }, 300);
                } else {
                    Log.d(TAG, "testtest onPageSelected position = " + position + "; fragment = " + fragment);
                    if (fragment instanceof ShortPlayerFragment) {
                        handlerIma(fragment);
                        startShortPlayerFragment();
                    }
                }
                // Runs at once, even when the page fragment is still being created, so pages that
                // already exist stop playing right away.
                setShortPlayerPlaybackActive(position);

                KeyWordTab keyWordTab = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getData(position);
                // Tabs whose source type is 2 get a light bar: the mute button is hidden, the
                // icons are black and the background is white. Every other tab gets white icons
                // over a transparent bar.
                if (keyWordTab.getSourceType() == 2) {
                    mBinding.mutedImg.setVisibility(View.GONE);
                    mBinding.arrowRightImg.setImageResource(R.drawable.icon_shorts_tabs_arrow_black);
                    mBinding.leftImg.setImageResource(R.drawable.icon_m_shorts_menu_black);
                    mBinding.searchImg.setImageResource(R.drawable.icon_shorts_search_black);
                    mBinding.tabBarLayout.setBackgroundColor(0xFFFFFFFF);
                } else {
                    mBinding.mutedImg.setVisibility(View.VISIBLE);
                    mBinding.arrowRightImg.setImageResource(R.drawable.icon_shorts_tabs_arrow);
                    mBinding.leftImg.setImageResource(R.drawable.icon_m_shorts_menu_white);
                    mBinding.searchImg.setImageResource(R.drawable.icon_shorts_search_white);
                    mBinding.tabBarLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                // Every tab except the "shorts" alias is reported to the host page.
                if (!TextUtils.equals(keyWordTab.getAlias(), "shorts")) {
                    toggleTabForTracking(keyWordTab);
                }

                // Keeps the button row and its highlight on the same index as the pager; this
                // works because both adapters receive the same list.
                mBinding.buttonRecyclerView.smoothScrollToPosition(position);
                buttonAdapter.focusItem(position);

                // Recorded last, after handlerIma has used the old value.
                lastPosition = position;
            }
        });

        mBinding.buttonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mBinding.buttonRecyclerView.setAdapter(buttonAdapter);
        mBinding.buttonRecyclerView.addItemDecoration(new HorizontalItemDecoration(16, true));
        // A button click only changes the pager item; onPageSelected then does all the switching
        // work.
        buttonAdapter.setItemClickListener(new TopButtonAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position, KeyWordTab item) {
                mBinding.viewPager2.setCurrentItem(position);
            }
        });
        // Hides the arrow once the last button is fully visible; otherwise it re-measures to
        // decide whether the arrow is needed.
        mBinding.buttonRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null || buttonAdapter.getItemCount() <= 0) {
                    mBinding.arrowRightImg.setVisibility(View.GONE);
                    return;
                }
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisiblePosition == layoutManager.getItemCount() - 1) {
                    if (mBinding.arrowRightImg.getVisibility() == View.VISIBLE) {
                        mBinding.arrowRightImg.setVisibility(View.GONE);
                    }
                } else {
                    checkIfNeedShowArrow();
                }
            }
        });

        // Delayed 200 ms after setup; setRedNum ignores counts until this has run.
        mBinding.leftImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                setBadgeDrawable();
            }
        }, 200);
        // Asks the child page to open its sidebar. The top bar is hidden only when the script
        // result is the string "true", which is how evaluateJavascript returns a JavaScript
        // boolean true.
        mBinding.leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childWebView == null) return;

                childWebView.evaluateJavascript("javascript:window._jsSidebarPopup()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "testtest  _jsSidebarPopup" + " " + "onReceiveValue value = " + value);
                        if (TextUtils.equals("true", value)) {
                            hiddenVisiableTopBar(false);
                        }

                    }
                });
            }
        });

        // Scrolls to the button just after the last visible one. For example, with 6 buttons and
        // index 3 last visible it scrolls to 4; with index 5 last visible the target 6 is out of
        // range and nothing happens. The local lastPosition shadows the field.
        mBinding.arrowRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.buttonRecyclerView.getLayoutManager();
                if (layoutManager == null) return;
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                lastPosition = lastPosition + 1;
                int buttonSize = (mBinding.buttonRecyclerView.getAdapter() == null) ? 0 : mBinding.buttonRecyclerView.getAdapter().getItemCount();
                if (lastPosition >= buttonSize) return;
                mBinding.buttonRecyclerView.smoothScrollToPosition(lastPosition);
            }
        });

        // Forwards search to the host page; the menu uses the child WebView, but search goes to
        // the registered one.
        mBinding.searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView == null) return;

                String url = "javascript:window._jsToSearch()";
                webView.evaluateJavascript(url, null);
            }
        });

        // The current page is told before the stored flag flips; then the icon and the persisted
        // value are both set to the inverse of the stored value.
        mBinding.mutedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment currentFragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(mBinding.viewPager2.getCurrentItem());
                if (currentFragment instanceof ShortPlayerFragment) {
                    ShortPlayerFragment shortPlayerFragment = (ShortPlayerFragment) currentFragment;
                    shortPlayerFragment.onItemMuted();
                }
                boolean muted = SharedPrefsUtil.getInstance().isMuted(getContext());
                setMuted(!muted);
                SharedPrefsUtil.getInstance().setMuted(getContext(), !muted);
            }
        });
        // Sets the icon from the persisted flag so it matches the saved state when the view is
        // created.
        setMuted(SharedPrefsUtil.getInstance().isMuted(getContext()));
    }

    // 角标
    private void setBadgeDrawable() {
        // Creates a red badge capped at 3 characters, attaches it to the top-end corner of the
        // menu button and keeps it hidden until setRedNum receives a positive count.
        badgeDrawable = BadgeDrawable.create(mBinding.leftImg.getContext());
        badgeDrawable.setMaxCharacterCount(3);
        badgeDrawable.setBackgroundColor(0xffff0000);
        badgeDrawable.setBadgeTextColor(0xffffffff);
        badgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END);
        badgeDrawable.setHorizontalOffset(50);
        badgeDrawable.setVerticalOffset(30);
        BadgeUtils.attachBadgeDrawable(badgeDrawable, mBinding.leftImg);
        badgeDrawable.setVisible(false);
    }

    /**
     * Requests the tab list with the config token and app client. A missing body, data or list, or
     * a failed call, leaves both adapters empty. On success the same list goes to the button
     * adapter and the pager adapter, so button i always matches page i; the code then aligns the
     * row, selects the first tab and checks the arrow.
     */
    private void loadKeyWordTab(ShortHelper.Api api) {

        api.keywordTab(ConfigHelper.getInstance(getContext()).getToken(), NetworkHelper.getAppAppClient())
                .enqueue(new Callback<ResponseKeyWordTab>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseKeyWordTab> call, @NonNull Response<ResponseKeyWordTab> response) {

                        ResponseKeyWordTab body = response.body();
                        if (body == null || body.getData() == null || body.getData().getList() == null) return;

                        List<KeyWordTab> keyWordTabs = body.getData().getList();
                        ((TopButtonAdapter) mBinding.buttonRecyclerView.getAdapter()).addData(keyWordTabs);
                        ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).addData(keyWordTabs);

                        //调整布局排列居中
                        if (keyWordTabs != null) {
                            // Counts of 1 or 2 centre the row; other counts align it to the start.
                            setAlignRecycleview(keyWordTabs.size());
                        }
                        firstStartForTarget();

                        checkIfNeedShowArrow();


                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseKeyWordTab> call, @NonNull Throwable t) {

                    }
                });

    }

    public void setIsTablet(boolean isTablet) {
        this.isTablet = isTablet;
    }

    /**
     * Ads are requested first, with the platform chosen by setIsTablet, so that setter only takes
     * effect if it is called before the view is created. The tab list is loaded from both the
     * success and the failure callback, so tabs appear whatever the ads result; the ad manager is
     * set up only when the code is 0 and data is present.
     */
    private void loadData() {

        ShortHelper.Api api = NetworkHelper.getRetrofit(
                getContext()).create(ShortHelper.Api.class);

        String deviceName = NetworkHelper.getAppAppClient();
        api.getAds(isTablet ? "android_tablet" : "android", 7, deviceName)
                .enqueue(new Callback<ResponseAds>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseAds> call, @NonNull Response<ResponseAds> response) {

                        loadKeyWordTab(api);


                        ResponseAds body = response.body();
                        if (body == null || body.getCode() != 0) {
                            return;
                        }

                        ResponseAds.AdsData data = body.getData();
                        if (data != null) {
                            initImaAdsManager(data);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseAds> call, @NonNull Throwable t) {
                        Log.e(TAG, "Failed to load ads: " + t.getMessage());
                        loadKeyWordTab(api);
                    }
                });
    }

    /**
     * Hands the ad data and context to the shared ImaAdsManager singleton and starts its fetch.
     */
    private void initImaAdsManager(ResponseAds.AdsData adsData) {
        ImaAdsManager.getInstance()
                .setAdsData(adsData)
                .setContext(getContext())
                .fetchData(getContext());
    }

    /**
     * Centres the row for 1 or 2 tabs; for 0 tabs or 3 and more it aligns to the start.
     */
    private void setAlignRecycleview(int size) {
        if (size <= 2 && size > 0) {
            mBinding.recycleviewLayout.setGravity(Gravity.CENTER);
        } else {
            mBinding.recycleviewLayout.setGravity(Gravity.START);
        }
    }

    /**
     * Selects the tab whose alias equals target, or failing that the one aliased "shorts"; if
     * neither exists nothing changes. Clearing the chosen fragment's viewPager2 makes
     * startShortPlayerFragment apply the parameters and initialise it again. The tab is started
     * directly when it is already current, since setCurrentItem on the current index does not
     * trigger onPageSelected.
     */
    private void firstStartForTarget() {

        Log.d("testtest", "testtest toggleTabForTracking firstStartForTarget target = " + target);
        List<KeyWordTab> keyWordTabs = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getData();
        int currentIndex = mBinding.viewPager2.getCurrentItem();
        if (!TextUtils.isEmpty(target)) {
            for (int i = 0; i < keyWordTabs.size(); i++) {
                if (TextUtils.equals(keyWordTabs.get(i).getAlias(), target)) {
                    Fragment fragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(i);

                    if (fragment instanceof ShortPlayerFragment) {
                        ShortPlayerFragment shortPlayerFragment = ((ShortPlayerFragment) fragment);
                        shortPlayerFragment.viewPager2 = null;

                    }
                    //starShortPlayerFragment会在viewPager当前选中改变时调用，所以不用在手动调用starShortPlayerFragment
                    if (currentIndex == i) {
                        startShortPlayerFragment();
                    } else {
                        mBinding.viewPager2.setCurrentItem(i, false);
                    }
                    return;
                }
            }
        }


        // Fallback when target is empty or matches no alias; a target such as one carrying
        // "noReload" lands here unless it equals an alias.
        for (int i = 0; i < keyWordTabs.size(); i++) {
            if (TextUtils.equals(keyWordTabs.get(i).getAlias(), "shorts")) {
                Fragment fragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(i);

                if (fragment instanceof ShortPlayerFragment) {
                    ShortPlayerFragment shortPlayerFragment = ((ShortPlayerFragment) fragment);
                    shortPlayerFragment.viewPager2 = null;
                }
                //starShortPlayerFragment会在viewPager当前选中改变时调用，所以不用在手动调用starShortPlayerFragment
                if (currentIndex == i) {
                    startShortPlayerFragment();
                } else {
                    mBinding.viewPager2.setCurrentItem(i, false);
                }
                return;
            }
        }
    }

    /**
     * Counts as changed only while the fragment is added and target, shortsId, params or exclude
     * differ; changes to listFlag, query or position alone are stored but do not reselect. For
     * example, the same target with a new shortsId while the fragment is added reselects and
     * restarts that tab, unless target contains "noReload". All fields are stored before
     * firstStartForTarget runs because it reads them.
     */
    public void setShortsParameters(String target, String shortsId, String params, String exclude, String listFlag, String query, String position) {
        boolean changed = isAdded() && (!TextUtils.equals(this.target, target)
                || !TextUtils.equals(this.shortsId, shortsId)
                || !TextUtils.equals(this.params, params)
                || !TextUtils.equals(this.exclude, exclude));
        if (!TextUtils.isEmpty(target) && target.contains("noReload")) {
            changed = false;
        }
        this.target = target;
        this.shortsId = shortsId;
        this.params = params;
        this.exclude = exclude;
        this.listFlag = listFlag;
        this.query = query;
        this.position = position;
        if (changed) {
            firstStartForTarget();
        }
    }

    /**
     * Stores the map reference; it is passed on the next time startShortPlayerFragment initialises
     * a page.
     */
    public void setYoubora(HashMap<String, String> youboraOptions) {
        this.mYouboraTags = youboraOptions;
    }


    /**
     * Works only on the current page, and only while its viewPager2 is null, meaning it has not
     * been initialised or was reset by firstStartForTarget. That keeps an already running page
     * from being rebuilt each time it is selected again.
     */
    public void startShortPlayerFragment() {
        Fragment fragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(mBinding.viewPager2.getCurrentItem());
        if (fragment instanceof ShortPlayerFragment) {
            ShortPlayerFragment shortPlayerFragment = (ShortPlayerFragment) fragment;

            if (shortPlayerFragment.viewPager2 == null) {
                shortPlayerFragment.setShortsParameters(target, shortsId, params, exclude, listFlag, query, position);
                shortPlayerFragment.setYoubora(mYouboraTags);
            }

            // Checked again after the parameters are applied, so initViewPager runs only while the
            // field is still null.
            if (shortPlayerFragment.viewPager2 == null) {
                shortPlayerFragment.initViewPager();
            }
        }
    }


    /**
     * The value "fullScreen" hides the top bar and blocks swiping between tabs; any other value,
     * null included, restores both. The flag is then forwarded to the current page.
     */
    public void fullScreenAndNormalChange(String flag) {
        if (TextUtils.equals(flag, "fullScreen")) {
            hiddenVisiableTopBar(false);
            mBinding.viewPager2.setUserInputEnabled(false);
        } else {
            hiddenVisiableTopBar(true);
            mBinding.viewPager2.setUserInputEnabled(true);
        }
        Fragment currentFragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(mBinding.viewPager2.getCurrentItem());
        if (currentFragment instanceof ShortPlayerFragment) {
            ShortPlayerFragment shortPlayerFragment = (ShortPlayerFragment) currentFragment;
            shortPlayerFragment.fullScreenAndNormalChange(flag);
        }
    }

    /**
     * True shows the tab bar and false removes it from layout with GONE.
     */
    public void hiddenVisiableTopBar(boolean flag) {
        if (flag) {
            mBinding.tabBarLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.tabBarLayout.setVisibility(View.GONE);
        }
    }

    private void setFragmentChildWebView(WebView webView) {
        this.childWebView = webView;
    }


    /**
     * Returns early while the container has zero width, that is before layout. It sums the
     * measured button widths plus a 16 dp gap between neighbours and shows the arrow when the sum
     * exceeds the container width. For example, at density 2.0 each gap is (int)(32.5) = 32 px, so
     * 3 buttons of 100 px give 300 + 64 = 364, which is over a 350 px container, and the arrow is
     * shown.
     */
    private void checkIfNeedShowArrow() {
        int recyclerViewWidth = mBinding.recycleviewLayout.getWidth();
        if (recyclerViewWidth == 0) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.buttonRecyclerView.getLayoutManager();
        if (layoutManager == null || mBinding.buttonRecyclerView.getAdapter() == null) return;

        int itemCount = mBinding.buttonRecyclerView.getAdapter().getItemCount();
        if (itemCount == 0) {
            // With no tabs the whole button row is hidden instead of just the arrow.
            mBinding.buttonRecyclerView.setVisibility(View.GONE);
            return;
        }

        int itemWidthTotal = 0;
        for (int i = 0; i < itemCount; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView == null) {
                // Off-screen items are bound and measured manually to get their width
                RecyclerView.ViewHolder viewHolder = mBinding.buttonRecyclerView.getAdapter().createViewHolder(mBinding.buttonRecyclerView, 0);
                mBinding.buttonRecyclerView.getAdapter().bindViewHolder(viewHolder, i);
                itemView = viewHolder.itemView;
                itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(mBinding.buttonRecyclerView.getHeight(), View.MeasureSpec.EXACTLY));
            }
            itemWidthTotal += itemView.getMeasuredWidth();
            if (i < itemCount - 1) {
                itemWidthTotal += (int) (getResources().getDisplayMetrics().density * 16 + 0.5f);
            }
        }

        if (itemWidthTotal > recyclerViewWidth) {
            mBinding.arrowRightImg.setVisibility(View.VISIBLE);
        } else {
            mBinding.arrowRightImg.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the hidden state to the current page only; other pages are not told.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mBinding != null && mBinding.viewPager2.getAdapter() != null) {
            Fragment fragment = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getCurrentFragment(mBinding.viewPager2.getCurrentItem());
            Log.d("testtest", "testtest resume Exception  fragment = " + fragment + "; mBinding.viewPager2.getCurrentItem() = " + mBinding.viewPager2.getCurrentItem());

            if (fragment instanceof ShortPlayerFragment) {
                ShortPlayerFragment shortPlayerFragment = (ShortPlayerFragment) fragment;
                shortPlayerFragment.onParentHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a call to _jsToggleTab with null, the selected tab and the full tab list, each
     * serialised to JSON by Gson, and runs it in the host WebView; it does nothing while that
     * WebView is null.
     */
    public void toggleTabForTracking(KeyWordTab keyWordTab) {
        if (webView == null) return;

        Gson gson = new Gson();
        List<KeyWordTab> data = ((BaseShortPlayerAdapter) mBinding.viewPager2.getAdapter()).getData();
        String webviewJavaScript = "javascript:window._jsToggleTab(null," + gson.toJson(keyWordTab) + "," + gson.toJson(data) + ")";
        Log.d("testtest", "testtest toggleTabForTracking  webviewJavaScript = " + webviewJavaScript);
        webView.evaluateJavascript(webviewJavaScript, null);
    }

    /**
     * Changes only the icon; the caller persists the flag through SharedPrefsUtil.
     */
    public void setMuted(boolean isMuted) {
        if (isMuted) {
            mBinding.mutedImg.setImageResource(R.drawable.icon_shorts_volume_close);
        } else {
            mBinding.mutedImg.setImageResource(R.drawable.icon_shorts_volume_open);
        }
    }

    /**
     * Destroys the shared ad manager together with the view; the next onViewCreated calls
     * loadData, which sets it up again when ads load.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImaAdsManager.getInstance().destroy();
    }
}
