package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.recycler.RaceFormRecordsAdapterNew.HorseRaceFormRecordDataHolder.IHorseRaceFormRecord;

import kotlinx.serialization.json.Json;
import model.horse_race.horse_detail.HorseHistory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Home's horse records item, signed in: a horse's form records and its replay in the racing clip player (a class of
 * its own, so that no earlier test's screens and players share its JVM, as PlayersTest's signed-in players).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HorseRacingRecordsTest {

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Test
    public void formRecordOfTheComingRaceShowsItsDateAndRaceNumber() {
        ScreenTests.freshProcess();
        HomeActivity home = ScreenTests.launchHome();
        Activity card = ScreenTests.tapRowItem(home, "horse_history", null, HorseRacingRecordActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(card, "1 海港之星")));
        ScreenTests.tapText(card, "1 海港之星");
        Activity records = ScreenTests.open(ScreenTests.nextStarted());
        // the stand-in's coming race: its day and its number over the horse's name
        assertTrue(ScreenTests.shows(records, "2030年06月05日") && ScreenTests.shows(records, "第1場"));
    }

    @Test
    public void aRunSentWithoutItsDateIsListedWithABlankDate() {
        HorseHistory run = Json.Default.decodeFromString(HorseHistory.Companion.serializer(),
                "{\"venue\":\"Sha Tin\",\"place\":\"3\"}");
        IHorseRaceFormRecord record = new IHorseRaceFormRecord(run);
        assertEquals("", record.getRaceDate());
        assertEquals("Sha Tin", record.getLocation());
    }

    @Test
    public void horseFormRecordsListTheHorsesRunsAndPlayTheirReplays() throws Exception {
        ScreenTests.freshProcess();
        HomeActivity home = ScreenTests.launchHome();
        // the gold customer on Wi-Fi (a replay plays for a plan that holds its clip tags)
        ScreenTests.onWifi();
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123");
        try {
            Activity card = ScreenTests.tapRowItem(home, "horse_history", null, HorseRacingRecordActivity.class);
            assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(card, "1 海港之星")));
            ScreenTests.tapText(card, "1 海港之星");
            Activity records = ScreenTests.open(ScreenTests.nextStarted());
            assertEquals(HorseRacingFormRecordsActivityNew.class, records.getClass());
            assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(records, "01/05/24") && ScreenTests.shows(records, "Sha Tin")));

            ScreenTests.tapText(records, "Race replay");
            RacingClipActivity clip = (RacingClipActivity) ScreenTests.open(ScreenTests.nextStarted());
            boolean ok = ScreenTests.waitUntil(() -> PlayersTest.plays(clip.getPlayerFragment(), "vod/70091"));
            assertTrue(PlayersTest.dump(clip.getPlayerFragment()), ok);
        } finally {
            AppTestSupport.signOut();
        }
    }
}
