// Stand-in for the Youku player SDK's event listener (not served by any registry): every callback does nothing unless overridden.
package com.youku.youkuplayer;

import android.media.MediaPlayer;

import com.youku.youkuplayer.data.PlayData;
import com.youku.youkuplayer.data.PlayParam;

import java.util.Map;

public class YKEventListener {
    public void onNewPlay(PlayParam playParam) {}
    public void onDataReady(PlayData playData) {}
    public void onDataFail(int type, String error, Object extra) {}
    public void onPrepared() {}
    public void onRealVideoStart() {}
    public void onStart() {}
    public void onPause() {}
    public void onStop() {}
    public void onRelease() {}
    public void onComplete() {}
    public void onQualityChangeFinish(boolean success, Map<String, Object> extras) {}
    public void onLanguageChangeFinish(boolean success, Map<String, Object> extras) {}
    public void onSubtitleSwitchFinish(boolean success, Map<String, Object> extras) {}
    public void onError(int type, String error) {}
    public void onStartLoading() {}
    public void onEndLoading() {}
    public void onPositionChange(int position) {}
    public void onVideoSizeChanged(int width, int height) {}
    public void onSeekComplete() {}
    public void onInfo(int what, int extra1, int extra2, Object info) {}
    public void onAdStart(int type, int pos, int level) {}
    public void onAdEnd(int type, int pos) {}
    public void onAdCountUpdate(int count) {}
    public void onAdClick(int pos, String url) {}
    public void onAdInit() {}
    public void onBufferingUpdate(MediaPlayer mp, int percent) {}
    public void onNotify(String msg, Map<String, Object> extras) {}
}
