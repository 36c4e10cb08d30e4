/*
 * Holds shared Youku constants: an error-code prefix string and a read-only list of the quality
 * codes the app supports.
 */
package com.cydara.media.player.youku;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YoukuConstants {

    public static final String YOUKU_ERROR_CODE_PREFIX = "1007";

    //Quality
    public static final List<String> APP_SUPPORTED_QUALITY = Collections.unmodifiableList(
            Arrays.asList(
                    "hd2",
                    "hd",
                    "sd",
                    "auto"
            )
    );
}
