/*
 * Provides a player tracking controller whose four callbacks all do nothing, so the transparent ad
 * player sends no in-stream, click, impression or video tracking.
 */
package com.ixletor.tvbmytv.fragment

import com.cydara.media.fragment.BaseVideoPlayerFragment

class PageFragmentPlayTransparentAdTrackingController : BaseVideoPlayerFragment.TvbPlayerTrackingController {
    override fun doTvbInStreamAdTracking(trackingType: BaseVideoPlayerFragment.TrackingType?, vararg p1: Any?) = Unit
    override fun doTvbPlayerClickEventTracking(vararg p0: Any?) = Unit
    override fun doTvbPlayerPageImpressionTracking(vararg p0: Any?) = Unit
    override fun doTvbPlayerVideoTracking(vararg p0: Any?) = Unit
}
