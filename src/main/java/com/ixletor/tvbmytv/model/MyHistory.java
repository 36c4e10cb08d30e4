/*
 * Serializable record of one watch-history entry: episode and programme identifiers, titles,
 * playback position, last-seen time, image URLs, an ad path and a stored document id. getPoster
 * chooses which image to show.
 */
package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.Common;

import java.io.Serializable;

public class MyHistory implements Serializable {
    public int episode_id;
    public int playback_time;
    public String last_seen_time;
    public String programme_title;
    public String programme_path;
    public String programme_id;
    public String episode_number;
    public String episode_thumbnail_url;
    public String episode_title;
    public String poster_ori;
    public String episode_duration;
    public String show_episode_no;
    public String video_id;

    public String adPath;
    public String firestoreDocumentId;


    public MyHistory() {

    }

    // Prefer poster_ori; fall back to episode_thumbnail_url when poster_ori is null or empty
    public String getPoster() {
        String backupPoster = Common.convertAllTypeToString(poster_ori);
        if (backupPoster.length() == 0) {
            return Common.convertAllTypeToString(episode_thumbnail_url);
        } else {
            // Returns poster_ori itself here, not the result of convertAllTypeToString.
            return poster_ori;
        }
    }


}
