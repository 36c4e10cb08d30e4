package com.ixletor.tvbmytv.manager;

import model.programme.programme_detail.ProgrammeDetail;

/**
 * What the screens ask of the viewing history besides HistoryHelper: a flag telling the side menu
 * that its history cells are stale, the note that a programme was opened, and where an episode
 * was left off. The watched positions themselves go to the server from the player
 * (HistoryHelper.toggleUserProgrammeHistory).
 */
public class HistoryManager {

    /** Called once with the position (in seconds, as the player reports it) to resume from; 0 when none. */
    public interface ProgressCallback {
        void onProgress(long timeSecond);
    }

    private static volatile boolean historyUpdated = false;

    private HistoryManager() {
    }

    public static boolean isHistoryUpdated() {
        return historyUpdated;
    }

    public static void setHistoryUpdated(boolean updated) {
        historyUpdated = updated;
    }

    /** The side menu has rebuilt its history cells. */
    public static void consumeHistoryUpdated() {
        historyUpdated = false;
    }

    /**
     * A programme was opened: the side menu's history is rebuilt on its next resume. A null
     * programme changes nothing.
     */
    public static void addProgrammeHistory(ProgrammeDetail programme) {
        if (programme == null) {
            return;
        }
        historyUpdated = true;
    }

    /**
     * Looks up the saved position of the episode targetId of programmeId. The callback runs on the
     * thread that delivers the server's answer.
     */
    public static void checkVideoHistoryReturnProgress(String programmeId, String targetId, ProgressCallback callback) {
        HistoryHelper.getHistoryPlaybackTime(programmeId, targetId, new GetPlaybackTimeListener() {
            @Override
            public void onGetPlaybackTime(long playbackTime) {
                if (callback != null) {
                    callback.onProgress(playbackTime);
                }
            }
        });
    }
}
