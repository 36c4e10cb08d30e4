package com.cydara.media.player.exoplayer;

import android.util.Log;

import com.cydara.liveadbreaklib.LiveAdBreakLib;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ad breaks of an HLS live playlist from its #EXT-X-DATERANGE tags (one tag a line):
 * ID, START-DATE, END-DATE (or START-DATE plus DURATION seconds), SCTE35-OUT and SCTE35-IN.
 * Tags without a start date are skipped.
 */
public class HlsScteParse {
    private static final String TAG = "HlsScteParse";
    private static final String DATERANGE = "#EXT-X-DATERANGE:";
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    public static List<LiveAdBreakLib.LiveAdBreak> parse(String playlist) {
        List<LiveAdBreakLib.LiveAdBreak> breaks = new ArrayList<>();
        if (playlist == null) {
            return breaks;
        }
        for (String line : playlist.split("\\r?\\n")) {
            line = line.trim();
            if (!line.startsWith(DATERANGE)) {
                continue;
            }
            String id = null, startDate = null, endDate = null, duration = null, scte35Out = null, scte35In = null;
            Matcher m = ATTRIBUTE.matcher(line.substring(DATERANGE.length()));
            while (m.find()) {
                String value = m.group(2);
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                switch (m.group(1)) {
                    case "ID": id = value; break;
                    case "START-DATE": startDate = value; break;
                    case "END-DATE": endDate = value; break;
                    case "DURATION": duration = value; break;
                    case "SCTE35-OUT": scte35Out = value; break;
                    case "SCTE35-IN": scte35In = value; break;
                }
            }
            Date start = parseDate(startDate);
            if (start == null) {
                continue;
            }
            Date end = parseDate(endDate);
            if (end == null && duration != null) {
                try {
                    end = new Date(start.getTime() + Math.round(Double.parseDouble(duration) * 1000));
                } catch (NumberFormatException e) {
                    Log.w(TAG, "bad DURATION " + duration);
                }
            }
            breaks.add(new LiveAdBreakLib.LiveAdBreak(start, end, id, scte35Out, scte35In));
        }
        return breaks;
    }

    /** ISO 8601 dates as HLS writes them, with or without milliseconds, "Z" or an offset. */
    static Date parseDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        String v = value.endsWith("Z") ? value.substring(0, value.length() - 1) + "+0000" : value.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(v);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
