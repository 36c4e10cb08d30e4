// Stand-in for the Youku play service's play item (the stream the engine plays; not rebuilt): its quality.
package com.youku.playerservice.axp.item;

public interface PlayItem {
    Quality quality();
}
