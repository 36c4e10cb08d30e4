package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.mgm.MGMPromotionActivity;
import com.ixletor.tvbmytv.feature.purchase.PurchaseDownloadListActivity;
import com.ixletor.tvbmytv.feature.upsell.PurchaseFinishActivity;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The other screens, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MoreScreensTest {

    private HomeActivity home;

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Before
    public void openHome() {
        ScreenTests.freshProcess();
        Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<Activity> opened = ScreenTests.follow(launch, HomeActivity.class);
        home = (HomeActivity) opened.get(opened.size() - 1);
    }

    private Activity next(Class<? extends Activity> screen) {
        Intent next = ScreenTests.nextStarted();
        assertNotNull("nothing opened", next);
        Activity activity = ScreenTests.open(next);
        assertEquals(screen, activity.getClass());
        return activity;
    }

    @Test
    public void liveGuide() {
        Intent live = new Intent(home, LiveActivity.class).putExtra("targetId", "jade");
        Activity a = ScreenTests.open(live);
        assertTrue(ScreenTests.waitUntil(() -> a.findViewById(R.id.text_epg) != null && a.findViewById(R.id.text_epg).hasOnClickListeners()));
        a.findViewById(R.id.text_epg).performClick();
        Activity guide = next(EpgActivity.class);
        // the channel's guide for the day, from the server
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(guide, "翡翠台")
                && ((RecyclerView) guide.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0));
    }

    @Test
    public void referralPromotionShowsTheMembersCode() throws Exception {
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123");
        MGMHelper.startPromotion(home);
        Activity a = next(MGMPromotionActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "推介朋友") && ScreenTests.shows(a, "-1")));
        AppTestSupport.signOut();
    }

    @Test
    public void subscribePushOpensTheProfileScreen() {
        // tapped on a cold start
        ScreenTests.freshProcess();
        Intent push = TVBNotificationManager.getNotificationIntent("ToSubscribe", "push", new HashMap<>(), null, null, false);
        List<Activity> opened = ScreenTests.follow(push, ProfileMainScreenActivity.class);
        assertEquals(opened.toString(), ProfileMainScreenActivity.class, opened.get(opened.size() - 1).getClass());
    }

    @Test
    public void purchaseList() {
        // the upgrade button of a page header (TVBFragment.goPurchaseFromAvailableUpsell)
        PaymentManagerKt.Companion.handleBuyAction(home, null, (String) null, PurchaseHelper.getMODE_UPSELL_HEADER_BUTTON());
        Activity a = next(PurchaseListActivity.class);
        assertTrue(ScreenTests.shows(a, "Buy Now"));
    }

    @Test
    public void purchaseDownloadList() {
        home.startActivity(PurchaseDownloadListActivity.getPurchaseDownloadListActivity(home, "40001", null));
        next(PurchaseDownloadListActivity.class);
    }

    @Test
    public void purchaseFinish() {
        home.startActivity(PurchaseFinishActivity.getIntent(home, "more info", false, "card", "code-1"));
        Activity a = next(PurchaseFinishActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "more info")));
    }

    @Test
    public void homePlusDetail() {
        home.startActivity(com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity.Companion.getIntentToActivity("90001", "80001", "1"));
        Activity a = next(com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity.class);
        // the item of the clip in its library, from the server: its name and category
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "海港神探 茶具套裝") && ScreenTests.shows(a, "家居 > 廚房用品")));
    }

    @Test
    public void selectProfile() {
        home.startActivity(SelectProfileActivity.Companion.getIntentToActivity());
        next(SelectProfileActivity.class);
    }

    @Test
    public void aiAssistantLoadsItsPage() {
        // as its side-menu item does (AiAssistantMenuListener)
        String url = "https://www.tvapp.example/tc/ai-assistant/";
        home.startActivity(AIAssistantWebActivity.Companion.getIntent(home, url, null, false));
        Activity a = next(AIAssistantWebActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> url.equals(((WebView) a.findViewById(R.id.webview)).getUrl())));
    }
}
