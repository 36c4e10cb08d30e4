// Stand-in for the Youku play service's stream of one quality (not rebuilt): its quality and whether it may be played.
package com.youku.playerservice.axp.item;

public interface QualityStream {
    Quality quality();

    boolean isPlayable();
}
