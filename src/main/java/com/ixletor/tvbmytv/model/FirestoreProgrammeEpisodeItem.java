/*
 * Plain holder for an episode playback record stored in Firestore, using Firebase Timestamp fields
 * for the creation time and the last-seen time.
 */
package com.ixletor.tvbmytv.model;

import com.google.firebase.Timestamp;

public class FirestoreProgrammeEpisodeItem {
    public String firestoreDocumentId;
    public long playbackTime;
    public long episodeId;
    public String episodeTitle;
    public long episodeNumber;
    public String episodeNumberDisplayTc;
    public String episodeNumberDisplayEn;
    public Timestamp createdAt;
    public Timestamp lastSeenTime;
    public String videoId;
}
