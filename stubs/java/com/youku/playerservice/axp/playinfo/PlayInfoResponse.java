// Stand-in for the Youku play service's play-info answer (the service is not rebuilt): the fields PlayData reads.
package com.youku.playerservice.axp.playinfo;

import com.youku.playerservice.axp.item.QualityStream;

import java.util.List;
import java.util.Map;

public interface PlayInfoResponse {
    /** A top-level field of the answer by name, e.g. "languageList"; null when absent. */
    Object getField(String name);

    /** The streams of each audio language code, by quality. */
    Map<String, List<QualityStream>> qualityMap();
}
