/*
 * Tracks the playlist being played, its last video and start time, and how many replays have
 * happened. It compares itself with other playlists and histories by id and live flag.
 */
package com.ixletor.tvbmytv.model;

import com.redsoapp.sniper.SniperManager;

/**
 * 
 * VOD watched episode list history
 *
 */
public class VODPlayListHistory {

    public int replayedTime = 0;
    public VODPlaylist vodPlaylist;
    public String playlistId;
    public ProgrammeVideo programmeVideo;
    public long startTime;
    public boolean isLive;

    public VODPlayListHistory(VODPlaylist vodPlaylist, String playlistId, ProgrammeVideo programmeVideo, long startTime){
        this(vodPlaylist, playlistId, programmeVideo, startTime, false);
    }

    public VODPlayListHistory(VODPlaylist vodPlaylist, String playlistId, ProgrammeVideo programmeVideo, long startTime, boolean isLive){
        this.vodPlaylist = vodPlaylist;
        this.playlistId = playlistId;
        this.programmeVideo = programmeVideo;
        this.startTime = startTime;
        this.isLive = isLive;
    }
    
    /**
     * Drops only the current video and start time; the playlist, its id and the replay count
     * survive.
     */
    public void clear(){
        programmeVideo = null;
        startTime = 0L;
    }
    
    public String getLastVideoId(){
        return programmeVideo == null ? "" : programmeVideo.getVideoId();
    }
    
    public void onReplay(){
        this.replayedTime += 1;
    }
    
    /**
     * Turns true one replay before the limit: with the default limit of 3 it becomes true once
     * replayedTime reaches 2.
     */
    public boolean isOverMaxReplayTime(){
        return replayedTime >= getMaxReplayTime() -1;
    }
    
    /**
     * A missing or non-numeric remote value falls back to 3.
     */
    public int getMaxReplayTime(){
        try{
            return Integer.parseInt(SniperManager.getAppString("playlist_max_replay_time"));
        }catch(Exception ex){
            return 3;
        }
    }

    /**
     * Two histories match only when both the playlist id and the live flag agree.
     */
    public boolean isSamePlayList(VODPlayListHistory history){
        return history.playlistId.equals(playlistId) && history.isLive == this.isLive;
    }

    public boolean isSamePlayList(VODPlaylist vodPlaylist){
        return vodPlaylist.list_id.equals(playlistId) && vodPlaylist.isLive == this.isLive;
    }
}
