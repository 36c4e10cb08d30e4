package com.google.android.exoplayer2.offline;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.C;
import com.cydara.nexdownload.util.ExoUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The short-video preload: the first 2 MB of an MP4, or a DASH stream through TVBDashDownloader,
 * go into the short-video cache. The media comes from a server started by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadTaskTest {
    private static final String MPD = "<?xml version=\"1.0\"?>"
            + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT10S\""
            + " minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">"
            + "<Period id=\"0\" duration=\"PT10S\"><AdaptationSet mimeType=\"video/mp4\" contentType=\"video\">"
            + "<Representation id=\"v0\" bandwidth=\"100000\" codecs=\"avc1.42c01e\" width=\"320\" height=\"180\">"
            + "<SegmentList duration=\"5\" timescale=\"1\"><Initialization sourceURL=\"init.mp4\"/>"
            + "<SegmentURL media=\"seg1.m4s\"/><SegmentURL media=\"seg2.m4s\"/></SegmentList>"
            + "</Representation></AdaptationSet></Period></MPD>";
    private static final int SEGMENT_SIZE = 40 * 1024;
    private static final int MP4_SIZE = 3 * 1024 * 1024;

    private HttpServer server;
    private String base;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".mpd") ? MPD.getBytes(StandardCharsets.UTF_8)
                    : path.endsWith(".m4s") || path.endsWith("init.mp4") ? new byte[SEGMENT_SIZE]
                    : path.endsWith(".mp4") ? new byte[MP4_SIZE] : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                } catch (java.io.IOException closedEarly) {
                    // the preload stops reading after 2 MB
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        context = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void preloadsTheFirstTwoMegabytesOfAnMp4() {
        PreloadTask task = new PreloadTask(context);
        task.mRawUrl = base + "/short/clip.mp4";
        task.run();
        assertEquals(2 * 1024 * 1024, ExoUtil.getShortCache(context).getCachedBytes(task.mRawUrl, 0, C.LENGTH_UNSET));
    }

    @Test
    public void preloadsADashStreamAndReadsItsDuration() {
        PreloadTask task = new PreloadTask(context);
        task.mRawUrl = base + "/dash/stream.mpd";
        task.run();
        assertEquals(10, task.mDuration);
        assertEquals(SEGMENT_SIZE, ExoUtil.getShortCache(context).getCachedBytes(base + "/dash/seg2.m4s", 0, C.LENGTH_UNSET));
    }
}
