/*
 * Accumulates play time by adding 1000 to playTime at most once per wall-clock second, however
 * often tick is called.
 */
package com.youku.playerservice.player;

import com.youku.playerservice.axp.playparams.PlayParams;
import com.youku.playerservice.axp.utils.DebugLog;

public class PlayCostTime {
	
	/**
	 * Null when the params have no "playTimeBase"; getPlayTimeSeconds then uses playTime alone.
	 */
	private final Integer playTimeBase;
	
	private double playTime;
	private long lastSecond = -1;  // 上次整下的时间
	
	public PlayCostTime(PlayParams pp) {
		playTimeBase = (Integer) pp.get("playTimeBase");
	}
	
	public double getPlayTime() {
		return playTime;
	}
	
	public int getPlayTimeSeconds() {
		double time = playTimeBase ==null?playTime:playTime + playTimeBase;
		return (int) Math.min(time, Integer.MAX_VALUE);
	}
	
	// 每秒最多累计一次播放时长
	public void tick() {
		long lt = System.currentTimeMillis() / 1000;
		// Starting lastSecond at -1 makes the first tick always count; ticks at 12.1 s and 12.9 s
		// share second 12 and add once.
		if (lastSecond != lt) {
			DebugLog.d("PlayCostTime", "cost:" + (lt - lastSecond));
			lastSecond = lt;  // 更新
			playTime += 1000;  // 更新
		}	
	}

}
