/*
 * Holds a user's ad-targeting segment data: a Segment with a uid and a comma-separated segments
 * string, plus a generic list of maps. getSegmentData turns the segments string into a list of
 * maps, each with "key" and "value" entries.
 */
package com.ixletor.tvbmytv.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PPIDCustomAdParams {
    public Segment user;
    public ArrayList<Map> dataObject;


    public PPIDCustomAdParams() {

    }

    public static class Segment{

        public String uid;
        public String segments;


    }



    public ArrayList<Map> getSegmentData(){

        // Split comma-separated segments into key/value pairs at the first "_"
        ArrayList<Map> out = new ArrayList<>();
        // A null user or segments string yields an empty list, never null.
        if (this.user == null || this.user.segments == null) {
            return out;
        }
        String[] pairs = this.user.segments.split(",");
        for (String pair :
                pairs) {
            // Only the first two pieces are used, so "a_b_c" gives key "a" and value "b"; an item
            // with no underscore is skipped.
            String[] parts = pair.split("_");
            if(parts.length> 1) {
                Map<String, String> map = new HashMap<>();
                map.put("key", parts[0]);
                map.put("value", parts[1]);
                out.add(map);
            }

        }

        return out;
    }

}
