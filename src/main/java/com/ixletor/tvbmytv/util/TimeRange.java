package com.ixletor.tvbmytv.util;

import org.threeten.bp.LocalTime;

/** A span of the day from start to end, both included (the Olympic EPG's day parts). */
public final class TimeRange {

    private final LocalTime start;
    private final LocalTime end;

    private TimeRange(LocalTime start, LocalTime end) {
        this.start = start;
        this.end = end;
    }

    public static TimeRange of(LocalTime start, LocalTime end) {
        return new TimeRange(start, end);
    }

    public LocalTime getStart() {
        return start;
    }

    public LocalTime getEnd() {
        return end;
    }

    public boolean contains(LocalTime time) {
        return !time.isBefore(start) && !time.isAfter(end);
    }
}
