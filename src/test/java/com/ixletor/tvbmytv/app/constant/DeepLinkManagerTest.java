package com.ixletor.tvbmytv.app.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity;
import com.ixletor.tvbmytv.app.App;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import helper.ConfigHelper;
import helper.DeepLinkType;

/**
 * A link to the programme site opens that programme's page through the screen in front; a link to
 * any other site is not the app's. The app's own hosts are used (no mytv.server): parsing links
 * needs no server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DeepLinkManagerTest {

    @BeforeClass
    public static void ownHosts() {
        System.clearProperty("mytv.server");
    }

    @After
    public void forget() {
        DeepLinkManager.deepLink = null;
        DeepLinkManager.newDeepLink = null;
    }

    @Test
    public void programmePageLinkOpensTheProgramme() {
        String link = ConfigHelper.getSUPER_PROGRAMME_HOST() + "/tc/programme/the-harbour-detective_1006?utm_source=sms&utm_campaign=spring";

        DeepLinkManager.DeepLink parsed = DeepLinkManager.checkAppLinkParams(link);
        assertEquals(DeepLinkManager.KEY_NEWDEEPLINK, parsed.type);
        assertEquals("sms", parsed.utm_source);
        assertEquals("spring", parsed.utm_campaign);
        assertEquals(DeepLinkType.KEY_PROGRAMME, DeepLinkManager.newDeepLink.getType());
        assertEquals("1006", DeepLinkManager.newDeepLink.getId());
        // a programme needs no login
        assertTrue(DeepLinkManager.canHandleDeeplinkWithoutLogin());

        AppTestSupport.HostActivity screen = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();
        assertTrue(screen.handleDeeplinkFlow());
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProgrammeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1006", opened.getStringExtra("targetId"));
    }

    @Test
    public void purchaseLinkWithAnOfferTagOnlyInItsQueryIsParsed() {
        // the campaign tag looks like an offer-group segment but is no path segment: no offer to open, no crash
        DeepLinkManager.checkAppLinkParams(ConfigHelper.getSUPER_PROGRAMME_HOST() + "/tc/purchase?utm_campaign=offergroup_spring");
        assertNull(DeepLinkManager.newDeepLink);
    }

    @Test
    public void linkToAnotherSiteIsNotADeepLink() {
        assertNull(DeepLinkManager.checkAppLinkParams("https://elsewhere.example/tc/programme/other_1"));
        assertFalse(DeepLinkManager.hasDeepLink());
        AppTestSupport.HostActivity screen = Robolectric.buildActivity(AppTestSupport.HostActivity.class).setup().get();
        assertFalse(screen.handleDeeplinkFlow());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
