/*
 * Playlist entry for a programme, filled either field by field or from a local Programme through
 * convertProgrammeToPlayList. getImageUrl and getTitle expose poster_200 and title.
 */
package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.model.local.Programme;

import java.io.Serializable;

public class MyPlaylist implements Serializable {
    public String libraryId;
    public String title;
    public long programme_id;
    public String poster_h_324_182;
    public String poster_200;
    public String programme_path;
    public String adPath;
    public String firestoreDocumentId;
    public String sys_create_time;

    public static MyPlaylist convertProgrammeToPlayList(Programme programme){
        MyPlaylist myPlaylist = new MyPlaylist();
        // Long.parseLong throws NumberFormatException when programme_id is null or not a decimal
        // number. libraryId, the paths, firestoreDocumentId and sys_create_time stay null.
        myPlaylist.programme_id = Long.parseLong(programme.programme_id);
        myPlaylist.poster_h_324_182 = programme.poster_200; //use programme.poster_200 instead
        myPlaylist.poster_200 = programme.poster_200;
        myPlaylist.title = programme.title;
        return myPlaylist;
    }

    public String getImageUrl() {
        return this.poster_200;
    }

    public String getTitle() {
        return this.title;
    }
}
