/*
 * Tracks the current playback slice. parseSlice converts a raw object into a SliceInfo, makes it
 * the current slice and passes the previous and new slices to two optional callbacks. The type
 * callback reports only entry into and exit from slices of type 3, which the code's own comments
 * mark as ads. Objects that cannot be parsed are logged and leave the current slice unchanged.
 * Callbacks set after a parse do not receive events for it.
 */
package com.youku.playerservice.player;

import com.youku.playerservice.axp.utils.AxpLogger;

import java.util.HashMap;
import java.util.Map;

public class SliceManger {

    private OnSliceChangeCallback sliceChangeCallback;   // 分片变化的回调
    private SliceInfo currentSlice;  // 当前分片
    
    private OnSliceTypeChangeCallback sliceTypeChangeCallback;
    
    interface OnSliceChangeCallback {
        void onSliceChange(SliceInfo from, SliceInfo to);
    }

    interface OnSliceTypeChangeCallback{
        void onBgn(int idx,Map<String, Object> sli);
        void onEnd(int idx,Map<String, Object> sli);
    }
    /**
     * The general callback runs before the type callback for the same change.
     */
    private void notifySliceChange(SliceInfo before, SliceInfo after) {
        if (sliceChangeCallback != null) {
            sliceChangeCallback.onSliceChange(before, after);
        }
        notifySliceTypeChange(before,after);
    }

    private void notifySliceTypeChange(SliceInfo before, SliceInfo after) {
        // On the first slice there is nothing to end, so only an onBgn for a type-3 slice can
        // fire.
        if (before == null) {  // 首个分片会出现
            if (after.getType() == 3 && sliceTypeChangeCallback != null) {  // 广告
                final Map<String, Object> mapSlice = after.toMap();
                sliceTypeChangeCallback.onBgn(3, mapSlice);
            }
        } else {
            // Type 3 followed by type 3 fires nothing, so consecutive ad slices yield a single
            // onBgn.
            if (before.getType() != 3 && after.getType() == 3 && sliceTypeChangeCallback != null) {  // 广告
                final Map<String, Object> mapSlice = after.toMap();
                sliceTypeChangeCallback.onBgn(3, mapSlice);
            } else if (before.getType() == 3 && after.getType() != 3) {
                if (sliceTypeChangeCallback != null) {  // 广告需要处理完整的流程， 这里模拟一个结束的广告
                    Map<String, Object> mapSlice = new HashMap<>();
                    // The map carries the keys "index", "url", "position" and "duration".
                    mapSlice.put("index", -1);  // 无法抛出，这里抛出-1
                    mapSlice.put("url", before.getUrl());
                    mapSlice.put("position", after.getPosition());  // 以下一个分片的开始点算为广告片段的结束，这样获得正确的 duration
                    mapSlice.put("duration", before.getDuration());
                    sliceTypeChangeCallback.onEnd(3, mapSlice);
                }
            }
        }
    }

    private void logMessage(String log) {
    	AxpLogger.logMiddleLayer(null, log);
    }
    

    public SliceInfo parseSlice(Object obj) {
        // Captured before the overwrite so the callbacks receive the slice being left.
        final SliceInfo sliceInfo = currentSlice;
        SliceInfo newSlice = SliceInfo.fromObject(obj);
        if (newSlice != null) {
            currentSlice = newSlice;
            notifySliceChange(sliceInfo, newSlice);
        } else {
            logMessage("解析不出来此分片 obj=" + obj);
        }
        // Null when parsing failed.
        return newSlice;
    }

    public void setSliceChangeCallback(OnSliceChangeCallback callback) {
        this.sliceChangeCallback = callback;
    }

    public void setSliceTypeChangeCallback(OnSliceTypeChangeCallback callback) {
        this.sliceTypeChangeCallback = callback;
    }
    
}
