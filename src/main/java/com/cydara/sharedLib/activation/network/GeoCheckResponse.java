/*
 * Public-field holder for a geo-check reply: a header with the request time and content with two
 * integer codes, region and is_europe.
 */
package com.cydara.sharedLib.activation.network;

import java.util.Date;

public class GeoCheckResponse {
    public Header header;
    public Content content;
    public class Header {
        public Date request_at;
    }
    public class Content {
        public int region;
        public int is_europe;
    }
}
