package com.cydara.media.shortvideoplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cydara.media.shortvideoplayer.R;
import com.squareup.picasso.PicassoProvider;
import com.cydara.media.shortvideoplayer.adapter.BaseShortPlayerAdapter;
import com.cydara.media.shortvideoplayer.helper.NetworkHelper;
import com.cydara.media.shortvideoplayer.manager.ConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The short-video feed opened as its host opens it (feed address, client and device set, target
 * "shorts") against the stand-in server: the keyword tabs come up, the "shorts" page loads its
 * first videos and the first one is played, which the server sees as a watch-history post.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseShortPlayerFragmentTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static boolean waitFor(BooleanSupplier condition, long maxMs) throws InterruptedException {
        for (long t = 0; t < maxMs; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private static boolean historyPosted(long articleId) {
        for (Map<String, Object> report : StubServer.store().reports) {
            if ("short_history".equals(report.get("kind")) && Long.valueOf(articleId).equals(report.get("id"))) return true;
        }
        return false;
    }

    @Test
    public void feedOpensWithTabsAndPlaysFirstVideo() throws Exception {
        StubServer.start(0);
        // On a device the manifest's PicassoProvider hands Picasso its context; Robolectric starts no providers.
        Robolectric.setupContentProvider(PicassoProvider.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfigHelper.getInstance(activity).setUserAgent("shorts-test");

        BaseShortPlayerFragment feed = new BaseShortPlayerFragment();
        feed.setAppClient("android");
        feed.setDeviceId("device-1");
        feed.setSuperUpdateUrl(StubServer.baseUrl() + "/shorts/");
        // Retrofit on Android calls back on the main thread; on the JVM it is handed that executor.
        Handler main = new Handler(Looper.getMainLooper());
        NetworkHelper.setRetrofit(NetworkHelper.getRetrofit(activity).newBuilder().callbackExecutor(main::post).build());
        Bundle args = new Bundle();
        args.putString("target", "shorts");
        feed.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();

        RecyclerView tabs = feed.requireView().findViewById(R.id.button_recyclerView);
        assertTrue("tabs", waitFor(() -> tabs.getAdapter().getItemCount() == 3, 5000));
        waitFor(() -> tabs.getChildCount() > 0, 1000);
        assertEquals("Shorts", ((TextView) tabs.getChildAt(0).findViewById(R.id.item_tv)).getText().toString());

        ViewPager2 pages = feed.requireView().findViewById(R.id.viewPager2);
        BaseShortPlayerAdapter pageAdapter = (BaseShortPlayerAdapter) pages.getAdapter();
        assertTrue("shorts page", waitFor(() -> pageAdapter.getCurrentFragment(0) instanceof ShortPlayerFragment, 3000));
        ShortPlayerFragment shorts = (ShortPlayerFragment) pageAdapter.getCurrentFragment(0);
        assertTrue("videos", waitFor(() -> shorts.getAdapter() != null && shorts.getAdapter().getItemCount() >= 5, 5000));
        assertTrue("first video played", waitFor(() -> historyPosted(9001), 5000));
    }
}
