/*
 * Process-wide singleton that sends player requests to one of two stores: the AlixPlayerCache when
 * single mode is on, otherwise the AlixPlayerPool. The mode flag is static and read on every call.
 * Switching it sends later calls to the other store, which does not see players made by the first.
 * getPlayerIds and removePlayer always use the pool.
 */
package com.youku.alixplayermanager;

import android.content.Context;

import com.youku.alixplayer.IAlixPlayer;

import java.util.List;
import java.util.Map;

/**
 * 用于视频进行管理
 */
public class AlixPlayerManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built manager.
     */
    private volatile static AlixPlayerManager instance = null;
    private volatile static boolean useSingleMode = false;

    private final AlixPlayerPool pool;
    private final AlixPlayerCache cache;

    private AlixPlayerManager(Context context) {
        // The application context is kept, and only the context from the first getInstance call is
        // used; later contexts are ignored.
        pool = new AlixPlayerPool(context.getApplicationContext());
        pool.init();
        cache = new AlixPlayerCache(context.getApplicationContext());
    }

    public static AlixPlayerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AlixPlayerManager.class) {
                if (instance == null) {
                    instance = new AlixPlayerManager(context);
                }
            }
        }
        return instance;
    }

    public static void setSingleMode(boolean mode) {
        useSingleMode = mode;
    }

    // 创建一个播放器
    public IAlixPlayer createPlayer(String playerId, Map<String, Object> args) {
        if (useSingleMode) {
            return cache.openPlayer(playerId, args);
        }

        if (pool == null) {
            return null;
        }

        return pool.createPlayer(playerId, args);
    }

    public IAlixPlayer getPlayer(String playerId, Map<String, Object> args) {
        // args is not used here in either mode.
        if (useSingleMode) {
            return cache.findReusablePlayer(playerId);
        }

        return pool.getPlayer(playerId);
    }

    public List<String> getPlayerIds() {
        if (pool == null) {
            return null;
        }

        return pool.getPlayerIds();
    }

    public void releasePlayer(IAlixPlayer player) {
        if (useSingleMode) {
            cache.recyclePlayer(player);
            return;
        }

        if (pool == null) {
            return;
        }

        pool.releasePlayer(player);
    }

    public void removePlayer(String playerId) {
        if (pool == null) {
            return;
        }

        pool.removePlayer(playerId);
    }

    public IAlixPlayer getPlayerById(String playerId, Map<String, Object> args) {
        if (useSingleMode) {
            // In single mode only the pre-play slot is searched, not the players already handed
            // out.
            return cache.findPrePlayedPlayer(playerId);
        }

        return pool.getPlayerById(playerId);
    }
}
