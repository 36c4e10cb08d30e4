package com.cydara.nexdownload.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.offline.Download;
import com.cydara.nexdownload.callbacks.CustomHttpMediaDrmCallback;
import com.cydara.nexdownload.DownloadError;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;
import com.cydara.nexdownload.server.DownloadService;
import com.cydara.nexdownload.sqlite.PlaybackHistory;
import com.cydara.nexdownload.util.ExoUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A download through nexdownload's client DownloadManager, bound to its DownloadService: the
 * files come from a server started by the test on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final byte[] VIDEO = new byte[300 * 1024];
    private HttpServer server;
    private String base;
    private Application app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(VIDEO);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".mp4") ? VIDEO : path.endsWith(".jpg") ? new byte[]{1, 2, 3} : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", path.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        app = ApplicationProvider.getApplicationContext();
        // A validated network, as ExoPlayer's DownloadManager requires, and a charged battery.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        setBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);

        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Intent intent = new Intent("com.cydara.action.download").setComponent(new ComponentName(app, DownloadService.class));
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, DownloadService.class), binder);

        // The history rows are kept per account, as the app sets it after login.
        DownloadManager.getInstance().setBossId("boss-1");
        DownloadManager.getInstance().registerListener(new DownloadListener() {
            @Override public void onDownloadStart(NxbOfflinePlaybackInfo info, int status) { events.add("start " + status); }
            @Override public void onDownloadError(NxbOfflinePlaybackInfo info, int errorCode) { events.add("error " + errorCode); }
            @Override public void onDownloadProgress(NxbOfflinePlaybackInfo info, int percent, double mb) { events.add("progress " + percent); }
            @Override public void onDownloadComplete(NxbOfflinePlaybackInfo info, double mb) { events.add("complete " + info.getVideoId()); }
        });
        assertTrue(DownloadManager.getInstance().bindService(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadManager.getInstance().isInitialized());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void setBattery(int level, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NxbOfflinePlaybackInfo info(String videoId) {
        NxbOfflinePlaybackInfo info = new NxbOfflinePlaybackInfo(videoId, "p1", base + "/" + videoId + ".mp4", "Episode " + videoId,
                "plain", base + "/episode.jpg", base + "/programme.jpg", "token", "synopsis", null,
                0, 0, 0, null, null, null, null, null, null);
        info.setSubtitle(new ArrayList<>());
        return info;
    }

    @Test
    public void failedProvisioningIsReportedAsAnError() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        CustomHttpMediaDrmCallback callback = new CustomHttpMediaDrmCallback(base + "/licence");
        ExoMediaDrm.ProvisionRequest request = new ExoMediaDrm.ProvisionRequest(new byte[]{'a'}, "http://127.0.0.1:" + port + "/provision?key=1");
        assertThrows(MediaDrmCallbackException.class, () -> callback.executeProvisionRequest(C.WIDEVINE_UUID, request));
    }

    @Test
    public void downloadsALocalFileToTheEnd() throws Exception {
        NxbOfflinePlaybackInfo info = info("9001");
        DownloadManager.getInstance().startDownload(info, null);

        // the app stops its download once every byte is in (the poller may see 100 % before the engine's own completion)
        waitFor(() -> events.contains("complete 9001") && bytesDownloaded("9001") == VIDEO.length);

        assertTrue(events.toString(), events.get(0).startsWith("start "));
        assertTrue(events.toString(), events.contains("progress 100"));
        assertTrue(PlaybackHistory.isComplete(app, "9001"));
        assertEquals(DownloadManager.COMPLETED, DownloadManager.getInstance().getDownloadStatus(info));
    }

    @Test
    public void refusesToStartOfflineOrOnALowBattery() throws Exception {
        setBattery(10, BatteryManager.BATTERY_STATUS_DISCHARGING);
        DownloadManager.getInstance().startDownload(info("9002"), null);
        waitFor(() -> !events.isEmpty());
        assertEquals("error " + DownloadError.FAIL_BATTERY_LEVEL, events.get(0));

        events.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        setBattery(90, BatteryManager.BATTERY_STATUS_DISCHARGING);
        DownloadManager.getInstance().startDownload(info("9003"), null);
        waitFor(() -> !events.isEmpty());
        assertEquals("error " + DownloadError.ERROR_NETWORK_NOT_AVAILABLE, events.get(0));
    }

    @Test
    public void keepsAStoredVideoWhenAnotherRowOfItHasNoFolder() throws Exception {
        java.io.File folder = new java.io.File(app.getFilesDir(), "9004");
        folder.mkdirs();
        PlaybackHistory.addHistory(app, new NxbOfflinePlaybackInfo("9004", "p1", base + "/9004.mp4", "Episode 9004",
                "plain", null, null, "token", "synopsis", null, 0, 100, 0.3, folder.getPath() + "/", null, null, null, null, null));
        // a later row of the same video whose download never got a folder
        PlaybackHistory.addHistory(app, info("9004"));

        assertEquals(1, countVideo(DownloadManager.getInstance().getDownloadList(app), "9004"));
        // the row without a folder is cleaned up; the stored video stays listed
        assertEquals(1, countVideo(DownloadManager.getInstance().getDownloadList(app), "9004"));

        // the same through the map reader
        PlaybackHistory.addHistory(app, info("9004"));
        assertTrue(DownloadManager.getInstance().getDownloadListForMap(app).containsKey("9004"));
        assertEquals(1, countVideo(DownloadManager.getInstance().getDownloadList(app), "9004"));
    }

    private static int countVideo(List<NxbOfflinePlaybackInfo> list, String videoId) {
        int n = 0;
        for (NxbOfflinePlaybackInfo info : list) {
            if (videoId.equals(info.getVideoId())) n++;
        }
        return n;
    }

    private long bytesDownloaded(String id) {
        try {
            Download download = ExoUtil.getDownloadManager(app).getDownloadIndex().getDownload(id);
            return download == null ? -1 : download.getBytesDownloaded();
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
