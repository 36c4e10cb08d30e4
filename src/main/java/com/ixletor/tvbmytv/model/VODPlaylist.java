/*
 * Jackson-mapped playlist with a name, a background colour code, an image map and an ordered video
 * list; unknown JSON keys are ignored. Lookups and comparisons mostly match videos by getVideoId.
 * Equality and hashing use list_id together with isLive, so a live and a non-live list with the
 * same id differ.
 */
package com.ixletor.tvbmytv.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown=true)
public class VODPlaylist {
    public String playlist_name;
    public String playlist_bg_color_code;
    public String list_id;
    public HashMap<String, String> images;
    public ArrayList<ProgrammeVideo> video_list;
    public boolean isLive;

    public boolean isLastVideo(ProgrammeVideo video){
        // Uses indexOf, so this relies on the equals method of ProgrammeVideo rather than on the
        // id matching used below.
        return video_list.indexOf(video) == video_list.size() -1;
    }

    public ProgrammeVideo getFirstVideo(){
        return video_list != null && video_list.size() >0 ? video_list.get(0) : null;
    }

    public ProgrammeVideo getLastVideo(){
        return video_list != null && video_list.size() >0 ? video_list.get(video_list.size()-1) : null;
    }

    /**
     * Finds the first entry with the same video id and returns its index. Returns -1 when nothing
     * matches or the list is null.
     */
    public int getPlaylistPosition(ProgrammeVideo video){
        if(video_list != null){
            for(ProgrammeVideo pv: video_list){
                if(pv.getVideoId().equals(video.getVideoId()))
                    return video_list.indexOf(pv);
            }
        }
        return -1;
    }

    public boolean isSamePlaylist(VODPlaylist other){
        // Requires the same id and every video of other to be present here; videos found only in
        // this list do not make the two differ.
        return list_id.equals(other.list_id) && !hasPlayListItemChanged(other);
    }

    private boolean hasPlayListItemChanged(VODPlaylist other){
        // For each video in other, this scans the list by id and leaves the labelled block at the
        // first match. A single unmatched id means the list has changed.
        for(ProgrammeVideo video: other.video_list){
            boolean hasProgrammeVideo = false;
            outerLoop:{
                String videoId = video.getVideoId();
                for(ProgrammeVideo pv: video_list){
                    if(pv.getVideoId().equals(videoId)){
                        hasProgrammeVideo = true;
                        break outerLoop;
                    }
                }
            }
            if(!hasProgrammeVideo)return true;
        }
        return false;
    }

    public boolean hasProgrammeVideo(ProgrammeVideo programmeVideo) {
        if(video_list != null){
            for(ProgrammeVideo pv: video_list){
                if(pv.getVideoId().equals(programmeVideo.getVideoId()))
                    return true;
            }
        }
        return false;
    }
    
    public int getBackgroundColor(){
        // An empty or null code gives white; a non-empty code goes to Color.parseColor, which
        // throws on a format it cannot read.
        return !TextUtils.isEmpty(playlist_bg_color_code) ? Color.parseColor(playlist_bg_color_code) : Color.WHITE;
    }
    
    public String getImageUrl(String key){
        return images != null && images.containsKey(key) ? images.get(key).toString() : "";
    }

    public String getPlayListName(){
        return playlist_name != null ? playlist_name : "";
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof VODPlaylist)) return false;

        VODPlaylist other = (VODPlaylist)obj;
        return other.list_id.equals(this.list_id) && other.isLive == this.isLive;
    }

    @Override
    public int hashCode() {
        int result = list_id != null ? list_id.hashCode() : 0;
        return 31 * result + (isLive ? 1 : 0);
    }
}
