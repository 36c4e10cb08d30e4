package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation.ProfileActivity;
import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.StartProgram;
import com.ixletor.tvbmytv.app.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The launch page that the side menu's logo opens, after a login through the login screen: Add Profile opens the
 * profile form, whose new profile the page lists once back, a profile's tap switches to that profile (a class of its
 * own, as HomeAfterLoginTest).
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
    public void anAddedProfileIsListedAndAProfileTapSwitchesToThatProfile() throws Exception {
        ScreenTests.freshProcess();
        HomeActivity home = ScreenTests.launchHome();
        home.onMenuClicked();
        HomeActivity signedIn = ScreenTests.logIn(home, "wong.family@example.com", "Family2024");
        signedIn.onMenuClicked();
        signedIn.findViewById(R.id.imageHome).performClick();
        Intent next = ScreenTests.nextStarted();
        assertEquals(LaunchPageActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LaunchPageActivity> page = Robolectric.buildActivity(LaunchPageActivity.class, next).setup();
        Activity launch = page.get();
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(launch, "Mei Mei")));
        StartProgram.write(launch, new File("target/shots", "launch-page"));
        ScreenTests.tapText(launch, launch.getString(R.string.TXT_Add_Profile));
        Intent add = ScreenTests.nextStarted();
        assertEquals(ProfileActivity.class.getName(), add.getComponent().getClassName());

        // the form's name, Next, Confirm: back on the page, its grid lists the new profile
        page.pause();
        Activity form = ScreenTests.open(add);
        ((EditText) form.findViewById(R.id.profile_name)).setText("Siu Bo");
        form.findViewById(R.id.next_button).performClick();
        assertTrue(ScreenTests.waitUntil(() -> form.findViewById(R.id.confirm_button) != null));
        form.findViewById(R.id.confirm_button).performClick();
        assertTrue(ScreenTests.waitUntil(form::isFinishing));
        shadowOf(launch).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        page.resume();
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(launch, "Siu Bo")));

        ScreenTests.tapText(launch, "Mei Mei");
        HomeActivity hers = (HomeActivity) ScreenTests.open(ScreenTests.nextStarted());
        hers.onMenuClicked();
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(hers, "Mei Mei")));
    }
}
