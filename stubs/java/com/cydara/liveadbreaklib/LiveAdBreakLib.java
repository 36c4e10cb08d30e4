// Stand-in for LiveAdBreakLib (an unpublished live ad-break library, not served by any registry): its ad-break type, and a tracker that finds no breaks.
package com.cydara.liveadbreaklib;

import java.util.Date;
import java.util.List;

public class LiveAdBreakLib {
    public enum ERROR { INIT_FAILED, NOT_SUPPORTED }
    public enum WARNING { NO_AD_BREAK }

    public interface Callback {
        void onInitReady(boolean success, long programDate);
        void onLiveAdBreaks(List<LiveAdBreak> adBreaks);
        void onError(ERROR error, String message);
        void onWarning(WARNING warning, String message);
    }

    private boolean started;

    /** The playlist tracker is not rebuilt: a start is refused with NOT_SUPPORTED. */
    public void start(String url, Object options, Callback callback) {
        started = false;
        if (callback != null) {
            callback.onError(ERROR.NOT_SUPPORTED, "live ad-break tracking is not available");
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public static class LiveAdBreak {
        private final Date startProgramDate;
        private final Date endProgramDate;
        private final String dateRangeId;
        private final String scte35Out;
        private final String scte35In;

        public LiveAdBreak(Date startProgramDate, Date endProgramDate, String dateRangeId, String scte35Out, String scte35In) {
            this.startProgramDate = startProgramDate;
            this.endProgramDate = endProgramDate;
            this.dateRangeId = dateRangeId;
            this.scte35Out = scte35Out;
            this.scte35In = scte35In;
        }

        public Date getStartProgramDate() { return startProgramDate; }
        public Date getEndProgramDate() { return endProgramDate; }
        public String getDateRangeId() { return dateRangeId; }
        public String getScte35Out() { return scte35Out; }
        public String getScte35In() { return scte35In; }
    }
}
