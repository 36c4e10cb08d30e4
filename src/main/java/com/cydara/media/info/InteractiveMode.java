package com.cydara.media.info;

/**
 * The interactive-live mode a live player is in; None when the channel shows no interactive panel.
 */
public enum InteractiveMode {
    None
}
