/*
 * Chooses whether playback uses the system player while the remotely loaded player native library
 * is not ready. The singleton reads the PLAYER_REMOTE support flag once. When the flag is set and
 * the library is not ready, it marks the system player in use, which also turns on
 * AlixPlayerManager single mode. It also registers a listener that, on a successful load, sets
 * currentIsSystemPlayer to false and releases a latch. awaitSoReady triggers the library check and
 * may wait up to one second for that release. isCurrentSystemPlayer prefers the explicit current
 * value over useSystemPlayer.
 */
package com.youku.playerservice.player;

import android.util.Log;

import com.youku.alixplayermanager.AlixPlayerManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider;
import com.youku.middlewareservice.provider.support.SupportProvider;
import com.youku.phone.boot.AppStartType;
import com.youku.phone.boot.LaunchStatus;
import com.youku.player.init.RemoteSoLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SystemPlayerSelector {

    private static final SystemPlayerSelector instance = new SystemPlayerSelector();
    /**
     * Written only by the constructor; when false, awaitSoReady does nothing.
     */
    private static boolean playerRemote;
    private volatile boolean useSystemPlayer;
    /**
     * Null means no explicit value yet, and isCurrentSystemPlayer falls back to useSystemPlayer.
     */
    private volatile Boolean currentIsSystemPlayer;
    /**
     * Count of 1, released only by a successful load; a failed load never counts it down.
     */
    private final CountDownLatch soLoadLatch = new CountDownLatch(1);
    
    private SystemPlayerSelector() {
        Boolean ret = false;
        try {
            // An exception or a null value leaves playerRemote false.
            ret = (Boolean) SupportProvider.get("PLAYER_REMOTE", false);
        } catch (Throwable e) {
        }
        if (ret != null) {
            playerRemote = ret;
        } else {
            playerRemote = false;
        }
        if (playerRemote) {
            AppInfoProvider.getAppInfo();
            setUseSystemPlayer(!RemoteSoLoader.playerSoHasReady);
            if(useSystemPlayer) {
                RemoteSoLoader.playerSoLoadedListener=new RemoteSoLoader.PlayerSoLoadedListener() {
                    @Override
                    public void playerSoLoaded(boolean result) {
                        if(result) {
                            currentIsSystemPlayer = false;
                            soLoadLatch.countDown();
                        }
                    }
                };
            }
        } else {
            // Assigns the field directly, so setSingleMode is not called on this path.
            useSystemPlayer = false;
        }
    }

    public static SystemPlayerSelector getInstance() {
        return instance;
    }

    public void awaitSoReady() {
        if (playerRemote) {

            Log.e("PlayerLib", "needCheckSo, LaunchStartType = " + LaunchStatus.instance.startType());
            RemoteSoLoader.checkPlayerSo();

            try {
                // Waits only when the system player was chosen and the launch type is neither user
                // nor unknown. The wait ends after 1000 ms even if the library never loads, and
                // await's result is not checked.
                if (useSystemPlayer && LaunchStatus.instance.startType() != AppStartType.APP_START_TYPE_USER
                        && LaunchStatus.instance.startType() != AppStartType.APP_START_TYPE_UN_KNOW) {
                    soLoadLatch.await(1000, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                Log.e("PlayerLib", "unlock：" + useSystemPlayer);
            }
        }
    }

    public void setCurrentIsSystemPlayer(boolean flag) {
        currentIsSystemPlayer = flag ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Keeps the single-mode setting in AlixPlayerManager in step with the flag.
     */
    public void setUseSystemPlayer(boolean flag) {
        useSystemPlayer = flag;
        AlixPlayerManager.setSingleMode(flag);
    }

    public boolean isCurrentSystemPlayer() {
        if (currentIsSystemPlayer != null) {
            Log.e("PlayerLib", "after await, mCurrentIsSystemPlayer has value mCurrentIsSystemPlayer = " + currentIsSystemPlayer);
            return currentIsSystemPlayer.booleanValue();
        } else {
            Log.e("PlayerLib", "after await, mUseSystemPlayer = " + useSystemPlayer);
            return useSystemPlayer;
        }
    }

    public boolean isUseSystemPlayer() {
        Log.e("PlayerLib", "mUseSystemPlayer = " + useSystemPlayer);
        return useSystemPlayer;
    }
}
