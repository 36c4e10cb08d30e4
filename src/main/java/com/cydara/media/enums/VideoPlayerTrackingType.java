/*
 * Lists tracking event types for IN_STREAM_ADS and INVERTED_L_SHAPRE ads as a plain enum
 * implementing BaseVideoPlayerFragment's TrackingType interface, so each constant can be passed
 * wherever that interface is expected. The constants carry no data beyond their name and ordinal.
 */
package com.cydara.media.enums;

import com.cydara.media.fragment.BaseVideoPlayerFragment;

public enum VideoPlayerTrackingType implements BaseVideoPlayerFragment.TrackingType {
    IN_STREAM_ADS_DATA_REQUEST,
    IN_STREAM_ADS_DATA_RESPONSE,
    IN_STREAM_ADS_EVENT_RESPONSE,
    IN_STREAM_ADS_AD_REQUEST,
    IN_STREAM_ADS_AD_START,
    IN_STREAM_ADS_AD_PAUSE,
    IN_STREAM_ADS_AD_RESUME,
    IN_STREAM_ADS_AD_CLICK,
    IN_STREAM_ADS_AD_END,
    IN_STREAM_ADS_AD_SKIP,
    IN_STREAM_ADS_AD_STOP,
    IN_STREAM_ADS_AD_FAIL,
    IN_STREAM_MAI_TIMEOUT,
    IN_STREAM_ADS_AD_BREAK_START,
    IN_STREAM_ADS_VMAP_OUTLINE,
    IN_STREAM_ADS_VAST_OUTLINE,
    INVERTED_L_SHAPRE_AD_REQUEST,
    INVERTED_L_SHAPRE_AD_START,
    INVERTED_L_SHAPRE_AD_CLICK,
    INVERTED_L_SHAPRE_AD_END
}
