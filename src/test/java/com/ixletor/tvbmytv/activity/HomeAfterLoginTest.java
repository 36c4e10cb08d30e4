package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydara.casaFramework.activation.mobile.revamp.feature.migration.presentation.MigrationActivity;
import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.StartProgram;
import com.ixletor.tvbmytv.app.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Home after a login through the login screen (a class of its own: the Home screens that a login leaves behind
 * stay in the process and reload with the next test's account changes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAfterLoginTest {

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Test
    public void theFreeCustomerIsInvitedToTheUpgradeOnceAndTheUpgradeButtonOpensThePurchaseList() throws Exception {
        ScreenTests.freshProcess();
        HomeActivity home = ScreenTests.launchHome();
        home.onMenuClicked();
        HomeActivity signedIn = ScreenTests.logIn(home, "lee.siuwah@example.com", "TeaHouse88");
        // the account upgrade's invitation opens once; Home opened again within the interval does not open it
        assertEquals(MigrationActivity.class.getName(), ScreenTests.nextStarted().getComponent().getClassName());
        ScreenTests.open(new Intent(signedIn, HomeActivity.class));
        assertNull(shadowOf(signedIn.getApplication()).getNextStartedActivity());

        assertTrue(ScreenTests.waitUntil(() -> signedIn.findViewById(R.id.upgradeButton).isShown() && ScreenTests.shows(signedIn, "海港神探")));
        StartProgram.write(signedIn, new File("target/shots", "home-upgrade"));
        signedIn.findViewById(R.id.upgradeButton).performClick();
        Activity list = ScreenTests.open(ScreenTests.nextStarted());
        assertEquals(PurchaseListActivity.class, list.getClass());
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(list, "黃金月費計劃")));
    }
}
