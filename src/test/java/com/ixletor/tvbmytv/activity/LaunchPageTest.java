package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation.ProfileActivity;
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
 * The launch page that the side menu's logo opens, after a login through the login screen: Add Profile opens the
 * profile form, a profile's tap switches to that profile (a class of its own, as HomeAfterLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchPageTest {

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Test
    public void aProfileTapSwitchesToThatProfile() throws Exception {
        ScreenTests.freshProcess();
        HomeActivity home = ScreenTests.launchHome();
        home.onMenuClicked();
        HomeActivity signedIn = ScreenTests.logIn(home, "wong.family@example.com", "Family2024");
        signedIn.onMenuClicked();
        signedIn.findViewById(R.id.imageHome).performClick();
        Activity launch = ScreenTests.open(ScreenTests.nextStarted());
        assertEquals(LaunchPageActivity.class, launch.getClass());
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(launch, "Mei Mei")));
        StartProgram.write(launch, new File("target/shots", "launch-page"));
        ScreenTests.tapText(launch, launch.getString(R.string.TXT_Add_Profile));
        assertEquals(ProfileActivity.class.getName(), ScreenTests.nextStarted().getComponent().getClassName());

        ScreenTests.tapText(launch, "Mei Mei");
        HomeActivity hers = (HomeActivity) ScreenTests.open(ScreenTests.nextStarted());
        hers.onMenuClicked();
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(hers, "Mei Mei")));
    }
}
