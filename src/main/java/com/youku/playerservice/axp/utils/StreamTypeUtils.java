/*
 * Passes a video's stream_ext JSON to StreamInfoParser. It logs and returns when that data is
 * null, and logs when parsing throws a fastjson JSONException.
 */
package com.youku.playerservice.axp.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.axp.playinfo.processor.StreamInfoParser;
import com.youku.upsplayer.module.Video;

public class StreamTypeUtils {

	public static void parseStreamExt(JSONObject streamExt) {
		if (streamExt == null) {
			DebugLog.log("StreamTypeUtils", "StreamExt is null");
			return;
		}
		try {
			new StreamInfoParser(streamExt).parseStreams();
		} catch (JSONException e) {
			DebugLog.log("StreamTypeUtils", "parseAndCacheStreamExt 异常");
		}
	}

	public static void parseStreamExtFromVideo(Video video) {
		// A null Video returns without logging, while a Video without stream_ext is logged.
		if (video == null) {
			return;
		}
		JSONObject streamExt = video.stream_ext;
		if (streamExt == null) {
			DebugLog.log("StreamTypeUtils", "StreamExt is null");
			return;
		}
		parseStreamExt(streamExt);
	}
}
