package com.cydara.zeroconf.mytv.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.cydara.zeroconf.mytv.pairing.types.AppType;
import com.cydara.zeroconf.mytv.pairing.types.HandshakeArgs;
import com.cydara.zeroconf.mytv.pairing.types.PairingStatus;
import com.cydara.zeroconf.mytv.pairing.types.SlaveDeviceInfo;
import com.cydara.zeroconf.nsd.easy.DefaultEasyNsdServiceInfo;
import com.cydara.zeroconf.nsd.easy.EasyNsd;
import com.cydara.zeroconf.nsd.easy.EasyNsdServiceBrowser;
import com.cydara.zeroconf.nsd.easy.EasyNsdServiceInfo;
import com.cydara.zeroconf.nsd.util.Consumer;
import com.cydara.zeroconf.nsd.util.Result;

import io.netty.channel.ChannelFuture;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * A master and a slave pair over the Lighty protocol on this machine's loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePairingTest {

    @Test
    public void masterPairsSlaveAndHandsItTheAccount() throws Exception {
        final AtomicReference<SlaveDeviceInfo> seenByMaster = new AtomicReference<>();
        final AtomicReference<PairingStatus> seenBySlave = new AtomicReference<>();
        final AtomicReference<Boolean> masterCompleted = new AtomicReference<>();

        DevicePairingSlave slave = DevicePairing.asSlave(new HandshakeArgs(AppType.MytvMobileSlave));
        ChannelFuture bound = slave.serveOnce(new DevicePairingSlave.Listener() {
            @Override public void onPairingSessionOpened(DevicePairingSlave p, Optional<Throwable> error) {}
            @Override public void onPairingSessionCancelledByRemote(DevicePairingSlave p) {}
            @Override public void onPairingSessionCompleted(DevicePairingSlave p, PairingStatus status) {
                seenBySlave.set(status);
                p.shutdown();
            }
            @Override public void onPairingSessionSlaveDeviceIdAsked(DevicePairingSlave p, Function<SlaveDeviceInfo, ChannelFuture> sender) {
                sender.apply(new SlaveDeviceInfo.Builder().setDeviceId("phone-1").setManufacturer("maker")
                        .setOs("android").setOsVersion("15").setModel("model-x").build());
            }
            @Override public void onPairingSessionError(DevicePairingSlave p, DevicePairing.Error reason) {}
        }).sync();
        int port = ((InetSocketAddress) bound.channel().localAddress()).getPort();

        DevicePairingMaster master = DevicePairing.asMaster(new HandshakeArgs(AppType.MytvSTBMaster));
        master.connect("127.0.0.1", port, new DevicePairingMaster.Listener() {
            @Override public void onPairingSessionOpened(DevicePairingMaster p, Optional<Throwable> error) {}
            @Override public void onPairingSessionReceivedSlaveDeviceId(DevicePairingMaster p, SlaveDeviceInfo sdi, Function<PairingStatus, ChannelFuture> answer) {
                seenByMaster.set(sdi);
                answer.apply(new PairingStatus(PairingStatus.Kind.Completed, new PairingStatus.Account("cust-42", "token-42")));
            }
            @Override public void onPairingSessionCompleted(DevicePairingMaster p, boolean cancelledByRemote) {
                masterCompleted.set(cancelledByRemote);
            }
            @Override public void onPairingSessionError(DevicePairingMaster p, DevicePairing.Error reason) {}
        });

        waitFor(() -> masterCompleted.get() != null);

        assertEquals("phone-1", seenByMaster.get().deviceId);
        assertEquals("model-x", seenByMaster.get().model);
        assertEquals(PairingStatus.Kind.Completed, seenBySlave.get().status);
        assertEquals("cust-42", seenBySlave.get().account.get().custId);
        assertEquals("token-42", seenBySlave.get().account.get().token);
        assertEquals(Boolean.FALSE, masterCompleted.get());
    }

    @Test
    public void twoSlavesCannotPair() throws Exception {
        final AtomicReference<DevicePairing.Error> error = new AtomicReference<>();
        DevicePairingSlave server = DevicePairing.asSlave(new HandshakeArgs(AppType.MytvMobileSlave));
        ChannelFuture bound = server.serveOnce(new DevicePairingSlave.Listener() {
            @Override public void onPairingSessionOpened(DevicePairingSlave p, Optional<Throwable> e) {}
            @Override public void onPairingSessionCancelledByRemote(DevicePairingSlave p) {}
            @Override public void onPairingSessionCompleted(DevicePairingSlave p, PairingStatus s) {}
            @Override public void onPairingSessionSlaveDeviceIdAsked(DevicePairingSlave p, Function<SlaveDeviceInfo, ChannelFuture> s) {}
            @Override public void onPairingSessionError(DevicePairingSlave p, DevicePairing.Error reason) {
                error.set(reason);
            }
        }).sync();
        int port = ((InetSocketAddress) bound.channel().localAddress()).getPort();

        DevicePairingSlave client = DevicePairing.asSlave(new HandshakeArgs(AppType.MytvSTBSlave));
        client.connect("127.0.0.1", port, new DevicePairingSlave.Listener() {
            @Override public void onPairingSessionOpened(DevicePairingSlave p, Optional<Throwable> e) {}
            @Override public void onPairingSessionCancelledByRemote(DevicePairingSlave p) {}
            @Override public void onPairingSessionCompleted(DevicePairingSlave p, PairingStatus s) {}
            @Override public void onPairingSessionSlaveDeviceIdAsked(DevicePairingSlave p, Function<SlaveDeviceInfo, ChannelFuture> s) {}
            @Override public void onPairingSessionError(DevicePairingSlave p, DevicePairing.Error reason) {}
        });

        waitFor(() -> error.get() != null);
        assertNotNull(error.get());
        assertEquals(DevicePairing.KnownError.AppTypeMismatch, error.get());
        client.shutdown();
        server.shutdown();
    }

    @Test
    public void aResolveThatGetsNoAnswerIsReportedAsFailed() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        EasyNsdServiceBrowser browser = EasyNsd.browser(context);
        DefaultEasyNsdServiceInfo absent = EasyNsd.serviceInfo();
        absent.setServiceName("no-such-box");
        absent.setServiceType("_mytvLighty._tcp.");
        final AtomicReference<Result<Integer, EasyNsdServiceInfo>> result = new AtomicReference<>();
        Consumer<Result<Integer, EasyNsdServiceInfo>> callback = new Consumer<Result<Integer, EasyNsdServiceInfo>>() {
            @Override public void consume(Result<Integer, EasyNsdServiceInfo> r) { result.set(r); }
        };

        browser.resolve(absent, callback);
        waitFor(() -> result.get() != null, 45_000);
        assertTrue(!result.get().ok());
        browser.close();
    }

    /** Listener calls are posted to the main looper: run it until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 10_000);
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
