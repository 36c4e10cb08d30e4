package com.ixletor.tvbmytv.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.app.App;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import helper.ConfigHelper;
import kotlin.Unit;
import model.history.get_list.HistoryListItem;

/**
 * Viewing history against the stand-in server: a watched episode is written with its position,
 * comes back in the programme history and as the resume point of that episode, and is gone once
 * the programme is removed from the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HistoryTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void ownHosts() {
        System.clearProperty("mytv.server");
    }

    @Before
    public void viewer() {
        // a token of its own: the server keeps this viewer's history apart
        ConfigHelper.setUserToken("history-viewer-" + System.nanoTime());
    }

    @Test
    public void watchedEpisodeIsKeptWithItsPositionUntilTheProgrammeIsRemoved() {
        boolean[] added = new boolean[1];
        HistoryHelper.toggleUserProgrammeHistory(Operation.ADD, "1006", 40037, 125L, 1560, () -> {
            added[0] = true;
            return Unit.INSTANCE;
        });
        AppTestSupport.await(() -> added[0]);

        HistoryListItem item = HistoryHelper.Companion.getHistoryListItems().get(0);
        assertEquals(Integer.valueOf(1006), item.getRef());
        assertEquals(Integer.valueOf(40037), item.getLastSeenEpisodeId());
        assertEquals(Integer.valueOf(125), item.getLastSeenEpisodePlaybackTime());

        long[] resumeAt = {-1};
        HistoryManager.checkVideoHistoryReturnProgress("1006", "40037", timeSecond -> resumeAt[0] = timeSecond);
        AppTestSupport.await(() -> resumeAt[0] >= 0);
        assertEquals(125L, resumeAt[0]);
        // an episode never watched starts from the beginning
        long[] otherAt = {-1};
        HistoryManager.checkVideoHistoryReturnProgress("1006", "40036", timeSecond -> otherAt[0] = timeSecond);
        AppTestSupport.await(() -> otherAt[0] >= 0);
        assertEquals(0L, otherAt[0]);

        boolean[] removed = new boolean[1];
        HistoryHelper.toggleUserProgrammeHistory(Operation.DELETE, "1006", null, 0L, null, () -> {
            removed[0] = true;
            return Unit.INSTANCE;
        });
        AppTestSupport.await(() -> removed[0]);
        assertTrue(HistoryHelper.Companion.getHistoryListItems().isEmpty());
    }
}
