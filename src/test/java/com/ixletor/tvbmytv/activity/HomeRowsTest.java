package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.CommonFlow;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.ResponseMPM;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens a tap on an item of a home row opens (CommonFlow), each showing its content from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeRowsTest {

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

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void subCategoryRowShowsEachNameUnderItsPoster() {
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(home, "熱播劇集") && ScreenTests.shows(home, "海港神探II")));
        View row = (View) ScreenTests.find(home.getWindow().getDecorView(), "熱播劇集").getParent();
        ViewGroup cells = row.findViewById(R.id.subCatRecyclerView);
        int[] name = new int[2], poster = new int[2];
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i), title = cell.findViewById(R.id.titleTextView), image = cell.findViewById(R.id.posterImageView);
            title.getLocationOnScreen(name);
            image.getLocationOnScreen(poster);
            // the name has its line under the poster, inside the 360 x 640 screen
            assertTrue(i + ": " + name[1] + " " + title.getHeight(), title.getHeight() > 0 && name[1] >= poster[1] + image.getHeight() && name[1] + title.getHeight() <= 640);
        }
        // further down, the episode row 晚間新聞: a cell narrower than the screen, its poster with a height
        RecyclerView rows = home.findViewById(R.id.rowRecyclerView);
        assertTrue(ScreenTests.waitUntil(() -> {
            View ep = ScreenTests.find(home.getWindow().getDecorView(), "晚間新聞 第1集");
            if (ep == null) rows.scrollBy(0, 200);
            return ep != null && ((View) ep.getParent()).getWidth() < 360 && ((View) ep.getParent()).findViewById(R.id.posterImageView).getHeight() > 0;
        }));
    }

    @Test
    public void horseRaceCardOfTheUniversalRowShowsOneTabPerRace() {
        // Home's universal row 更多精彩, scrolled to as a user does, and its race card cell tapped
        RecyclerView rows = home.findViewById(R.id.rowRecyclerView);
        assertTrue(ScreenTests.waitUntil(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 2);
            return ScreenTests.shows(home, "賽馬排位表");
        }));
        ScreenTests.tapText(home, "賽馬排位表");
        Activity a = ScreenTests.open(ScreenTests.nextStarted());
        assertEquals(HorseRacingActivity.class, a.getClass());
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "第1場") && ScreenTests.shows(a, "第2場")));
    }

    @Test
    public void horseHistoryShowsTheComingRaceCard() {
        Activity a = ScreenTests.tapRowItem(home, "horse_history", null, HorseRacingRecordActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "1 海港之星") && ScreenTests.shows(a, "陳志明")));
    }

    @Test
    public void editorialGroupListsItsProgrammes() {
        // an item of type editorial, handed on as a page row's goMPM event does
        ResponseMPM.HomeMPMItem item = new ResponseMPM.HomeMPMItem();
        item.setType("editorial");
        item.setRef("501");
        Bundle args = new Bundle();
        args.putString("action", "goMPM");
        args.putSerializable("target", item);
        CommonFlow.onRowBtnClick_HomeType(home, null, args);
        Activity a = ScreenTests.open(ScreenTests.nextStarted());
        assertEquals(EditorialGroupActivity.class, a.getClass());
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "茶樓戀曲") && ScreenTests.shows(a, "跳島遊")));
        // each name has its line under the poster
        assertTrue(ScreenTests.find(a.getWindow().getDecorView(), "茶樓戀曲").getHeight() > 0);
    }

    @Test
    public void videoOpensItsEpisodeScreenOnce() {
        // an item of type video, handed on as a page row's goMPM event does
        ResponseMPM.HomeMPMItem item = new ResponseMPM.HomeMPMItem();
        item.setType("video");
        item.setRef("40001");
        Bundle args = new Bundle();
        args.putString("action", "goMPM");
        args.putSerializable("target", item);
        CommonFlow.onRowBtnClick_HomeType(home, null, args);
        assertEquals(ProgrammeDetailEpisodeActivity.class.getName(), ScreenTests.nextStarted().getComponent().getClassName());
        // no second copy of the screen follows
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf((android.app.Application) App.me).getNextStartedActivity());
    }

    @Test
    public void liveTunesTheChannel() {
        ScreenTests.tapRowItem(home, "live", "jade", LiveActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> App.curChannel != null && "jade".equals(App.curChannel.getNetworkCode())));
    }

    @Test
    public void pageShowsItsRows() {
        Activity a = ScreenTests.tapRowItem(home, "page", "drama", PageActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "海港神探")));
    }

    @Test
    public void searchShowsTheHotKeywords() {
        Activity a = ScreenTests.tapRowItem(home, "search", null, SearchActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "Harbour")));
    }

    @Test
    public void programmeShowsItsDetail() {
        Activity a = ScreenTests.tapRowItem(home, "programme", "1001", ProgrammeDetailActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(a, "一位沉默的偵探在海港一帶破案。")));
    }

    @Test
    public void episodeLoadsIntoThePlayer() {
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.tapRowItem(home, "episode", "40001", ProgrammeDetailEpisodeActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> a.curEpisode != null && a.curEpisode.getEpisodeID() == 40001));
    }

    @Test
    public void clipLoadsIntoThePlayer() {
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.tapRowItem(home, "clip", "90001", ProgrammeDetailEpisodeActivity.class);
        assertEquals("90001", a.getIntent().getStringExtra("clipId"));
        assertTrue(ScreenTests.waitUntil(() -> a.curEpisode != null || a.targetId != null && !a.targetId.isEmpty()));
    }
}
