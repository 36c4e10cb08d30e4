/*
 * Holds a remote-control command message and converts it between a string-keyed map and typed
 * fields. The map constructor reads snake_case keys and normalises the creation time. toMap writes
 * back only the non-null fields and stores the countdown under auto_delete_duration.
 * createdDatetime is read from a map but never written by toMap.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FireCommand {
    String api;
    Map<String, Object> content;
    /**
     * Serialized under the auto_delete_duration key. The map constructor does not read it, so it
     * stays null until set.
     */
    Long autoDeleteCountDown;
    String senderId;
    String receiverId;
    Date createdDatetime;

    public FireCommand() {
    }

    public FireCommand(Map<String, Object> map) {
        // String fields use toString, so a numeric id is kept as its text form; a missing key
        // gives null.
        api = map.get("api") != null ? map.get("api").toString() : null;
        senderId = map.get("sender_id") != null ? map.get("sender_id").toString() : null;
        receiverId = map.get("receiver_id") != null ? map.get("receiver_id").toString() : null;
        // The cast is unchecked, so a value that is not a map is only detected when content is
        // used.
        content = map.get("content") != null ? (Map<String, Object>) map.get("content") : null;
        Object created = map.get("created_datetime");
        // A Firestore Timestamp or a Date converts directly, and a Number is taken as epoch
        // milliseconds, so 1000L becomes one second after the epoch. Any other non-null value
        // becomes the current time, and a missing key leaves the field null.
        createdDatetime = created instanceof Timestamp ? ((Timestamp) created).toDate()
                : created instanceof Date ? (Date) created
                : created instanceof Number ? new Date(((Number) created).longValue())
                : created != null ? new Date() : null;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }

    public Long getAutoDeleteCountDown() {
        return autoDeleteCountDown;
    }

    public void setAutoDeleteCountDown(Long autoDeleteCountDown) {
        this.autoDeleteCountDown = autoDeleteCountDown;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if (api != null) {
            map.put("api", api);
        }

        if (senderId != null) {
            map.put("sender_id", senderId);
        }

        if (receiverId != null) {
            map.put("receiver_id", receiverId);
        }

        if (content != null) {
            map.put("content", content);
        }

        if (autoDeleteCountDown != null) {
            map.put("auto_delete_duration", autoDeleteCountDown);
        }

        return map;
    }

    /**
     * Leaves out createdDatetime.
     */
    @Override
    public String toString() {
        return "FireCommand{" +
                "api='" + api + '\'' +
                ", content=" + content +
                ", autoDeleteCountDown=" + autoDeleteCountDown +
                ", senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                '}';
    }
}
