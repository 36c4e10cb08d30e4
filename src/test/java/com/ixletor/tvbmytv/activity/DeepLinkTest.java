package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A link to a programme page, opened from outside the app, goes through the launcher and home to its screen (new-style links and the site's own forms alike). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DeepLinkTest {

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Test
    public void programmeLinkOpensProgrammeDetail() {
        ScreenTests.bindDownloadService();
        // a programme page on the QR-code site (ConfigHelper's host, the stand-in server's here), as the system
        // hands it to the launcher that the manifest's link filter names
        Context context = ApplicationProvider.getApplicationContext();
        Intent resolved = new Intent(Intent.ACTION_VIEW,
                Uri.parse(System.getProperty("mytv.server") + "/qrcode/tc/programme/harbour-detective_1001"))
                .setClass(context, LandingActivity.class);

        List<Activity> opened = ScreenTests.follow(resolved, ProgrammeDetailActivity.class);
        Activity last = opened.get(opened.size() - 1);
        assertEquals(opened.toString(), ProgrammeDetailActivity.class, last.getClass());
        assertEquals("1001", last.getIntent().getStringExtra("targetId"));
        // the page loads the programme from the server
        assertTrue(ScreenTests.waitUntil(() -> {
            TextView title = last.findViewById(R.id.txt_title);
            return title != null && title.getText().toString().contains("海港神探");
        }));
    }

    @Test
    public void siteLinkOpensItsProgramme() {
        // a link of the site's own form, which DeepLinkManager parses itself (programme 1003 by its path)
        ScreenTests.freshProcess();
        Intent resolved = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tv-portal.example/tc/drama/teahouse_1003"))
                .setClass(ApplicationProvider.getApplicationContext(), LandingActivity.class);

        List<Activity> opened = ScreenTests.follow(resolved, ProgrammeDetailActivity.class);
        Activity last = opened.get(opened.size() - 1);
        assertEquals(opened.toString(), ProgrammeDetailActivity.class, last.getClass());
        assertEquals("1003", last.getIntent().getStringExtra("targetId"));
    }

    @Test
    public void surveyLinkStartOpensTheSurvey() throws Exception {
        // a survey link for a signed-in customer: the survey's prompt shows over Home, and its start button opens it
        ScreenTests.freshProcess();
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        Intent resolved = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tv-portal.example/tc/survey/3001"))
                .setClass(ApplicationProvider.getApplicationContext(), LandingActivity.class);
        ScreenTests.follow(resolved, HomeActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ScreenTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "話我哋知你嘅意見") != null));
        ScreenTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "開始").performClick();
        Activity survey = ScreenTests.open(ScreenTests.nextStarted());
        assertEquals(SurveyActivity.class, survey.getClass());
        assertEquals(3001, ((SurveyMonkey) survey.getIntent().getSerializableExtra("surveyMonkey")).id);
        AppTestSupport.signOut();
    }

    @Test
    public void birthdayLinkLeavesHomeUsable() {
        // a birthday-offer link with no offer set up for the FAB: Home takes the link over itself and stays usable,
        // with no loading left on it that the user cannot close
        ScreenTests.freshProcess();
        Intent resolved = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tv-portal.example/tc/6a"))
                .setClass(ApplicationProvider.getApplicationContext(), LandingActivity.class);
        ScreenTests.follow(resolved, HomeActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> !DeepLinkManager.hasDeepLink()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a loading stays over Home", dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void programmePageOpensOnceTheSurveysHaveLoaded() throws Exception {
        // a signed-in customer's surveys are loaded (the server's one survey has no programme-page trigger); a
        // programme page opened after that shows its episodes and, having no survey for it, hides its survey button
        ScreenTests.freshProcess();
        AppTestSupport.signIn("lee.siuwah@example.com", "TeaHouse88");
        boolean[] loaded = new boolean[1];
        SurveyManager.loadSurvey(() -> loaded[0] = true);
        assertTrue(ScreenTests.waitUntil(() -> loaded[0]));
        assertNotNull(SurveyManager.findSurveyById("3001"));
        Activity page = Robolectric.buildActivity(ProgrammeDetailActivity.class,
                ProgrammeDetailActivity.Companion.getIntentToActivity(1001, false, -1, "", 0L)).setup().get();
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.find(page.getWindow().getDecorView(), "海港神探 第1集") != null));
        assertTrue(ScreenTests.waitUntil(() -> page.findViewById(R.id.survey_button).getVisibility() == android.view.View.GONE));
        AppTestSupport.signOut();
    }
}
