/*
 * Keeps at most one pre-played player plus a list of players handed out to callers. In the
 * pre-play phase openPlayer always builds a fresh AndroidXPlayer and releases the previous one.
 * Otherwise obtainPlayer claims the pre-played player when its id matches, or falls back to a
 * caller-supplied or new player. findReusablePlayer searches the handed-out list, then the
 * pre-play slot. recyclePlayer resets a player and drops it from the list.
 */
package com.youku.alixplayermanager;

import android.content.Context;
import android.text.TextUtils;

import com.youku.alixplayer.AndroidXPlayer;
import com.youku.alixplayer.IAlixPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于播放器的缓存管理
 */
public class AlixPlayerCache {
    private final Context context;
    /**
     * Single pre-play slot; the player here is not in players until a non-pre-play openPlayer
     * claims it.
     */
    private IAlixPlayer prePlayedPlayer = null;
    /**
     * Players handed out by obtainPlayer, kept free of duplicates; recyclePlayer removes entries.
     */
    private final List<IAlixPlayer> players = new CopyOnWriteArrayList<>();

    public AlixPlayerCache(Context context) {
        this.context = context;
    }

    private IAlixPlayer obtainPlayer(String playId, IAlixPlayer player, boolean disablePrePlay) {
        IAlixPlayer obtainPlayer = prePlayedPlayer;
        // The pre-played player is claimed only when pre-play is not disabled and its id matches
        // exactly; clearing the slot stops it from being handed out twice.
        if (disablePrePlay || obtainPlayer == null || !TextUtils.equals(obtainPlayer.getPlayerId(), playId)) {
            obtainPlayer = null;
        } else {
            prePlayedPlayer = null;
        }

        IAlixPlayer resPlayer;
        if (obtainPlayer == null) {
            // 创建新的实例
            if (player == null) {
                obtainPlayer = new AndroidXPlayer(context);
            } else {
                obtainPlayer = player;
            }
            // A caller-supplied player is used as is, but its id is overwritten with playId.
            obtainPlayer.setPlayerId(playId);
        }

        resPlayer = obtainPlayer;

        // The contains check stops duplicates when the same caller-supplied player is opened more
        // than once.
        if (!players.contains(resPlayer)) {
            players.add(resPlayer);
        }

        return resPlayer;
    }

    private void resetPlayer(IAlixPlayer player) {
        // Holder and display are detached before reset, so the player no longer refers to a
        // surface afterwards.
        player.setHolder(null);
        player.setDisplay(null);
        player.reset();
    }

    public IAlixPlayer findReusablePlayer(String playId) {
        // 在播放器列表中找到已经播放并且标记可复用的播放器
        for (int i = 0; i < players.size(); ++i) {
            IAlixPlayer player = players.get(i);
            // This match ignores case, while the pre-play slot below needs an exact match, so "A1"
            // finds a listed "a1" but not a pre-played "a1".
            if (player.isReuse() && player.getPlayerId().equalsIgnoreCase(playId)) {
                return player;
            }
        }
        // 在预播放的播放器中查找
        IAlixPlayer player = prePlayedPlayer;
        if (player != null && TextUtils.equals(player.getPlayerId(), playId)) {
            return player;
        }
        return null;
    }

    public IAlixPlayer openPlayer(String playId, Map<String, Object> args) {
        boolean isPrePlay = Boolean.TRUE.equals(args.get("isPrePlay"));
        boolean disablePrePlay = Boolean.TRUE.equals(args.get("disablePrePlay"));
        IAlixPlayer player = (IAlixPlayer) args.get("alixPlayer");

        if (isPrePlay) {
            // 预播放阶段创建一个新的播放器
            IAlixPlayer result = new AndroidXPlayer(context);
            result.setPlayerId(playId);

            // Only one pre-played player is kept, so a player for an earlier playId is released
            // when a new pre-play starts.
            if (prePlayedPlayer != null) {
                prePlayedPlayer.release();
            }

            prePlayedPlayer = result;
            return result;
        } else {
            return obtainPlayer(playId, player, disablePrePlay);
        }
    }

    // 释放IAlixPlayer
    public void recyclePlayer(IAlixPlayer player) {
        resetPlayer(player);
        // A player not in the list, such as one still pre-played, is reset anyway, and the remove
        // does nothing.
        players.remove(player);
    }

    public IAlixPlayer findPrePlayedPlayer(String id) {
        IAlixPlayer preplayer = prePlayedPlayer;
        if (preplayer != null && TextUtils.equals(preplayer.getPlayerId(), id)) {
            return preplayer;
        }
        return null;
    }
}
