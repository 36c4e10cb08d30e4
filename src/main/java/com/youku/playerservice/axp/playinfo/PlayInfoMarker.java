/*
 * An empty class with no fields or methods, holding no state.
 */
package com.youku.playerservice.axp.playinfo;

public class PlayInfoMarker {
}
