package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.mgm.MGMPromotionActivity;
import com.ixletor.tvbmytv.feature.purchase.PurchaseDownloadListActivity;
import com.ixletor.tvbmytv.feature.upsell.PurchaseFinishActivity;
import com.ixletor.tvbmytv.manager.FavoriteHelper;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.fragment.ProfileMainScreenFragment;
import com.ixletor.tvbmytv.fragment.Screens;
import com.ixletor.tvbmytv.manager.InAppPurchaseHelper;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.network.WebServiceManager;
import com.ixletor.tvbmytv.widget.sidemenu.ResideMenuItem;
import com.cydara.nexdownload.server.DownloadService;

import model.favourite.FavouriteType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        home = ScreenTests.launchHome();
    }

    private static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.INSTANCE.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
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
    public void offersAnsweredAfterTheProfileScreenWasLeftCrashNothing() throws Exception {
        AppTestSupport.signIn("wong.family@example.com", "Family2024");
        androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(ProfileMainScreenActivity.class,
                ProfileMainScreenActivity.getIntentToActivity(new ArrayList<>(), new ArrayList<>())).setup().get();
        ProfileMainScreenFragment offers = (ProfileMainScreenFragment) a.getSupportFragmentManager().findFragmentByTag("ProfileMainScreenFragment");
        // the offers load again, and the screen is left before they come
        offers.reload();
        a.getSupportFragmentManager().beginTransaction().remove(offers).commitNow();
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) WebServiceManager.getBossRetrofit().callFactory()).dispatcher();
        assertTrue(ScreenTests.waitUntil(() -> calls.runningCallsCount() == 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppTestSupport.signOut();
    }

    /** The purchase list shows the server's offer for the free customer: its name and price. */
    private static void showsTheGoldOffer(Activity list) {
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(list, "黃金月費計劃") && ScreenTests.shows(list, "$68")));
    }

    @Test
    public void purchaseList() throws Exception {
        // the free customer's upgrade button in home's header (from the server's upsell types)
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        assertTrue(ScreenTests.waitUntil(() -> home.findViewById(R.id.upgradeButton).isShown()));
        home.findViewById(R.id.upgradeButton).performClick();
        Activity list = next(PurchaseListActivity.class);
        showsTheGoldOffer(list);
        // the HKID's first four characters, then Buy: Play billing has no Play Store here, the purchase ends unpaid
        ((EditText) list.findViewById(R.id.text_input)).setText("A123");
        list.findViewById(R.id.text_purchase).performClick();
        String unpaid = "Purchase first sales payment fail [" + InAppPurchaseHelper.BILLING_UNAVAILABLE + "]";
        assertTrue(ScreenTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screens.INSTANCE.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(unpaid)));
        AppTestSupport.signOut();
    }

    @Test
    public void sideMenuUpgradeBannerOpensThePurchaseListAndALaterCloseOpensNothing() throws Exception {
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        home.onMenuClicked();
        ResideMenuItem[] banner = new ResideMenuItem[1];
        assertTrue(ScreenTests.waitUntil(() -> {
            for (ResideMenuItem item : home.getMenu().getMenuItems(0)) if (item.menuMode == MenuMode.UPSELL_UPGRADE) banner[0] = item;
            return banner[0] != null;
        }));
        banner[0].findViewById(R.id.rightButton).performClick();
        showsTheGoldOffer(next(PurchaseListActivity.class));

        // the menu opened again and closed by a tap beside it, no item tapped: nothing opens
        home.onMenuClicked();
        home.getMenu().getChildAt(home.getMenu().getChildCount() - 1).performClick();
        assertFalse(home.getMenu().isOpened());
        assertNull(ScreenTests.nextStarted());
        AppTestSupport.signOut();
    }

    @Test
    public void programmeBuyOpensThePurchaseList() throws Exception {
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(home, "海港神探")));
        ScreenTests.tapText(home, "海港神探");
        Activity programme = next(ProgrammeDetailActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(programme, programme.getString(R.string.TXT_Buy))));
        ScreenTests.tapText(programme, programme.getString(R.string.TXT_Buy));
        showsTheGoldOffer(next(PurchaseListActivity.class));
        AppTestSupport.signOut();
    }

    @Test
    public void guestOnAGoldEpisodeIsAskedToLogIn() {
        // a guest on Wi-Fi opens 海港神探 第2集 (after the free first episode, the Gold plan's): the player's
        // no-access cover
        ScreenTests.onWifi();
        Activity a = ScreenTests.tapRowItem(home, "episode", "40002", ProgrammeDetailEpisodeActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> a.findViewById(R.id.layout_nontitled).isShown() && a.findViewById(R.id.txt_buy_now).hasOnClickListeners()));
        // once the offers are in, its button still asks the guest to log in first, as its tap does
        assertEquals(a.getString(R.string.TXT_Login_or_Register), ((android.widget.TextView) a.findViewById(R.id.txt_buy_now)).getText().toString());
    }

    @Test
    public void liveBuyOpensThePurchaseList() throws Exception {
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        // on Wi-Fi (no Wi-Fi-only prompt); Pearl needs the Gold plan
        ScreenTests.onWifi();
        Activity live = ScreenTests.open(new Intent(home, LiveActivity.class).putExtra("targetId", "pearl"));
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(live, "立即購買")));
        ScreenTests.tapText(live, "立即購買");
        showsTheGoldOffer(next(PurchaseListActivity.class));
        AppTestSupport.signOut();
    }

    @Test
    public void purchaseDownloadList() throws Exception {
        // the download library's own service, bound as on a device
        Intent service = new Intent("com.cydara.action.download").setComponent(new ComponentName(home, DownloadService.class));
        shadowOf(home.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(),
                Robolectric.buildService(DownloadService.class).create().get().onBind(service));
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        // the downloads screen's monthly-plan line
        SideMenuManagerNew.INSTANCE.applyMenuAction(home, MenuMode.MY_DOWNLOAD);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(home, "Purchase monthly subscription")));
        ScreenTests.tapText(home, "Purchase monthly subscription");
        showsTheGoldOffer(next(PurchaseDownloadListActivity.class));
        AppTestSupport.signOut();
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
    public void homePlusItemIsAddedToTheShoppingCartAndRemoved() throws Exception {
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        home.startActivity(com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity.Companion.getIntentToActivity("90001", "80001", "1"));
        Activity a = next(com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "海港神探 茶具套裝")));
        // an empty cart is far from its limit: the first tap adds the item, the second, once the cart is read again,
        // removes it
        a.findViewById(R.id.favImageButton).performClick();
        assertTrue(ScreenTests.waitUntil(() -> dialogShows(a.getString(R.string.TXT_FAV_Shopping_Cart_Added))));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(ScreenTests.waitUntil(() -> !FavoriteHelper.getItems(FavouriteType.PRODUCT).isEmpty()));
        a.findViewById(R.id.favImageButton).performClick();
        assertTrue(ScreenTests.waitUntil(() -> dialogShows(a.getString(R.string.TXT_FAV_Shopping_Cart_Removed))));
        AppTestSupport.signOut();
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
