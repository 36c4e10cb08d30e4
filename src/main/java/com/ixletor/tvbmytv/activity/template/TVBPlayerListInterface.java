/*
 * Contract for the list fragments shown beside a player. The activity pushes ad-stream and
 * full-screen state to them, asks for video changes by episode, episode id or clip id, and gets
 * the Fragment to use in transactions.
 */
package com.ixletor.tvbmytv.activity.template;

import androidx.fragment.app.Fragment;

import model.episode.Episode;
import model.programme.programme_detail.VideosInfo;

public interface TVBPlayerListInterface {
    void updateInAdStreamPlaying(boolean isInAdStreamPlaying);
    void updateFullScreen(boolean isFullScreen);
    void changeVideo(Episode episode, VideosInfo video);
    void changeVideoByEpisodeId(String episodeId);
    Episode getCurrentVideo();
    void reload();
    void updateAd();
    Fragment getFragment();
    void changeVideoByClipId(String clipId);

    void bindVideoInfo();
    void bindVideoInfo(boolean shouldTriggerRefresh);
}
