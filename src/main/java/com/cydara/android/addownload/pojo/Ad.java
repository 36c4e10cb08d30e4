package com.cydara.android.addownload.pojo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An in-stream ad of the ad list: its file URL, type (HOUSE or OTHERS) and end date. dbId is the
 * row id in the local database.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ad {
    private int dbId;
    private String end;
    private String type;
    private String url;

    @JsonIgnore
    public int getDbId() {
        return dbId;
    }

    @JsonIgnore
    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
