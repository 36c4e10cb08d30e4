/*
 * Deserialises video data as a list of untyped maps; getContent gives only the first map, or null
 * when the list is null or empty.
 */
package com.ixletor.tvbmytv.model.jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDataResponse {
    public ArrayList<Map> content;

    public Map getContent() {
        if (content == null || content.size() == 0) return null;
        return content.get(0);
    }
}
