package com.cydara.media.info;

/**
 * The banner that TVBAdManager shows beside the player.
 */
public class BannerInfo {
}
