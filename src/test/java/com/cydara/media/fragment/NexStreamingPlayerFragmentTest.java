package com.cydara.media.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydara.liveadbreaklib.LiveAdBreakLib;
import com.cydara.media.enums.VideoPlayerAction;
import com.cydara.media.extension.ima.agent.TVBMobileVideoAdAgent;
import com.cydara.media.player.exoplayer.CustomHttpMediaDrmCallback;
import com.cydara.media.player.exoplayer.ExoAdaptivePlayer;
import com.cydara.mediaplayer.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An episode opened the way the app opens it (VideoPlayerFactory, then the fragment in an
 * activity) plays a local 3 s stream through ExoAdaptivePlayer: start, pause and play from the
 * controller's button, a seek, and the completion reach the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class NexStreamingPlayerFragmentTest {

    private final List<String> events = new ArrayList<>();

    private final BaseVideoPlayerFragment.TvbPlayerLifeCycleListener lifeCycle = new BaseVideoPlayerFragment.TvbPlayerLifeCycleListener() {
        @Override
        public void onTvbPlayerAction(BaseVideoPlayerFragment.PlayerAction action, Object... args) {
            events.add("action:" + action);
        }

        @Override
        public void onTvbPlayerError(BaseVideoPlayerFragment.PlayerStatus errorStatus, Object... args) {
            events.add("error:" + errorStatus + ":" + (args.length > 0 ? args[0] : ""));
        }

        @Override
        public void onTvbPlayerChangeStatus(BaseVideoPlayerFragment.PlayerStatus playStatus, Object... args) {
            events.add("status:" + playStatus);
        }

        @Override
        public void onTvbPlayerShareToSocialNetwork(Object... args) {
        }
    };

    private final BaseVideoPlayerFragment.TvbPlayerTrackingController tracking = new BaseVideoPlayerFragment.TvbPlayerTrackingController() {
        @Override public void doTvbPlayerPageImpressionTracking(Object... args) {}
        @Override public void doTvbPlayerClickEventTracking(Object... args) {}
        @Override public void doTvbPlayerVideoTracking(Object... args) {}
        @Override public void doTvbInStreamAdTracking(BaseVideoPlayerFragment.TrackingType trackType, Object... args) {}
    };

    /** A mono 8 kHz A-law WAV of the given length: a real file the player's extractor reads. */
    private static File writeWav(File dir, int seconds) throws IOException {
        int dataSize = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 6).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(dataSize);
        for (int i = 0; i < dataSize; i++) {
            b.put((byte) 0xD5);
        }
        File file = new File(dir, "episode.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    private void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
    }

    /** Waits up to maxMs of real time: the player prepares on its own thread, slower on a loaded machine. */
    private boolean waitFor(String event, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            runFor(50);
        }
        return events.contains(event);
    }

    /** Makes the mobile player as the app's player screen does and adds it to the activity. */
    private BaseVideoPlayerFragment startPlayer(FragmentActivity activity, Bundle bundle) {
        VideoPlayerFactory.init(VideoPlayerFactory.DeviceType.MOBILE);
        BaseVideoPlayerFragment fragment = VideoPlayerFactory.getPlayerInstance(null, false,
                VideoPlayerFactory.DrmType.PLAIN, VideoPlayerFactory.QualityType.QUALITY_1080P, false, bundle, lifeCycle, tracking);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void episodePlaysPausesSeeksAndCompletes() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File wav = writeWav(activity.getCacheDir(), 3);

        Bundle bundle = new Bundle();
        bundle.putString("video_path", Uri.fromFile(wav).toString());
        bundle.putSerializable("drm_type", VideoPlayerFactory.DrmType.PLAIN);
        BaseVideoPlayerFragment fragment = startPlayer(activity, bundle);

        assertTrue(fragment.getPlayer() instanceof ExoAdaptivePlayer);
        assertTrue("started: " + events, waitFor("status:MAIN_VIDEO_START", 20000));
        assertTrue("playing: " + events, waitFor("status:MAIN_VIDEO_PLAY", 5000));
        runFor(500);
        assertTrue(fragment.getPlayer().isPlaying());

        View playButton = fragment.getController().getContainerView().findViewById(R.id.play_button_layout);
        assertNotNull(playButton);
        playButton.performClick();
        runFor(200);
        assertTrue(events.contains("action:" + VideoPlayerAction.PAUSE_BUTTON_CLICKED));
        assertTrue(events.contains("status:MAIN_VIDEO_PAUSE"));
        assertFalse(fragment.getPlayer().isPlaying());
        int pausedAt = fragment.getPosition();
        runFor(500);
        assertEquals(pausedAt, fragment.getPosition());

        fragment.getPlayer().seekTo(2000);
        runFor(300);
        assertTrue("seek: " + fragment.getPosition(), Math.abs(fragment.getPosition() - 2000) < 200);

        events.clear();
        playButton.performClick();
        runFor(100);
        assertTrue(events.contains("action:" + VideoPlayerAction.PLAY_BUTTON_CLICKED));
        assertTrue(events.contains("status:MAIN_VIDEO_PLAY"));
        assertTrue("completed: " + events, waitFor("status:MAIN_VIDEO_COMPLETION", 5000));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error:")));
    }

    @Test
    public void failingAdWithoutPodInfoIsReportedAsError() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File wav = writeWav(activity.getCacheDir(), 3);
        Bundle bundle = new Bundle();
        bundle.putString("video_path", Uri.fromFile(wav).toString());
        BaseVideoPlayerFragment fragment = startPlayer(activity, bundle);
        assertTrue("started: " + events, waitFor("status:MAIN_VIDEO_START", 20000));

        ExoAdaptivePlayer player = (ExoAdaptivePlayer) fragment.getPlayer();
        player.preloadAd(Uri.fromFile(new File(activity.getCacheDir(), "no-such-ad.mp4")).toString(), null, TVBMobileVideoAdAgent.Type.GAM);
        ((ExoPlayer) player.getBasePlayer()).seekTo(1, 0);
        long end = System.currentTimeMillis() + 5000;
        while (events.stream().noneMatch(e -> e.startsWith("error:")) && System.currentTimeMillis() < end) {
            runFor(50);
        }
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("error:MAIN_VIDEO_ERROR:100")));
    }

    @Test
    public void eachAdEventOfAPeriodWithoutDurationKeepsItsOwnDuration() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File mpd = new File(activity.getCacheDir(), "live.mpd");
        Files.write(mpd.toPath(), ("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\""
                + " xmlns:scte35=\"http://www.scte.org/schemas/35/2016\" type=\"dynamic\" availabilityStartTime=\"2026-01-01T00:00:00Z\""
                + " minimumUpdatePeriod=\"PT60S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">"
                + "<Period id=\"0\" start=\"PT0S\"><EventStream schemeIdUri=\"urn:scte:scte35:2014:xml+bin\" timescale=\"1\">"
                + "<Event id=\"1\" presentationTime=\"10\" duration=\"10\"><scte35:Signal><scte35:Binary>AAE=</scte35:Binary></scte35:Signal></Event>"
                + "<Event id=\"2\" presentationTime=\"40\" duration=\"30\"><scte35:Signal><scte35:Binary>AAI=</scte35:Binary></scte35:Signal></Event>"
                + "</EventStream><AdaptationSet mimeType=\"audio/mp4\" contentType=\"audio\">"
                + "<SegmentTemplate timescale=\"1\" duration=\"2\" media=\"seg$Number$.m4s\" initialization=\"init.mp4\"/>"
                + "<Representation id=\"a0\" bandwidth=\"64000\" codecs=\"mp4a.40.2\" audioSamplingRate=\"48000\"/></AdaptationSet></Period>"
                + "<UTCTiming schemeIdUri=\"urn:mpeg:dash:utc:direct:2014\" value=\"2026-01-01T01:00:00Z\"/></MPD>").getBytes(StandardCharsets.UTF_8));
        Bundle bundle = new Bundle();
        bundle.putString("video_path", Uri.fromFile(mpd).toString());
        BaseVideoPlayerFragment fragment = startPlayer(activity, bundle);

        ExoAdaptivePlayer player = (ExoAdaptivePlayer) fragment.getPlayer();
        long end = System.currentTimeMillis() + 10000;
        while (player.getLiveAdBreaks().size() < 2 && System.currentTimeMillis() < end) {
            runFor(50);
        }
        List<LiveAdBreakLib.LiveAdBreak> breaks = player.getLiveAdBreaks();
        assertEquals(2, breaks.size());
        LiveAdBreakLib.LiveAdBreak second = breaks.get(1);
        assertEquals(30000, second.getEndProgramDate().getTime() - second.getStartProgramDate().getTime());
        assertNull(second.getScte35In());
    }

    @Test
    public void audioLanguageIsSelectedPastATrackWithoutLanguage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File dir = activity.getCacheDir();
        Files.write(new File(dir, "multi.m3u8").toPath(), ("#EXTM3U\n#EXT-X-VERSION:3\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"Main\",DEFAULT=YES,AUTOSELECT=YES\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",LANGUAGE=\"en\",NAME=\"English\",AUTOSELECT=YES,URI=\"en.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1000,CODECS=\"mp4a.40.2\",AUDIO=\"aac\"\nmain.m3u8\n").getBytes(StandardCharsets.UTF_8));
        StringBuilder media = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:0\n");
        // ADTS frames (AAC LC, mono, 8 kHz) of silence, 16 to a segment of 2.048 s
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC, 0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
        for (int n = 0; n < 3; n++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "seg" + n + ".aac"))) {
                for (int i = 0; i < 16; i++) {
                    out.write(frame);
                }
            }
            media.append("#EXTINF:2.048,\nseg").append(n).append(".aac\n");
        }
        media.append("#EXT-X-ENDLIST\n");
        Files.write(new File(dir, "main.m3u8").toPath(), media.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "en.m3u8").toPath(), media.toString().getBytes(StandardCharsets.UTF_8));
        Bundle bundle = new Bundle();
        bundle.putString("video_path", Uri.fromFile(new File(dir, "multi.m3u8")).toString());
        BaseVideoPlayerFragment fragment = startPlayer(activity, bundle);
        assertTrue("started: " + events, waitFor("status:MAIN_VIDEO_START", 20000));

        ExoAdaptivePlayer player = (ExoAdaptivePlayer) fragment.getPlayer();
        assertNull(player.getCurrentAudioLanguage());
        player.setAudioLanguage("en");
        long end = System.currentTimeMillis() + 5000;
        while (!"en".equals(player.getCurrentAudioLanguage()) && System.currentTimeMillis() < end) {
            runFor(50);
        }
        assertEquals("en", player.getCurrentAudioLanguage());
    }

    @Test
    public void failedProvisioningIsReportedAsAnError() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        CustomHttpMediaDrmCallback callback = new CustomHttpMediaDrmCallback("http://127.0.0.1:" + port + "/licence");
        ExoMediaDrm.ProvisionRequest request = new ExoMediaDrm.ProvisionRequest(new byte[]{'a'}, "http://127.0.0.1:" + port + "/provision?key=1");
        assertThrows(MediaDrmCallbackException.class, () -> callback.executeProvisionRequest(C.WIDEVINE_UUID, request));
    }

    @Test
    public void missingVideoPathIsReportedAsError() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseVideoPlayerFragment fragment = startPlayer(activity, new Bundle());
        runFor(200);
        assertTrue(events.toString(), events.contains("error:MAIN_VIDEO_ERROR:0"));
        assertFalse(events.contains("status:MAIN_VIDEO_START"));
    }
}
