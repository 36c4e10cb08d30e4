/*
 * Callback interface for events from a video list item: taps, ad removal, playback toggles and
 * speed, seeking by seconds, and follow or collect changes keyed by a string id.
 */
package com.cydara.media.shortvideoplayer.adapter.interf;

import com.cydara.media.shortvideoplayer.bean.Video;

public interface OnItemClickListener {
    void clickLayer();
    void removeAds(Video item);
    void onContinuous(boolean switchOn);
    void onDisableScroll(int position);
    void onItemMuted();
    void onItemClick();
    void onItemVideoFit();
    void onPlaySpeed(float speed);
    void onChangeFollow(String id);
    void onChangeCollect(String id);
    void rewindOrForward(int sec);
}
