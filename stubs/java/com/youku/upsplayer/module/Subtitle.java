// Stand-in for the Youku play service's subtitle entry (not served by any registry): the fields PlayData reads.
package com.youku.upsplayer.module;

import java.util.List;

public class Subtitle {
    /** Code of the subtitle language. */
    public String subtitle_lang;
    /** Names of the languages shown; null or empty for the default track. */
    public List<String> subtitle_info;
    /** Address of the subtitle file. */
    public String url;
}
