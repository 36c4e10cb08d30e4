// Stand-in for Adobe's video heartbeat SDK: the description of a media item.
package com.adobe.primetime.va.simple;

import java.util.HashMap;

public class MediaObject extends HashMap<String, Object> {
}
