package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydara.media.fragment.BaseVideoPlayerFragment;
import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.CommonFlow;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.ResponseMPM;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The players a tap from Home reaches, for the gold customer on Wi-Fi: each plays the stand-in's
 * stream at the server's path for its item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayersTest {

    private HomeActivity home;

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Before
    public void openHome() throws Exception {
        ScreenTests.freshProcess();
        ScreenTests.onWifi();
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123");
        Context context = ApplicationProvider.getApplicationContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<Activity> opened = ScreenTests.follow(launch, HomeActivity.class);
        home = (HomeActivity) opened.get(opened.size() - 1);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    private Activity tap(String type, String ref, Class<? extends Activity> screen) {
        ResponseMPM.HomeMPMItem item = new ResponseMPM.HomeMPMItem();
        item.setType(type);
        item.setRef(ref);
        CommonFlow.onRowBtnClickMpmItem(home, item, new ResponseMPM.NewHomeMPMBase());
        Intent next = ScreenTests.nextStarted();
        assertNotNull(type + " opened nothing", next);
        Activity activity = ScreenTests.open(next);
        assertEquals(screen, activity.getClass());
        return activity;
    }

    static void shot(Activity a, String name) {
        try {
            android.view.View v = a.getWindow().getDecorView();
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
            v.draw(new android.graphics.Canvas(b));
            new java.io.File("target/shots").mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/shots/" + name + ".png")) {
                b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The player the screen holds is playing the stand-in's stream at the server's path for the item. */
    static boolean plays(com.ixletor.tvbmytv.fragment.TVBPlayerFragment player, String streamPath) {
        return player != null && player.mStrVideoPath != null && player.mStrVideoPath.startsWith(System.getProperty("mytv.server") + "/media/" + streamPath + "/")
                && player.playerFragment != null && player.playerFragment.getPlayer() != null && player.playerFragment.getPlayer().isPlaying();
    }

    static String dump(com.ixletor.tvbmytv.fragment.TVBPlayerFragment p) {
        return p == null ? "no player" : p.mStrVideoPath + " " + p.playerStatus;
    }

    @Test
    public void liveChannelPlaysAndSwitches() {
        LiveActivity live = (LiveActivity) tap("live", "jade", LiveActivity.class);
        boolean ok = ScreenTests.waitUntil(() -> plays(live.livePlayerFragment, "live/jade"));
        shot(live, "live");
        assertTrue(dump(live.livePlayerFragment), ok);

        ScreenTests.tapText(live, "明珠台");
        ok = ScreenTests.waitUntil(() -> plays(live.livePlayerFragment, "live/pearl"));
        assertTrue(dump(live.livePlayerFragment), ok);
    }

    @Test
    public void episodePlaysWithItsTitle() {
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) tap("episode", "40001", ProgrammeDetailEpisodeActivity.class);
        boolean ok = ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70001"));
        shot(a, "episode");
        assertTrue(dump(a.getPlayerFragment()), ok);
        assertTrue(ScreenTests.shows(a, "海港神探 第1集"));
    }

    @Test
    public void clipPlaysWithItsTitle() {
        // Home's row of clips, scrolled to as a user does, and its first clip tapped
        RecyclerView rows = home.findViewById(R.id.rowRecyclerView);
        assertTrue(ScreenTests.waitUntil(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return ScreenTests.shows(home, "海港神探 幕後花絮");
        }));
        // the clip's caption shows under its poster
        assertTrue(ScreenTests.find(home.getWindow().getDecorView(), "海港神探 幕後花絮").getHeight() > 0);
        ScreenTests.tapText(home, "海港神探 幕後花絮");
        Intent next = ScreenTests.nextStarted();
        assertNotNull("the clip opened nothing", next);
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.open(next);
        boolean ok = ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70081"));
        shot(a, "clip");
        assertTrue(dump(a.getPlayerFragment()), ok);
        assertTrue(ScreenTests.shows(a, "海港神探 幕後花絮"));
        // the gold customer's list under the player has the gold theme's white titles
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) ScreenTests.find(a.getWindow().getDecorView(), "海港神探 幕後花絮")).getCurrentTextColor());
    }

    @Test
    public void vodLivePlaysWithItsTitle() {
        ResponseMPM.HomeMPMItem item = new ResponseMPM.HomeMPMItem();
        item.setType("vodlive");
        item.setRef("jade");
        item.set_live(true);
        CommonFlow.onRowBtnClickMpmItem(home, item, new ResponseMPM.NewHomeMPMBase());
        Intent next = ScreenTests.nextStarted();
        assertNotNull(next);
        com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity a = (com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity) ScreenTests.open(next);
        boolean ok = ScreenTests.waitUntil(() -> plays(a.vodLivePlayerFragment, "live/jade"));
        shot(a, "vodlive");
        assertTrue(dump(a.vodLivePlayerFragment), ok);
        assertTrue(ScreenTests.shows(a, "翡翠台"));
    }

    @Test
    public void shortClipFromProgrammePagePlaysWithItsName() {
        Activity page = tap("programme", "1001", ProgrammeDetailActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(page, "Short Clip")));
        ScreenTests.tapText(page, "Short Clip");
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(page, "海港神探 幕後花絮")));
        // a tap on the clip's cell, on its length (its name is also the title of its group, above the cell)
        ScreenTests.tapText(page, "02:00");
        Intent next = ScreenTests.nextStarted();
        assertNotNull("the clip cell opened nothing", next);
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.open(next);
        boolean ok = ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70081"));
        shot(a, "short-clip");
        assertTrue(dump(a.getPlayerFragment()), ok);
        assertTrue(ScreenTests.shows(a, "海港神探 幕後花絮"));
    }
}
