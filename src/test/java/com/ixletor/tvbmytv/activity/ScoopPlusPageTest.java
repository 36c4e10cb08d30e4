package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.cydara.media.shortvideoplayer.adapter.BaseShortPlayerAdapter;
import com.cydara.media.shortvideoplayer.fragment.BaseShortPlayerFragment;
import com.cydara.media.shortvideoplayer.fragment.ContentFragment;
import com.cydara.media.shortvideoplayer.fragment.ShortPlayerFragment;
import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.app.App;
import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** The Scoop+ page's links that call the app (appAction=…), as the page's web view hands them over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ScoopPlusPageTest {
    private static final String PAGE = "https://www.tv-portal.example/tc/scoopplus/";

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    private static SuperUpdateWebActivity openPage() {
        Context context = ApplicationProvider.getApplicationContext();
        return (SuperUpdateWebActivity) ScreenTests.open(SuperUpdateWebActivity.getIntent(context, PAGE, null, false));
    }

    private static boolean follow(SuperUpdateWebActivity page, String url) {
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(page.webView, url);
    }

    private static boolean historyPosted(long articleId) {
        for (Map<String, Object> report : StubServer.store().reports) {
            if ("short_history".equals(report.get("kind")) && Long.valueOf(articleId).equals(report.get("id"))) return true;
        }
        return false;
    }

    @Test
    public void openAppShortsShowsTheFeedOverThePageAndCloseAppShortsGoesBack() {
        // the feed's cover images go through Picasso, which the manifest's provider hands its context
        Robolectric.setupContentProvider(PicassoProvider.class);
        SuperUpdateWebActivity page = openPage();

        assertTrue(follow(page, PAGE + "?appAction=openAppShorts&target=shorts"));
        View shortsContent = page.findViewById(R.id.shortsContent);
        assertTrue(ScreenTests.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(BaseShortPlayerFragment.TAG) != null));
        BaseShortPlayerFragment feed = (BaseShortPlayerFragment) page.getSupportFragmentManager().findFragmentByTag(BaseShortPlayerFragment.TAG);
        assertEquals(View.VISIBLE, shortsContent.getVisibility());

        // the keyword tabs come from the Scoop+ host, the "shorts" page plays its first video, which the host is told
        RecyclerView tabs = feed.requireView().findViewById(com.cydara.media.shortvideoplayer.R.id.button_recyclerView);
        assertTrue("tabs", ScreenTests.waitUntil(() -> tabs.getAdapter().getItemCount() == 3 && tabs.getChildCount() > 0));
        assertEquals("Shorts", ((TextView) tabs.getChildAt(0).findViewById(com.cydara.media.shortvideoplayer.R.id.item_tv)).getText().toString());
        ViewPager2 pages = feed.requireView().findViewById(com.cydara.media.shortvideoplayer.R.id.viewPager2);
        BaseShortPlayerAdapter pageAdapter = (BaseShortPlayerAdapter) pages.getAdapter();
        assertTrue("shorts page", ScreenTests.waitUntil(() -> pageAdapter.getCurrentFragment(0) instanceof ShortPlayerFragment));
        ShortPlayerFragment shorts = (ShortPlayerFragment) pageAdapter.getCurrentFragment(0);
        assertTrue("videos", ScreenTests.waitUntil(() -> shorts.getAdapter() != null && shorts.getAdapter().getItemCount() >= 5));
        assertTrue("first video played", ScreenTests.waitUntil(() -> historyPosted(9001)));

        // full screen hides the feed's tab bar
        follow(page, PAGE + "?appAction=fullScreen");
        assertEquals(View.GONE, feed.requireView().findViewById(com.cydara.media.shortvideoplayer.R.id.tab_bar_layout).getVisibility());

        String article = PAGE + "article/42";
        assertTrue(follow(page, PAGE + "?appAction=closeAppShorts&link=" + android.net.Uri.encode(article)));
        assertEquals(article, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(ScreenTests.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(BaseShortPlayerFragment.TAG) == null));
        assertEquals(View.GONE, shortsContent.getVisibility());
    }

    @Test
    public void aKeywordFromThePageReachesTheVideoPageWhole() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        SuperUpdateWebActivity page = openPage();
        // the address each video page of the "shorts" feed (not of a keyword tab) loads as its view is made
        List<String> loaded = new ArrayList<>();
        page.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof ContentFragment && f.getParentFragment().getClass() == ShortPlayerFragment.class) {
                    loaded.add(shadowOf((WebView) v.findViewById(com.cydara.media.shortvideoplayer.R.id.web)).getLastLoadedUrl());
                }
            }
        }, true);

        String keyword = "蛋撻 & 奶茶";
        assertTrue(follow(page, PAGE + "?appAction=openAppShorts&target=shorts&keyword=" + android.net.Uri.encode(keyword)));
        assertTrue("video page", ScreenTests.waitUntil(() -> !loaded.isEmpty()));
        String url = loaded.get(0);
        assertTrue(url, url.contains("/app-native-shorts/9001/?"));
        assertEquals(keyword, android.net.Uri.parse(url).getQueryParameter("query"));
    }

    @Test
    public void plainLinksStayOnThePageAndOtherActionsReachTheApp() {
        SuperUpdateWebActivity page = openPage();
        assertFalse(follow(page, PAGE + "article/7"));
        assertNull(shadowOf(page).getNextStartedActivity());

        String offer = "https://offers.example/summer";
        assertTrue(follow(page, PAGE + "?appAction=inAppBrowser&target=" + android.net.Uri.encode(offer)));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(ScoopplusBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(offer, browser.getStringExtra("TARGET_URL"));

        assertTrue(follow(page, PAGE + "?appAction=browser&target=" + android.net.Uri.encode(offer)));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(offer, outside.getDataString());

        // a link of the app's own sites goes the way of the app's deep links
        String programme = System.getProperty("mytv.server") + "/qrcode/tc/programme/harbour-detective_1001";
        assertTrue(follow(page, PAGE + "?appAction=deeplink&target=" + android.net.Uri.encode(programme)));
        Intent detail = ScreenTests.nextStarted();
        assertEquals(ProgrammeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("targetId"));

        assertTrue(follow(page, PAGE + "?appAction=close"));
        assertTrue(page.isFinishing());
    }
}
