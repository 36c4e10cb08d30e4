package com.ixletor.tvbmytv.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What a viewer is entitled to, from the stand-in server's accounts: nobody signed in has no plan;
 * the gold customer's plan covers gold content and downloads, the basic customer's does not; and a
 * Google Play purchase on this device ends unpaid (there is no Play Store to take the payment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SubscriptionChecksTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void ownHosts() {
        System.clearProperty("mytv.server");
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @Test
    public void plansDecideWhatTheViewerMayWatchAndDownload() throws Exception {
        AppTestSupport.signOut();
        assertTrue(UserSubscriptionManager.isFreeUser());
        assertFalse(UserSubscriptionManager.checkIfSubscribedByTags(Collections.singletonList("gold")));
        assertFalse(UserSubscriptionManager.hasSmartDownloadSubscription());

        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123");
        assertEquals("80000001", UserSubscriptionManager.getBossId());
        assertFalse(UserSubscriptionManager.isFreeUser());
        assertTrue(UserSubscriptionManager.checkIfSubscribedByTags(Collections.singletonList("gold")));
        assertTrue(UserSubscriptionManager.hasSmartDownloadSubscription());

        AppTestSupport.signOut();
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        assertEquals("80000002", UserSubscriptionManager.getBossId());
        assertTrue(UserSubscriptionManager.checkIfSubscribedByTags(Collections.singletonList("basic")));
        assertFalse(UserSubscriptionManager.checkIfSubscribedByTags(Collections.singletonList("gold")));
        assertFalse(UserSubscriptionManager.hasSmartDownloadSubscription());
    }

    @Test
    public void playPurchaseOnThisDeviceEndsUnpaid() {
        TVODPurchasableItem item = new TVODPurchasableItem();
        item.code = "GOLD_MONTHLY";
        item.google_product_id = "gold_monthly";
        AtomicReference<String> failed = new AtomicReference<>();
        boolean[] paid = new boolean[1];
        InAppPurchaseHelper.getInstance().setIapCallback(new InAppPurchaseHelper.IAPCallback() {
            @Override
            public void onIAPPurchaseSuccess() {
                paid[0] = true;
            }

            @Override
            public void onIAPPurchaseFailed(String errorCode, String errorMessage) {
                failed.set(errorCode);
            }

            @Override
            public void onIAPPurchaseProcessing() {
            }

            @Override
            public void onIAPStopped() {
                failed.set("stopped");
            }
        });
        InAppPurchaseHelper.getInstance().initialBillingClient(item, null, item.getIAPSKUType(), null, null);
        AppTestSupport.await(() -> failed.get() != null);
        assertFalse(paid[0]);
        assertTrue(UserSubscriptionManager.isFreeUser());
        InAppPurchaseHelper.getInstance().release();
    }
}
